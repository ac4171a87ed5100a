/*
 * Connects each @BindView field of HomePageFragment to its view in the inflated layout, and clears
 * the fields again. The constructor looks up each id in source and assigns the view to the
 * target's field, using the typed lookup where the field is narrower than View. unbind sets the
 * same fields back to null and can succeed only once.
 */
package com.weltevia.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;
import com.weltevia.reader.view.TranslucentScrollView;
import com.weltevia.reader.view.imagecycle.ImageCycleView;
import com.weltevia.reader.view.swipetoloadlayout.header.TwitterRefreshHeaderView;

public class HomePageFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null marks the binding as cleared.
     */
    private HomePageFragment target;

    @UiThread
    public HomePageFragment_ViewBinding(HomePageFragment target, View source) {
        this.target = target;

        // A required lookup fails on a missing id, and the typed lookup also fails on a view of
        // the wrong class; the quoted string names the field in that error.
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", TwitterRefreshHeaderView.class);
        target.bookDetailScroll = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'bookDetailScroll'", TranslucentScrollView.class);
        target.toolBarLl = Utils.findRequiredViewAsType(source, R.id.tool_bar_ll, "field 'toolBarLl'", LinearLayout.class);
        target.topLine = Utils.findRequiredView(source, R.id.top_line, "field 'topLine'");
        target.mRecommendLayout = Utils.findRequiredViewAsType(source, R.id.recommend_layout, "field 'mRecommendLayout'", LinearLayout.class);
        target.mImageCycleView = Utils.findRequiredViewAsType(source, R.id.image_cycle_view, "field 'mImageCycleView'", ImageCycleView.class);
        target.categoryLayout = Utils.findRequiredView(source, R.id.category_layout, "field 'categoryLayout'");
        target.btnCategory = Utils.findRequiredView(source, R.id.btn_category, "field 'btnCategory'");
        target.btnPeople = Utils.findRequiredView(source, R.id.btn_people, "field 'btnPeople'");
        target.btnNew = Utils.findRequiredView(source, R.id.btn_new, "field 'btnNew'");
        target.btnVip = Utils.findRequiredView(source, R.id.btn_vip, "field 'btnVip'");
        target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
        target.btnGrabBaby = Utils.findRequiredViewAsType(source, R.id.btn_grab_baby, "field 'btnGrabBaby'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HomePageFragment target = this.target;
        // A second unbind throws here, so HomePageFragment must call it only once for each bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same fourteen fields the constructor set, so the fragment keeps no references
        // to the destroyed views.
        target.swipeToLoadLayout = null;
        target.swipeRefreshHeader = null;
        target.bookDetailScroll = null;
        target.toolBarLl = null;
        target.topLine = null;
        target.mRecommendLayout = null;
        target.mImageCycleView = null;
        target.categoryLayout = null;
        target.btnCategory = null;
        target.btnPeople = null;
        target.btnNew = null;
        target.btnVip = null;
        target.errorView = null;
        target.btnGrabBaby = null;
    }
}
