/*
 * Shows the user's two account balances and links to the recharge, consumption and reward record
 * screens and to a web recharge page. If the user is logged in, initData asks UserInfoPresenter
 * for user info; otherwise it opens LoginActivity with request code 19. onSuccess stores the
 * returned balances in UserInfoManager and shows them. onActivityResult refetches user info when a
 * child screen returns, and sets RESULT_OK so the caller can tell that the balances may have
 * changed.
 */
package com.weltevia.reader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.bean.UserInfo;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.contract.UserInfoContract;
import com.weltevia.reader.ui.presenter.UserInfoPresenter;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.view.TitleLayout;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的账户
 *
 */
public class PersonAccountActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View, View.OnClickListener {

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.cartoon_money_tv)
    TextView cartoonMneyTv;
    @BindView(R.id.read_money_tv)
    TextView readMoneyTv;
    @BindView(R.id.pay_record_rl)
    RelativeLayout payRecordRl;
    @BindView(R.id.sub_record_rl)
    RelativeLayout subRecordRl;
    @BindView(R.id.reword_record_rl)
    RelativeLayout rewordRecordRl;
    @BindView(R.id.pay_tv)
    TextView payTv;
    /**
     * Null until the first onSuccess. Record screens opened before then get an empty bundle, and
     * PayRecordActivity then skips its balance line.
     */
    private UserInfo userInfo;
    private Map<String, String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_account);
        ButterKnife.bind(this);
    }

    @Override
    public void configViews() {
        titleLayout.getTitleTv().setText(R.string.text_person_account);
        initPresenter(new UserInfoPresenter(this));
    }

    @Override
    public void initData() {
        if (UserInfoManager.getInstance().getLoginStatus()) {
            map = AbsHashParams.getMap();
            mPresenter.getUserInfo(map);
        } else {
            // Request code 19 is handled in onActivityResult: a successful login loads the info,
            // and any other result closes this screen.
            startActivityForResult(new Intent(this, LoginActivity.class), 19);
        }
    }

    @Override
    public void bindEvent() {
        titleLayout.getLeftLayoutBtn().setOnClickListener(this);
        payRecordRl.setOnClickListener(this);
        subRecordRl.setOnClickListener(this);
        rewordRecordRl.setOnClickListener(this);
        payTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout_btn:
                finish();
                break;
            case R.id.pay_record_rl:
                Bundle bundle1 = new Bundle();
                if (userInfo != null) {
                    bundle1.putString("vipMoney", userInfo.getVipMoney());
                    bundle1.putString("giftMoney", userInfo.getGiftMoney());
                }
                // Both record screens get the same two balance extras under the keys "vipMoney"
                // and "giftMoney".
                baseStartActivity(PayRecordActivity.class, bundle1);
                break;
            case R.id.sub_record_rl:
                // Request code 50: whatever result the consumption screen returns, the balances
                // are reloaded.
                baseStartActivityForResult(ConsumptionRecordActivity.class, 50);
                break;
            case R.id.reword_record_rl:
                Bundle bundle2 = new Bundle();
                if (userInfo != null) {
                    bundle2.putString("vipMoney", userInfo.getVipMoney());
                    bundle2.putString("giftMoney", userInfo.getGiftMoney());
                }
                baseStartActivity(RewordRecordActivity.class, bundle2);
                break;
            case R.id.pay_tv:
                Intent it = new Intent(this, WebH5Activity.class);
                it.setAction("pay");
                // Request code 48 opens the web page with the "pay" action; only a RESULT_OK
                // return reloads the balances.
                startActivityForResult(it, 48);
                Map<String,String> eventMap = new HashMap<>();
                // The device id sent with the analytics event is the MD5 of the MAC from
                // CartoonApplication, or of the literal "Android" when that is null.
                eventMap.put("deviceid", MD5Utils.getMD5String(CartoonApplication.getsInstance().getMac() != null ? CartoonApplication.getsInstance().getMac() : "Android"));
                TCAgent.onEvent(PersonAccountActivity.this, "我的账户", "充值",eventMap);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 19) {
            if (resultCode == RESULT_OK) {
                map = AbsHashParams.getMap();
                mPresenter.getUserInfo(map);
                setResult(RESULT_OK);
            } else {
                // Without a login there is nothing to show, so a cancelled or failed login closes
                // the account screen.
                finish();
            }
        } else if (requestCode == 48) {
            if (resultCode == RESULT_OK) {
                map = AbsHashParams.getMap();
                mPresenter.getUserInfo(map);
                setResult(RESULT_OK);
            }
        } else if (requestCode == 50) {
            map = AbsHashParams.getMap();
            mPresenter.getUserInfo(map);
            setResult(RESULT_OK);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page time covers only the periods the
        // screen is in the foreground.
        TCAgent.onPageStart(PersonAccountActivity.this, "我的账户");
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(PersonAccountActivity.this, "我的账户");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    public <T> void onSuccess(T data, int type) {
        // The balances are also written to UserInfoManager so other screens can read them. A null
        // balance is shown as an empty string.
        userInfo = (UserInfo) data;
        if (userInfo != null) {
            UserInfoManager.getInstance().setVipMoney(userInfo.getVipMoney());
            UserInfoManager.getInstance().setGiftMoney(userInfo.getGiftMoney());
            cartoonMneyTv.setText(userInfo.getVipMoney() == null ? "" : userInfo.getVipMoney());
            readMoneyTv.setText(userInfo.getGiftMoney() == null ? "" : userInfo.getGiftMoney());
        }
    }

    /**
     * Failures are ignored, so the previously shown balances stay on screen.
     */
    @Override
    public void onFailStatus(int msgCode, int code) {
    }
}
