/*
 * Binds RewordRecordActivity's view fields by id and releases them. ButterKnife.bind(this) in the
 * activity's onCreate passes the window's decor view as the root, so the layout from
 * setContentView has to be in place first. Each required lookup throws if its id is missing or the
 * view has another type, and the message names the field. unbind nulls each field once; a second
 * call throws.
 */
package com.weltevia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;
import com.weltevia.reader.view.TitleLayout;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;

public class RewordRecordActivity_ViewBinding implements Unbinder {
    private RewordRecordActivity target;

    @UiThread
    public RewordRecordActivity_ViewBinding(RewordRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RewordRecordActivity_ViewBinding(RewordRecordActivity target, View source) {
        this.target = target;

        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MyRecyclerview.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.accountMoneyTv = Utils.findRequiredViewAsType(source, R.id.account_money_tv, "field 'accountMoneyTv'", TextView.class);
        // The empty and error views are bound as plain Views; the activity only looks up children
        // inside them.
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
        target.payRecordRl = Utils.findRequiredViewAsType(source, R.id.pay_record_rl, "field 'payRecordRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RewordRecordActivity target = this.target;
        // Guards against a second unbind, since the target is released below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLayout = null;
        target.swipeTarget = null;
        target.swipeToLoadLayout = null;
        target.accountMoneyTv = null;
        target.emptyView = null;
        target.errorView = null;
        target.payRecordRl = null;
    }
}
