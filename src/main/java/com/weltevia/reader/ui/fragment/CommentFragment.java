/*
 * Shows the comments for one book, sorted by the type given in the arguments, with pull-to-refresh
 * and load-more in pages of 20. initData reads BookId and CommentType from the arguments,
 * registers this fragment on EventBus and requests page 1. Results arrive in showComments, which
 * replaces or appends items and turns load-more on only when a full page came back. A praise goes
 * through the presenter, and on success an EventBus message is posted that this fragment also
 * receives and uses to update the adapter. The EventBus registration lasts from initData until
 * onDestroyView.
 */
package com.weltevia.reader.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFragment;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.BookComment;
import com.weltevia.reader.bean.BookCommentData;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.CommentDetailActivity;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.ui.adapter.CommentAdapter;
import com.weltevia.reader.ui.contract.CommentContract;
import com.weltevia.reader.ui.listener.OnPraiseClickListener;
import com.weltevia.reader.ui.presenter.CommentPresenter;
import com.weltevia.reader.utils.NetworkUtils;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.decoration.DividerDecoration;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 漫画评论
 */
public class CommentFragment extends BaseFragment<CommentPresenter> implements CommentContract.View, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.swipe_target)
    MyRecyclerview mRecyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.tvCommentEmpty)
    TextView tvCommentEmpty;
    @BindView(R.id.error_view)
    View errorView;
    private CommentAdapter commentAdapter;
    /**
     * Sent as sortType with every request; replaced from the arguments in initData.
     */
    private String commentType = "hot";//佳评
    /**
     * An empty value or "0" means there is no book, and then neither fetching nor praising sends a
     * request.
     */
    private String bid = "0";
    /**
     * Doubles as the threshold in showComments: only a full page keeps load-more enabled.
     */
    private int pageSize = 20;
    /**
     * Starts at 1; onRefresh resets it and onLoadMore increments it.
     */
    private int pageIndex = 1;

    /**
     * 初始化控件
     */
    @Override
    public void configViews() {
        commentAdapter = new CommentAdapter(mContext);
        commentAdapter.setListener(onPraiseClickListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getSupportActivity()));
        // Adds a thin divider line between rows in the color_e5e5e5 colour.
        mRecyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getColor(activity,R.color.color_e5e5e5), 1, 0, 0));
        mRecyclerView.setAdapter(commentAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setErrorView(errorView);
        tvCommentEmpty.setVisibility(View.GONE);
        // Offline at setup, the error view is shown and the list hidden; online, the reverse.
        errorView.setVisibility(NetworkUtils.isAvailable(mContext) ? View.GONE : View.VISIBLE);
        swipeToLoadLayout.setVisibility(NetworkUtils.isAvailable(mContext) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        // Creating the presenter here must come before getComments, which calls mPresenter.
        initPresenter(new CommentPresenter(this));
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // Without arguments this falls back to "hot" and "0", and a bid of "0" makes getComments
        // send nothing.
        commentType = bundle != null ? bundle.getString("CommentType") : "hot";
        bid = bundle != null ? bundle.getString("BookId") : "0";
        // Page 1 is requested directly here, apart from the refresh indicator that bindEvent
        // starts.
        getComments();
    }

    @Override
    public void bindEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Load-more stays off until showComments receives a full page.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(true);
                }
            }
        });
        commentAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                BookComment comment = commentAdapter.getItem(position);
                // Only comments with a positive id open the detail page, which receives the book
                // id and the comment itself.
                if (comment != null && comment.getId() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("BookId", bid);
                    bundle.putParcelable("BookComment", comment);
                    mContext.baseStartActivity(CommentDetailActivity.class, bundle);
                }
            }
        });
        errorView.findViewById(R.id.errorView_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rechecks the network before retrying, so the error view stays up if the device
                // is still offline.
                errorView.setVisibility(NetworkUtils.isAvailable(mContext) ? View.GONE : View.VISIBLE);
                swipeToLoadLayout.setVisibility(NetworkUtils.isAvailable(mContext) ? View.VISIBLE : View.GONE);
                onRefresh();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both indicators are stopped on pause so neither is left spinning.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Ends the EventBus registration made in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    //更新评论列表
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent event) {
        //评论回复评论回调
        if (event.getMessage().equals("RefreshComment")) {
            // Delivered on the posting thread, so these view calls rely on the event being posted
            // from the UI thread. RefreshComment and LoginRefresh both just start the refresh
            // indicator.
            if (swipeToLoadLayout != null) {
                swipeToLoadLayout.setRefreshing(true);
            }
        } else if (event.getMessage().equals("RefreshCommentPraise")) {
            // The praise update happens only when the event carries both an object and a state;
            // the state's Integer is handed to the adapter.
            if (commentAdapter != null && event.getObject() != null && event.getState() != null) {
                Integer tid = event.getState();
                commentAdapter.setBookComment(tid);
            }
        } else if (event.getMessage().equals("LoginRefresh")) {
            if (swipeToLoadLayout != null) {
                swipeToLoadLayout.setRefreshing(true);
            }
        }
    }

    public void getComments() {
        // Nothing is requested for an empty bid or "0"; in that case no result arrives to stop the
        // indicators.
        if (!TextUtils.isEmpty(bid) && !"0".equals(bid)) {
            Map<String, String> params = AbsHashParams.getMap();
            params.put("bid", String.valueOf(bid));
            params.put("page", String.valueOf(pageIndex));
            params.put("pageSize", String.valueOf(pageSize));
            params.put("sortType", commentType);
            mPresenter.getComments(params);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, so showComments replaces the list instead of appending.
        pageIndex = 1;
        getComments();
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request, so showComments sees pageIndex above 1
        // and appends.
        pageIndex++;
        getComments();
    }


    OnPraiseClickListener onPraiseClickListener = new OnPraiseClickListener() {
        @Override
        public void OnPraiseClick(int tid) {
            // A logged-out user is sent to login and no praise request is made.
            if (!UserInfoManager.getInstance().getLoginStatus()) {
                mContext.baseStartActivity(LoginActivity.class);
                return;
            }
            if (!TextUtils.isEmpty(bid) && !"0".equals(bid)) {
                Map<String, String> params = AbsHashParams.getMap();
                params.put("bid", String.valueOf(bid));
                params.put("tid", String.valueOf(tid));
                // tid is passed on its own so that showCommentPraise can report which comment was
                // praised.
                mPresenter.commentPraise(tid,params);
            }
        }
    };

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void showComments(BookCommentData commentData) {
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        if (commentData != null) {
            if (commentData.getList() != null && commentData.getList().size() > 0) {
                // Page 1 replaces whatever the adapter holds; later pages append. A null or empty
                // list leaves the items unchanged.
                if (pageIndex <= 1) {
                    commentAdapter.addAllAndClear(commentData.getList());
                } else {
                    commentAdapter.insertItems(commentData.getList());
                }
            }
            int size = commentData.getList() != null ? commentData.getList().size() : 0;
            // Example: with pageSize 20, a page of 20 keeps load-more on; a page of 7 turns it off
            // and inserts an extra BookComment(1) item, but only if the adapter is not empty. A
            // null list counts as size 0.
            swipeToLoadLayout.setLoadMoreEnabled(size >= pageSize);
            if (size < pageSize && commentAdapter.getItemCount() > 0) {
                commentAdapter.insertItem(new BookComment(1));
            }
            // Any non-null response hides the empty text and the error view and shows the list;
            // onCompleted shows the empty text again if the adapter is still empty.
            tvCommentEmpty.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            swipeToLoadLayout.setVisibility(View.VISIBLE);
        }
        onCompleted();
    }

    @Override
    public void showCommentPraise(int tid) {
        // Broadcasts the praise so that every subscriber, this fragment included through
        // onMessageEventPostThread, updates the comment; bid is parsed as an Integer for the
        // event.
        EventBus.getDefault().post(new MessageEvent("RefreshCommentPraise", Integer.valueOf(bid), Integer.valueOf(tid)));
    }

    @Override
    public void onCompleted() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        // The empty text is shown only when the adapter holds no items; it is never hidden here.
        if (commentAdapter.getItemCount() <= 0) {
            tvCommentEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_comment;
    }
}
