/*
 * Drives the login screen: a phone-and-password form, a one-tap fast-login panel restored from
 * values saved after the last successful login, and QQ, WeChat and Sina Weibo sign-in through
 * ShareSDK. Both login routes fill a parameter map from AbsHashParams.getMap() and hand it to
 * UserInfoPresenter. The presenter's success callback stores the user, writes the fast-login
 * values back to SharedPreferences and closes the screen with RESULT_OK. Third-party authorization
 * outcomes arrive through the PlatformActionListener methods and are posted as messages to one
 * Handler.Callback, which fills the token fields before calling thirdLogin. The fields
 * platformName, phoneNum, oType, union_id, open_id, access_token and Gender carry state between
 * these paths, and onSuccess persists them.
 */
package com.weltevia.reader.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.bean.UserInfoEntity;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.contract.UserInfoContract;
import com.weltevia.reader.ui.presenter.UserInfoPresenter;
import com.weltevia.reader.utils.IdnoUtil;
import com.weltevia.reader.utils.SharedPreferencesUtil;
import com.weltevia.reader.utils.ToastUtils;
import com.weltevia.reader.view.recyclerview.glide.GlideCircleTransform;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View, View.OnClickListener, PlatformActionListener {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.other_login_tv)
    TextView otherLoginTv;
    @BindView(R.id.phone_icon_iv)
    ImageView phoneIconIv;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.phone_num_clear_iv)
    ImageView phoneNumClearIv;
    @BindView(R.id.pw_icon_iv)
    ImageView pwIconIv;
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.pw_clear_iv)
    ImageView pwClearIv;
    @BindView(R.id.login_tv)
    TextView loginTv;
    @BindView(R.id.go_register_tv)
    TextView goRegisterTv;
    @BindView(R.id.user_agreement_tv)
    TextView userAgree;
    @BindView(R.id.user_agreement_tv1)
    TextView userAgree1;
    @BindView(R.id.forget_password_tv)
    TextView forgetPasswordTv;
    @BindView(R.id.sina_login_iv)
    ImageView sinaLoginIv;
    @BindView(R.id.qq_login_iv)
    ImageView qqLoginIv;
    @BindView(R.id.wx_login_iv)
    ImageView wxLoginIv;
    @BindView(R.id.login_ll)
    LinearLayout loginLl;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.avatar_iv)
    ImageView avatarIv;
    @BindView(R.id.avatar_way_iv)
    ImageView avatarWayIv;
    @BindView(R.id.last_login_way_tv)
    TextView lastLoginWayTv;
    @BindView(R.id.fast_login_tv)
    TextView fastLoginTv;
    @BindView(R.id.fast_login_ll)
    LinearLayout fastLoginLl;

    private String phoneNum; //手机号
    private String passWord; //密码
    /**
     * Holds "phone" after a password login or the ShareSDK platform name after third-party
     * authorization; configViews branches on it and onSuccess saves it as the last login way.
     */
    private String platformName; //平台名字
    /**
     * Request parameters; a fresh AbsHashParams.getMap() is taken before each presenter call
     * instead of reusing the previous contents.
     */
    private Map<String,String> map;

    /**
     * Third-party login values, filled either from SharedPreferences in configViews or from the
     * authorized platform in the callback, and written back by onSuccess so a later launch can
     * offer fast login.
     */
    private String Gender;
    private  String oType;
    private String access_token;
    private  String union_id;
    private  String open_id;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful returns are acted on; a cancelled register or password-recovery screen
        // leaves the form as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Registration succeeded, so RESULT_OK is passed on to this screen's caller and
                // the screen closes, just as after a login.
                case 51://注册成功
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 24:
                    // Back from password recovery: the returned number is prefilled and the
                    // password cleared so the new one must be typed; both setText calls fire the
                    // text watcher, which refreshes the icons and the login button.
                    if (data != null){
                        phoneNum = data.getStringExtra("phoneNum");
                        phoneEt.setText(phoneNum);
                        passWord = "" ;
                        passwordEt.setText(passWord);
                    }
                    break;
                default:
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by both input fields; on every change it re-reads both fields, so icons, clear
     * buttons and the login button reflect the pair and not only the field that changed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            phoneNum = phoneEt.getText().toString();
            passWord = passwordEt.getText().toString();

            if (phoneNum.length() > 0) {
                phoneIconIv.setImageResource(R.mipmap.zh_ytx_dl_icon);
                phoneNumClearIv.setVisibility(View.VISIBLE);
            } else {
                phoneIconIv.setImageResource(R.mipmap.zh_dl__icon);
                phoneNumClearIv.setVisibility(View.GONE);
            }
            if (passWord.length() > 0) {
                pwIconIv.setImageResource(R.mipmap.mm_dl_icon);
                pwClearIv.setVisibility(View.VISIBLE);
            } else {
                pwIconIv.setImageResource(R.mipmap.mm_wtx_dl_icon);
                pwClearIv.setVisibility(View.GONE);
            }
            // Login is enabled only when both fields are non-empty; for example a phone of "123"
            // with an empty password keeps the button disabled.
            if (phoneNum.length() > 0 && passWord.length() > 0) {
                loginTv.setEnabled(true);
            } else {
                loginTv.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Both agreement links are drawn underlined and anti-aliased so they read as links.
        userAgree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        userAgree.getPaint().setAntiAlias(true);

        userAgree1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        userAgree1.getPaint().setAntiAlias(true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void configViews() {
        setStatusBarHeight();
        // An empty or missing saved platformName means nothing has been saved yet, so the full
        // form is shown; otherwise the fast-login panel shows the saved identity.
        platformName = SharedPreferencesUtil.getInstance().getString("platformName");
        if (TextUtils.isEmpty(platformName)){
            loginLl.setVisibility(View.VISIBLE);
            fastLoginLl.setVisibility(View.GONE);
        }else {
            loginLl.setVisibility(View.GONE);
            fastLoginLl.setVisibility(View.VISIBLE);
            phoneNum = SharedPreferencesUtil.getInstance().getString("fast_account");

            union_id = SharedPreferencesUtil.getInstance().getString("fast_union_id");
            oType = SharedPreferencesUtil.getInstance().getString("fast_oType");
            open_id = SharedPreferencesUtil.getInstance().getString("fast_open_id");
            access_token = SharedPreferencesUtil.getInstance().getString("fast_access_token");
            Gender = SharedPreferencesUtil.getInstance().getString("fast_Gender");
            if ("phone".equals(platformName)){
                // For a valid mobile number the middle four digits are masked, e.g. 12345678901
                // shows as 123****8901; any other account is shown unmasked.
                if (IdnoUtil.isMobilePhone(phoneNum)){
                    String phone = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, 11);
                    userNameTv.setText(phone);
                }else {
                    userNameTv.setText(phoneNum);
                }
            }else {
                userNameTv.setText(SharedPreferencesUtil.getInstance().getString("fast_nickname"));
            }
            // The saved avatar is drawn as a circle, with the default icon shown while loading and
            // on failure.
            Glide.with(this).load(SharedPreferencesUtil.getInstance().getString("fast_Avatar")).error(R.mipmap.tx_dl_gezx_icon).placeholder(R.mipmap.tx_dl_gezx_icon)
                    .transform(new GlideCircleTransform(mContext)).into(avatarIv);
            // The badge and caption name the last login way; a platform name outside these four
            // leaves them unchanged.
            if ("phone".equals(platformName)){
                lastLoginWayTv.setText("最近使用账号登录");
                avatarWayIv.setImageResource(R.mipmap.icon_scdl_sj);
            }else if ("QQ".equals(platformName)){
                lastLoginWayTv.setText("最近使用QQ登录");
                avatarWayIv.setImageResource(R.mipmap.icon_scdl_qq);
            }else if ("Wechat".equals(platformName)){
                lastLoginWayTv.setText("最近使用微信登录");
                avatarWayIv.setImageResource(R.mipmap.icon_scdl_wx);
            }else if ("SinaWeibo".equals(platformName)){
                lastLoginWayTv.setText("最近使用微博登录");
                avatarWayIv.setImageResource(R.mipmap.icon_scdl_wb);
            }
        }
        // The presenter is created here, so mPresenter is set only once configViews has run; the
        // click handlers rely on it.
        initPresenter(new UserInfoPresenter(this));
    }

    @Override
    public void bindEvent() {
        phoneEt.addTextChangedListener(textWatcher);
        passwordEt.addTextChangedListener(textWatcher);
        backIv.setOnClickListener(this);
        pwClearIv.setOnClickListener(this);
        phoneNumClearIv.setOnClickListener(this);
        sinaLoginIv.setOnClickListener(this);
        wxLoginIv.setOnClickListener(this);
        goRegisterTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        forgetPasswordTv.setOnClickListener(this);
        qqLoginIv.setOnClickListener(this);
        fastLoginTv.setOnClickListener(this);
        otherLoginTv.setOnClickListener(this);
        avatarIv.setOnClickListener(this);

        // Opens the user agreement page in WebH5Activity with a navigation bar and the string
        // resource as title.
        userAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("navTitle", getString(R.string.text_agreement));
                bundle.putBoolean("showNavigationBar", true);
                bundle.putString("url", "http://api.reader.example/api/h5/protocol");
                baseStartActivity(WebH5Activity.class,bundle);
            }
        });

        // Opens the privacy page; it passes the same keys as the link above but through Intent
        // extras instead of a Bundle.
        userAgree1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, WebH5Activity.class);
                intent.putExtra("showNavigationBar", true);
                intent.putExtra("navTitle", getResources().getString(R.string.text_cartoon_agreement1));
                intent.putExtra("url", "http://api.reader.example/api/h5/privateContract");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv://返回键
                finish();
                break;
            // Clearing through setText("") fires the text watcher, which then hides this clear
            // button and disables login.
            case R.id.pw_clear_iv://密码清除键
                passWord = passwordEt.getText().toString();
                if (passWord.length() > 0) {
                    passwordEt.setText("");
                }
                break;
            case R.id.phone_num_clear_iv://手机清除键
                phoneNum = phoneEt.getText().toString();
                if (phoneNum.length() > 0) {
                    phoneEt.setText("");
                }
                break;
            // Tapping the avatar or the other-login text leaves the fast-login panel for the full
            // form.
            case R.id.avatar_iv:
            case R.id.other_login_tv:
                loginLl.setVisibility(View.VISIBLE);
                fastLoginLl.setVisibility(View.GONE);
                break;
            case R.id.fast_login_tv:
                // A phone account has no stored password (onSuccess saves fast_passWord as empty),
                // so fast login only reveals the form with the saved number filled in.
                if ("phone".equals(platformName)){
                    loginLl.setVisibility(View.VISIBLE);
                    fastLoginLl.setVisibility(View.GONE);
                    phoneEt.setText(phoneNum);
                }else {
                    // Third-party fast login resends the saved tokens and profile; unionId is
                    // added only for WeChat, matching what the authorization callback sends.
                    map = AbsHashParams.getMap();
                    if ("Wechat".equals(platformName)){
                        map.put("unionId", union_id);
                    }
                    map.put("oType", oType);
                    map.put("openId", open_id);
                    map.put("accessToken", access_token);
                    map.put("avatar", SharedPreferencesUtil.getInstance().getString("fast_Avatar"));
                    map.put("nickName",SharedPreferencesUtil.getInstance().getString("fast_nickname"));
                    map.put("gender",  Gender);
                    mPresenter.thirdLogin(map);
                }
                break;
            case R.id.sina_login_iv://微博登录
                Platform sinaPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
                sinaPlatform.setPlatformActionListener(this); // 设置授权事件回调
                // An existing authorization is removed first so showUser authorizes again instead
                // of reusing the old token; the result comes back through onComplete, onError or
                // onCancel.
                if (sinaPlatform.isAuthValid()) {
                    //已授权则先取消授权
                    sinaPlatform.removeAccount(true);
                    ShareSDK.removeCookieOnAuthorize(true);
                }
                sinaPlatform.showUser(null); // 执行用户信息获取授权等操作
                break;
            case R.id.qq_login_iv://qq登录
                Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
                qqPlatform.setPlatformActionListener(this); // 设置授权事件回调
                if (qqPlatform.isAuthValid()) {
                    //已授权则先取消授权
                    qqPlatform.removeAccount(true);
                    ShareSDK.removeCookieOnAuthorize(true);
                }
                qqPlatform.showUser(null); // 执行用户信息获取授权等操作
                break;
            case R.id.wx_login_iv://微信登录
                Platform wxPlatform = ShareSDK.getPlatform(Wechat.NAME);
                wxPlatform.setPlatformActionListener(this); // 设置授权事件回调
                //客户端装了微信客户端
                if (wxPlatform.isClientValid()) {
                    if (wxPlatform.isAuthValid()) {
                        //已授权则先取消授权
                        wxPlatform.removeAccount(true);
                        ShareSDK.removeCookieOnAuthorize(true);
                    }
                    wxPlatform.showUser(null); // 执行用户信息获取授权等操作
                    //没有安装微信客户端直接给提示
                } else {
                    ToastUtils.showSingleToast(R.string.text_weixin_tips);
                }
                break;
            case R.id.login_tv://登录
                // Both fields are read again at click time, and platformName is set to "phone" so
                // onSuccess records this as the last login way.
                phoneNum = phoneEt.getText().toString();
                passWord = passwordEt.getText().toString();
                platformName = "phone";
                map = AbsHashParams.getMap();
                map.put("account",phoneNum);
                map.put("pwd",passWord);
                mPresenter.login(map);
                break;
            case R.id.go_register_tv://注册
                // The request codes 51 and 24 match the cases handled in onActivityResult.
                baseStartActivityForResult(RegisterActivity.class, 51);
                break;
            case R.id.forget_password_tv://忘记密码
                baseStartActivityForResult(ForgetPassWordActivity.class, 24);
                break;
        }
    }

    /**
     * Handles the three outcomes posted by the listener methods below: 23 for completion, 22 for
     * error, 21 for cancel.
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 23: {//登录授权
                    Platform platform = (Platform) msg.obj;
                    // oType and union_id are reset so values from an earlier platform or a
                    // restored fast login do not carry into this request.
                    oType = null ;
                    union_id = "";
                    open_id = platform.getDb().getUserId();
                    access_token = platform.getDb().getToken();
                    String avatar = platform.getDb().getUserIcon();
                    String nickname = platform.getDb().getUserName();
                    Gender = platform.getDb().getUserGender();
                    platformName = platform.getDb().getPlatformNname();
                    map = AbsHashParams.getMap();
                    // oType codes: QQ sends "3", SinaWeibo "2" and Wechat "1"; any other platform
                    // name leaves oType null in the map.
                    if ("QQ".equals(platformName)){
                        oType = "3";
                    }else if ("SinaWeibo".equals(platformName)){
                        oType = "2";
                    }else if ("Wechat".equals(platformName)){
                        oType = "1";
                        // WeChat's unionid is read from the WeChat platform's stored data; if that
                        // platform is unavailable an empty string is sent.
                        Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
                        if (wechatPlatform != null){
                            union_id = wechatPlatform.getDb().get("unionid");
                        }else {
                            union_id = "";
                        }
                        map.put("unionId", union_id);
                    }
                    // Gender is mapped for the server: "m" becomes "0", while "f" and anything
                    // else, including null, become "1".
                    if ("m".equals(Gender)) {
                        Gender = "0";
                    } else if ("f".equals(Gender)) {
                        Gender = "1";
                    } else {
                        Gender = "1";
                    }
                    map.put("oType",oType);
                    map.put("openId",open_id);
                    map.put("accessToken",access_token);
                    map.put("avatar",avatar);
                    map.put("nickName",nickname);
                    map.put("gender", Gender);
                    mPresenter.thirdLogin(map);
                }
                break;
                case 21://取消
                    ToastUtils.showToast(R.string.text_cancle);
                    break;
                case 22://失败
                    ToastUtils.showToast(R.string.text_error);
                    break;
            }
            // Returns false for every message after handling it.
            return false;
        }
    };

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the platform is forwarded; the hashMap argument is not used, since the handler
        // reads everything from platform.getDb().
        Message message = new Message();
        message.what = 23;
        message.obj = platform;
        UIHandler.sendMessage(message, callback);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The action is put in arg1, but the handler only shows an error toast and does not read
        // it.
        throwable.printStackTrace();
        Message message = new Message();
        message.what = 22;
        message.arg1 = action;
        message.obj = platform;
        UIHandler.sendMessage(message, callback);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message message = new Message();
        message.what = 21;
        message.arg1 = action;
        message.obj = platform;
        UIHandler.sendMessage(message, callback);
    }


    @Override
    public void onFailStatus(int serverCode, int requestCode) {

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
        // The data is cast to UserInfoEntity without checking flag.
        UserInfoEntity userInfoEntity = (UserInfoEntity) data;
        UserInfoManager.getInstance().saveUserInfo(userInfoEntity);
        // These keys are the ones configViews reads on the next launch; the password slot is
        // written empty so no password is kept.
        SharedPreferencesUtil.getInstance().putString("platformName",platformName);
        SharedPreferencesUtil.getInstance().putString("fast_account",phoneNum);
        SharedPreferencesUtil.getInstance().putString("fast_passWord","");
        SharedPreferencesUtil.getInstance().putString("fast_oType",oType);
        SharedPreferencesUtil.getInstance().putString("fast_union_id",union_id);
        SharedPreferencesUtil.getInstance().putString("fast_open_id",open_id);
        SharedPreferencesUtil.getInstance().putString("fast_access_token",access_token);
        SharedPreferencesUtil.getInstance().putString("fast_Gender",Gender);
        if (userInfoEntity.getData() != null){
            SharedPreferencesUtil.getInstance().putString("fast_Avatar",userInfoEntity.getData().getAvatar());
            SharedPreferencesUtil.getInstance().putString("fast_nickname",userInfoEntity.getData().getNickName());
            // An isMobCheck of "0" opens the bind-phone screen, which stays open after this
            // activity finishes below.
            if ("0".equals(userInfoEntity.getData().getIsMobCheck())){
                Intent intent = new Intent(this,BindPhoneActivity.class);
                intent.setAction("login_bindPhone");
                startActivity(intent);
            }
        }
        //将推送注册id传给后台
        map = AbsHashParams.getMap();
        // The push registration id is sent after each successful login in a new map, so the login
        // parameters are not sent again.
        map.put("register_id", UserInfoManager.getInstance().getRegisterID());
        mPresenter.sendRegisterId(map);

        ToastUtils.showToast(R.string.text_success);
        // RESULT_OK tells the screen that started login that it succeeded before this one closes.
        setResult(RESULT_OK);
        finish();
    }

}
