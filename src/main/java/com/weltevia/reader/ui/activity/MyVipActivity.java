/*
 * Shows the signed-in user's VIP membership page: status, expiry line, renewal tip, avatar, and a
 * strip of recommended VIP books. The page is first drawn with no user data, then redrawn when the
 * presenter delivers a UserInfo through showUserInfo. A refresh is requested at startup, after
 * returning from login, and whenever a "PersonInfo" message arrives on the EventBus. The pay
 * buttons open the monthly web page for signed-in users and send everyone else to login. They also
 * record an analytics event.
 */
package com.weltevia.reader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.UserInfo;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.contract.VipContract;
import com.weltevia.reader.ui.presenter.VipPresenter;
import com.weltevia.reader.ui.view.SameBookView;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.utils.SharedPreferencesUtil;
import com.weltevia.reader.view.recyclerview.glide.GlideCircleTransform;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyVipActivity extends BaseActivity<VipPresenter> implements VipContract.View {

    @BindView(R.id.btn_back)
    TextView btnBack;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_vip_state)
    TextView tvVipState;
    @BindView(R.id.tv_vip_date)
    TextView tvVipDate;
    @BindView(R.id.btn_vip_pay)
    TextView btnVipPay;
    @BindView(R.id.vip_tip_layout)
    View vipTipLayout;
    @BindView(R.id.tv_vip_tip_title)
    TextView tvVipTipTitle;
    @BindView(R.id.tv_vip_tip_desc)
    TextView tvVipTipDesc;
    @BindView(R.id.btn_pay)
    TextView btnPay;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_vip_area)
    TextView btnVipArea;
    @BindView(R.id.sameBookView)
    SameBookView sameBookView;
    /**
     * Shared click handler that bindEvent attaches to the back, VIP-area and both pay buttons. The
     * two pay buttons share one case and differ only in the analytics label they send.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_vip_area:
                    Bundle bundle = new Bundle();
                    bundle.putString("category", mContext.getResources().getString(R.string.text_vip_book));
                    bundle.putString("category_type", "monthly");
                    baseStartActivity(RecommendMoreListActivity.class, bundle);
                    break;
                case R.id.btn_vip_pay:
                case R.id.btn_pay:
                    // The login check uses UserInfoManager, the same source updateView uses to
                    // choose between the signed-in and signed-out layouts.
                    if (UserInfoManager.getInstance().getLoginStatus()) {
                        Intent intent = new Intent(MyVipActivity.this, WebH5Activity.class);
                        intent.setAction("monthly");
                        intent.putExtra("showNavigationBar", true);
                        startActivity(intent);
                        Map map = new HashMap();
                        // The device id is the application's MAC value, or "Android" when that is
                        // null. It is MD5-hashed before being attached to the analytics event, so
                        // the raw value is never put in the map.
                        String deviceid = CartoonApplication.getsInstance().getMac() != null ? CartoonApplication.getsInstance().getMac() : "Android";
                        map.put("deviceid", MD5Utils.getMD5String(deviceid));
                        if (v.getId() == R.id.btn_vip_pay) {
                            TCAgent.onEvent(MyVipActivity.this, "我的VIP", "开通VIP",map);
                        } else {
                            TCAgent.onEvent(MyVipActivity.this, "我的VIP", "立即续费",map);
                        }

                    } else {
                        // Request code 19 must match the check in onActivityResult, or the page
                        // will not refresh after the user signs in.
                        startActivityForResult(new Intent(MyVipActivity.this, LoginActivity.class), 19);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip);
    }

    @Override
    public void configViews() {
        sameBookView.setSuperTitle(getResources().getString(R.string.text_vip_title));
        sameBookView.setSameTitleVisibile();
        // Passing null draws the default state. A signed-in user sees the non-VIP texts with the
        // pay button visible and the tip layout hidden. A signed-out user sees the login prompt.
        updateView(null);
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so "PersonInfo" messages only reach this
        // page while it exists.
        EventBus.getDefault().register(this);
        initPresenter(new VipPresenter(this));
        updateUserInfo();
        getSameBook();
    }

    @Override
    public void bindEvent() {
        btnBack.setOnClickListener(onClickListener);
        btnVipPay.setOnClickListener(onClickListener);
        btnPay.setOnClickListener(onClickListener);
        btnVipArea.setOnClickListener(onClickListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // returning from the login screen
        if (requestCode == 19) {
            // After login the layout is reset to its default state and user info is fetched again.
            // This runs whatever result code the login screen returned.
            configViews();
            updateUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so analytics can measure time
        // spent on this page.
        TCAgent.onPageStart(MyVipActivity.this, "我的VIP");
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(MyVipActivity.this, "我的VIP");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING delivers the event on the thread that posted it. The refresh request therefore
     * starts on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent messageEvent) {
        if ("PersonInfo".equals(messageEvent.getMessage())) {
            updateUserInfo();
        }
    }

    //获取用户信息
    public void updateUserInfo() {
        // Fetching depends on the stored "is_login" flag, which is a separate source from the
        // UserInfoManager status that updateView checks. Nothing is requested when the flag is
        // false.
        if (SharedPreferencesUtil.getInstance().getBoolean("is_login")) {
            mPresenter.getUserInfo(AbsHashParams.getMap());
        }
    }

    /**
     * Null userInfo counts as not VIP, no auto-pay, and empty tip and expiry strings. Example:
     * signed in with isMonthly true shows the VIP state, the formatted expiry date and the tip
     * layout, and hides the pay button. With isMonthly false, the later branch hides the tip
     * layout and shows the buy prompt.
     */
    public void updateView(UserInfo userInfo) {
        boolean isVip = userInfo != null ? userInfo.isMonthly() : false;
        boolean isAutoPay = userInfo != null ? userInfo.isAutoPay() : false;
        String tip = userInfo != null ? userInfo.getAdMsg() : "";
        String expiryDate = userInfo != null ? userInfo.getExpiryDate() : "";
        if (UserInfoManager.getInstance().getLoginStatus()) {
            vipTipLayout.setVisibility(View.VISIBLE);
            btnVipPay.setVisibility(isVip ? View.GONE : View.VISIBLE);
            tvVipState.setText(mContext.getResources().getString(isVip ? R.string.text_vip_tip : R.string.text_vip_no));
            tvVipDate.setText(isVip ? mContext.getString(R.string.text_vip_date, String.valueOf(expiryDate)) : mContext.getResources().getString(R.string.text_vip_buy_tip));
            // When the expiry date equals this literal, that literal replaces the state text. The
            // tip layout and pay button are forced visible, which overrides the isVip-based
            // choices made just above.
            if ("已过期".equals(expiryDate)) {
                tvVipState.setText(expiryDate);
                tvVipDate.setText(mContext.getResources().getString(R.string.text_vip_buy_tip));
                vipTipLayout.setVisibility(View.VISIBLE);
                btnVipPay.setVisibility(View.VISIBLE);
            } else if (!isVip) {
                tvVipDate.setText(mContext.getResources().getString(R.string.text_vip_buy_tip));
                // A non-VIP user who has not expired gets no tip layout, only the buy prompt.
                vipTipLayout.setVisibility(View.GONE);
            }
            // The tip title depends only on auto-pay. The description shows the server's tip text,
            // which is empty when userInfo is null.
            tvVipTipTitle.setText(mContext.getResources().getString(isAutoPay ? R.string.text_btn_vip_tip_title : R.string.text_vip_auto_pay));
            tvVipTipDesc.setTextColor(getResources().getColor(R.color.color_F49F00));
            tvVipTipDesc.setText(tip);
            // An empty avatar uses the default icon directly. Otherwise Glide loads the avatar
            // cropped to a circle and falls back to the same icon while loading or on error.
            if (TextUtils.isEmpty(UserInfoManager.getInstance().getAvatar())) {
                ivHead.setImageResource(R.mipmap.tx_dl_gezx_icon);
            } else {
                Glide.with(mContext).load(UserInfoManager.getInstance().getAvatar()).error(R.mipmap.tx_dl_gezx_icon).placeholder(R.mipmap.tx_dl_gezx_icon).transform(new GlideCircleTransform(mContext)).into(ivHead);
            }
        } else {
            // Signed out: the pay button stays visible, but clicking it routes to login through
            // the click handler.
            vipTipLayout.setVisibility(View.GONE);
            btnVipPay.setVisibility(View.VISIBLE);
            tvVipState.setText(mContext.getResources().getString(R.string.text_vip_login));
            tvVipDate.setText(mContext.getResources().getString(R.string.text_vip_login_tip));
        }
    }

    //我的vip可能喜欢
    public void getSameBook() {
        if (sameBookView != null) {
            // Limits the recommendation strip to 3 books taken from the "recommend_vip" list.
            sameBookView.setSameBookCount(3);
            sameBookView.getRecommend("recommend_vip");
        }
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
        // Presenter callback that carries the fetched user data into the single rendering path.
        updateView(userInfo);
    }


}
