/*
 * A RecyclerView decoration that adds a fixed gap below each item and draws nothing itself.
 */
package com.jalromex.module_base.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int topBottom;

    public SpaceItemDecoration(int topBottom) {
        // The value is used as pixels exactly as passed, with no dp conversion.
        this.topBottom = topBottom;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom offset is set, so every item, including the last, gets the gap. For
        // example, 16 leaves 16px under each row.
        outRect.set(0,0,0,topBottom);

    }
}
