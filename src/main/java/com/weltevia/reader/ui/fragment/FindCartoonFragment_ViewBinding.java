/*
 * Connects FindCartoonFragment's four view fields to views found by id in the inflated layout, and
 * clears them again on unbind.
 */
package com.weltevia.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;
import com.weltevia.reader.view.recyclerview.MeasureRecyclerView;

public class FindCartoonFragment_ViewBinding implements Unbinder {
  private FindCartoonFragment target;

  @UiThread
  public FindCartoonFragment_ViewBinding(FindCartoonFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout change
    // that drops one of these ids breaks binding at once.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mScrollView'", ScrollView.class);
    target.myRecyclerview = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'myRecyclerview'", MeasureRecyclerView.class);
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FindCartoonFragment target = this.target;
    // A second unbind throws instead of doing nothing. After it the fragment's fields are null,
    // and the fragment's null checks on swipeToLoadLayout and mScrollView cover code that runs
    // after this point.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadLayout = null;
    target.mScrollView = null;
    target.myRecyclerview = null;
    target.errorView = null;
  }
}
