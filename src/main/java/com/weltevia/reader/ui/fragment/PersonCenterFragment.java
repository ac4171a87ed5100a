/*
 * Shows the user's profile header, balances, levels, and daily-task and phone-binding hints, and
 * routes taps on its rows to other screens. configViews registers for EventBus events and creates
 * the UserInfoPresenter. getData runs from onResume and when the fragment is unhidden; it either
 * asks the presenter for user info or resets the views to a logged-out look. The answer arrives in
 * onSuccess, which fills the views, caches balances and level in UserInfoManager, and compares the
 * new level with the cached one through showUpgradeDialog. The isHidden flag is shared by
 * onHiddenChanged, onResume and onPause, and keeps page start and end analytics calls paired with
 * what is visible.
 */
package com.weltevia.reader.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFragment;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.UserInfo;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.ActivityManager;
import com.weltevia.reader.manager.DialogManager;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.AutoSubRecordActivity;
import com.weltevia.reader.ui.activity.BindAccountActivity;
import com.weltevia.reader.ui.activity.DailyTasksActivity;
import com.weltevia.reader.ui.activity.GrowGradeActivity;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.ui.activity.MemberLevelActivity;
import com.weltevia.reader.ui.activity.MyIntegrationActivity;
import com.weltevia.reader.ui.activity.MyVipActivity;
import com.weltevia.reader.ui.activity.PersonAccountActivity;
import com.weltevia.reader.ui.activity.PersonInfoActivity;
import com.weltevia.reader.ui.activity.SettingActivity;
import com.weltevia.reader.ui.activity.SignActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;
import com.weltevia.reader.ui.contract.UserInfoContract;
import com.weltevia.reader.ui.listener.OnDialogButtonClickListener;
import com.weltevia.reader.ui.presenter.UserInfoPresenter;
import com.weltevia.reader.utils.FormatUtils;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.utils.SharedPreferencesUtil;
import com.weltevia.reader.view.recyclerview.glide.GlideCircleTransform;
import com.tendcloud.tenddata.TCAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */

public class PersonCenterFragment extends BaseFragment<UserInfoPresenter> implements UserInfoContract.View, View.OnClickListener {
    //头像
    @BindView(R.id.avatar_iv)
    ImageView avatarIv;
    //未登录昵称
    @BindView(R.id.unlogin_nickname_tv)
    TextView unloginNicknameTv;
    //昵称
    @BindView(R.id.nickname_tv)
    TextView nicknameTv;
    //vip状态
    @BindView(R.id.vip_state_tv)
    TextView vipStateTv;
    //钱数
    @BindView(R.id.cartoon_money_tv)
    TextView cartoonMoneyTv;
    /**
     * Like cartoonMoneyTv, these show "-" when logged out, and the server value in onSuccess, or
     * "0" when that value is null.
     */
    @BindView(R.id.read_money_tv)
    TextView readMoneyTv;
    @BindView(R.id.integration_tv)
    TextView integrationTv;

    /**
     * Holds the nickname and ID line; visible only after onSuccess, and hidden when logged out
     * while unloginNicknameTv takes its place.
     */
    @BindView(R.id.login_status_ll)
    LinearLayout loginStatusLl;
    @BindView(R.id.user_id_tv)
    TextView userIdTv;

    //会员等级状态
    @BindView(R.id.level_state_tv)
    ImageView levelStateTv;
    //成长等级状态
    @BindView(R.id.grow_state_tv)
    TextView growStateTv;

    @BindView(R.id.sign_tv)
    ImageView signTv;
    @BindView(R.id.bind_account_rl)
    RelativeLayout bindAccountRl;
    @BindView(R.id.set_rl)
    RelativeLayout setRl;
    //账号余额
    @BindView(R.id.account_money_rl)
    RelativeLayout accountMoneyRl;
    @BindView(R.id.help_center_rl)
    RelativeLayout helpCenterRl;

    @BindView(R.id.account_money_tv)
    TextView accountMoneyTv;//钱数

    //年费会员图标
    @BindView(R.id.vip_year_iv)
    ImageView vipYearIv;

    /**
     * Badge over the avatar, visible only when userInfo.isMonthly() is true.
     */
    @BindView(R.id.avatar_vip_iv)
    ImageView avatarVipIv;

    //绑定账号
    @BindView(R.id.bind_red_iv)
    ImageView bindRedIv;
    @BindView(R.id.bind_info_tv)
    TextView bindInfoTv;


