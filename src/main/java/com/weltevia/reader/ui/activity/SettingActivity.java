/*
 * Drives the reader's settings screen: it shows the installed and latest app version, the cache
 * size, the push switch and the login state, and sends each row tap to a dialog or another screen.
 * The version check goes out through VersionPresenter and comes back in
 * onSuccess(VersionInfoEntity), which keeps the result in entity so that a later tap on the update
 * row can offer a download. Logout goes through UserInfoPresenter and ends in onSuccess(T, int).
 * Reading and clearing the cache run on background threads that report back through handler, and
 * only handler writes the cache label.
 */
package com.weltevia.reader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.bean.VersionInfoEntity;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.ApkManager;
import com.weltevia.reader.manager.CollectionsManager;
import com.weltevia.reader.manager.DataCleanManager;
import com.weltevia.reader.manager.DialogManager;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.service.UpdateDataTask;
import com.weltevia.reader.ui.contract.UserInfoContract;
import com.weltevia.reader.ui.contract.VersionContract;
import com.weltevia.reader.ui.listener.OnDialogButtonClickListener;
import com.weltevia.reader.ui.presenter.UserInfoPresenter;
import com.weltevia.reader.ui.presenter.VersionPresenter;
import com.weltevia.reader.utils.SharedPreferencesUtil;
import com.weltevia.reader.utils.ToastUtils;
import com.weltevia.reader.view.TitleLayout;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Map;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity<VersionPresenter> implements VersionContract.View, View.OnClickListener, UserInfoContract.View {

    /**
     * The view fields below are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.about_rl)
    RelativeLayout aboutRl;
    @BindView(R.id.cache_size_tv)
    TextView cacheSizeTv;
    @BindView(R.id.push_sb)
    SwitchButton pushSb;
    @BindView(R.id.clear_cache_rl)
    RelativeLayout clearCacheRl;
    @BindView(R.id.last_version_tv)
    TextView lastVersionTv;
    @BindView(R.id.new_version_tv)
    TextView newVersionTv;
    @BindView(R.id.update_version_rl)
    RelativeLayout updateVersionRl;
    @BindView(R.id.switch_login_tv)
    TextView switchLoginTv;
    @BindView(R.id.old_version_tv)
    TextView oldVersionTv;
    @BindView(R.id.update_version_ll)
    LinearLayout updateVersionLl;
    @BindView(R.id.cancel_monthly_rl)
    RelativeLayout cancelMonthlyRl;
    @BindView(R.id.agree_rl)
    RelativeLayout agreeRl;

    /**
     * Request parameters built in initData and passed to the version check.
     */
    private Map<String, String> map;
    /**
     * Result of the last successful version check; it stays null until onSuccess runs, and the
     * update row tests for that before using it.
     */
    private VersionInfoEntity entity;
    private UserInfoPresenter userInfoPresenter;

    /**
     * The handler's messages run on the thread that created the activity, so the worker threads in
     * clearCache and getCacheSize can change views only through it; what 1 means the cache was
     * cleared, and what 2 carries the size string in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(SettingActivity.this, R.string.text_clear_cache_success, Toast.LENGTH_SHORT).show();
                    // After clearing, the label shows a fixed zero size instead of measuring the
                    // cache again.
                    cacheSizeTv.setText(getString(R.string.text_cache_size) + " (0.00K)");
                    break;
                case 2:
                    String cacheSize = (String) msg.obj;
                    cacheSizeTv.setText(getString(R.string.text_cache_size) + " (" + cacheSize + ")");
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 19 is the request code used when the login row opens LoginActivity; only a RESULT_OK
        // return updates the text, and it is read from the current login status, not from data.
        if (requestCode == 19 && resultCode == RESULT_OK) {
            if (UserInfoManager.getInstance().getLoginStatus()) {
                switchLoginTv.setText(R.string.text_exit_login);
            } else {
                switchLoginTv.setText(R.string.text_click_login);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding has to come after setContentView so the bound IDs exist in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void configViews() {
        titleLayout.getTitleTv().setText(R.string.text_reader_setup);
        // The switch starts from the stored "is_push" flag and defaults to on when nothing was
        // saved; the listener that calls JPush is only attached in bindEvent.
        pushSb.setChecked(SharedPreferencesUtil.getInstance().getBoolean("is_push", true));
        if (UserInfoManager.getInstance().getLoginStatus()) {
            switchLoginTv.setText(R.string.text_exit_login);
        } else {
            switchLoginTv.setText(R.string.text_click_login);
        }

        // initPresenter makes the VersionPresenter the base class's mPresenter, which initData
        // calls; logout needs a second presenter, so it is kept in userInfoPresenter.
        initPresenter(new VersionPresenter(this));
        userInfoPresenter = new UserInfoPresenter(this);
        getCacheSize();
    }

    @Override
    public void initData() {
        // Shows the installed version name after a colon.
        oldVersionTv.setText(":" + ApkManager.getInstance().getVersionName(this));
        map = AbsHashParams.getMap();
        // Needs mPresenter to be set in configViews first; the answer arrives in
        // onSuccess(VersionInfoEntity).
        mPresenter.checkVersion(map);
    }

    @Override
    public void bindEvent() {
        titleLayout.getLeftLayoutBtn().setOnClickListener(this);
        clearCacheRl.setOnClickListener(this);
        updateVersionRl.setOnClickListener(this);
        switchLoginTv.setOnClickListener(this);
        aboutRl.setOnClickListener(this);
        cancelMonthlyRl.setOnClickListener(this);
        agreeRl.setOnClickListener(this);
        // Each toggle resumes or stops JPush for the application context and saves the choice
        // under "is_push", so configViews restores it next time.
        pushSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    JPushInterface.resumePush(getApplicationContext());
                    ToastUtils.showSingleToast(R.string.text_push_no);
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                    ToastUtils.showSingleToast(R.string.text_push_off);
                }
                SharedPreferencesUtil.getInstance().putBoolean("is_push", isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two web-page rows use intent.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.left_layout_btn:
                finish();
                break;
            case R.id.clear_cache_rl: //清除缓存
                // The cache is cleared only after the user confirms; cancel does nothing.
                DialogManager.getInstance().initDialog(this, getString(R.string.text_is_clear_cache), new OnDialogButtonClickListener() {
                    @Override
                    public void onDialogConfirmClick() {
                        clearCache();
                    }

                    @Override
                    public void onDialogCancelClick() {

                    }
                }).show();
                break;
            // An update is offered only when a check has finished and compareVersion puts the
            // server version above the installed one; if not, or if data or the download link is
            // missing, the tap does nothing.
            case R.id.update_version_rl:
                //检查更新
                if (entity != null && ApkManager.getInstance().compareVersion(entity.getVersion(), ApkManager.getInstance().getVersionName(this)) > 0) {
                    if (entity.getData() != null) {
                        final String link = entity.getData().getDownloadLink();
                        if (TextUtils.isEmpty(link)) {
                            break;
                        } else {
                            // The file name is the text after the last slash, so "a/b/reader.apk"
                            // gives "reader.apk"; a link with no slash is used whole, because
                            // lastIndexOf returns -1.
                            String name = link.substring(link.lastIndexOf("/") + 1);
                            // The task is built before the dialog opens, but it only downloads the
                            // link when the user confirms.
                            final UpdateDataTask updateDataTask = new UpdateDataTask(SettingActivity.this, name);
                            DialogManager.getInstance().initDialog(SettingActivity.this, "更新到" + entity.getVersion() + "版本", new OnDialogButtonClickListener() {
                                @Override
                                public void onDialogConfirmClick() {
                                    updateDataTask.execute(link);
                                }

                                @Override
                                public void onDialogCancelClick() {

                                }
                            }).show();

                        }
                    } else {
                        break;
                    }
                }
                break;
            // When logged in, a confirm dialog calls exitLogin, whose success arrives in
            // onSuccess(T, int); when logged out, LoginActivity opens with request code 19, which
            // onActivityResult handles.
            case R.id.switch_login_tv:
                //退出登录
                if (UserInfoManager.getInstance().getLoginStatus()) {
                    DialogManager.getInstance().initDialog(this, R.string.text_is_exit_login, R.string.text_exit, R.string.cancel, new OnDialogButtonClickListener() {
                        @Override
                        public void onDialogConfirmClick() {
                            userInfoPresenter.exitLogin(AbsHashParams.getMap());
                        }

                        @Override
                        public void onDialogCancelClick() {

                        }
                    }).show();
                } else {
                    baseStartActivityForResult(LoginActivity.class, 19);
                }
                break;
            // Both web rows open WebH5Activity with a title, a visible navigation bar and a page
            // address passed as extras.
            case R.id.about_rl:
                //关于我们
                intent = new Intent(mContext, WebH5Activity.class);
                intent.putExtra("navTitle", mContext.getResources().getString(R.string.text_about));
                intent.putExtra("showNavigationBar", true);
                intent.putExtra("url", "http://client.api.example/api/h5/about-we");
                startActivity(intent);
                break;

            case R.id.agree_rl:
                intent = new Intent(mContext, WebH5Activity.class);
                intent.putExtra("showNavigationBar", true);
                intent.putExtra("navTitle", getResources().getString(R.string.text_cartoon_agreement1));
                intent.putExtra("url", "http://client.api.example/api/h5/privateContract");
                startActivity(intent);
                break;
            case R.id.cancel_monthly_rl://取消包月
                // Cancelling the monthly plan is left entirely to CancelMonthlyActivity.
                baseStartActivity(CancelMonthlyActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void hideLoading() {
        // Closes the loading dialog the base class shows while a presenter request runs.
        dismissDialog();
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    /**
     * Keeps entity for the update row, then compares its version with the installed name; a
     * positive result hides the up-to-date label and shows the update layout with the new version
     * number.
     */
    @Override
    public void onSuccess(VersionInfoEntity entity) {
        this.entity = entity;
        if (ApkManager.getInstance().compareVersion(entity.getVersion(), ApkManager.getInstance().getVersionName(this)) > 0) {
            // INVISIBLE, not GONE, so a hidden view keeps its space and the row does not shift
            // when the two swap.
            lastVersionTv.setVisibility(View.INVISIBLE);
            updateVersionLl.setVisibility(View.VISIBLE);
            newVersionTv.setText(getString(R.string.text_update_version) + entity.getVersion());
        } else {
            lastVersionTv.setVisibility(View.VISIBLE);
            updateVersionLl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Cleaning runs off the main thread; the finished state reaches the UI as handler message
        // 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataCleanManager.cleanAppData(SettingActivity.this);
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * 获取缓存
     */
    private void getCacheSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The size string is worked out on the worker thread and sent as message 2, with
                // the string in obj.
                String size = DataCleanManager.getCacheSize(SettingActivity.this);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = size;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Logout succeeded: it clears the saved subscription list and the user info, resets the login
     * text and closes the screen; entity and type are not read.
     */
    @Override
    public <T> void onSuccess(T entity, int type) {
        //退出登录成功
        //清除我的页面订阅集合
        CollectionsManager.getInstance().clear();
        UserInfoManager.getInstance().clearUserInfo();
        switchLoginTv.setText(R.string.text_click_login);
        finish();
    }

    /**
     * This screen shows no adverts, so the callback is empty.
     */
    @Override
    public <T> void onAdvert(T entity, int type) {

    }

    /**
     * A failed logout gives no feedback and leaves the screen as it is.
     */
    @Override
    public void onFailStatus(int status, int type) {

    }
}
