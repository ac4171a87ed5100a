/*
 * Base of dialog fragments with presenter type T. The host must be a BaseActivity, because
 * onAttach casts the context to it. The loading helpers forward to the host, so every dialog
 * shares the host's one spinner. unBindEvent runs before super.onDestroyView, while the bound
 * views still exist.
 */
package com.weltevia.reader.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's dialog fragments: onCreateView inflates getLayoutResId() and binds its views;
 * once the dialog holds them the hooks run in order: configViews, initData, bindEvent.
 * unBindEvent runs when the view is destroyed.
 */
public abstract class BaseDialogFragment<T> extends DialogFragment {

    protected BaseActivity mContext;
    protected Activity activity;
    protected T mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields hold the same host. A host that is not a BaseActivity fails here with a
        // ClassCastException.
        activity = (Activity) context;
        mContext = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // By now the view exists and the host has been created, so the hooks may use both.
        super.onActivityCreated(savedInstanceState);
        configViews();
        initData();
        bindEvent();
    }

    @Override
    public void onDestroyView() {
        unBindEvent();
        super.onDestroyView();
    }

    public abstract int getLayoutResId();

    public abstract void configViews();

    public abstract void initData();

    public abstract void bindEvent();

    public abstract void unBindEvent();

    public void initPresenter(T presenter) {
        mPresenter = presenter;
    }

    public void showDialog() {
        mContext.showDialog();
    }

    public void dismissDialog() {
        mContext.dismissDialog();
    }
}
