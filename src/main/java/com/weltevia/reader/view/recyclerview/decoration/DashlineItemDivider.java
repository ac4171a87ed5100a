/*
 * Draws a dashed one-pixel line under each row of a RecyclerView. getItemOffsets reserves one
 * pixel below every item, and onDraw strokes the line through that pixel for each attached child.
 */
package com.weltevia.reader.view.recyclerview.decoration;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-pixel dashed line of the given colour below every row, inset by the paddings.
 */
public class DashlineItemDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int paddingLeft, paddingRight;

    public DashlineItemDivider(int color, int paddingLeft, int paddingRight) {
        // Dash and gap are each 3 dp, taken from the system display density, so on a density-2
        // screen the pattern is 6 px on, 6 px off.
        float dash = 3 * Resources.getSystem().getDisplayMetrics().density;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            // A 1 px stroke is centred on y, so adding 0.5 lays it on the single pixel row
            // reserved below the child, from bottom to bottom + 1.
            float y = parent.getChildAt(i).getBottom() + 0.5f;
            c.drawLine(parent.getPaddingLeft() + paddingLeft, y, parent.getWidth() - parent.getPaddingRight() - paddingRight, y, paint);
        }
    }
}
