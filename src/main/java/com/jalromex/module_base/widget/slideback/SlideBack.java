package com.jalromex.module_base.widget.slideback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe back: a rightward swipe that starts at the activity's left edge and covers a third of its
 * width acts as the back key.
 */
public class SlideBack {

    public static SlideBack create() {
        return new SlideBack();
    }

    /**
     * Wraps the window's root view in an edge-swipe detector. Call after setContentView.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View root = decor.getChildAt(0);
        decor.removeView(root);
        SlideBackLayout layout = new SlideBackLayout(activity);
        layout.addView(root);
        decor.addView(layout, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static class SlideBackLayout extends FrameLayout {
        private static final int EDGE_DP = 20;
        private final Activity activity;
        private final int edgeSize;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean fromEdge;

        SlideBackLayout(Context context) {
            super(context);
            activity = (Activity) context;
            edgeSize = (int) (EDGE_DP * getResources().getDisplayMetrics().density);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /**
         * Takes the gesture over from the children only once it is a horizontal drag to the
         * right that began at the left edge; taps near the edge still reach the children.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    fromEdge = downX <= edgeSize;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    return fromEdge && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean handled = fromEdge;
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP && fromEdge && ev.getX() - downX > getWidth() / 3f) {
                activity.onBackPressed();
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                fromEdge = false;
            }
            return handled;
        }
    }
}
