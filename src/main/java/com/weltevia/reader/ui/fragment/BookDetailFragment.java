/*
 * Shows a book's introduction, author and popularity counts, same-category recommendations and its
 * top comments, and lets a logged-in user praise a comment. initData reads the book id, registers
 * with EventBus and loads the first five hot comments through CommentPresenter, which answers
 * through showComments and showCommentPraise. A host supplies the BookDetailInfo through
 * setBookDetailInfo, which fills the text views and starts the same-category fetch. Praise results
 * and refresh requests travel as EventBus messages handled in onMessageEventPostThread, so the
 * register in initData and the unregister in onDestroyView must stay paired.
 */
package com.weltevia.reader.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFragment;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.BookCommentData;
import com.weltevia.reader.bean.BookDetailInfo;
import com.weltevia.reader.bean.BookInfo;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.ui.contract.CommentContract;
import com.weltevia.reader.ui.listener.OnPraiseClickListener;
import com.weltevia.reader.ui.presenter.CommentPresenter;
import com.weltevia.reader.ui.view.BookDetailCommentView;
import com.weltevia.reader.ui.view.SameBookView;
import com.weltevia.reader.utils.FormatUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: BookDetailFragment
 * @Description: 详情介绍列表
 */
public class BookDetailFragment extends BaseFragment<CommentPresenter> implements CommentContract.View {

    @BindView(R.id.tv_book_info)
    TextView tvBookInfo;

    @BindView(R.id.tv_book_author)
    TextView tvBookAuthor;

    @BindView(R.id.tv_hot)
    TextView tvHot;

    @BindView(R.id.tv_comment)
    TextView tvComment;

    @BindView(R.id.tv_collect)
    TextView tvCollect;

    @BindView(R.id.sameBookView)
    SameBookView sameBookView;

    @BindView(R.id.commentView)
    BookDetailCommentView commentView;

    /**
     * "0" means no book is known; getComments skips the request while bid is "0" or empty.
     */
    private String bid = "0";
    private BookDetailInfo bookDetailInfo = null;

    @Override
    public void configViews() {
        // The recommendation view gets its page title and header text before any fetch starts.
        sameBookView.setSuperTitle("漫画详情页");
        sameBookView.setTvTitle(mContext.getResources().getString(R.string.text_same_book_title));
    }

    @Override
    public void initData() {
        initPresenter(new CommentPresenter(this));
        EventBus.getDefault().register(this);
        Bundle data = getArguments();
        bid = data != null ? data.getString("BookId") : "0";
        getComments();
    }

