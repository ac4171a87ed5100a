/*
 * Adds nothing to AutoSubRecyclerView: its three constructors pass straight through, so it behaves
 * like the base class under another name, in code and in XML layouts.
 */
package com.weltevia.reader.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.weltevia.reader.ui.view.AutoSubRecyclerView;

/**
 * The lists' recycler view. It is AutoSubRecyclerView under the name the screens use: it shows
 * itself, its refresh layout, the empty view or the error view from the item count and network.
 */
public class MyRecyclerview extends AutoSubRecyclerView {

    public MyRecyclerview(Context context) {
        super(context);
    }

    public MyRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
