/*
 * Base of compound views with presenter type T, built entirely in the constructor. Because the
 * hooks run from the superclass constructor, a subclass's field initialisers have not run yet when
 * getLayoutResId, configViews, initData and bindEvent execute. These methods therefore must not
 * depend on subclass fields.
 */
package com.weltevia.reader.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

/**
 * Base of the app's compound views: the constructor inflates getLayoutResId() into this view,
 * binds its views and runs the hooks in order: configViews, initData, bindEvent.
 */
public abstract class BaseFrameLayout<T> extends FrameLayout {

    protected Context mContext;
    protected T mPresenter;
    /** The inflated layout's root (this view, which holds it). */
    protected View parentView;

    public BaseFrameLayout(Context context) {
        // Both shorter constructors chain to the three-argument one, so every path inflates the
        // layout and runs the hooks exactly once.
        this(context, null);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        parentView = LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        // Binds against this view, which now contains the inflated children.
        ButterKnife.bind(this);
        configViews();
        initData();
        bindEvent();
    }

    public abstract int getLayoutResId();

    public abstract void configViews();

    public abstract void initData();

    public abstract void bindEvent();

    public void initPresenter(T presenter) {
        mPresenter = presenter;
    }
}
