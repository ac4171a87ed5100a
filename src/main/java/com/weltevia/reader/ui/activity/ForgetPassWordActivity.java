/*
 * Drives a password-reset form with three inputs: phone number, SMS code and new password. One
 * shared TextWatcher re-reads all three fields on every edit, swaps each field's icon, shows or
 * hides its clear button, and enables the confirm button only when none is empty. The code button
 * checks the phone number, disables itself and asks the presenter for a type-3 code. A success
 * callback with flag 1 starts a 60-second countdown that re-enables the button, while a failed
 * request re-enables it at once. Confirm validates all fields and calls findPassWord; on flag 6
 * the activity returns the phone number to its caller and closes.
 */
package com.weltevia.reader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.contract.UserInfoContract;
import com.weltevia.reader.ui.presenter.UserInfoPresenter;
import com.weltevia.reader.utils.IdnoUtil;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

/**
 * @desc 忘记密码页面
 */

public class ForgetPassWordActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View, View.OnClickListener {


    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.phone_icon_iv)
    ImageView phoneIconIv;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.phone_num_clear_iv)
    ImageView phoneNumClearIv;
    @BindView(R.id.get_verify_code_tv)
    TextView getVerifyCodeTv;
    @BindView(R.id.verify_code_icon_iv)
    ImageView verifyCodeIconIv;
    @BindView(R.id.verify_code_et)
    EditText verifyCodeEt;
    @BindView(R.id.verify_code_clear_iv)
    ImageView verifyCodeClearIv;
    @BindView(R.id.pw_icon_iv)
    ImageView pwIconIv;
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.pw_clear_iv)
    ImageView pwClearIv;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;
    /**
     * Request parameters, reassigned from AbsHashParams.getMap() before each presenter call.
     */
    private Map<String, String> map;
    /**
     * Also rewritten by the watcher and by the click handlers, so onSuccess sends back whatever
     * number was last read from the field.
     */
    private String phoneNum;//输入框的号码
    private String verifyCode;//输入框的验证码
    private String passWord;//输入框的密码

    /**
     * One watcher is shared by all three inputs, so a change in any one of them refreshes the
     * state of every field, not only the one being edited.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads straight from the views instead of from s, because s is only the field that
            // changed.
            phoneNum = phoneEt.getText().toString();
            verifyCode = verifyCodeEt.getText().toString();
            passWord = passwordEt.getText().toString();
            //手机号
            if (phoneNum.length() > 0) {
                phoneIconIv.setImageResource(R.mipmap.sjh_dl_kszc_icon);
                phoneNumClearIv.setVisibility(View.VISIBLE);
            } else {
                phoneIconIv.setImageResource(R.mipmap.sjh_kszc_icon);
                phoneNumClearIv.setVisibility(View.GONE);
            }
            //验证码
            if (verifyCode.length() > 0) {
                verifyCodeIconIv.setImageResource(R.mipmap.mzm_dl_icon);
                verifyCodeClearIv.setVisibility(View.VISIBLE);
            } else {
                verifyCodeIconIv.setImageResource(R.mipmap.yzm_kszc_icon);
                verifyCodeClearIv.setVisibility(View.GONE);
            }
            //密码
            if (passWord.length() > 0) {
                pwIconIv.setImageResource(R.mipmap.mm_dl_icon);
                pwClearIv.setVisibility(View.VISIBLE);
            } else {
                pwIconIv.setImageResource(R.mipmap.mm_wtx_dl_icon);
                pwClearIv.setVisibility(View.GONE);
            }
            //按钮是否可点击
            if (phoneNum.length() > 0 && passWord.length() > 0 && verifyCode.length() > 0) {
                confirmTv.setEnabled(true);
            } else {
                confirmTv.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    public void configViews() {
        // onClick and the success callback both depend on the mPresenter set here.
        initPresenter(new UserInfoPresenter(this));
    }

    @Override
    public void bindEvent() {
        phoneEt.addTextChangedListener(textWatcher);
        passwordEt.addTextChangedListener(textWatcher);
        verifyCodeEt.addTextChangedListener(textWatcher);

        backIv.setOnClickListener(this);
        pwClearIv.setOnClickListener(this);
        phoneNumClearIv.setOnClickListener(this);
        getVerifyCodeTv.setOnClickListener(this);
        verifyCodeClearIv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_verify_code_tv:
                //获取验证码
                getVerifyCodeTv.setEnabled(false);
                phoneNum = phoneEt.getText().toString();
                // The number is checked with IdnoUtil before any request is sent; a failing number
                // only shows a toast.
                if (!IdnoUtil.isMobilePhone(phoneNum)) {
                    ToastUtils.showSingleToast(R.string.text_input_true_phone);
                    getVerifyCodeTv.setEnabled(true);
                    return;
                }
                map = AbsHashParams.getMap();
                map.put("mob", phoneNum);
                //3-找回密码
                map.put("type", "3");
                mPresenter.getVerifyCode(map);
                break;
            case R.id.verify_code_clear_iv:
                //清除验证码
                verifyCode = verifyCodeEt.getText().toString();
                if (verifyCode.length() > 0) {
                    // Clearing the text fires the watcher, which then hides this clear button and
                    // disables confirm; the other two clear buttons work the same way.
                    verifyCodeEt.setText("");
                }
                break;
            case R.id.phone_num_clear_iv:
                //清除电话号码
                phoneNum = phoneEt.getText().toString();
                if (phoneNum.length() > 0) {
                    phoneEt.setText("");
                }
                break;
            case R.id.pw_clear_iv:
                //清除密码
                passWord = passwordEt.getText().toString();
                if (passWord.length() > 0) {
                    passwordEt.setText("");
                }
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.confirm_tv:
                //忘记密码
                phoneNum = phoneEt.getText().toString();
                verifyCode = verifyCodeEt.getText().toString();
                passWord = passwordEt.getText().toString();
                //输入号码格式不正确
                if (!IdnoUtil.isMobilePhone(phoneNum)) {
                    ToastUtils.showLongToast(R.string.text_input_true_phone);
                    return;
                }
                //验证码格式不正确
                if (verifyCode.length() < 4) {
                    ToastUtils.showLongToast(R.string.text_input_verify_wrong);
                    return;
                }
                //密码长度不对
                if (passWord.length() < 6) {
                    ToastUtils.showLongToast(R.string.text_password_length_wrong);
                    return;
                }
                // Sends the number as mob, the SMS code as mobKey and the new password as pwd.
                map = AbsHashParams.getMap();
                map.put("mob", phoneNum);
                map.put("mobKey", verifyCode);
                map.put("pwd", passWord);
                mPresenter.findPassWord(map);
            default:
                break;
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Counts down 60000 ms in 1000 ms ticks. Each tick shows the whole seconds left plus the
     * resend label: with 42600 ms left it shows "42s " followed by that text. onFinish restores
     * the label and colour and re-enables the button.
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {
        public void onTick(long millisUntilFinished) {
            getVerifyCodeTv.setText((millisUntilFinished / 1000) + "s " + getString(R.string.text_get_verify_code_again));
            getVerifyCodeTv.setTextColor(getResources().getColor(R.color.color_9999999));
        }

        public void onFinish() {
            getVerifyCodeTv.setEnabled(true);
            getVerifyCodeTv.setText(getString(R.string.text_get_verify_code));
            getVerifyCodeTv.setTextColor(getResources().getColor(R.color.color_ec6941));
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from writing to the button after the activity is gone.
        if (timer != null) {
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

    @Override
    public <T> void onSuccess(T data, int flag) {
        // The flag tells which request answered: 1 for the code request and 6 for the password
        // reset. Any other flag is ignored.
        switch (flag) {
            case 1: //获取验证码
                ToastUtils.showSingleToast(R.string.text_verify_success);
                // Stays disabled until the timer's onFinish.
                getVerifyCodeTv.setEnabled(false);
                timer.start();
                break;
            case 6:
                //忘记密码
                ToastUtils.showSingleToast(R.string.text_find_password_success);
                if (timer != null) {
                    timer.cancel();
                }
                Intent intent = new Intent();
                // The caller receives this number under "phoneNum" with RESULT_OK.
                intent.putExtra("phoneNum", phoneNum);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onFailStatus(int serverCode, int requestCode) {
        // Only a failed code request (1) re-enables the code button. Any other failure leaves it
        // disabled.
        if (requestCode == 1) {
            getVerifyCodeTv.setEnabled(true);
        }
    }
}
