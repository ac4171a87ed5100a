/*
 * Butter Knife binding for RewardDialogFragment. The constructor looks up each view id in source
 * and assigns it to the matching field; findRequiredView throws if an id is missing from the
 * layout. unbind clears the stored target before nulling the fields, so a second call hits the
 * null check and throws IllegalStateException.
 */
package com.weltevia.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltevia.reader.R;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;

public class RewardDialogFragment_ViewBinding implements Unbinder {
  private RewardDialogFragment target;

  @UiThread
  public RewardDialogFragment_ViewBinding(RewardDialogFragment target, View source) {
    this.target = target;

    target.btnClose = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose'");
    target.closeLayout = Utils.findRequiredView(source, R.id.close_layout, "field 'closeLayout'");
    target.btnRanking = Utils.findRequiredView(source, R.id.btn_ranking, "field 'btnRanking'");
    target.btnVipArea = Utils.findRequiredViewAsType(source, R.id.btn_vip_area, "field 'btnVipArea'", TextView.class);
    target.btnVipArea2 = Utils.findRequiredViewAsType(source, R.id.btn_vip_area_2, "field 'btnVipArea2'", TextView.class);
    target.textRewardMoney = Utils.findRequiredViewAsType(source, R.id.text_reward_money, "field 'textRewardMoney'", TextView.class);
    target.textMoney = Utils.findRequiredViewAsType(source, R.id.text_my_money, "field 'textMoney'", TextView.class);
    target.myRecyclerview = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'myRecyclerview'", MyRecyclerview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.closeLayout = null;
    target.btnRanking = null;
    target.btnVipArea = null;
    target.btnVipArea2 = null;
    target.textRewardMoney = null;
    target.textMoney = null;
    target.myRecyclerview = null;
  }
}
