/*
 * Base screen that fixes the order in which subclasses build themselves and adds shared behavior.
 * In onCreate, hooks run around super.onCreate, and the theme is applied before the layout. Then
 * the title-bar views are looked up, the status bar is styled, views are set up, and swipe-back is
 * attached. Loading, empty, error and success states share one lazily registered LoadService,
 * which sends retries to onRetryBtnClick. Touches outside a focused EditText hide the keyboard. A
 * network receiver is registered in onResume and unregistered in onPause, so the two calls stay
 * paired. Subclasses must supply getLayoutId and may override the boolean hooks to change the
 * defaults.
 */
package com.jalromex.module_base.base_ac;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jalromex.module_base.R;
import com.jalromex.module_base.base_util.DoubleClickExitDetector;
import com.jalromex.module_base.base_util.InputTools;
import com.jalromex.module_base.base_util.LogUtils;
import com.jalromex.module_base.impl.IAcView;
import com.jalromex.module_base.impl.INetView;
import com.jalromex.module_base.loadsir.EmptyCallback;
import com.jalromex.module_base.loadsir.ErrorCallback;
import com.jalromex.module_base.loadsir.LoadingCallback;
import com.jalromex.module_base.net.NetWorkStateReceiver;
import com.jalromex.module_base.widget.slideback.SlideBack;

public abstract class BaseActivity extends AppCompatActivity implements INetView, IAcView {

    protected ImageView ivLeft;
    protected TextView tvTitle;
    protected ImageView ivRight;

