/*
 * Base of fragments with presenter type T. onAttach casts the host to BaseActivity, so only such
 * screens can hold these fragments. The loading dialog and status bar helpers forward to the host,
 * so every fragment shares its one dialog. The hooks run on each view creation, so a fragment
 * whose view is destroyed and rebuilt runs configViews, initData and bindEvent again.
 */
package com.weltevia.reader.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: onCreateView inflates getLayoutResId() and binds its views; once
 * the view is created the hooks run in order: configViews, initData, bindEvent. The host is a
 * BaseActivity (mContext).
 */
public abstract class BaseFragment<T> extends Fragment {

    protected BaseActivity mContext;
    /** The host as a Context, and the inflater of onCreateView, for the subclasses. */
    protected Context activity;
    protected LayoutInflater inflater;
    protected T mPresenter;
    /** The fragment's view, inflated from getLayoutResId(). */
    protected View parentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity throws a ClassCastException here.
        mContext = (BaseActivity) context;
        activity = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Not attached here; the fragment manager adds parentView to container.
        parentView = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, parentView);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so the bound fields and parentView are already
        // set.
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

    public BaseActivity getSupportActivity() {
        return mContext;
    }

    public void showDialog() {
        mContext.showDialog();
    }

    public void dismissDialog() {
        mContext.dismissDialog();
    }

    public void setStatusBarHeight() {
        // Acts on the host's window and content view, not on this fragment's view. Repeated calls
        // have no further effect.
        mContext.setStatusBarHeight();
    }
}