    /**
     * Daily-task dot. getData hides it only when the stored day_time is today, and tapping the
     * task row hides it and stores today's date.
     */
    @BindView(R.id.task_red_iv)
    ImageView taskRedIv;//红点
    @BindView(R.id.task_info_tv)
    TextView taskInfoTv;

    @BindView(R.id.auto_sub_rl)
    RelativeLayout autoSubRl;

    private View rootView;
    /**
     * True while the fragment is hidden; onResume and onPause then skip refresh and analytics,
     * because onHiddenChanged handles those transitions.
     */
    private boolean isHidden;

    /**
     * Returned by newInstance and reset to null in onDestroyView, so the next newInstance call
     * after that builds a new fragment.
     */
    private static PersonCenterFragment instance;
    @BindView(R.id.add_friend_rl)
    RelativeLayout addFriendRl;

    /**
     * Returns one shared instance: every call after the first hands back the same fragment object,
     * until its view is destroyed.
     */
    public static PersonCenterFragment newInstance() {
        if (instance == null)
            instance = new PersonCenterFragment();
        return instance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding ends page analytics; showing first refreshes data, then starts analytics, in the
        // same order as onResume.
        if (hidden) {
            //页面隐藏的时候
            TCAgent.onPageEnd(getActivity(), "我的");
        } else {
            //页面显示的时候
            getData();
            TCAgent.onPageStart(getActivity(), "我的");
        }
        // Stored after the calls so that onResume and onPause see the latest visibility.
        isHidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that resumes while hidden neither refreshes nor starts analytics;
        // onHiddenChanged(false) does both when it appears.
        if (!isHidden) {
            getData();
            TCAgent.onPageStart(getActivity(), "我的");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends analytics only when it was started, that is, while the fragment was visible.
        if (!isHidden) {
            TCAgent.onPageEnd(getActivity(), "我的");
        }
    }

    @Override
    public void configViews() {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Passes this fragment as the UserInfoContract.View that receives onSuccess and
        // onFailStatus.
        initPresenter(new UserInfoPresenter(this));
        // Starts as visible, so the first onResume refreshes and starts analytics.
        isHidden = false;
    }

    /**
     * Refreshes the header. When logged in, it requests user info, which is rendered later in
     * onSuccess, and decides the task dot. Otherwise it resets every user-specific view.
     */
    private void getData() {
        if (UserInfoManager.getInstance().getLoginStatus()) {
            // Base request parameters from AbsHashParams, kept in the map field for the presenter
            // call.
            map = AbsHashParams.getMap();
            mPresenter.getUserInfo(map);

            //每日任务红点
            String dayTime = SharedPreferencesUtil.getInstance().getString("day_time");
            // An empty day_time means the task row has never been tapped, so the dot shows. A
            // stored date that is not today, for example yesterday's, also shows it.
            if (!TextUtils.isEmpty(dayTime)) {
                //不为空
                if (FormatUtils.IsToday(dayTime)) {
                    taskRedIv.setVisibility(View.GONE);
                } else {
                    //每日任务
                    taskRedIv.setVisibility(View.VISIBLE);
                }
            } else {
                taskRedIv.setVisibility(View.VISIBLE);
            }
        } else {
            // Logged-out look: placeholder avatar, tappable nickname that leads to login, dashes
            // for balances, and level, VIP, year and binding indicators hidden.
            avatarIv.setImageResource(R.mipmap.tx_wdl_gezx_icon);//未登录
            unloginNicknameTv.setVisibility(View.VISIBLE);
            loginStatusLl.setVisibility(View.GONE);
            avatarVipIv.setVisibility(View.GONE);
            vipStateTv.setText("");
            cartoonMoneyTv.setText("-");
            readMoneyTv.setText("-");
            integrationTv.setText("-");
            userIdTv.setVisibility(View.INVISIBLE);
            vipYearIv.setVisibility(View.GONE);
            levelStateTv.setImageResource(R.mipmap.icon_wd_zr);
            growStateTv.setText("");//成长等级
            levelStateTv.setVisibility(View.GONE);//不显示会员等级

            bindRedIv.setVisibility(View.GONE);
            bindInfoTv.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent messageEvent) {
        if ("PersonInfo".equals(messageEvent.getMessage())) {
            //个人资料发生变化
        }
    }

    @Override
    public void bindEvent() {
        // Every listener is this fragment; onClick below tells the rows apart by view id.
        bindAccountRl.setOnClickListener(this);
        avatarIv.setOnClickListener(this);
        setRl.setOnClickListener(this);
        accountMoneyRl.setOnClickListener(this);
        helpCenterRl.setOnClickListener(this);
        signTv.setOnClickListener(this);
        autoSubRl.setOnClickListener(this);
        myCollectRl.setOnClickListener(this);
        historyRl.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        unloginNicknameTv.setOnClickListener(this);
        accountVipRl.setOnClickListener(this);
        memberLevelRl.setOnClickListener(this);
        growLevelRl.setOnClickListener(this);
        taskDayRl.setOnClickListener(this);
        cartoonMoneyLl.setOnClickListener(this);
        readMoneyLl.setOnClickListener(this);
        integrationLl.setOnClickListener(this);

        addFriendRl.setOnClickListener(this);
    }

    /**
     * These fields are bound like the ones above; where a field sits in the class makes no
     * difference to ButterKnife.
     */
    @BindView(R.id.my_collect_rl)
    RelativeLayout myCollectRl;//我的收藏rl
    @BindView(R.id.history_rl)
    RelativeLayout historyRl;//浏览历史

    @BindView(R.id.member_level_rl)
    RelativeLayout memberLevelRl;//会员等级
    @BindView(R.id.grow_level_rl)
    RelativeLayout growLevelRl;//等级成长
    /**
     * Second level icon, always given the same image as levelStateTv in onSuccess.
     */
    @BindView(R.id.ml_state_iv)
    ImageView mlStateIv;
    @BindView(R.id.account_vip_rl)
    View accountVipRl;//VIP通道
    @BindView(R.id.task_day_rl)
    RelativeLayout taskDayRl;//每日任务


    @BindView(R.id.cartoon_money_ll)
    LinearLayout cartoonMoneyLl;//漫画币
    @BindView(R.id.read_money_ll)
    LinearLayout readMoneyLl;//阅读币
    @BindView(R.id.integration_ll)
    LinearLayout integrationLl;//奖励积分
    @BindView(R.id.feedback_rl)
    RelativeLayout feedbackRl;//意见反馈

    /**
     * Request parameters from the last logged-in getData call.
     */
    private Map<String, String> map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fills every @BindView field from the inflated root before the fragment uses any of them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in configViews.
        EventBus.getDefault().unregister(this);
        // Clearing the shared instance makes the next newInstance call create a fresh fragment.
        instance = null;

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_person_center;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Each analytics event below carries one value: an MD5 of the device MAC, or of "Android"
        // when getMac returns null.
        Map<String, String> eventValues = new HashMap<>();
        eventValues.put("deviceid", MD5Utils.getMD5String(CartoonApplication.getsInstance().getMac() != null ? CartoonApplication.getsInstance().getMac() : "Android"));
        switch (view.getId()) {
            // Avatar and logged-out nickname share a case. Logged-in users go to their profile
            // with request 36, and others go to login with request 19.
            case R.id.avatar_iv:
            case R.id.unlogin_nickname_tv:
                if (UserInfoManager.getInstance().getLoginStatus()) {
                    //已登录
                    intent = new Intent(getActivity(), PersonInfoActivity.class);
                    startActivityForResult(intent, 36);
                } else {
                    //未登录
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 19);
                }
                break;
            // The account row and both balance boxes open the same account screen.
            case R.id.account_money_rl://账户通道
            case R.id.cartoon_money_ll:
            case R.id.read_money_ll:
                startActivity(new Intent(getActivity(), PersonAccountActivity.class));
                TCAgent.onEvent(getActivity(), "个人中心", "我的账户", eventValues);
                break;
            case R.id.account_vip_rl://VIP通道
                startActivityForResult(new Intent(getActivity(), MyVipActivity.class), 40);
                TCAgent.onEvent(getActivity(), "个人中心", "我的VIP", eventValues);
                break;
            case R.id.bind_account_rl://绑定
                mContext.baseStartActivity(BindAccountActivity.class);
                break;
            case R.id.sign_tv://签到
                startActivityForResult(new Intent(getActivity(), SignActivity.class), 40);
                TCAgent.onEvent(getActivity(), "个人中心", "签到", eventValues);
                break;
            case R.id.set_rl://设置
                startActivityForResult(new Intent(getActivity(), SettingActivity.class), 39);
                break;
            // Help, feedback and invite rows all open WebH5Activity with a title, a navigation-bar
            // flag and a page address; only invite also sets the action add_friend.
            case R.id.help_center_rl://帮助中心
                intent = new Intent(getActivity(), WebH5Activity.class);
                intent.putExtra("navTitle", mContext.getResources().getString(R.string.text_help_center));
                intent.putExtra("showNavigationBar", true);
                intent.putExtra("url", "http://client.api.reader.example/api/h5/help");
                startActivity(intent);
                break;
            // Collection and history start no activity. They switch MainActivity to tab 0, then
            // select page 0 or 1 in BookCaseFragment.
            case R.id.my_collect_rl://我的收藏
                MainActivity.getInstance().setCurrentItem(0);
                BookCaseFragment.newInstance().setCurrentItem(0);
                break;
            case R.id.history_rl://书架的浏览历史
                MainActivity.getInstance().setCurrentItem(0);
                BookCaseFragment.newInstance().setCurrentItem(1);
                break;
            case R.id.feedback_rl://意见反馈
                intent = new Intent(getActivity(), WebH5Activity.class);
                intent.putExtra("navTitle", mContext.getResources().getString(R.string.text_feedback));
                intent.putExtra("showNavigationBar", true);
                intent.putExtra("url", "http://client.api.reader.example/api/h5/user-idea");
                startActivity(intent);
                break;
            case R.id.member_level_rl://会员等级
                startActivity(new Intent(getActivity(), MemberLevelActivity.class));
                TCAgent.onEvent(getActivity(), "个人中心", "会员等级", eventValues);
                break;
            case R.id.grow_level_rl://成长等级
                startActivityForResult(new Intent(getActivity(), GrowGradeActivity.class), 39);
                TCAgent.onEvent(getActivity(), "个人中心", "成长等级", eventValues);
                break;
            case R.id.task_day_rl://每日任务
                startActivityForResult(new Intent(getActivity(), DailyTasksActivity.class), 39);
                TCAgent.onEvent(getActivity(), "个人中心", "每日任务", eventValues);
                // Stores today's date under day_time. getData checks it with FormatUtils.IsToday,
                // which keeps the dot hidden until the date changes.
                taskRedIv.setVisibility(View.GONE);//隐藏
                SharedPreferencesUtil.getInstance().putString("day_time", FormatUtils.getDate(new Date()));
                break;
            case R.id.auto_sub_rl://自动订阅
                startActivity(new Intent(getActivity(), AutoSubRecordActivity.class));
                break;
            case R.id.integration_ll://奖励积分
                startActivityForResult(new Intent(getActivity(), MyIntegrationActivity.class), 39);
                TCAgent.onEvent(getActivity(), "个人中心", "我的积分", eventValues);
                break;
            case R.id.add_friend_rl://邀请好友
                intent = new Intent(getActivity(), WebH5Activity.class);
                intent.setAction("add_friend");
                intent.putExtra("navTitle", mContext.getResources().getString(R.string.text_add_friend));
                intent.putExtra("showNavigationBar", true);
                intent.putExtra("url", "http://client.api.reader.example/api/h5/invite-friends");
                startActivity(intent);
                break;
        }
    }

