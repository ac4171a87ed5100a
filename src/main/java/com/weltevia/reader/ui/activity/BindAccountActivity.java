/*
 * Screen where a logged-in user sees and changes which sign-in methods are tied to the account: a
 * phone number plus QQ, Sina Weibo and WeChat logins. initData either asks the presenter for the
 * current binding status or first sends the user to log in, and the status result fills the four
 * rows and enables them. Tapping a row either opens phone binding, starts a ShareSDK
 * authorization, or confirms and requests an unbind. ShareSDK results come back through the
 * PlatformActionListener methods, are passed as messages to callback, and end in a presenter bind
 * request. Every bind or unbind success re-queries the status, so the rows always reflect the
 * server.
 */
package com.weltevia.reader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.bean.UserInfo;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.DialogManager;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.contract.UserInfoContract;
import com.weltevia.reader.ui.listener.OnDialogButtonClickListener;
import com.weltevia.reader.ui.presenter.UserInfoPresenter;
import com.weltevia.reader.utils.ToastUtils;
import com.weltevia.reader.view.TitleLayout;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.Map;

public class BindAccountActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View, View.OnClickListener, PlatformActionListener {


    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.wx_rl)
    RelativeLayout wxRl;
    @BindView(R.id.sina_bind_tv)
    TextView sinaBindTv;
    @BindView(R.id.sina_rl)
    RelativeLayout sinaRl;
    @BindView(R.id.wx_bind_tv)
    TextView wxBindTv;
    @BindView(R.id.phone_bind_tv)
    TextView phoneBindTv;
    @BindView(R.id.phone_rl)
    RelativeLayout phoneRl;
    @BindView(R.id.qq_bind_tv)
    TextView qqBindTv;
    @BindView(R.id.qq_rl)
    RelativeLayout qqRl;
    /**
     * Set from the authorized platform's name when a bind result arrives in callback; it picks the
     * oType for that request.
     */
    private String platformName = null;
    /**
     * Bind status fields filled by onSuccess code 9; phone holds the number or "0" when none is
     * bound, and wx, sina and qq are "1" when bound.
     */
    private String phone;
    private String wx;
    private String sina;
    private String qq;
    /**
     * Request parameters shared by the status, bind and unbind calls; each call replaces it with a
     * fresh AbsHashParams.getMap() before adding its own keys.
     */
    private Map<String, String> map;

    /**
     * Request 19 is the login screen started by initData: on success the status is loaded,
     * otherwise the screen closes because it needs a user. Request 25 is phone binding, and a
     * success reloads the status so the phone row shows the new number.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 19) {
            if (resultCode == RESULT_OK) {
                getData();
            } else {
                finish();
            }
        } else if (requestCode == 25 && resultCode == RESULT_OK) {
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        ButterKnife.bind(this);
    }

    @Override
    public void configViews() {
        titleLayout.getTitleTv().setText(R.string.text_user_bind);
        initPresenter(new UserInfoPresenter(this));
        // Rows stay disabled until the first status result (onSuccess code 9) enables them; before
        // that the status fields are null, and a tap would be read as "not bound" and start a
        // bind.
        phoneRl.setEnabled(false);
        wxRl.setEnabled(false);
        sinaRl.setEnabled(false);
        qqRl.setEnabled(false);
    }

    /**
     * Without a login the status can't be fetched, so the login screen is shown first and
     * onActivityResult continues with request 19.
     */
    @Override
    public void initData() {
        if (UserInfoManager.getInstance().getLoginStatus()) {
            getData();
        } else {
            startActivityForResult(new Intent(BindAccountActivity.this, LoginActivity.class), 19);
        }
    }

    /**
     * Status query; the answer arrives in onSuccess with code 9.
     */
    private void getData() {
        map = AbsHashParams.getMap();
        mPresenter.checkBind(map);
    }

    @Override
    public void bindEvent() {
        titleLayout.getLeftLayoutBtn().setOnClickListener(this);
        phoneRl.setOnClickListener(this);
        wxRl.setOnClickListener(this);
        sinaRl.setOnClickListener(this);
        qqRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout_btn:
                finish();
                break;
            case R.id.phone_rl:
                // A stored number other than "0" means a phone is already bound, so a confirm
                // dialog comes first and the binding screen opens with the "changePhone" action;
                // otherwise it opens directly with "bindPhone". Both use request 25.
                if (!TextUtils.isEmpty(phone) && !"0".equals(phone)) {
                    DialogManager.getInstance().initDialog(this, "确定更换手机号码？", new OnDialogButtonClickListener() {
                        @Override
                        public void onDialogConfirmClick() {
                            Intent intent = new Intent(BindAccountActivity.this, BindPhoneActivity.class);
                            intent.setAction("changePhone");
                            startActivityForResult(intent, 25);
                        }

                        @Override
                        public void onDialogCancelClick() {

                        }
                    }).show();
                } else {
                    Intent intent = new Intent(BindAccountActivity.this, BindPhoneActivity.class);
                    intent.setAction("bindPhone");
                    startActivityForResult(intent, 25);
                }
                break;
            case R.id.qq_rl:
                // Not bound ("1" absent or null): any cached QQ authorization is removed so the
                // user authorizes afresh, then showUser starts the login whose result comes to
                // onComplete, onError or onCancel. Bound: after confirmation the server is asked
                // to unbind with oType "3". The local Platform named qq shadows the status field
                // only inside this block.
                if (!"1".equals(qq)) {
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    qq.setPlatformActionListener(this);
                    if (qq.isAuthValid()) {
                        qq.removeAccount(true);
                        ShareSDK.removeCookieOnAuthorize(true);
                    }
                    qq.showUser(null);
                } else {
                    DialogManager.getInstance().initDialog(this, "确定解绑？", new OnDialogButtonClickListener() {
                        @Override
                        public void onDialogConfirmClick() {
                            map = AbsHashParams.getMap();
                            map.put("oType", "3");
                            mPresenter.unBindAccount(map);
                        }

                        @Override
                        public void onDialogCancelClick() {
                        }
                    }).show();

                }
                break;
            case R.id.sina_rl:
                // Same flow as the QQ row, with oType "2" for the unbind request.
                if (!"1".equals(sina)) {
                    Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                    sina.setPlatformActionListener(this);
                    if (sina.isAuthValid()) {
                        sina.removeAccount(true);
                        ShareSDK.removeCookieOnAuthorize(true);
                    }
                    sina.showUser(null);
                } else {
                    DialogManager.getInstance().initDialog(this, "确定解绑？", new OnDialogButtonClickListener() {
                        @Override
                        public void onDialogConfirmClick() {
                            map = AbsHashParams.getMap();
                            map.put("oType", "2");
                            mPresenter.unBindAccount(map);
                        }

                        @Override
                        public void onDialogCancelClick() {
                        }
                    }).show();

                }
                break;
            case R.id.wx_rl:
                // Same flow as the QQ row, with oType "1"; the confirm dialog here adds a second
                // line of text.
                if (!"1".equals(wx)) {
                    Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                    wx.setPlatformActionListener(this);
                    if (wx.isAuthValid()) {
                        wx.removeAccount(true);
                        ShareSDK.removeCookieOnAuthorize(true);
                    }
                    wx.showUser(null);
                } else {
                    DialogManager.getInstance().initDialog(this, "确定解绑？解绑后将不能登录这个账号", "注：此处是账号解绑，不是解绑vip连续扣费哦~", new OnDialogButtonClickListener() {
                        @Override
                        public void onDialogConfirmClick() {
                            map = AbsHashParams.getMap();
                            map.put("oType", "1");
                            mPresenter.unBindAccount(map);
                        }

                        @Override
                        public void onDialogCancelClick() {
                        }
                    }).show();
                }
                break;
        }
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

    /**
     * Failures from the presenter are not acted on here; the rows keep their last state.
     */
    @Override
    public void onFailStatus(int status, int code) {

    }

    /**
     * Results are told apart by code: 9 carries a UserInfo with the binding status, while 10 and
     * 17 follow a bind and an unbind, and both re-query the status before showing their toast.
     */
    @Override
    public <T> void onSuccess(T object, int code) {
        switch (code) {
            case 9:
                UserInfo userInfo = (UserInfo) object;
                String phone = userInfo.getPhone();
                // A null or empty phone is stored as "0", the same "none" marker the phone row's
                // click handler checks.
                if (phone == null || "".equals(phone)) {
                    phone = "0";
                }
                this.phone = phone;
                // With a bound number such as 13812345678 the row shows 138****5678 in grey;
                // without one it shows the binding prompt in the highlight color.
                if (!"0".equals(this.phone)) {
                    // mask the middle four digits
                    phoneBindTv.setText(this.phone.substring(0, 3) + "****" + this.phone.substring(7));
                    phoneBindTv.setTextColor(getResources().getColor(R.color.color_9999999));
                } else {
                    phoneBindTv.setText("绑定手机即送50阅读币");
                    phoneBindTv.setTextColor(getResources().getColor(R.color.color_FF5D4B));
                }
                phoneRl.setEnabled(true);
                // For each platform "1" shows the bound text in grey; any other value, null
                // included, shows the unbound text in the highlight color.
                wx = userInfo.getWeChat();
                if ("1".equals(wx)) {
                    wxBindTv.setText(R.string.text_bind);
                    wxBindTv.setTextColor(getResources().getColor(R.color.color_9999999));
                } else {
                    wxBindTv.setText(R.string.text_unbind);
                    wxBindTv.setTextColor(getResources().getColor(R.color.color_FF5D4B));
                }
                wxRl.setEnabled(true);
                sina = userInfo.getSina();
                if ("1".equals(sina)) {
                    sinaBindTv.setText(R.string.text_bind);
                    sinaBindTv.setTextColor(getResources().getColor(R.color.color_9999999));
                } else {
                    sinaBindTv.setText(R.string.text_unbind);
                    sinaBindTv.setTextColor(getResources().getColor(R.color.color_FF5D4B));
                }
                sinaRl.setEnabled(true);
                qq = userInfo.getQq();
                if ("1".equals(qq)) {
                    qqBindTv.setText(R.string.text_bind);
                    qqBindTv.setTextColor(getResources().getColor(R.color.color_9999999));
                } else {
                    qqBindTv.setText(R.string.text_unbind);
                    qqBindTv.setTextColor(getResources().getColor(R.color.color_FF5D4B));
                }
                qqRl.setEnabled(true);
                break;
            case 10:
                mPresenter.checkBind(AbsHashParams.getMap());
                ToastUtils.showToast(R.string.text_bind_success);
                break;
            case 17:
                mPresenter.checkBind(AbsHashParams.getMap());
                ToastUtils.showToast(R.string.text_unbind_success);
                break;
        }
    }

    /**
     * Receives the messages posted by the three listener methods: 21 cancel, 22 error, 23
     * complete. It shows a toast for the first two and sends a bind request for the third, so the
     * listener methods themselves never touch views or the presenter.
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 21: {
                    ToastUtils.showToast(R.string.text_bind_cancel);
                }
                break;
                case 22: {
                    ToastUtils.showToast(R.string.text_bind_fail);
                }
                break;
                case 23: {
                    // The platform's stored data supplies the account id, token and profile fields
                    // sent to the server.
                    Platform platform = (Platform) msg.obj;
                    String oType = null;
                    String openid = platform.getDb().getUserId();
                    String token = platform.getDb().getToken();
                    String avatar = platform.getDb().getUserIcon();
                    String nickname = platform.getDb().getUserName();
                    String gender = platform.getDb().getUserGender();
                    platformName = platform.getDb().getPlatformNname();
                    map = AbsHashParams.getMap();
                    // The platform name picks the oType code, matching the codes used for
                    // unbinding (QQ 3, Sina Weibo 2, WeChat 1); only WeChat also sends its stored
                    // unionid. Any other name leaves oType null.
                    if ("QQ".equals(platformName)) {
                        oType = "3";
                    } else if ("SinaWeibo".equals(platformName)) {
                        oType = "2";
                    } else if ("Wechat".equals(platformName)) {
                        oType = "1";
                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        String unionid = wechat.getDb().get("unionid");
                        map.put("unionId", unionid);
                    }
                    // Gender "m" becomes "0" and "f" becomes "1"; any other value is sent
                    // unchanged.
                    if ("m".equals(gender)) {
                        gender = "0";
                    } else if ("f".equals(gender)) {
                        gender = "1";
                    }
                    map.put("oType", oType);
                    map.put("openId", openid);
                    map.put("accessToken", token);
                    map.put("avatar", avatar);
                    map.put("nickName", nickname);
                    map.put("gender", gender);
                    // A successful bind returns as onSuccess code 10, which reloads the status.
                    mPresenter.bindAccount(map);
                }
                break;
                default:
                    break;
            }
            // Returning false reports the message as not fully handled by this callback.
            return false;
        }
    };

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
        Message msg = new Message();
        msg.what = 23;
        msg.obj = platform;
        UIHandler.sendMessage(msg, callback);
    }

    @Override
    public void onError(Platform platform, int action, final Throwable throwable) {
        // The error is printed and the user sees the bind-failure toast through message 22; the
        // action code rides along in arg1 but callback does not read it.
        throwable.printStackTrace();
        Message msg = new Message();
        msg.what = 22;
        msg.arg1 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, callback);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Message 21 makes callback show the bind-cancelled toast.
        Message msg = new Message();
        msg.what = 21;
        msg.arg1 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, callback);
    }
}
