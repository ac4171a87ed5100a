/*
 * Registration screen that collects a phone number, verification code and password and sends them
 * through UserInfoPresenter. One text watcher serves all three fields: it updates their icons and
 * clear buttons, and it enables the register button only when all three have text. Requesting a
 * code checks the phone and sends it with type "1"; a success reported as type 1 then starts a
 * 60-second countdown on the button. Registering checks lengths and sends mob, mobKey and pwd, and
 * a success of type 0 saves the returned user and finishes with RESULT_OK. The phoneNum,
 * verifyCode and passWord fields are reread from the inputs before each use.
 */
package com.weltevia.reader.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.bean.UserInfoEntity;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.contract.UserInfoContract;
import com.weltevia.reader.ui.presenter.UserInfoPresenter;
import com.weltevia.reader.utils.IdnoUtil;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

public class RegisterActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View, View.OnClickListener {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.phone_num_clear_iv)
    ImageView phoneNumClearIv;
    @BindView(R.id.verify_code_et)
    EditText verifyCodeEt;
    @BindView(R.id.verify_code_clear_iv)
    ImageView verifyCodeClearIv;
    @BindView(R.id.get_verify_code_tv)
    TextView getVerifyCodeTv;
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.pw_clear_iv)
    ImageView pwClearIv;
    @BindView(R.id.user_agreement_tv)
    TextView userAgreementTv;
    @BindView(R.id.register_tv)
    TextView registerTv;
    @BindView(R.id.phone_icon_iv)
    ImageView phoneIconIv;
    @BindView(R.id.verify_code_icon_iv)
    ImageView verifyCodeIconIv;
    @BindView(R.id.pw_icon_iv)
    ImageView pwIconIv;

    /**
     * Request parameters, replaced from AbsHashParams.getMap() for each code or register request.
     */
    private Map<String, String> map;
    private String phoneNum, verifyCode, passWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binds the @BindView fields to this layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void configViews() {
        initPresenter(new UserInfoPresenter(this));
    }

    @Override
    public void bindEvent() {
        // All three fields share one watcher, which rereads every field on any change.
        phoneEt.addTextChangedListener(textWatcher);
        passwordEt.addTextChangedListener(textWatcher);
        verifyCodeEt.addTextChangedListener(textWatcher);
        backIv.setOnClickListener(this);
        pwClearIv.setOnClickListener(this);
        phoneNumClearIv.setOnClickListener(this);
        getVerifyCodeTv.setOnClickListener(this);
        verifyCodeClearIv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        userAgreementTv.setOnClickListener(this);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            phoneNum = phoneEt.getText().toString();
            verifyCode = verifyCodeEt.getText().toString();
            passWord = passwordEt.getText().toString();

            // The phone field only swaps its icon; its clear button's visibility is not changed
            // here.
            if (phoneNum.length() > 0) {
                phoneIconIv.setImageResource(R.mipmap.sjh_dl_kszc_icon);
            } else {
                phoneIconIv.setImageResource(R.mipmap.sjh_kszc_icon);
            }
            if (verifyCode.length() > 0) {
                verifyCodeIconIv.setImageResource(R.mipmap.mzm_dl_icon);
                verifyCodeClearIv.setVisibility(View.VISIBLE);
            } else {
                verifyCodeIconIv.setImageResource(R.mipmap.yzm_kszc_icon);
                verifyCodeClearIv.setVisibility(View.GONE);
            }
            if (passWord.length() > 0) {
                pwIconIv.setImageResource(R.mipmap.mm_dl_icon);
                pwClearIv.setVisibility(View.VISIBLE);
            } else {
                pwIconIv.setImageResource(R.mipmap.mm_wtx_dl_icon);
                pwClearIv.setVisibility(View.GONE);
            }

            // Register is enabled once every field has text; format and length rules are checked
            // only on click.
            if (phoneNum.length() > 0 && passWord.length() > 0 && verifyCode.length() > 0) {
                registerTv.setEnabled(true);
            } else {
                registerTv.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.phone_num_clear_iv:
                phoneNum = phoneEt.getText().toString();
                if (phoneNum.length() > 0) {
                    phoneEt.setText("");
                }
                break;
            case R.id.pw_clear_iv:
                passWord = passwordEt.getText().toString();
                if (passWord.length() > 0) {
                    passwordEt.setText("");
                }
                break;
            case R.id.verify_code_clear_iv:
                verifyCode = verifyCodeEt.getText().toString();
                if (verifyCode.length() > 0) {
                    verifyCodeEt.setText("");
                }
                break;
            case R.id.get_verify_code_tv:
                // The button is disabled at once against repeat taps; it is enabled again on a bad
                // number, in onFailStatus for type 1, or when the countdown ends.
                getVerifyCodeTv.setEnabled(false);
                phoneNum = phoneEt.getText().toString();
                if (!IdnoUtil.isMobilePhone(phoneNum)) {
                    ToastUtils.showLongToast(R.string.text_input_true_phone);
                    getVerifyCodeTv.setEnabled(true);
                    return;
                }
                map = AbsHashParams.getMap();
                map.put("mob", phoneNum);
                map.put("type", "1");
                mPresenter.getVerifyCode(map);
                break;
            case R.id.register_tv:
                phoneNum = phoneEt.getText().toString();
                verifyCode = verifyCodeEt.getText().toString();
                passWord = passwordEt.getText().toString();

                // Checks run in order and stop at the first failure: phone format, a code of at
                // least 4 characters, a password of at least 6; for example "12345" as password
                // shows the length message and sends nothing.
                if (!IdnoUtil.isMobilePhone(phoneNum)) {
                    ToastUtils.showLongToast(R.string.text_input_true_phone);
                    return;
                }
                if (verifyCode.length() < 4) {
                    ToastUtils.showLongToast(R.string.text_input_verify_wrong);
                    return;
                }
                if (passWord.length() < 6) {
                    ToastUtils.showLongToast(R.string.text_password_length_wrong);
                    return;
                }
                map = AbsHashParams.getMap();
                map.put("mob", phoneNum);
                map.put("mobKey", verifyCode);
                map.put("pwd", passWord);
                mPresenter.register(map);
                break;
            case R.id.user_agreement_tv:
                // Opens the agreement page in WebH5Activity with a title and the navigation bar
                // shown.
                Bundle bundle = new Bundle();
                bundle.putString("navTitle", getString(R.string.text_agreement));
                bundle.putBoolean("showNavigationBar", true);
                bundle.putString("url", "http://client.api.example/api/h5/protocol");
                baseStartActivity(WebH5Activity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void hideLoading() {
        hideDialog();
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    /**
     * Counts down 60 seconds in one-second ticks; started only by a successful code request.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, by integer division: 42,300 ms shows as 42s.
            getVerifyCodeTv.setText(millisUntilFinished / 1000 + "s " + getString(R.string.text_get_verify_code_again));
            getVerifyCodeTv.setTextColor(getResources().getColor(R.color.color_9999999));
        }

        // Restores the button's enabled state, text and colour so another code can be requested.
        public void onFinish() {
            getVerifyCodeTv.setEnabled(true);
            getVerifyCodeTv.setText(getString(R.string.text_get_verify_code));
            getVerifyCodeTv.setTextColor(getResources().getColor(R.color.color_ec6941));
        }
    };

    @Override
    public <T> void onSuccess(T t, int type) {
        switch (type) {
            case 1:
                ToastUtils.showSingleToast(R.string.text_verify_success);
                getVerifyCodeTv.setEnabled(false);
                timer.start();
                break;
            case 0:
                ToastUtils.showToast(R.string.text_register_success);
                if (timer != null) {
                    timer.cancel();
                }
                // t must be a UserInfoEntity here, or the cast throws.
                UserInfoEntity userInfo = (UserInfoEntity) t;
                //保持数据
                UserInfoManager.getInstance().saveUserInfo(userInfo);
                // RESULT_OK tells the calling screen that registration succeeded.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onFailStatus(int code, int type) {
        // Only a failed code request (type 1) is handled, by re-enabling its button; a failed
        // register changes nothing here.
        switch (type) {
            case 1:
                getVerifyCodeTv.setEnabled(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onTick and onFinish from touching the views after the screen is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
