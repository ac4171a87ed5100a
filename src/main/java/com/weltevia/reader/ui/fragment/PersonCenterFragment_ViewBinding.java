/*
 * Binds the person-center fragment's views and later releases them, in the Butter Knife pattern.
 * The constructor looks up each view by id inside the given source view and stores it in the
 * matching field on the fragment. It also remembers that fragment as the target. unbind clears the
 * target and sets the same fields back to null. The order is constructor first, then unbind once;
 * a second unbind throws because the target is already gone.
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

import com.weltevia.reader.R;

/**
 * Implements Unbinder so the fragment can hold this object and release every bound view with a
 * single unbind call.
 */
public class PersonCenterFragment_ViewBinding implements Unbinder {
  /**
   * Points to the fragment whose fields are filled in; unbind sets it to null, and that null is
   * how a repeated unbind is detected.
   */
  private PersonCenterFragment target;

  /**
   * Must run on the UI thread because it reads the view hierarchy; the string passed with each
   * lookup names the field in the error raised when a required id is absent.
   */
  @UiThread
  public PersonCenterFragment_ViewBinding(PersonCenterFragment target, View source) {
    this.target = target;

    // Every lookup is required, so the layout inflated into source must contain all of these ids
    // with compatible view types, or binding fails at the first mismatch.
    target.bindAccountRl = Utils.findRequiredViewAsType(source, R.id.bind_account_rl, "field 'bindAccountRl'", RelativeLayout.class);
    target.setRl = Utils.findRequiredViewAsType(source, R.id.set_rl, "field 'setRl'", RelativeLayout.class);
    target.accountMoneyRl = Utils.findRequiredViewAsType(source, R.id.account_money_rl, "field 'accountMoneyRl'", RelativeLayout.class);
    target.helpCenterRl = Utils.findRequiredViewAsType(source, R.id.help_center_rl, "field 'helpCenterRl'", RelativeLayout.class);
    // Fetched as a plain View with no type cast, unlike the other lookups, so any view type under
    // account_vip_rl is accepted.
    target.accountVipRl = Utils.findRequiredView(source, R.id.account_vip_rl, "field 'accountVipRl'");
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", ImageView.class);
    target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'nicknameTv'", TextView.class);
    target.userIdTv = Utils.findRequiredViewAsType(source, R.id.user_id_tv, "field 'userIdTv'", TextView.class);
    target.unloginNicknameTv = Utils.findRequiredViewAsType(source, R.id.unlogin_nickname_tv, "field 'unloginNicknameTv'", TextView.class);
    // Although the field name ends in Tv, the view is cast to ImageView here, so the sign_tv view
    // in the layout has to be an ImageView.
    target.signTv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'signTv'", ImageView.class);
    target.myCollectRl = Utils.findRequiredViewAsType(source, R.id.my_collect_rl, "field 'myCollectRl'", RelativeLayout.class);
    target.historyRl = Utils.findRequiredViewAsType(source, R.id.history_rl, "field 'historyRl'", RelativeLayout.class);
    target.autoSubRl = Utils.findRequiredViewAsType(source, R.id.auto_sub_rl, "field 'autoSubRl'", RelativeLayout.class);
    target.feedbackRl = Utils.findRequiredViewAsType(source, R.id.feedback_rl, "field 'feedbackRl'", RelativeLayout.class);
    target.loginStatusLl = Utils.findRequiredViewAsType(source, R.id.login_status_ll, "field 'loginStatusLl'", LinearLayout.class);
    target.accountMoneyTv = Utils.findRequiredViewAsType(source, R.id.account_money_tv, "field 'accountMoneyTv'", TextView.class);
    target.vipStateTv = Utils.findRequiredViewAsType(source, R.id.vip_state_tv, "field 'vipStateTv'", TextView.class);
    target.avatarVipIv = Utils.findRequiredViewAsType(source, R.id.avatar_vip_iv, "field 'avatarVipIv'", ImageView.class);
    target.mlStateIv = Utils.findRequiredViewAsType(source, R.id.ml_state_iv, "field 'mlStateIv'", ImageView.class);
    // Also bound as an ImageView despite the Tv suffix, so level_state_tv must be an ImageView in
    // the layout.
    target.levelStateTv = Utils.findRequiredViewAsType(source, R.id.level_state_tv, "field 'levelStateTv'", ImageView.class);
    target.memberLevelRl = Utils.findRequiredViewAsType(source, R.id.member_level_rl, "field 'memberLevelRl'", RelativeLayout.class);
    target.growLevelRl = Utils.findRequiredViewAsType(source, R.id.grow_level_rl, "field 'growLevelRl'", RelativeLayout.class);
    target.taskDayRl = Utils.findRequiredViewAsType(source, R.id.task_day_rl, "field 'taskDayRl'", RelativeLayout.class);
    target.cartoonMoneyLl = Utils.findRequiredViewAsType(source, R.id.cartoon_money_ll, "field 'cartoonMoneyLl'", LinearLayout.class);
    target.readMoneyLl = Utils.findRequiredViewAsType(source, R.id.read_money_ll, "field 'readMoneyLl'", LinearLayout.class);
    target.integrationLl = Utils.findRequiredViewAsType(source, R.id.integration_ll, "field 'integrationLl'", LinearLayout.class);
    target.cartoonMoneyTv = Utils.findRequiredViewAsType(source, R.id.cartoon_money_tv, "field 'cartoonMoneyTv'", TextView.class);
    target.readMoneyTv = Utils.findRequiredViewAsType(source, R.id.read_money_tv, "field 'readMoneyTv'", TextView.class);
    target.integrationTv = Utils.findRequiredViewAsType(source, R.id.integration_tv, "field 'integrationTv'", TextView.class);
    target.vipYearIv = Utils.findRequiredViewAsType(source, R.id.vip_year_iv, "field 'vipYearIv'", ImageView.class);
    target.growStateTv = Utils.findRequiredViewAsType(source, R.id.grow_state_tv, "field 'growStateTv'", TextView.class);
    target.taskInfoTv = Utils.findRequiredViewAsType(source, R.id.task_info_tv, "field 'taskInfoTv'", TextView.class);
    target.bindInfoTv = Utils.findRequiredViewAsType(source, R.id.bind_info_tv, "field 'bindInfoTv'", TextView.class);
    target.taskRedIv = Utils.findRequiredViewAsType(source, R.id.task_red_iv, "field 'taskRedIv'", ImageView.class);
    target.bindRedIv = Utils.findRequiredViewAsType(source, R.id.bind_red_iv, "field 'bindRedIv'", ImageView.class);
    target.addFriendRl = Utils.findRequiredViewAsType(source, R.id.add_friend_rl, "field 'addFriendRl'", RelativeLayout.class);
  }

