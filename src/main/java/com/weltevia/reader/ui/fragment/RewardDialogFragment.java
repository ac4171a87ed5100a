/*
 * Shows a dialog for rewarding a book with a chosen prop and sends the reward through
 * RewardPropPresenter. Its arguments supply the book id, an analytics event name, optional
 * preloaded prop data and two flags; configViews builds the prop grid, and initData asks the
 * presenter for the props and the user's balance. The presenter callbacks store what comes back
 * and call updateView, which rebuilds the balance text and button labels from UserInfoManager and
 * propPrice. Tapping a prop sets propPrice, and the action button then opens login, opens the
 * recharge page or sends the reward, depending on login and balance. bindEvent uses the adapter
 * created in configViews, so configViews has to run first.
 */
package com.weltevia.reader.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseDialogFragment;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.RewardData;
import com.weltevia.reader.bean.RewardPropInfo;
import com.weltevia.reader.bean.UserInfo;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.SettingManager;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.ui.activity.RewardRankingActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;
import com.weltevia.reader.ui.adapter.RewardDialogAdapter;
import com.weltevia.reader.ui.contract.RewardPropContract;
import com.weltevia.reader.ui.presenter.RewardPropPresenter;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.decoration.DividerGridDecoration;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 打赏对话框
 */
public class RewardDialogFragment extends BaseDialogFragment<RewardPropPresenter>
        implements RewardPropContract.View {

    @BindView(R.id.btn_close)
    View btnClose;
    @BindView(R.id.close_layout)
    View closeLayout;
    @BindView(R.id.btn_ranking)
    View btnRanking;
    @BindView(R.id.btn_vip_area)
    TextView btnVipArea;
    @BindView(R.id.btn_vip_area_2)
    TextView btnVipArea2;

    @BindView(R.id.text_reward_money)
    TextView textRewardMoney;

    @BindView(R.id.text_my_money)
    TextView textMoney;

    @BindView(R.id.recycler_view)
    MyRecyclerview myRecyclerview;

    /**
     * Read from the "BookId" argument; when it is null or empty, no prop list is requested and the
     * action button sends no reward.
     */
    private String bid = null;
    /**
     * Money of the selected prop: 0 at first, the first item's money once props arrive, and the
     * tapped item's money after a click. It is compared with the vip plus gift balance to choose
     * between rewarding and recharging.
     */
    private int propPrice = 0;
    private RewardData rewardData;
    private RewardDialogAdapter rewardDialogAdapter;

    /**
     * When false, the ranking button only dismisses the dialog and doesn't open the ranking
     * screen.
     */
    private boolean isJumpRanking = true;
    /**
     * Forces the portrait layout; when false, isPortrait() falls back to the saved orientation
     * setting.
     */
    private boolean isPortrait = false;
    /**
     * Read from the "BookTitle" argument and used as the analytics event id; when null or empty,
     * no event is reported.
     */
    private String fromPage = "";

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_reward_dialog;
    }

    @Override
    public void configViews() {
        // getArguments() returns null if the fragment was created without an arguments Bundle, and
        // these reads would then throw.
        bid = getArguments().getString("BookId", null);
        fromPage = getArguments().getString("BookTitle", null);
        rewardData = getArguments().getParcelable("RewardPropData");
        isJumpRanking = getArguments().getBoolean("JumpRanking", true);
        isPortrait = getArguments().getBoolean("RewardDialog", false);

        // Portrait gives a three-column vertical grid; otherwise one span with HORIZONTAL
        // orientation gives a single row that scrolls sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), isPortrait() ? 3 : 1);
        layoutManager.setOrientation(isPortrait() ? GridLayoutManager.VERTICAL : GridLayoutManager.HORIZONTAL);
        myRecyclerview.setLayoutManager(layoutManager);
        rewardDialogAdapter = new RewardDialogAdapter(getActivity());
        myRecyclerview.setAdapter(rewardDialogAdapter);

        // Transparent dividers of width 2 serve only as spacing, and the span count is copied so
        // the decoration matches the grid's 3 or 1 spans.
        DividerGridDecoration dividerDecoration = new DividerGridDecoration(ContextCompat.getColor(activity, R.color.transparent), 2, true);
        dividerDecoration.setSpanCount(layoutManager.getSpanCount());
        myRecyclerview.addItemDecoration(dividerDecoration);
        myRecyclerview.setHasFixedSize(true);
        myRecyclerview.setNestedScrollingEnabled(false);

        // Portrait shows btnVipArea and leaves btnVipArea2 INVISIBLE, so it still takes up space;
        // otherwise the first is GONE and the second is shown. Both buttons get the same labels
        // and listener.
        btnVipArea.setVisibility(isPortrait() ? View.VISIBLE : View.GONE);
        btnVipArea2.setVisibility(isPortrait() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void initData() {
        // The presenter must exist before getData, which calls mPresenter.
        initPresenter(new RewardPropPresenter(this));
        getData();
        // Preloaded data fills the list at once, while getData still fetches fresh props that
        // replace it when they arrive. Without preloaded data, updateView shows the balance and a
        // reward total of 0.
        if (rewardData != null) {
            showRewardPropInfo(rewardData);
        } else {
            updateView();
        }
    }

    @Override
    public void bindEvent() {
        closeLayout.setOnClickListener(onClickListener);
        btnClose.setOnClickListener(onClickListener);
        btnRanking.setOnClickListener(onClickListener);
        btnVipArea.setOnClickListener(onClickListener);
        btnVipArea2.setOnClickListener(onClickListener);

        rewardDialogAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (rewardDialogAdapter != null) {
                    rewardDialogAdapter.reSetItemState(pos);
                    // Example: tapping a prop that costs 100 while the balance is 80 makes
                    // updateView switch both buttons to the recharge label.
                    propPrice = ((RewardPropInfo) rewardDialogAdapter.getItem(pos)).getMoney();
                    updateView();
                }
            }
        });
    }

    @Override
    public void unBindEvent() {

    }

    /**
     * Handles clicks on the close area, the ranking button and both action buttons.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_close:
                case R.id.close_layout:
                    dismiss();
                    break;
                case R.id.btn_ranking:
                    if (isJumpRanking) {
                        Bundle bundle = new Bundle();
                        bundle.putString("BookId", bid);
                        mContext.baseStartActivity(RewardRankingActivity.class, bundle);
                    }
                    // The dialog closes whether or not the ranking screen was opened.
                    dismiss();
                    break;
                case R.id.btn_vip_area:
                case R.id.btn_vip_area_2:
                    // Logged-out users go to LoginActivity with request code 19; an OK result for
                    // that code triggers updateView in onActivityResult.
                    if (UserInfoManager.getInstance().getLoginStatus()) {

                        String vipM = UserInfoManager.getInstance().getVipMoney();
                        String giftM = UserInfoManager.getInstance().getGiftMoney();
                        // Integer.valueOf throws NumberFormatException if a stored balance is not
                        // a decimal integer string.
                        int moneyV = Integer.valueOf(vipM);
                        int moneyG = Integer.valueOf(giftM);
                        int money = moneyV + moneyG;

                        // Example: vip 30 plus gift 20 gives 50. A price of 100 opens recharge,
                        // dismisses the dialog, reports "充值" and returns without rewarding. A
                        // price of 50 is not greater, so the reward is sent.
                        if (propPrice > money) {
                            // 跳转到充值界面
                            Intent intent = new Intent(mContext, WebH5Activity.class);
                            intent.setAction("pay");
                            // FLAG_ACTIVITY_REORDER_TO_FRONT brings a running WebH5Activity
                            // forward instead of stacking a new one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            dismiss();

                            if (!TextUtils.isEmpty(fromPage)) {
                                // The device id sent with the event is the MD5 of the MAC address,
                                // or of the literal "Android" when the MAC is null.
                                String mac = CartoonApplication.getsInstance().getMac() != null ?
                                        CartoonApplication.getsInstance().getMac() : "Android";
                                Map<String, String> map = new HashMap<>();
                                map.put("deviceid", MD5Utils.getMD5String(mac));
                                TCAgent.onEvent(mContext, fromPage, "充值", map);
                            }
                            return;
                        }

                        // The dialog stays open after this request; a successful reward comes back
                        // through showRewardProp.
                        if (!TextUtils.isEmpty(bid)) {
                            Map<String, String> map = AbsHashParams.getMap();
                            map.put("bid", String.valueOf(bid));
                            map.put("rewardsMoney", String.valueOf(propPrice));
                            // 打赏道具
                            mPresenter.rewardProp(map);
                        }

                        // This event is reported whenever fromPage is set, even if no reward
                        // request was sent because bid was empty.
                        if (!TextUtils.isEmpty(fromPage)) {
                            String mac = CartoonApplication.getsInstance().getMac() != null ?
                                    CartoonApplication.getsInstance().getMac() : "Android";
                            Map<String, String> map = new HashMap<>();
                            map.put("deviceid", MD5Utils.getMD5String(mac));
                            TCAgent.onEvent(mContext, fromPage, "打赏大大", map);
                        }
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(intent, 19);
                    }
                    break;
            }
        }
    };

    /**
     * Portrait applies when the argument flag is set or the saved requested orientation is
     * SCREEN_ORIENTATION_PORTRAIT.
     */
    public boolean isPortrait() {
        if (isPortrait) {
            return true;
        } else {
            return SettingManager.getInstance().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    /**
     * Sends up to two independent requests, whose callbacks each end in updateView, so the two can
     * arrive in either order.
     */
    public void getData() {
        if (!TextUtils.isEmpty(bid)) {
            // 获取道具
            Map<String, String> map = AbsHashParams.getMap();
            map.put("bid", String.valueOf(bid));
            mPresenter.getRewardPropInfo(map);
        }
        if (UserInfoManager.getInstance().getLoginStatus()) {
            // 请求用户信息
            mPresenter.getUserInfo(AbsHashParams.getMap());
        }
    }

    /**
     * Balances are read from UserInfoManager rather than from a response, so showUserInfo stores
     * them before calling this. The same NumberFormatException rule applies to the parsing here.
     */
    public void updateView() {
        if (UserInfoManager.getInstance().getLoginStatus()) {
            String vipM = UserInfoManager.getInstance().getVipMoney();
            String giftM = UserInfoManager.getInstance().getGiftMoney();
            textMoney.setText(mContext.getString(R.string.text_my_money, String.valueOf(vipM), String.valueOf(giftM)));

            int moneyV = Integer.valueOf(vipM);
            int moneyG = Integer.valueOf(giftM);
            int money = moneyV + moneyG;

            if (propPrice > money) {
                btnVipArea.setText(R.string.text_reward_btn_recharge);
                btnVipArea2.setText(R.string.text_reward_btn_recharge);
            } else {
                btnVipArea.setText(R.string.text_reward_btn);
                btnVipArea2.setText(R.string.text_reward_btn);
            }
        } else {
            textMoney.setText(R.string.text_my_money2);
            btnVipArea.setText(R.string.text_reward_btn2);
            btnVipArea2.setText(R.string.text_reward_btn2);
        }
        // Shows the book's reward total, or 0 before any prop data exists.
        textRewardMoney.setText(String.valueOf(rewardData != null ? rewardData.getRewardsMoney() : 0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled; request code 48 refetches the user info, whose callback
        // then refreshes the view.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 19:
                    updateView();
                    break;
                case 48:
                    // 获取用户信息
                    mPresenter.getUserInfo(AbsHashParams.getMap());
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A null userInfo keeps the stored balances but still refreshes the labels.
        if (userInfo != null) {
            UserInfoManager.getInstance().setVipMoney(userInfo.getVipMoney());
            UserInfoManager.getInstance().setGiftMoney(userInfo.getGiftMoney());
        }
        updateView();
    }

    @Override
    public void showRewardPropInfo(RewardData data) {
        // Null data is ignored. The first prop is marked selected and its money becomes propPrice,
        // so the price matches the visible selection before any tap; an empty list leaves
        // propPrice unchanged. If the adapter doesn't exist yet, the data is stored but the list
        // isn't filled.
        if (data != null) {
            this.rewardData = data;
            if (rewardDialogAdapter != null) {
                if (rewardData.getItems().size() > 0) {
                    ((RewardPropInfo) rewardData.getItems().get(0)).setSelected(true);
                    propPrice = ((RewardPropInfo) rewardData.getItems().get(0)).getMoney();
                }
                rewardDialogAdapter.addAllAndClear(rewardData.getItems());
            }
            updateView();
        }
    }

    @Override
    public void showRewardProp() {
        // 刷新数据
        EventBus.getDefault().post(new MessageEvent("Reward_Refresh"));
        getData();
    }

}
