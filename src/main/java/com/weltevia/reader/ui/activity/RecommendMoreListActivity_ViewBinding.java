/*
 * Butter Knife view binding for RecommendMoreListActivity: the constructor looks up each bound
 * view by id and stores it in the activity's field, and unbind sets those fields back to null.
 */
package com.weltevia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;

public class RecommendMoreListActivity_ViewBinding implements Unbinder {
  private RecommendMoreListActivity target;

  @UiThread
  public RecommendMoreListActivity_ViewBinding(RecommendMoreListActivity target) {
    // Without a source view, the window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendMoreListActivity_ViewBinding(RecommendMoreListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing, and the typed ones also if the view has another
    // type, so a layout mismatch shows up at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", TextView.class);
    target.btnCategory = Utils.findRequiredViewAsType(source, R.id.btn_category, "field 'btnCategory'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", MyRecyclerview.class);
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendMoreListActivity target = this.target;
    // A second unbind is refused, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnBack = null;
    target.btnCategory = null;
    target.swipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.errorView = null;
  }
}
