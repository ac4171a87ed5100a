/*
 * Lets the user edit their nickname and save it through UserInfoPresenter. A text watcher keeps
 * the current text in nickName, shows the clear icon whenever there is text, and enables saving
 * only at three or more characters. Leaving with a saveable name asks for confirmation first.
 * Saving sends the name to the presenter, and a success callback of type 11 stores it locally,
 * returns RESULT_OK and closes the page.
 */
package com.weltevia.reader.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class NicknameActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View, View.OnClickListener {

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.nickname_et)
    EditText nicknameEt;
    @BindView(R.id.clear_iv)
    ImageView clearIv;
    @BindView(R.id.save_tv)
    TextView saveTv;
    /**
     * Starts as the stored nickname from initData, then tracks the current field text after each
     * edit. It is the value sent on save and stored on success.
     */
    private String nickName;
    private Map<String, String> map;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The checks below always decide the final enabled state. Example: "ab" disables save
            // and shows the clear icon, while "abc" enables save.
            if (!TextUtils.isEmpty(nickName) && !nickName.equals(s.toString())) {
                saveTv.setEnabled(true);
            }
            nickName = nicknameEt.getText().toString();
            if (nickName.length() > 0) {
                clearIv.setVisibility(View.VISIBLE);
            } else {
                clearIv.setVisibility(View.GONE);
            }
            if (nickName.length() >= 3) {
                saveTv.setEnabled(true);
            } else {
                saveTv.setEnabled(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        ButterKnife.bind(this);

    }


    @Override
    public void configViews() {
        titleLayout.getTitleTv().setText(R.string.text_change_nickname);
        // The presenter is created here, so mPresenter is set before any save or confirm click can
        // use it.
        initPresenter(new UserInfoPresenter(this));
        showSoftKeyboard();
    }

    @Override
    public void initData() {
        nickName = UserInfoManager.getInstance().getNickName();
        // The current nickname appears only as a hint, so the field starts empty and the save
        // button stays disabled until three characters are typed.
        nicknameEt.setHint(nickName);
    }

    @Override
    public void bindEvent() {
        titleLayout.getLeftLayoutBtn().setOnClickListener(this);
        nicknameEt.addTextChangedListener(textWatcher);
        clearIv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout_btn:
                nickName = nicknameEt.getText().toString();
                // At three or more characters the user may have unsaved input, so a save-or-cancel
                // dialog appears. Shorter text leaves without asking.
                if (nickName.length() >= 3) {
                    back();
                } else {
                    finish();
                }
                break;
            case R.id.save_tv:
                //修改昵称
                nickName = nicknameEt.getText().toString();
                // The request map comes from AbsHashParams.getMap() with the new name added under
                // "nickName".
                map = AbsHashParams.getMap();
                map.put("nickName", nickName);
                mPresenter.editUserInfo(map);
                break;
            case R.id.clear_iv:
                nicknameEt.setText("");
                clearIv.setVisibility(View.GONE);
                break;
        }
    }

    //修改昵称返回提示
    private void back() {
        DialogManager.getInstance().initDialog(this, R.string.text_save_nickname,
                R.string.text_save, R.string.cancel, new OnDialogButtonClickListener() {
                    @Override
                    public void onDialogCancelClick() {
                        finish();
                    }

                    @Override
                    public void onDialogConfirmClick() {
                        // Confirming saves the nickName captured when back was pressed. Cancelling
                        // closes the page without saving.
                        map = AbsHashParams.getMap();
                        map.put("nickName", nickName);
                        mPresenter.editUserInfo(map);
                    }
                }).show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            nickName = nicknameEt.getText().toString();
            if (nickName.length() >= 3) {
                back();
                // Returning true consumes the back key so the dialog can decide whether the page
                // closes.
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public <T> void onSuccess(T result, int type) {
        // Only result type 11 is treated as a completed nickname change. Other types are ignored.
        if (type == 11) {
            UserInfoManager.getInstance().setNickName(nickName);
            ToastUtils.showToast(R.string.text_nickname_change_success);
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void onFailStatus(int serverCode, int requestCode) {
        // After a failure, save stays disabled until the next edit re-enables it through the text
        // watcher.
        saveTv.setEnabled(false);
    }


    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

}