    @Override
    public void bindEvent() {
        //点击赞
        if (commentView != null) {
            // Praise taps from the comment view go to onPraiseClickListener, which checks login
            // before sending anything.
            commentView.setListener(onPraiseClickListener);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_book_detail;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops events from reaching this fragment once its views are
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * eventbus 中心
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent event) {
        // POSTING delivery runs this handler on whichever thread posted the event. RefreshComment
        // and LoginRefresh both reload the first comment page.
        if (event.getMessage().equals("RefreshComment")) {
            //刷新评论
            getComments();
        } else if (event.getMessage().equals("RefreshCommentPraise")) {
            //点突赞总入口
            if (null == commentView || event.getObject() == null || event.getState() == null) {
                // The praise message needs the book id object and the comment id state; if either
                // is missing or the comment view is unbound, the message is dropped.
                return;
            }
            // showCommentPraise posts bid and tid.
            Integer tid = event.getState();
            // Every registered detail fragment receives this message, so each one passes the tid
            // to its own comment view.
            commentView.setBookCommentPraise(tid);
        } else if (event.getMessage().equals("LoginRefresh")) {
            getComments();
        }
    }

    public void setBookDetailInfo(BookDetailInfo bookDetailInfo) {
        this.bookDetailInfo = bookDetailInfo;
        // Same-category books are fetched only while the view holds none, so later calls with
        // fresh detail data skip that request. The book id must parse as an int here.
        if (null != sameBookView && sameBookView.getSameBookListCount() <= 0) {
            getSameBook(Integer.parseInt(bookDetailInfo.getBid()), bookDetailInfo.getTclassId());
        }
        updateView();
    }

    public void updateView() {
        // Each field is written only when its view is bound, and the introduction and author only
        // when they are non-empty, so earlier text survives blank data. The hot, comment and
        // collect counts are formatted with FormatUtils.formatWordCount.
        if (null != bookDetailInfo) {
            if (!TextUtils.isEmpty(bookDetailInfo.getIntroduction()) && null != tvBookInfo) {
                tvBookInfo.setText(bookDetailInfo.getIntroduction());
            }

            if (!TextUtils.isEmpty(bookDetailInfo.getAuthor()) && null != tvBookAuthor) {
                tvBookAuthor.setText(mContext.getString(R.string.text_book_author, String.valueOf(bookDetailInfo.getAuthor())));
            }

            if (null != tvHot) {
                tvHot.setText(mContext.getString(R.string.text_book_hot, FormatUtils.formatWordCount(bookDetailInfo.getHot())));
            }

            if (null != tvComment) {
                tvComment.setText(mContext.getString(R.string.text_book_comment, FormatUtils.formatWordCount(bookDetailInfo.getComments())));
            }

            if (null != tvCollect) {
                tvCollect.setText(mContext.getString(R.string.text_book_collect, FormatUtils.formatWordCount(bookDetailInfo.getColloctions())));
            }

        }
    }

    /**
     * 获取相同分类书籍
     *
     * @param bookID
     * @param tclassId
     */
    public void getSameBook(int bookID, int tclassId) {
        if (null != sameBookView) {
            // The book id and category are set on the view before it is asked for the
            // recommend_detail list.
            sameBookView.setBid(bookID, tclassId);
            sameBookView.getRecommend("recommend_detail");
        }
    }

    /**
     * 相同漫画分类
     *
     * @return
     */
    public List<BookInfo> getSameBookData() {
        if (null != sameBookView) {
            return sameBookView.getSameBookList();
        }

        // Returns null when the view is unbound, which callers must tell apart from an empty list.
        return null;
    }


    /**
     * 获取书籍评论
     */
    public void getComments() {

        if (TextUtils.isEmpty(bid) || "0".equals(bid)) {
            return;
        }
        // Requests only the first page of five comments, hottest first.
        Map<String, String> map = AbsHashParams.getMap();
        map.put("bid", String.valueOf(bid));
        map.put("page", "1");
        map.put("pageSize", "5");
        map.put("sortType", "hot");

        mPresenter.getComments(map);
    }

    /**
     * 点赞
     *
     * @param tid
     */
    public void commentPraise(int tid) {
        Map<String, String> map = AbsHashParams.getMap();
        map.put("bid", String.valueOf(bid));
        map.put("tid", String.valueOf(tid));
        // The presenter receives tid separately from the map, which matches the tid that
        // showCommentPraise gets on the result side.
        mPresenter.commentPraise(tid, map);
    }

    @Override
    public void onCompleted() {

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
     * 设置评论数据
     *
     * @param data
     */
    @Override
    public void showComments(BookCommentData data) {
        if (null != data) {
            // Null data keeps the comments already shown.
            commentView.setData(mContext, data);
        }
    }

    /**
     * 点赞结果
     *
     * @param tid
     */
    @Override
    public void showCommentPraise(int tid) {
        // The result is broadcast instead of applied to commentView directly, so every subscriber,
        // this fragment included, can react. Integer.valueOf(bid) requires a numeric book id.
        EventBus.getDefault().post(new MessageEvent("RefreshCommentPraise", Integer.valueOf(bid), Integer.valueOf(tid)));
    }

    /**
     * 点赞
     */
    OnPraiseClickListener onPraiseClickListener = new OnPraiseClickListener() {
        @Override
        public void OnPraiseClick(int tid) {
            // A logged-out user is sent to LoginActivity and the praise is dropped; a tid of 0 is
            // ignored.
            if (!UserInfoManager.getInstance().getLoginStatus()) {
                mContext.baseStartActivity(LoginActivity.class);
            } else {
                if (tid == 0) {
                    return;
                }
                commentPraise(tid);
            }
        }
    };
}
