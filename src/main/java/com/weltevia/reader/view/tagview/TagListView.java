/*
 * Wrapping row layout for tag TextViews. onMeasure measures every child and runs flow without
 * placing anything, to learn the content size. onLayout runs flow again with the final width to
 * place the children. Both passes share flow's wrapping rules, so they agree when the width is the
 * same. addTag inflates and styles each tag from the resource ids set beforehand.
 */
package com.weltevia.reader.view.tagview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Keyword tags laid out left to right, wrapping to a new row when one is full. Each tag inflates
 * the tag layout (a TextView) with the set text colour and background.
 */
public class TagListView extends ViewGroup {
    /**
     * These are resource ids, and 0 means not set; addTag then keeps the layout's own colour or
     * background. tagLayoutId must be set before the first addTag, and its layout's root must be a
     * TextView for the cast.
     */
    private int tagLayoutId, fontColorId, tagBgId;
    private final int gap;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    public void setTagLayoutId(int layoutId) {
        tagLayoutId = layoutId;
    }

    public void setFontColorId(int colorRes) {
        fontColorId = colorRes;
    }

    public void setTagBgId(int drawableRes) {
        tagBgId = drawableRes;
    }

    /** Adds a tag; id is kept as the tag view's tag. */
    public void addTag(int id, String text) {
        TextView tag = (TextView) LayoutInflater.from(getContext()).inflate(tagLayoutId, this, false);
        tag.setText(text);
        tag.setTag(id);
        if (fontColorId != 0) tag.setTextColor(ContextCompat.getColor(getContext(), fontColorId));
        if (tagBgId != 0) tag.setBackgroundResource(tagBgId);
        addView(tag);
    }

    public void removeAllTags() {
        removeAllViews();
    }

    /** Places the children in rows no wider than maxWidth; returns the used width and height. */
    private int[] flow(int maxWidth, boolean layout) {
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A tag wraps only when the row already holds one, so a tag wider than maxWidth still
            // gets a row of its own, starting at x = 0.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            }
            x += w + gap;
            // With maxWidth 100, gap 6 and tags 40 wide, the first two tags sit at x 0 and 46 and
            // x becomes 92. The third wraps since 92 + 40 > 100, and the width stays 86, with no
            // trailing gap.
            width = Math.max(width, x - gap);
            rowHeight = Math.max(rowHeight, h);
        }
        // With no visible child this gives {0, 0}. Otherwise the height is every row's tallest tag
        // plus one gap between rows.
        return new int[]{width, y + rowHeight};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // With no width limit, all tags fit on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int[] size = flow(maxWidth, false);
        setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This relies on the measured sizes from the last onMeasure.
        flow(r - l - getPaddingLeft() - getPaddingRight(), true);
    }
}
