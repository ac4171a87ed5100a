/*
 * Shows one book comment passed in through the launching Intent and lets the user praise it.
 * initData reads the book id and the optional parcelled BookComment. When the comment is present,
 * updateView copies its avatar, name, time, text and praise state into the bound views. A praise
 * tap goes through the click listener: a logged-out user is sent to login, otherwise the listener
 * builds request parameters and calls CommentPresenter. The presenter's success callback,
 * showCommentPraise, switches the icon and broadcasts a refresh event over EventBus. The bid and
 * bookComment fields are shared by all of these steps.
 */
package com.weltevia.reader.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.BookComment;
import com.weltevia.reader.bean.BookCommentData;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.contract.CommentContract;
import com.weltevia.reader.ui.presenter.CommentPresenter;
import com.weltevia.reader.utils.FormatUtils;

import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：评论详情
 */
public class CommentDetailActivity extends BaseActivity<CommentPresenter> implements CommentContract.View {
    /**************************************************************************
     *                                                                        *
     * UI组件声明                                                                *
     *                                                                        *
     **************************************************************************/

    @BindView(R.id.btn_back)
    TextView btnBack;
    @BindView(R.id.btn_search)
    TextView btnSearch;
    @BindView(R.id.btn_praise)
    ImageView btnPraise;
    @BindView(R.id.ivHeadView)
    ImageView ivHeadView;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tv_comment)//评论内容
            TextView tvComment;

    /**************************************************************************
     *                                                                        *
     * 自定义变量声明                                                              *
     *                                                                        *
     **************************************************************************/

    private String bid = "0";
    /**
     * Stays null unless the Intent carries a "BookComment" extra; updateView and the praise click
     * both do nothing while it is null.
     */
    private BookComment bookComment = null;

    /**************************************************************************
     *                                                                        *
     * Override父类函数                                                          *
     *                                                                        *
     **************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
    }

    @Override
    public void configViews() {

    }

    @Override
    public void initData() {
        // The presenter is created here, before any click can reach mPresenter.commentPraise.
        initPresenter(new CommentPresenter(this));//初始化mPresenter
        bid = this.getIntent().getStringExtra("BookId");
        // Without this extra the screen keeps the layout's default content, and praising stays
        // disabled because bookComment remains null.
        if (this.getIntent().hasExtra("BookComment")) {
            bookComment = this.getIntent().getParcelableExtra("BookComment");
            // updateView writes into the bound views, so they must already be bound when initData
            // runs.
            updateView();
        }
    }

    @Override
    public void bindEvent() {
        //返回监听
        btnBack.setOnClickListener(onClickListener);
        //搜索监听
        btnSearch.setOnClickListener(onClickListener);
        //评论点赞监听
        btnPraise.setOnClickListener(onClickListener);
    }

    /**************************************************************************
     *                                                                        *
     * 自定义方法                                                                 *
     *                                                                        *
     **************************************************************************/

    /**
     * 更新评论详情视图
     */
    public void updateView() {
        // Each text field below is written only when it is non-empty, so a missing value leaves
        // whatever the view already showed instead of clearing it. For the praise icon, an
        // isPraise of 0 selects the dzq icon and any other value selects the dzh icon.
        if (bookComment != null) {
            //用户头像
            if (!TextUtils.isEmpty(bookComment.getUserPic())) {
                // Loads the avatar URL asynchronously, shows the default avatar until it arrives,
                // crops it to a circle and fades it in over 100 ms.
                Glide.with(mContext)
                        .load(bookComment.getUserPic())
                        .placeholder(R.mipmap.lc_default_head_avatar)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .crossFade(100)
                        .into(ivHeadView);
            }
            //用户昵称
            if (!TextUtils.isEmpty(bookComment.getUserName())) {
                tvNickName.setText(bookComment.getUserName());
            }
            //评论时间
            if (!TextUtils.isEmpty(bookComment.getPostTime())) {
                // FormatUtils.getDate turns the post-time string into a long, which
                // getDescriptionTimeFromDate then formats for the time label.
                long date = FormatUtils.getDate(bookComment.getPostTime());
                tvTime.setText(FormatUtils.getDescriptionTimeFromDate(date));
            }
            //评论内容
            if (!TextUtils.isEmpty(bookComment.getContents())) {
                tvComment.setText(bookComment.getContents());
            }
            //点赞图标
            btnPraise.setImageResource(bookComment.getIsPraise() == 0 ? R.mipmap.dzq_jcdp_icon : R.mipmap.dzh_jcdp_icon);
        }
    }

    /**************************************************************************
     *                                                                        *
     * Override接口函数                                                          *
     *                                                                        *
     **************************************************************************/

    @Override
    public void hideLoading() {
        // hideLoading and showLoading map the presenter's loading state onto BaseActivity's
        // dialog.
        dismissDialog();
    }

    /**
     * Required by CommentContract.View; this screen does nothing when loading completes.
     */
    @Override
    public void onCompleted() {
        return;
    }

    @Override
    public void showComments(BookCommentData bookCommentData) {
        // This screen shows no comment list, so this contract callback is left empty.
        return;
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void showCommentPraise(int commentId) {
        // The null check covers a reply arriving after the views were unbound.
        if (btnPraise != null) {
            // This is the same icon updateView uses when getIsPraise is non-zero, so the button
            // now shows the praised state.
            btnPraise.setImageResource(R.mipmap.dzh_jcdp_icon);
        }
        // Listeners receive the book id and the praised comment's id as Integers. A non-numeric or
        // null bid makes Integer.valueOf throw NumberFormatException.
        EventBus.getDefault().post(new MessageEvent("RefreshCommentPraise", Integer.valueOf(bid), Integer.valueOf(commentId)));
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
            // bindEvent registers this one listener on the back, search and praise views, so it
            // dispatches on the clicked view's id.
            switch (v.getId()) {
                case R.id.btn_back://返回监听
                    finish();
                    break;
                case R.id.btn_search://搜索监听
                    baseStartActivity(SearchActivity.class);
                    break;
                case R.id.btn_praise://评论点赞监听
                    // Login status is checked on every tap, so signing in elsewhere takes effect
                    // without reopening the screen.
                    if (!UserInfoManager.getInstance().getLoginStatus()) {//未登录
                        baseStartActivity(LoginActivity.class);
                    } else if (bookComment != null && bookComment.getId() != 0) {//已登录
                        // A comment id of 0 counts as no comment, and the tap is ignored.
                        // Otherwise the book id goes in as "bid" and the comment id as "tid", both
                        // added to the map from AbsHashParams.getMap. For example, bid "12" and
                        // comment 345 add bid=12 and tid=345.
                        Map<String, String> map = AbsHashParams.getMap();
                        map.put("bid", String.valueOf(bid));
                        map.put("tid", String.valueOf(bookComment.getId()));
                        // The comment id travels both in the map and as its own argument.
                        mPresenter.commentPraise(bookComment.getId(), map);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