    /**
     * Registered on the first show* call and reused afterwards; the target chosen then (activity
     * or view) stays fixed.
     */
    private LoadService loadService;
    private DoubleClickExitDetector doubleClickExitDetector;
    NetWorkStateReceiver netWorkStateReceiver;
    final RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity or Fragment instance


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so a subclass can act before the window and fragments are
        // restored.
        beforeOnCreate();
        super.onCreate(savedInstanceState);
        afterOnCreate();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Applied before setContentView so that the inflated layout uses this theme.
        setTheme(getMTheme());
        setSuspension();
        // A layout id of 0 skips inflation; findViewById then returns null, and the title helpers
        // quietly do nothing.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        onCreateBundle(savedInstanceState);
        if (isUserBaseStatusBar()) {
            // Runs after the layout is set, because the status-bar styling looks up
            // R.id.statusBarView in it.
            initImmersionBar();
        }
        // initEvents runs before initViews, so overriding subclasses already have tvTitle, ivLeft
        // and ivRight.
        initEvents();
        initViews();
        // Must be built before any back press, since onBackPressed calls it whenever
        // isDoubleClickExit is true.
        doubleClickExitDetector = new DoubleClickExitDetector(this, "再按一次退出", 2000);
        if (canSwipeBack()) {
            SlideBack.create().attachToActivity(this);
        }
    }

    /**
     * Subclasses that override this should call super, or the title views stay null and the back
     * arrow no longer closes the screen.
     */
    @Override
    public void initEvents() {
        tvTitle = findViewById(R.id.tvTitle);
        ivLeft = findViewById(R.id.ivLeft);
        ivRight = findViewById(R.id.ivRight);
        if (this.ivLeft != null) {
            ivLeft.setOnClickListener(view -> finish());
        }
    }

    protected void setOnRightImgClickListener(View.OnClickListener clickListener) {
        if (this.ivRight != null) {
            ivRight.setOnClickListener(clickListener);
        }
    }

    @Override
    public void showLoading() {
        if (loadService == null) {
            // The first call decides where the state views are drawn: the whole activity here.
            loadService = LoadSir.getDefault().register(this, view -> onRetryBtnClick());
        }
        loadService.showCallback(LoadingCallback.class);
    }

    @Override
    public void showLoading(View view) {
        if (loadService == null) {
            // Only registers on the given view if nothing is registered yet; a later call with
            // another view reuses the first target.
            loadService = LoadSir.getDefault().register(view, view1 -> onRetryBtnClick());
        }
        loadService.showCallback(LoadingCallback.class);
    }

    @Override
    public void showEmpty() {
        if (loadService == null) {
            loadService = LoadSir.getDefault().register(this, view -> onRetryBtnClick());
        }
        loadService.showCallback(EmptyCallback.class);
    }

    @Override
    public void showError() {
        if (loadService == null) {
            loadService = LoadSir.getDefault().register(this, view -> onRetryBtnClick());
        }
        loadService.showCallback(ErrorCallback.class);
    }

    @Override
    public void showSuccess() {
        if (loadService == null) {
            loadService = LoadSir.getDefault().register(this, view -> onRetryBtnClick());
        }
        loadService.showSuccess();
    }

    /**
     * Valid resource ids are positive, so passing 0 or a negative value hides the icon.
     */
    protected void setRightImg(int res) {
        if (ivRight == null) {
            return;
        }
        if (res <= 0) {
            ivRight.setVisibility(View.GONE);
        } else {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(res);
        }
    }

    protected void setLeftImg(int res) {
        if (ivLeft == null) {
            return;
        }
        if (res <= 0) {
            ivLeft.setVisibility(View.GONE);
        } else {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setImageResource(res);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onRetryBtnClick() {

    }

    @Override
    public void initImmersionBar() {
        //设置共同沉浸式样式
        if (!fullScreen()) {
            // Default style: dark status-bar text over a transparent bar, navigation bar colored
            // from getNavigationBarColor, and the keyboard allowed to resize content.
            ImmersionBar.with(this).statusBarView(R.id.statusBarView).statusBarDarkFont(true).transparentStatusBar().navigationBarColor(getNavigationBarColor()).keyboardEnable(true).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        } else {
            ImmersionBar.with(this).fullScreen(true).transparentBar().keyboardEnable(true).hideBar(BarHide.FLAG_HIDE_BAR).init();
        }
    }

    protected boolean fullScreen() {
        return false;
    }

    protected int getNavigationBarColor() {
        // Returns a color resource id, not a color value.
        return R.color.white;
    }

    protected void setAcTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Acts only on ACTION_DOWN, so a gesture can close the keyboard at most once.
        if (touchHideSoft() && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view, motionEvent)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        // Always forwards the event, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(motionEvent);
    }

    private boolean isShouldHideKeyboard(View view, MotionEvent motionEvent) {
        if ((view != null) && (view instanceof EditText)) {
            // true when the touch lies outside the focused EditText
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            // Example: the field is at (100, 200) and is 300 by 50, giving right 400 and bottom
            // 250. A touch at (50, 220) fails x > 100, so the keyboard is hidden.
            return !(motionEvent.getX() > left) || !(motionEvent.getX() < right) || !(motionEvent.getY() > top) || !(motionEvent.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setSuspension() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }

    protected int getMTheme() {
        return R.style.AppTheme;
    }

    /**
     * 布局填充
     */
    protected abstract int getLayoutId();

    public boolean isDoubleClickExit() {
        return false;
    }

    protected boolean isUserBaseStatusBar() {
        return true;
    }

    /**
     * 判断是否需要隐藏软件盘
     * true需要    false不需要
     *
     * @return 默认为true
     */
    protected boolean touchHideSoft() {
        return true;
    }

    /**
     * 使用动态权限申请
     *
     * @param permissions
     */
    public void requestPermissions(String... permissions) {
        // The granted result goes to getPermissionSuccess; any other result goes to
        // getPermissionFailured. Subclasses override those two to react.
        rxPermissions.request(permissions).subscribe(aBoolean -> {
            if (aBoolean) {
                getPermissionSuccess();
            } else {
                getPermissionFailured();
            }
        });
    }

    public void getPermissionSuccess() {
        LogUtils.i("Base--->getPermissionSuccess");
    }

    public void getPermissionFailured() {
        LogUtils.i("Base--->getPermissionFail");
    }


    @Override
    public void onBackPressed() {
        // With double-click exit on, the press only goes through when the detector reports a
        // confirming press and getSelectTab allows it; otherwise it is dropped.
        if (isDoubleClickExit()) {
            if (doubleClickExitDetector.click()) {
                if (getSelectTab()) {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    protected boolean canSwipeBack() {
        return true;
    }

    @Override
    public void afterOnCreate() {

    }

    @Override
    public void beforeOnCreate() {

    }

    public void onCreateBundle(Bundle savedInstanceState) {

    }

    protected boolean getSelectTab() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the registerReceiver in onResume; each pause must follow a resume that
        // registered the same instance.
        unregisterReceiver(netWorkStateReceiver);
        System.out.println("注销");
        InputTools.hideInputMethod(this);

    }

    @Override
    protected void onResume() {
        // Created once and then reused, so onPause always unregisters the same object that was
        // registered.
        if (netWorkStateReceiver == null) netWorkStateReceiver = new NetWorkStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered before super.onResume, so network changes are delivered while the screen is
        // in the foreground.
        registerReceiver(netWorkStateReceiver, intentFilter);
        System.out.println("注册");
        super.onResume();
    }

}
