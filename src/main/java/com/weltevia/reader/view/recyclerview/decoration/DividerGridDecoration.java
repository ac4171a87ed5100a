/*
 * Spreads gaps across grid cells so every column ends up the same width. getItemOffsets splits
 * each gap between the cells on either side according to the column index, and onDraw paints the
 * four offset strips around each child.
 */
package com.weltevia.reader.view.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of the given width and colour between the cells of a grid of spanCount columns, and
 * around its outer edge too when includeEdge is set.
 */
public class DividerGridDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int width;
    private final boolean includeEdge;
    /**
     * Read on every getItemOffsets call, so it has to match the grid's column count for the gaps
     * to line up. A value of zero makes the % and / there throw ArithmeticException.
     */
    private int spanCount = 1;

    public DividerGridDecoration(int color, int width, boolean includeEdge) {
        paint.setColor(color);
        this.width = width;
        this.includeEdge = includeEdge;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view), column = position % spanCount;
        if (includeEdge) {
            // With width 12 and 3 columns, left/right come out as 12/4, 8/8 and 4/12. Each inner
            // gap is 4 + 8 or 8 + 4 = 12, and both outer edges are 12. Only the first row gets a
            // top offset, while every row gets a bottom one.
            outRect.set(width - column * width / spanCount, position < spanCount ? width : 0, (column + 1) * width / spanCount, width);
        } else {
            // Without edges, the same example gives 0/8, 4/4 and 8/0, so the outer sides stay
            // flush and each inner gap is still 12.
            outRect.set(column * width / spanCount, position >= spanCount ? width : 0, width - (column + 1) * width / spanCount, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            c.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
            c.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
            c.drawRect(child.getLeft(), bounds.top, child.getRight(), child.getTop(), paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), bounds.bottom, paint);
        }
    }
}
