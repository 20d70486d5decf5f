// Stand-in for PhotoView's PhotoViewAttacher (com.github.chrisbanes:PhotoView): reports taps that
// land on the displayed image to an OnPhotoTapListener. Taps outside the image are not reported.
// This stand-in does not zoom.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoViewAttacher {
    private final ImageView imageView;
    private OnPhotoTapListener onPhotoTapListener;
    private float lastX = -1;
    private float lastY;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastX = event.getX();
                lastY = event.getY();
            }
            return false;
        });
        // A tap ends in a click; performClick() without a touch counts as a tap at the centre.
        imageView.setOnClickListener(v -> onTap());
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.onPhotoTapListener = listener;
    }

    private void onTap() {
        Drawable drawable = imageView.getDrawable();
        if (onPhotoTapListener == null || drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageView.getImageMatrix().mapRect(rect);
        rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        float x = lastX < 0 ? rect.centerX() : lastX;
        float y = lastX < 0 ? rect.centerY() : lastY;
        if (rect.contains(x, y)) {
            onPhotoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        }
        lastX = -1;
    }
}
