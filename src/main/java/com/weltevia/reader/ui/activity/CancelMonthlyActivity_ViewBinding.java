/*
 * Binds CancelMonthlyActivity's title bar and its two cancel rows to the activity's fields with
 * ButterKnife, and nulls them again on unbind.
 */
package com.weltevia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltevia.reader.R;
import com.weltevia.reader.view.TitleLayout;

public class CancelMonthlyActivity_ViewBinding implements Unbinder {
  private CancelMonthlyActivity target;

  @UiThread
  public CancelMonthlyActivity_ViewBinding(CancelMonthlyActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelMonthlyActivity_ViewBinding(CancelMonthlyActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type.
    target.cancelWechatRl = Utils.findRequiredViewAsType(source, R.id.cancel_wechat_rl, "field 'cancelWechatRl'", RelativeLayout.class);
    target.cancelAlipayRl = Utils.findRequiredViewAsType(source, R.id.cancel_alipay_rl, "field 'cancelAlipayRl'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelMonthlyActivity target = this.target;
    // A second unbind throws. The target is cleared before the fields so the binding no longer
    // holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelWechatRl = null;
    target.cancelAlipayRl = null;
    target.titleLayout = null;
  }
}
