package com.quavirel.tchat.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given size in dp after each item of a horizontal list.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacingDecoration(int spaceDp, Context context) {
        // Rounded to the nearest pixel: 5 dp at density 1.5 is 7.5, which becomes 8 px.
        this.space = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the gap on its right, the last one too.
        outRect.right = space;
    }
}