    //获取用户信息成功回调
    @Override
    public <T> void onSuccess(T t, int code) {
        // The presenter's result is cast to UserInfo; a null result leaves every view as it was.
        UserInfo userInfo = (UserInfo) t;
        if (userInfo != null) {
            // Null amounts show "0", so "-" appears only after a logged-out reset.
            cartoonMoneyTv.setText(userInfo.getVipMoney() == null ? "0" : userInfo.getVipMoney());//漫画币
            readMoneyTv.setText(userInfo.getGiftMoney() == null ? "0" : userInfo.getGiftMoney());//阅读币
            integrationTv.setText(userInfo.getBonusPoints() == null ? "0" : userInfo.getBonusPoints());//积分
            // Flags are compared as "1".equals(value), so a null or any other value counts as not
            // set.
            if ("1".equals(userInfo.getIsYear())) {
                //显示年图标
                vipYearIv.setVisibility(View.VISIBLE);
            } else {
                vipYearIv.setVisibility(View.GONE);
            }
            growStateTv.setText("LV" + userInfo.getGrowthGrade());
            taskInfoTv.setText(userInfo.getDailyTasksDesc() == null ? "" : userInfo.getDailyTasksDesc());

            if ("1".equals(userInfo.getIsMobCheck())) {
                //显示已绑定
                bindRedIv.setVisibility(View.GONE);
                bindInfoTv.setVisibility(View.GONE);
            } else {
                bindRedIv.setVisibility(View.VISIBLE);
                bindInfoTv.setVisibility(View.VISIBLE);
                bindInfoTv.setText(userInfo.getBindPhoneDesc() == null ? "" : userInfo.getBindPhoneDesc());
            }


            // Levels "1" to "5" each pick one icon for both level views. Any other value keeps the
            // icon they already had, such as the one set during logout.
            levelStateTv.setVisibility(View.VISIBLE);
            String userLevel = userInfo.getUserLevel();
            if ("1".equals(userLevel)) {
                mlStateIv.setImageResource(R.mipmap.icon_wd_zr);
                levelStateTv.setImageResource(R.mipmap.icon_wd_zr);
            } else if ("2".equals(userLevel)) {

                mlStateIv.setImageResource(R.mipmap.icon_wd_zl);
                levelStateTv.setImageResource(R.mipmap.icon_wd_zl);
            } else if ("3".equals(userLevel)) {
                mlStateIv.setImageResource(R.mipmap.icon_wd_gz);
                levelStateTv.setImageResource(R.mipmap.icon_wd_gz);
            } else if ("4".equals(userLevel)) {
                mlStateIv.setImageResource(R.mipmap.icon_wd_zz);
                levelStateTv.setImageResource(R.mipmap.icon_wd_zz);
            } else if ("5".equals(userLevel)) {
                mlStateIv.setImageResource(R.mipmap.icon_wd_qz);
                levelStateTv.setImageResource(R.mipmap.icon_wd_qz);
            }

            if (userInfo.isMonthly()) {
                //显示会员图标
                avatarVipIv.setVisibility(View.VISIBLE);
            } else {
                avatarVipIv.setVisibility(View.GONE);
            }


            //到期时间
            if (!getString(R.string.text_none_open).equals(userInfo.getExpiryDate()) && !getString(R.string.text_expiry).equals(userInfo.getExpiryDate())) {
                vipStateTv.setText(userInfo.getExpiryDate() == null ? getString(R.string.text_none_open) : userInfo.getExpiryDate() + "到期");
            } else {
                vipStateTv.setText(userInfo.getExpiryDate() == null ? getString(R.string.text_none_open) : userInfo.getExpiryDate());
            }

            // An empty avatar uses the logged-in default image. Otherwise Glide loads it clipped
            // to a circle, with that same image as placeholder and error fallback.
            if (TextUtils.isEmpty(userInfo.getAvatar())) {
                avatarIv.setImageResource(R.mipmap.tx_dl_gezx_icon);
            } else {
                Glide.with(getActivity())
                        .load(userInfo.getAvatar())
                        .error(R.mipmap.tx_dl_gezx_icon)
                        .placeholder(R.mipmap.tx_dl_gezx_icon)
                        .transform(new GlideCircleTransform(mContext))
                        .into(avatarIv);
            }
            // Switches to the logged-in header, the reverse of getData's logged-out branch.
            unloginNicknameTv.setVisibility(View.GONE);
            loginStatusLl.setVisibility(View.VISIBLE);
            userIdTv.setVisibility(View.VISIBLE);//已经登录的时候显示
            userIdTv.setText("ID:" + userInfo.getUid());
            nicknameTv.setText(userInfo.getNickName());

            // The raw values are cached, so a null balance stays null in UserInfoManager even
            // though the views show "0".
            UserInfoManager.getInstance().setVipMoney(userInfo.getVipMoney());
            UserInfoManager.getInstance().setGiftMoney(userInfo.getGiftMoney());

            // The cached level is read before it is overwritten, so the dialog compares the new
            // level with the previous one. For example, cached "2" and new "3" show the dialog; on
            // the next refresh both are "3" and it does not show.
            showUpgradeDialog(userLevel, UserInfoManager.getInstance().getLevel());
            UserInfoManager.getInstance().setLevel(userLevel);

        }
    }

    private void showUpgradeDialog(String currentLevel, String oldLevel) {
        // No dialog when either level is empty, for example when no level has been cached yet.
        if (!TextUtils.isEmpty(oldLevel) && !TextUtils.isEmpty(currentLevel)) {
            // Both levels are parsed as decimal integers, and only a strict rise leads to the
            // dialog.
            if (Integer.parseInt(currentLevel) > Integer.parseInt(oldLevel)) {
                // The dialog is shown on the activity that ActivityManager reports as current.
                // Confirm opens MemberLevelActivity; cancel does nothing.
                DialogManager.getInstance().memberLevelDialog(ActivityManager.getInstance().currentActivity(), currentLevel,
                        new OnDialogButtonClickListener() {
                            @Override
                            public void onDialogCancelClick() {

                            }

                            @Override
                            public void onDialogConfirmClick() {
                                Intent intent = new Intent(getActivity(), MemberLevelActivity.class);
                                startActivity(intent);
                            }
                        }).show();
            }
        }
    }

    @Override
    public void onFailStatus(int serverCode, int requestCode) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
