/*
 * Shows whether the user has signed in today and lets them sign. initData fetches the sign list
 * and the sign button sends doSign, both with the same parameters from getMap. Both answers go
 * through onSuccess, which updates the stored flag, the status text and the button.
 */
package com.weltevia.reader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.SignInfo;
import com.weltevia.reader.bean.SignInfoEntity;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.contract.SignContract;
import com.weltevia.reader.ui.presenter.SignInfoPresenter;
import com.weltevia.reader.utils.ToastUtils;
import com.weltevia.reader.view.TitleLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Daily sign-in on the sign host: today's state from the sign list, and the sign button. The state
 * is kept in UserInfoManager's today-sign flag, which the shelf's sign icon reads.
 */
public class SignActivity extends BaseActivity<SignInfoPresenter> implements SignContract.View, View.OnClickListener {

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.sign_state_tv)
    TextView signStateTv;
    @BindView(R.id.sign_btn)
    TextView signBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
    }

    @Override
    public void configViews() {
        titleLayout.getTitleTv().setText(R.string.text_sign);
        initPresenter(new SignInfoPresenter(this));
    }

    @Override
    public void initData() {
        mPresenter.getSignList(getMap());
    }

    private Map<String, String> getMap() {
        // Each request gets the shared base parameters plus a fixed "tid" value.
        Map<String, String> map = AbsHashParams.getMap();
        map.put("tid", "weltevia_com");
        return map;
    }

    @Override
    public void bindEvent() {
        titleLayout.getLeftLayoutBtn().setOnClickListener(this);
        signBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout_btn:
                finish();
                break;
            case R.id.sign_btn:
                mPresenter.doSign(getMap());
                break;
        }
    }

    /**
     * type 0 sign list, 1 doSign. A sign tells the caller (RESULT_OK) and the shelf ("SIGN").
     */
    @Override
    public void onSuccess(SignInfoEntity data, int type) {
        SignInfo signInfo = data.getData();
        // A response without data changes neither the stored flag nor the screen.
        if (signInfo == null) {
            return;
        }
        // Both kinds of answer refresh the stored flag, so any other screen that reads it sees the
        // latest state.
        UserInfoManager.getInstance().setTodaySign(signInfo.isTodayIsSign());
        signStateTv.setText(signInfo.isTodayIsSign() ? R.string.text_sign_done : R.string.text_sign_not);
        // Once today is signed, the button is disabled, which stops a second doSign from this
        // screen.
        signBtn.setEnabled(!signInfo.isTodayIsSign());
        // Only a successful doSign reports back. Loading the list stays silent, even when the user
        // has already signed today.
        if (type == 1) {
            ToastUtils.showSingleToast(R.string.text_sign_success);
            // The caller gets RESULT_OK only after a sign succeeds here; otherwise the activity's
            // default result applies.
            setResult(RESULT_OK);
            EventBus.getDefault().post(new MessageEvent("SIGN"));
        }
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unSubscribe();
    }
}
