/*
 * Connects GradUpgradeDialogFragment's five view fields to views found by id, and clears them on
 * unbind.
 */
package com.weltevia.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltevia.reader.R;

public class GradUpgradeDialogFragment_ViewBinding implements Unbinder {
  private GradUpgradeDialogFragment target;

  @UiThread
  public GradUpgradeDialogFragment_ViewBinding(GradUpgradeDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the named type, so every one of
    // these ids must exist in the dialog layout.
    target.textLevel = Utils.findRequiredViewAsType(source, R.id.text_level, "field 'textLevel'", TextView.class);
    target.textRewardInfo = Utils.findRequiredViewAsType(source, R.id.text_reward_info, "field 'textRewardInfo'", TextView.class);
    target.textInAccount = Utils.findRequiredViewAsType(source, R.id.text_in_account, "field 'textInAccount'", TextView.class);
    target.textOk = Utils.findRequiredViewAsType(source, R.id.text_ok, "field 'textOk'", TextView.class);
    target.imageClose = Utils.findRequiredViewAsType(source, R.id.image_close, "field 'imageClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GradUpgradeDialogFragment target = this.target;
    // A second unbind throws. Afterwards the dialog's fields are null, so code that touches them
    // must run only while the dialog is bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textLevel = null;
    target.textRewardInfo = null;
    target.textInAccount = null;
    target.textOk = null;
    target.imageClose = null;
  }
}
