/*
 * Looks up each view field of AutoSubRecordActivity by its layout id and assigns it, then clears
 * the fields again on unbind. The one-argument constructor searches from the activity window's
 * decor view. The two-argument constructor searches from any given root view.
 */
package com.weltevia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltevia.reader.R;
import com.weltevia.reader.view.TitleLayout;
import com.weltevia.reader.view.recyclerview.MeasureAutoSubRecyclerView;

public class AutoSubRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so it is non-null only while the bindings are
   * live.
   */
  private AutoSubRecordActivity target;

  @UiThread
  public AutoSubRecordActivity_ViewBinding(AutoSubRecordActivity target) {
    // Uses the decor view as the search root, so every id below must be present somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoSubRecordActivity_ViewBinding(AutoSubRecordActivity target, View source) {
    this.target = target;

    // Each field receives the view with the matching id from source, cast to the field's declared
    // type. The quoted field name is used in the error text when a view can't be bound.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MeasureAutoSubRecyclerView.class);
    target.selectTv = Utils.findRequiredViewAsType(source, R.id.select_tv, "field 'selectTv'", TextView.class);
    target.selectLl = Utils.findRequiredViewAsType(source, R.id.select_ll, "field 'selectLl'", LinearLayout.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", TextView.class);
    target.deleteLl = Utils.findRequiredViewAsType(source, R.id.delete_ll, "field 'deleteLl'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.noMoreView = Utils.findRequiredView(source, R.id.view_no_more, "field 'noMoreView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoSubRecordActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to its views once unbinding is done.
    target.titleLayout = null;
    target.emptyView = null;
    target.errorView = null;
    target.swipeTarget = null;
    target.selectTv = null;
    target.selectLl = null;
    target.deleteIv = null;
    target.deleteTv = null;
    target.deleteLl = null;
    target.bottomLayout = null;
    target.noMoreView = null;
  }
}
