/*
 * Inflates a fixed title-bar layout into itself and hands out its parts by id. Screens set text,
 * images, clicks and visibility through the getters. setViewVisible is the one helper here that
 * shows them.
 */
package com.weltevia.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltevia.reader.R;

/**
 * Title bar of the secondary screens: a back button on the left, the title in the middle and an
 * optional text or image button on the right (both hidden until a screen shows them).
 */
public class TitleLayout extends RelativeLayout {

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the layout's views children of this RelativeLayout, which is
        // where the getters' findViewById searches.
        LayoutInflater.from(context).inflate(R.layout.view_title_layout, this, true);
    }

    /**
     * Each getter searches the children on every call and returns null if the layout has no view
     * with that id.
     */
    public View getLeftLayoutBtn() {
        return findViewById(R.id.left_layout_btn);
    }

    public View getLeftImageIv() {
        return findViewById(R.id.title_left_iv);
    }

    public View getRightLayoutBtn() {
        return findViewById(R.id.right_layout_btn);
    }

    public ImageView getRightImageIv() {
        return findViewById(R.id.title_right_iv);
    }

    public TextView getRightTextTv() {
        return findViewById(R.id.title_right_tv);
    }

    public TextView getTitleTv() {
        return findViewById(R.id.title_tv);
    }

    /** Shows each of the given views. */
    public void setViewVisible(View... views) {
        // Only makes views visible and never hides them. No arguments does nothing, and a null
        // argument throws.
        for (View view : views) {
            view.setVisibility(VISIBLE);
        }
    }
}
