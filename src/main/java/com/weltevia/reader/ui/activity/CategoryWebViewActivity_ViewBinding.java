/*
 * Wires the activity's annotated view fields to views in its layout by id, and clears them again
 * on unbind.
 */
package com.weltevia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;

public class CategoryWebViewActivity_ViewBinding implements Unbinder {
    private CategoryWebViewActivity target;

    @UiThread
    public CategoryWebViewActivity_ViewBinding(CategoryWebViewActivity target) {
        // The one-argument form searches the whole window, so the content layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CategoryWebViewActivity_ViewBinding(CategoryWebViewActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message; errorView is taken as a plain View.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", TextView.class);
        target.btnCategory = Utils.findRequiredViewAsType(source, R.id.btn_category, "field 'btnCategory'", TextView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mWebView'", WebView.class);
        target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryWebViewActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields go back to null here, which is why the activity's delayed timeout checks
        // swipeToLoadLayout for null.
        target.tvTitle = null;
        target.btnBack = null;
        target.btnCategory = null;
        target.swipeToLoadLayout = null;
        target.mWebView = null;
        target.errorView = null;
    }
}
