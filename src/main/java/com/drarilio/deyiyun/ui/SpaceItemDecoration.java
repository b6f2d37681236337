/*
 * Reserves space pixels under every item, the last one included, and paints that strip in the set
 * colour across the list's padded width. The two setters return this so they can be chained.
 */
package com.drarilio.deyiyun.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of the given height below each item of a vertical list, filled with the given colour.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private int space;

    public SpaceItemDecoration(Context context) {
        // Colour 0 is fully transparent, so the gap shows the list's background until
        // setSpaceColor is called.
        paint.setColor(0);
    }

    public SpaceItemDecoration setSpace(int space) {
        this.space = space;
        return this;
    }

    public SpaceItemDecoration setSpaceColor(int color) {
        paint.setColor(color);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, space);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip starts below the child's bottom margin, matching the offset. With space 0,
            // each rectangle has no height.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + space, paint);
        }
    }
}
