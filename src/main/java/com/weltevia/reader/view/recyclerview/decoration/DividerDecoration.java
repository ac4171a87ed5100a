/*
 * Paints a solid bar of a set height between the rows of a RecyclerView. getItemOffsets leaves
 * that much space below every item but the last, and onDraw fills the same space for each attached
 * child. Both use isLast to skip the final adapter item.
 */
package com.weltevia.reader.view.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given colour and height below every row but the last, inset by the paddings.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height, paddingLeft, paddingRight;

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        paint.setColor(color);
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    private boolean isLast(View view, RecyclerView parent) {
        // Compares the child's adapter position with the last adapter index, so with 5 items only
        // position 4 counts as last.
        return parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isLast(child, parent)) {
                // Adding the translation keeps the bar under the child while an item animation
                // moves it.
                int top = child.getBottom() + (int) child.getTranslationY();
                c.drawRect(parent.getPaddingLeft() + paddingLeft, top, parent.getWidth() - parent.getPaddingRight() - paddingRight, top + height, paint);
            }
        }
    }
}
