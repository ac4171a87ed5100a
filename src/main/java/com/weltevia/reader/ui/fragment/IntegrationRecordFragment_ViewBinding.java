/*
 * Binds four view fields of IntegrationRecordFragment to views found by id under a given root, and
 * clears them again in unbind. The constructor must run before unbind, and a second unbind call
 * throws.
 */
package com.weltevia.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;

public class IntegrationRecordFragment_ViewBinding implements Unbinder {
  private IntegrationRecordFragment target;

  @UiThread
  public IntegrationRecordFragment_ViewBinding(IntegrationRecordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", MyRecyclerview.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegrationRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call reach the
    // IllegalStateException above.
    this.target = null;

    target.swipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.emptyView = null;
    target.errorView = null;
  }
}
