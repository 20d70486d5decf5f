/*
 * Supplies images for Html-rendered text. It returns an empty level-list drawable at once and
 * fills it when Glide finishes loading the bitmap. The image is scaled to the screen width with
 * its aspect ratio kept. The text view's text is then set again so the layout picks up the new
 * bounds.
 */
package com.jalromex.module_base.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalromex.module_base.R;
import com.jalromex.module_base.base_util.DensityUtil;

public class MyImageGetter implements Html.ImageGetter {


  private static final String TAG = "MyImageGetter";

  private TextView textView;
  private Context context;

  /**
   * Overwritten by each loaded image, so it holds only the latest result.
   */
  private float screenWidth;
  private float screenHeight;

  public MyImageGetter(Context c, TextView t) {
    this.textView = t;
    context = c;
    screenWidth = DensityUtil.INSTANCE.getScreenWidth(c);
  }


  @Override
  public Drawable getDrawable(String source) {
    final LevelListDrawable drawable = new LevelListDrawable();
    SimpleTarget target = new SimpleTarget<Bitmap>() {
      @Override
      public void onResourceReady(
          Bitmap resource,
          Transition<? super Bitmap> transition) {
        if (resource != null) {
          BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), resource);
          drawable.addLevel(1, 1, bitmapDrawable);
          float width = resource.getWidth();
          float height = resource.getHeight();
          // Keeps the aspect ratio at screen width. A 540 by 300 image on a 1080-pixel screen gets
          // height 1080 / 540 * 300 = 600.
          screenHeight = screenWidth / width * height;
          drawable.setBounds(0, 0, (int) screenWidth, (int) screenHeight);
          drawable.setLevel(1);
          textView.invalidate();
          // Setting the same text again makes the view measure its image spans again with the new
          // bounds.
          textView.setText(textView.getText());
        }
      }

      @Override
      public void onLoadFailed(Drawable errorDrawable) {
        // On failure no level-1 image is added, so the drawable stays blank.
        super.onLoadFailed(errorDrawable);
      }
    };
    final RequestOptions options = new RequestOptions()
        .placeholder(R.drawable.default_1_icon)
        .error(R.drawable.default_1_icon)
        .fallback(R.drawable.default_1_icon);

    Glide.with(context)
        .asBitmap()
        .load(source)
        .apply(options)
        .into(target);

    return drawable;
  }
}
