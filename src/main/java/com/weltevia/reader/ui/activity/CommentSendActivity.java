/*
 * Lets a logged-in user write and submit a comment on one book. configViews caps the input at
 * inputCount characters, disables the send button and opens the soft keyboard. bindEvent wires the
 * back and send buttons, a text watcher that toggles sending and updates the remaining-character
 * label, and an Enter-key shortcut. Both the send button and Enter lead into sendComment, which
 * checks login, content and the book id before handing a parameter map to CommentSendPresenter. On
 * success, showComment broadcasts a refresh over EventBus, shows a toast and closes the screen
 * after a short delay.
 */
package com.weltevia.reader.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.contract.CommentSendContract;
import com.weltevia.reader.ui.presenter.CommentSendPresenter;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：发表评论
 */
public class CommentSendActivity extends BaseActivity<CommentSendPresenter> implements CommentSendContract.View {
    /**************************************************************************
     *                                                                        *
     * UI组件声明                                                                *
     *                                                                        *
     **************************************************************************/

    @BindView(R.id.btn_back)
    TextView btnBack;
    @BindView(R.id.btn_send)
    TextView btnSend;
    @BindView(R.id.edit_comment)//评论输入框
            EditText editComment;
    @BindView(R.id.tv_count)//剩余字数
            TextView tvCount;

    /**************************************************************************
     *                                                                        *
     * 自定义变量声明                                                              *
     *                                                                        *
     **************************************************************************/

    private String bid = "0";
    /**
     * Maximum comment length. It sets the LengthFilter limit and is also the base of the remaining
     * count shown in tvCount.
     */
    private int inputCount = 200;

    /**************************************************************************
     *                                                                        *
     * Override父类函数                                                          *
     *                                                                        *
     **************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_send);
    }

    @Override
    public void configViews() {
        //评论字数限制
        editComment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputCount)});
        //发送评论可用性
        btnSend.setEnabled(false);
        //剩余字数
        tvCount.setText(getResources().getString(R.string.text_comment_input_tips, String.valueOf(inputCount)));
        editComment.setFocusable(true);
        // The keyboard is shown 100 ms later through the view's message queue, after the field has
        // been made focusable.
        editComment.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard();
            }
        }, 100);
    }

    @Override
    public void initData() {
        // Creates the presenter that sendComment calls through mPresenter.
        initPresenter(new CommentSendPresenter(this));//初始化mPresenter
        bid = this.getIntent().getStringExtra("BookId");
    }

    @Override
    public void bindEvent() {
        //返回监听
        btnBack.setOnClickListener(onClickListener);
        //发送评论监听
        btnSend.setOnClickListener(onClickListener);
        // Keeps the send button and the remaining-count label in step with the text on every edit.
        editComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //字数改变，更改btnSend状态
                if (s.length() > 0) {
                    btnSend.setTextColor(getResources().getColor(R.color.font_gray_black));
                    btnSend.setEnabled(true);
                } else {
                    btnSend.setTextColor(getResources().getColor(R.color.color_C7C7C7));
                    btnSend.setEnabled(false);
                }
                //剩余字数
                int length = editComment.getText().toString().length();
                // Shows inputCount minus the current length; for example, 35 typed characters show
                // 165 remaining.
                tvCount.setText(getResources().getString(R.string.text_comment_input_tips, String.valueOf(inputCount - length)));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editComment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of an Enter press triggers sending, so one press does not
                // send twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!UserInfoManager.getInstance().getLoginStatus()) {//未登录
                        baseStartActivity(LoginActivity.class);
                    } else {
                        hideSoftKeyboard();
                        sendComment();
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // Enter after this listener runs.
                return false;
            }
        });
    }

    /**************************************************************************
     *                                                                        *
     * 自定义方法                                                                 *
     *                                                                        *
     **************************************************************************/

    /**
     * 发送评论验证
     */
    public void sendComment() {
        // The checks run in order and stop at the first failure: login, non-blank text, a length
        // of at least 20, then a usable book id. A missing book id sends nothing and shows no
        // message.
        if (!UserInfoManager.getInstance().getLoginStatus()) {//未登录
            baseStartActivity(LoginActivity.class);
        } else if (TextUtils.isEmpty(editComment.getText().toString().trim())) {
            ToastUtils.showSingleToast(R.string.text_comment_hint);
        } else if (editComment.getText().toString().length() < 20) {
            ToastUtils.showSingleToast(R.string.text_comment_hint);
        } else if (!TextUtils.isEmpty(bid) && !"0".equals(bid)) {
            // Sends the untrimmed text as "contents" alongside "bid", added to the map from
            // AbsHashParams.getMap.
            Map<String, String> map = AbsHashParams.getMap();
            map.put("bid", String.valueOf(bid));
            map.put("contents", editComment.getText().toString());
            mPresenter.sendComment(map);
        }
    }

    /**************************************************************************
     *                                                                        *
     * Override接口函数                                                          *
     *                                                                        *
     **************************************************************************/

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void showComment() {
        // Posts a "RefreshComment" MessageEvent to EventBus subscribers before showing the success
        // toast.
        EventBus.getDefault().post(new MessageEvent("RefreshComment"));//发送通知
        ToastUtils.showSingleToast(getResources().getString(R.string.text_comment_send_success));
        // Uses the edit view's queue to finish 500 ms later. If the views are already unbound, the
        // screen finishes at once instead.
        if (editComment != null) {
            editComment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        } else {
            finish();
        }
    }

    /**************************************************************************
     *                                                                        *
     * 内部类或接口                                                               *
     *                                                                        *
     **************************************************************************/

    /**
     * UI组件监听
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Serves both the back and send buttons; send goes through the same sendComment checks
            // as the Enter key.
            switch (v.getId()) {
                case R.id.btn_back://返回监听
                    finish();
                    break;
                case R.id.btn_send://发送评论监听
                    sendComment();
                    break;
                default:
                    break;
            }
        }
    };
}
