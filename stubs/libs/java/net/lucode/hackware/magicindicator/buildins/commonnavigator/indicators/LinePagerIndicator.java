// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry):
// a rounded line at the bottom, under the selected title, that slides with the pager. By default
// it spans the title's width; MODE_EXACTLY gives it the fixed line width, centred.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;
    private int mode;
    private float lineHeight, lineWidth, roundRadius;
    private int[] colors = {0xffffffff};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewGroup titles;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        this.colors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) this.colors[i] = colors[i];
    }

    @Override
    public void onPageScrolled(ViewGroup titles, int position, float positionOffset) {
        this.titles = titles;
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    /** Left and right edge of the line under title i. */
    private float[] edges(int i) {
        View v = titles.getChildAt(Math.max(0, Math.min(i, titles.getChildCount() - 1)));
        // Any mode but MODE_EXACTLY spans the whole title here; the library's MODE_WRAP_CONTENT
        // instead fits the line to the title's content width.
        if (mode != MODE_EXACTLY) return new float[]{v.getLeft(), v.getRight()};
        float centre = (v.getLeft() + v.getRight()) / 2f;
        return new float[]{centre - lineWidth / 2, centre + lineWidth / 2};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null || titles.getChildCount() == 0 || colors.length == 0) return;
        float[] a = edges(position), b = edges(position + 1);
        paint.setColor(colors[position % colors.length]);
        float left = a[0] + (b[0] - a[0]) * positionOffset, right = a[1] + (b[1] - a[1]) * positionOffset;
        canvas.drawRoundRect(new RectF(left, getHeight() - lineHeight, right, getHeight()), roundRadius, roundRadius, paint);
    }
}
