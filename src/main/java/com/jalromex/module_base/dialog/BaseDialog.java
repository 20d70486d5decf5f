/*
 * Base for dialogs whose subclass supplies a layout id and binds its views. Gravity, size and
 * animation are recorded by chained setters and applied to the window only in onCreate, so they
 * must be set before the dialog is first shown. The window is made fullscreen with a transparent
 * background, and sizes are screen fractions converted to pixels.
 */
package com.jalromex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalromex.module_base.R;

public abstract class BaseDialog extends Dialog {

  private int gravity;
  private float width;
  private boolean wrapContent = false;
  private float height;
  public Context mContext;
  private int windowAnimations;
  public Window dialogWindow; //dialog的Window

  public BaseDialog(Context context, int theme) {
    super(context, theme);
    mContext = context;
  }

  public BaseDialog(Context context) {
    // The one-argument form picks a top-to-bottom style and a preview animation; the two-argument
    // form leaves windowAnimations at 0.
    this(context, R.style.DialogStyleUpToDown);
    //动画
    setWindowAnimations(R.style.AnimationPreview);

  }

  public Context getmContext() {
    return mContext;
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    dialogWindow = getWindow();
    dialogWindow.setWindowAnimations(windowAnimations);
    dialogWindow.setGravity(gravity);
    View v = LayoutInflater.from(mContext).inflate(getMlayoutInflater(), null, true);
    setContentView(v);
    initView(v);
    dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    WindowManager.LayoutParams p = dialogWindow.getAttributes();
    if (wrapContent) {
      p.width = WindowManager.LayoutParams.WRAP_CONTENT;
    } else {
      // A width of 0 means setWidth was never called, so the dialog fills the screen width. For
      // example, setWidth(0.8f) on a 1080-pixel-wide display stores 864 pixels.
      if (width == 0) {
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
      } else {
        p.width = (int) width;
      }
    }
    // A height of 0 gives wrap content whether or not wrapContent is set; any other height is used
    // as pixels.
    if (wrapContent && height == 0) {
      p.height = WindowManager.LayoutParams.WRAP_CONTENT;
    } else {
      if (height == 0) {
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
      } else {
        p.height = (int) height;
      }
    }
    // Subclasses override getCanceledOnTouchOutside to stop outside touches from closing the
    // dialog.
    setCanceledOnTouchOutside(getCanceledOnTouchOutside());
    dialogWindow.setAttributes(p);
  }

  @Override
  public void dismiss() {
    // Skips dismissal when the dialog is not showing, so a second call does nothing.
    if (isShowing()) {
      super.dismiss();
    }
  }

  public abstract int getMlayoutInflater();

  protected abstract void initView(View v);

  public boolean getCanceledOnTouchOutside() {
    return true;
  }

  public BaseDialog setGravity(int gravity) {
    this.gravity = gravity;
    return this;
  }

  public BaseDialog setWidth(float width) {
    WindowManager wm = (WindowManager) mContext
        .getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    // Takes a fraction of the display width measured at call time, not a pixel count.
    this.width = dm.widthPixels * width;
    return this;
  }

  public BaseDialog setWidthWrapContent(boolean wrapContent) {
    this.wrapContent = wrapContent;
    return this;
  }

  public BaseDialog setHeight(float height) {
    WindowManager wm = (WindowManager) mContext
        .getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    this.height = dm.heightPixels * height;
    return this;
  }

  public BaseDialog setWindowAnimations(int windowAnimations) {
    this.windowAnimations = windowAnimations;
    return this;
  }

  public <A extends View> A fvb(int id) {
    return findViewById(id);
  }

  public <A extends View> A fvbIdFromView(View v, int id) {
    return v.findViewById(id);
  }


}
