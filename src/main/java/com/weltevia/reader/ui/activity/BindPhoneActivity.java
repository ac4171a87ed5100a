/*
 * Binds or changes the account's phone number, with the mode set by the intent action. configViews
 * reads the action and the stored password flag to choose the title, the skip button and whether
 * the password row is shown. The shared text watcher turns the confirm button on and off as fields
 * fill. onClick checks the input and sends requests through the presenter. onSuccess and
 * onFailStatus react by tag to start the resend countdown, or to save the phone and close. The
 * action and isPwd fields are set in configViews and read later by the watcher, onClick and
 * onSuccess.
 */
package com.weltevia.reader.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.contract.UserInfoContract;
import com.weltevia.reader.ui.presenter.UserInfoPresenter;
import com.weltevia.reader.utils.IdnoUtil;
import com.weltevia.reader.utils.ToastUtils;
import com.weltevia.reader.view.TitleLayout;

import java.util.Map;

public class BindPhoneActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View, View.OnClickListener {
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.get_verify_code_tv)
    TextView getVerifyCodeTv;
    @BindView(R.id.verify_code_et)
    EditText verifyCodeEt;
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;
    private Map<String, String> map;
    private String phoneNum;
    private String verifyCode;
    private String passWord;
    private String action;
    /**
     * Holds "1" or "0" from UserInfoManager in the two bind actions and stays null otherwise. "1"
     * hides the password row, and "0" makes onClick require and send a password.
     */
    private String isPwd;
    @BindView(R.id.set_password_ll)
    LinearLayout setPasswordLl;

    /**
     * All three fields share this watcher, so each keystroke re-reads every field and re-decides
     * the confirm state. For example, in bindPhone with isPwd "0", typing a phone and a code
     * leaves confirm disabled until the password field is non-empty too.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            phoneNum = phoneEt.getText().toString();
            verifyCode = verifyCodeEt.getText().toString();
            passWord = passwordEt.getText().toString();
            if (("bindPhone").equals(action)) {
                if ("1".equals(isPwd)){
                    if (phoneNum.length()>0&&verifyCode.length()>0){
                        confirmTv.setEnabled(true);
                    }else {
                        confirmTv.setEnabled(false);
                    }
                }else {
                    if (phoneNum.length()>0&&passWord.length()>0&&verifyCode.length()>0){
                        confirmTv.setEnabled(true);
                    }else {
                        confirmTv.setEnabled(false);
                    }
                }

            } else {
                if (phoneNum.length()>0&&verifyCode.length()>0){
                    confirmTv.setEnabled(true);
                }else {
                    confirmTv.setEnabled(false);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Counts down 60 s with a tick each second. It starts only after a verify-code request
     * succeeds. Integer division truncates, so 42,300 ms left shows "42s".
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            getVerifyCodeTv.setText(millisUntilFinished / 1000 + "s " + getString(R.string.text_get_verify_code_again));
            getVerifyCodeTv.setTextColor(getResources().getColor(R.color.color_9999999));
        }

        @Override
        public void onFinish() {
            // Re-enables resend once the countdown ends; the button stays disabled from the tap
            // until then.
            getVerifyCodeTv.setEnabled(true);
            getVerifyCodeTv.setText(getString(R.string.text_get_verify_code));
            getVerifyCodeTv.setTextColor(getResources().getColor(R.color.color_ec6941));

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
    }

    @Override
    public void configViews() {
        initPresenter(new UserInfoPresenter(this));
        // The watcher, onClick and onSuccess all compare against this action, so the mode is fixed
        // for the life of the screen.
        action = getIntent().getAction();
        if (("bindPhone").equals(action)) {
            titleLayout.getTitleTv().setText(R.string.text_bind_phone);
            isPwd = UserInfoManager.getInstance().isPwd();
            if ("1".equals(isPwd)){
                setPasswordLl.setVisibility(View.GONE);
            }else {
                setPasswordLl.setVisibility(View.VISIBLE);
            }

        } else if (("login_bindPhone").equals(action)) {
            titleLayout.getTitleTv().setText(R.string.text_bind_phone);
            // Hiding the back arrow leaves the login flow with two exits: skip, when shown, or a
            // successful bind.
            titleLayout.getLeftImageIv().setVisibility(View.GONE);
            isPwd = UserInfoManager.getInstance().isPwd();
            String ref = UserInfoManager.getInstance().getRef();
            // A ref of "0" hides skip; any other value, including empty, shows it. Per onClick,
            // skip only finishes the screen.
            if (!TextUtils.isEmpty(ref)&&"0".equals(ref)){
                titleLayout.getRightTextTv().setVisibility(View.GONE);
            }else {
                titleLayout.getRightTextTv().setVisibility(View.VISIBLE);
                titleLayout.getRightTextTv().setText("跳过");
            }
            if ("1".equals(isPwd)){
                setPasswordLl.setVisibility(View.GONE);
            }else {
                setPasswordLl.setVisibility(View.VISIBLE);
            }
        }else {
            // Any other action, null included, means change-phone. isPwd stays null here, so no
            // password is ever sent.
            titleLayout.getTitleTv().setText(R.string.text_change_phone);
            setPasswordLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindEvent() {
        titleLayout.getLeftLayoutBtn().setOnClickListener(this);
        titleLayout.getRightLayoutBtn().setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        getVerifyCodeTv.setOnClickListener(this);
        phoneEt.addTextChangedListener(textWatcher);
        verifyCodeEt.addTextChangedListener(textWatcher);
        passwordEt.addTextChangedListener(textWatcher);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both title buttons finish without setting a result, which lets the caller tell these
            // exits apart from a successful bind.
            case R.id.left_layout_btn:
            case R.id.right_layout_btn:
                finish();
                break;
            case R.id.confirm_tv:
                phoneNum = phoneEt.getText().toString();
                verifyCode = verifyCodeEt.getText().toString();
                passWord = passwordEt.getText().toString();
                if (!IdnoUtil.isMobilePhone(phoneNum)) {
                    ToastUtils.showLongToast(R.string.text_input_true_phone);
                    return;
                }
                // The code must have at least 4 characters. A password of at least 6 is checked
                // and sent only when isPwd is exactly "0", in both bind actions.
                if (verifyCode.length() < 4) {
                    ToastUtils.showLongToast(R.string.text_input_verify_wrong);
                    return;
                }
                map = AbsHashParams.getMap();
                map.put("mob", phoneNum);
                map.put("mobKey", verifyCode);
                // Here isPwd is only set in the two bind actions, so a password is required only
                // when binding an account that has none.
                if ((("bindPhone").equals(action)||("login_bindPhone").equals(action))&&"0".equals(isPwd)) {
                    if (passWord.length() < 6) {
                        ToastUtils.showLongToast(R.string.text_password_length_wrong);
                        return;
                    }
                    map.put("pwd", passWord);
                }
                mPresenter.bindPhone(map);
                break;
            case R.id.get_verify_code_tv:
                // Disabled before validation so repeat taps cannot fire extra requests. It is
                // re-enabled just below for a bad phone, by onFailStatus type 1 after a failed
                // request, or when the countdown finishes.
                getVerifyCodeTv.setEnabled(false);
                phoneNum = phoneEt.getText().toString();
                map = AbsHashParams.getMap();
                map.put("mob", phoneNum);
                map.put("type", "2");
                if (IdnoUtil.isMobilePhone(phoneNum)) {
                    mPresenter.getVerifyCode(map);
                } else {
                    ToastUtils.showSingleToast(R.string.text_input_true_phone);
                    getVerifyCodeTv.setEnabled(true);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching this screen's views after it is
        // destroyed.
        if (timer!=null){
            timer.cancel();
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

    // tag 1: verify code sent, tag 8: phone bound
    @Override
    public <T> void onSuccess(T data, int tag) {
        switch (tag) {
            case 1:
                ToastUtils.showSingleToast(R.string.text_verify_success);
                // Kept disabled while the timer runs so no new request can be made during the 60 s
                // wait.
                getVerifyCodeTv.setEnabled(false);
                timer.start();
                break;
            case 8:
                // Saves the phone read in the last confirm click, which is the number the bind
                // request carried.
                UserInfoManager.getInstance().setPhone(phoneNum);
                // A password was sent along with the bind only when isPwd was "0", so the stored
                // flag becomes "1" to match the account.
                if ("0".equals(isPwd)){
                    UserInfoManager.getInstance().setPwd("1");
                }
                ToastUtils.showSingleToast(R.string.text_bind_success);
                // RESULT_OK tells the caller that binding succeeded, since the title-button exits
                // leave no result.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onFailStatus(int status, int type) {
        // Only type 1, the verify-code request, is handled: re-enabling the button lets the user
        // retry. Other failures leave the screen unchanged.
        switch (type) {
            case 1:
                getVerifyCodeTv.setEnabled(true);
                break;
        }
    }
}
