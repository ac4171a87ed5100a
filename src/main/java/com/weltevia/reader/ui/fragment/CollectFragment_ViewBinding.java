/*
 * Connects CollectFragment's @BindView fields to the views in an inflated layout. The constructor
 * looks up each view by id and assigns it to the matching field, and unbind sets those same fields
 * back to null. unbind works only once.
 */
package com.weltevia.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;

public class CollectFragment_ViewBinding implements Unbinder {
  private CollectFragment target;

  @UiThread
  public CollectFragment_ViewBinding(CollectFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and the
    // description string names the field in that message.
    target.collectBookRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'collectBookRv'", MyRecyclerview.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.selectTv = Utils.findRequiredViewAsType(source, R.id.select_tv, "field 'selectTv'", TextView.class);
    target.selectLl = Utils.findRequiredViewAsType(source, R.id.select_ll, "field 'selectLl'", LinearLayout.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", TextView.class);
    target.deleteLl = Utils.findRequiredViewAsType(source, R.id.delete_ll, "field 'deleteLl'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.loginTv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'loginTv'", TextView.class);
    target.unloginRl = Utils.findRequiredViewAsType(source, R.id.unlogin_rl, "field 'unloginRl'", RelativeLayout.class);
    // emptyView and errorView are declared as plain View, so only their presence is checked, not
    // their type.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectFragment target = this.target;
    // A second unbind call fails here, because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the binding no longer holds the fragment.
    this.target = null;

    // Nulling the fields lets the destroyed view hierarchy be released even while the fragment
    // object lives on.
    target.collectBookRv = null;
    target.swipeToLoadLayout = null;
    target.selectTv = null;
    target.selectLl = null;
    target.deleteIv = null;
    target.deleteTv = null;
    target.deleteLl = null;
    target.bottomLayout = null;
    target.loginTv = null;
    target.unloginRl = null;
    target.emptyView = null;
    target.errorView = null;
  }
}
