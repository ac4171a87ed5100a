/*
 * Connects CommentFragment's four @BindView fields to the views in an inflated layout, and nulls
 * them again in unbind.
 */
package com.weltevia.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;

public class CommentFragment_ViewBinding implements Unbinder {
  private CommentFragment target;

  @UiThread
  public CommentFragment_ViewBinding(CommentFragment target, View source) {
    this.target = target;

    // Throws when the id is missing or the view has the wrong type; the description string names
    // the field.
    target.tvCommentEmpty = Utils.findRequiredViewAsType(source, R.id.tvCommentEmpty, "field 'tvCommentEmpty'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", MyRecyclerview.class);
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentFragment target = this.target;
    // unbind works only once: a second call throws because the target reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommentEmpty = null;
    target.swipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.errorView = null;
  }
}
