/*
 * Adds only a one-argument constructor to MagicIndicator's SimplePagerTitleView, so all drawing
 * and selection behaviour comes from the base class. With no AttributeSet constructor, it is built
 * in code, not inflated.
 */
package com.weltevia.reader.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab title of the book detail, comment and bookcase tabs: it switches from the normal to the
 * selected colour when its page is selected, and back when it is left.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }
}