  /**
   * CallSuper obliges any subclass that overrides this to call it, so the target is still cleared
   * and the fields are still nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local first, so the field can be cleared before the views are
    // released and a second call hits the null check at once.
    PersonCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor set, so the fragment keeps no references to views
    // from a destroyed layout.
    target.bindAccountRl = null;
    target.setRl = null;
    target.accountMoneyRl = null;
    target.helpCenterRl = null;
    target.accountVipRl = null;
    target.avatarIv = null;
    target.nicknameTv = null;
    target.userIdTv = null;
    target.unloginNicknameTv = null;
    target.signTv = null;
    target.myCollectRl = null;
    target.historyRl = null;
    target.autoSubRl = null;
    target.feedbackRl = null;
    target.loginStatusLl = null;
    target.accountMoneyTv = null;
    target.vipStateTv = null;
    target.avatarVipIv = null;
    target.mlStateIv = null;
    target.levelStateTv = null;
    target.memberLevelRl = null;
    target.growLevelRl = null;
    target.taskDayRl = null;
    target.cartoonMoneyLl = null;
    target.readMoneyLl = null;
    target.integrationLl = null;
    target.cartoonMoneyTv = null;
    target.readMoneyTv = null;
    target.integrationTv = null;
    target.vipYearIv = null;
    target.growStateTv = null;
    target.taskInfoTv = null;
    target.bindInfoTv = null;
    target.taskRedIv = null;
    target.bindRedIv = null;
    target.addFriendRl = null;
  }
}
