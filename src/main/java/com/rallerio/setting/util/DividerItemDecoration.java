/*
 * Reserves space below each list row and paints a filled rectangle in it: getItemOffsets makes
 * room for every row, and onDraw fills that room for each visible child.
 */
package com.rallerio.setting.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given height (px) and colour under each row of a vertical list (orientation 1), inset by
 * leftMargin px on the left.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final float height;
    private final int leftMargin;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation, float height, int color, int leftMargin) {
        this.height = height;
        this.leftMargin = leftMargin;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rounded up so a fractional height still reserves a whole pixel, e.g. 0.5 px becomes 1 px
        // of space.
        outRect.set(0, 0, 0, (int) Math.ceil(height));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line spans the parent's padded width, less leftMargin on the left, and starts at
            // the child's bottom edge, inside the space reserved above.
            canvas.drawRect(parent.getPaddingLeft() + leftMargin, child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + height, paint);
        }
    }
}
