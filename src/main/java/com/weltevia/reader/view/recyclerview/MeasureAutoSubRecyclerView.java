/*
 * An AutoSubRecyclerView whose only change is to measure with an unbounded height. It grows to fit
 * all its content instead of the height its parent offers.
 */
package com.weltevia.reader.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.weltevia.reader.ui.view.AutoSubRecyclerView;

/**
 * The auto-subscribe list with its empty and error views, measured to its full height so that it
 * can sit in a scrolling parent.
 */
public class MeasureAutoSubRecyclerView extends AutoSubRecyclerView {

    public MeasureAutoSubRecyclerView(Context context) {
        super(context);
    }

    public MeasureAutoSubRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureAutoSubRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 (536870911) is
        // a size that fits. AT_MOST then lets the content decide the height.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
