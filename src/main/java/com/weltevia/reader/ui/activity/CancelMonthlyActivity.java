/*
 * Lets the user cancel a monthly payment plan through one of two payment rows. If the user isn't
 * logged in, initData opens the login screen with request code 19, and onActivityResult either
 * keeps this screen, passing an OK result on to its caller, or closes it. Tapping a row shows a
 * confirm dialog. On confirm, a fresh parameter map with that row's orderType goes to the
 * UserInfoPresenter. Success shows a toast, while the failure and loading callbacks do nothing.
 */
package com.weltevia.reader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.DialogManager;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.contract.UserInfoContract;
import com.weltevia.reader.ui.listener.OnDialogButtonClickListener;
import com.weltevia.reader.ui.presenter.UserInfoPresenter;
import com.weltevia.reader.utils.ToastUtils;
import com.weltevia.reader.view.TitleLayout;

import java.util.Map;

public class CancelMonthlyActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View, View.OnClickListener {

    @BindView(R.id.cancel_wechat_rl)
    RelativeLayout cancelWechatRl;
    @BindView(R.id.cancel_alipay_rl)
    RelativeLayout cancelAlipayRl;

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    /**
     * Replaced with a new map on every confirm, so it holds only the last request's parameters.
     */
    private Map<String, String> map;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 19 keeps the screen open. Every other outcome closes it,
        // including a cancelled login or any other request code.
        if (requestCode == 19 && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
        }else {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_monthly);
        // Fills the @BindView fields; configViews and bindEvent dereference them, so they rely on
        // this having run.
        ButterKnife.bind(this);
    }

    @Override
    public void configViews() {
        initPresenter(new UserInfoPresenter(this));

        titleLayout.getTitleTv().setText(R.string.text_cancel_monthly);
    }

    @Override
    public void initData() {
        // 判断用户是否登录，未登录跳转登录页
        if (!UserInfoManager.getInstance().getLoginStatus()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 19);
        }
    }

    @Override
    public void bindEvent() {
        titleLayout.getLeftLayoutBtn().setOnClickListener(this);
        // All three clicks go to onClick, which tells them apart by view id.
        cancelWechatRl.setOnClickListener(this);
        cancelAlipayRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel_wechat_rl:
                // Nothing is sent until the user confirms; the cancel callback sends nothing.
                DialogManager.getInstance().initDialog(this, getString(R.string.text_cancel_monthly_info),
                        new OnDialogButtonClickListener() {
                            @Override
                            public void onDialogConfirmClick() {
                                map = AbsHashParams.getMap();
                                // The two rows differ only in orderType: this row sends "101" and
                                // the other sends "105".
                                map.put("orderType","101");
                                mPresenter.cancelMonthlyPay(map);
                            }

                            @Override
                            public void onDialogCancelClick() {

                            }
                        }).show();
                break;
            case R.id.cancel_alipay_rl:
                DialogManager.getInstance().initDialog(this, getString(R.string.text_cancel_monthly_info),
                        new OnDialogButtonClickListener() {
                            @Override
                            public void onDialogConfirmClick() {
                                map = AbsHashParams.getMap();
                                map.put("orderType","105");
                                mPresenter.cancelMonthlyPay(map);
                            }

                            @Override
                            public void onDialogCancelClick() {

                            }
                        }).show();
                break;
            case R.id.left_layout_btn:
                // This is the last case, so falling out of the switch without a break has no
                // effect.
                finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public <T> void onSuccess(T t, int requestType) {
        // Shown for every success, whatever requestType is; the screen stays open afterwards.
        ToastUtils.showToast(R.string.text_cancel_success);
    }

    @Override
    public void onFailStatus(int serverCode, int requestCode) {

    }
}
