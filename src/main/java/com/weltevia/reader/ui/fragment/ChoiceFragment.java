/*
 * Shows the paged featured list with pull-to-refresh and load-more, opens a web page or the reader
 * for a tapped entry, and reports page views and taps through TCAgent. Pull-to-refresh resets
 * pageIndex to 1 and load-more increments it; both call getRecommend, whose result arrives in
 * showRecommend. showRecommend replaces or appends items and decides whether more pages can load.
 * Page start and end events follow both the visibility hint and resume/pause, with isVisibleToUser
 * and rootView deciding which of them fire. The first load starts by switching on the refresh
 * spinner in a runnable posted to the swipe layout.
 */
package com.weltevia.reader.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFragment;
import com.weltevia.reader.bean.ChoiceBook;
import com.weltevia.reader.bean.ChoiceBookInfo;
import com.weltevia.reader.bean.CollectBook;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.CollectionsManager;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.ReadActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;
import com.weltevia.reader.ui.adapter.ChoiceAdapter;
import com.weltevia.reader.ui.contract.ChoiceContract;
import com.weltevia.reader.ui.presenter.ChoicePresenter;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.utils.NetworkUtils;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: ChoiceFragment
 * @Description: 精选
 */
public class ChoiceFragment extends BaseFragment<ChoicePresenter> implements ChoiceContract.View, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.swipe_target)
    MyRecyclerview mRecyclerView;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.error_view)
    View errorView;

    ChoiceAdapter choiceAdapter;

    /**
     * pageIndex is 1-based and is sent as "page"; each request asks for pageSize items.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    private View rootView;

    /**
     * Starts as true, so a fragment that never receives a visibility hint still records page start
     * and end on resume and pause.
     */
    private boolean isVisibleToUser = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // rootView is null before onCreateView. Hints arriving earlier send no event, but are
        // kept in isVisibleToUser.
        if (rootView != null) {
            if (isVisibleToUser) {
                TCAgent.onPageStart(getActivity(), "推荐-精选");
            } else {
                TCAgent.onPageEnd(getActivity(), "推荐-精选");
            }
        }
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On resume, a page start is recorded only while the page is visible, matching onPause, so
        // a hidden pager page logs nothing.
        if (isVisibleToUser) {
            TCAgent.onPageStart(getActivity(), "推荐-精选");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void configViews() {
        //设置顶部状态栏高度
        setStatusBarHeight();


        choiceAdapter = new ChoiceAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(choiceAdapter);
        mRecyclerView.setHasFixedSize(true);
        // The choice between list and error view is first made here from network state: offline
        // shows the error view and hides the list. showRecommend and the retry button later
        // re-evaluate it.
        errorView.setVisibility(NetworkUtils.isAvailable(mContext) ? View.GONE : View.VISIBLE);
        swipeToLoadLayout.setVisibility(NetworkUtils.isAvailable(mContext) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {

        initPresenter(new ChoicePresenter(this));

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);


        // Posting defers the refresh until the layout's message queue runs it. The first page is
        // then requested through the refresh listener, not by a direct getRecommend call. When
        // offline, nothing loads until the retry button is pressed.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isAvailable(mContext) && swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(true);
                }

            }
        });
    }

    @Override
    public void bindEvent() {

        errorView.findViewById(R.id.errorView_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载  检测网络当做自定义错误提示界面的设置
                errorView.setVisibility(NetworkUtils.isAvailable(mContext) ? View.GONE : View.VISIBLE);
                // After the error view is re-evaluated, the reload always starts again from page
                // 1.
                onRefresh();
            }
        });


        choiceAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                ChoiceBookInfo choiceBookInfo = choiceAdapter.getItem(position);
                if (choiceBookInfo == null) {
                    return;
                }
                if (!TextUtils.isEmpty(choiceBookInfo.getUrl())) {
                    //网页
                    Intent intent = new Intent(getActivity(), WebH5Activity.class);
                    intent.putExtra("url", choiceBookInfo.getUrl());
                    // A pay entry gets an action naming its purchase flow: "monthly" when the URL
                    // contains "monthly", otherwise "pay". A free page carries no action.
                    if (choiceBookInfo.isPay()) {
                        if (choiceBookInfo.getUrl().contains("monthly")) {
                            intent.setAction("monthly");
                        } else {
                            intent.setAction("pay");
                        }

                    }
                    startActivity(intent);

                } else if (!TextUtils.isEmpty(choiceBookInfo.getBid()) && !TextUtils.isEmpty(choiceBookInfo.getCid())) {
                    Bundle data = new Bundle();
                    data.putString("BookId", choiceBookInfo.getBid());
                    // A logged-out reader resumes from the chapter in the local read_record_list
                    // record when one exists, otherwise from the entry's chapter. A logged-in
                    // reader gets no BookCid extra.
                    if (!UserInfoManager.getInstance().getLoginStatus()) {
                        CollectBook book = CollectionsManager.getInstance().isCollected(choiceBookInfo.getBid(), "read_record_list");
                        data.putString("BookCid", book != null ? book.getCid() : choiceBookInfo.getCid());
                    }
                    mContext.baseStartActivity(ReadActivity.class, data);
                }


                //统计数据埋点 统计页面下面 点击
                Map<String, String> map = new HashMap<String, String>();
                // The tap is reported whichever branch ran, even when neither opened anything. The
                // device id is the MD5 of the MAC address, or of "Android" when no MAC is known.
                map.put("deviceid", MD5Utils.getMD5String(CartoonApplication.getsInstance().getMac() != null ? CartoonApplication.getsInstance().getMac() : "Android"));
                map.put("bid", choiceBookInfo.getBid());
                map.put("cid", choiceBookInfo.getCid());
                map.put("url", choiceBookInfo.getUrl());
                TCAgent.onEvent(getActivity(), "精选页", choiceBookInfo.getTitle(), map);
            }
        });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_choice;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isVisibleToUser) {
            TCAgent.onPageEnd(getActivity(), "推荐-精选");
        }

        // A spinner still running at pause is switched off, so it is not left spinning off-screen.
        if (swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }


    public void getRecommend() {

        Map<String, String> map = AbsHashParams.getMap();
        map.put("page", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        mPresenter.getRecommend(map);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if (swipeToLoadLayout != null) {
            // If no result arrives, the refresh spinner is turned off after 5 seconds; a normal
            // result stops it earlier through onCompleted.
            swipeToLoadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }, 5000);
        }
        // A refresh always restarts from page 1, which makes showRecommend clear the list.
        pageIndex = 1;
        getRecommend();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setLoadingMore(false);
                }
            }, 5000);
        }
        // pageIndex advances before the request, so showRecommend compares against the page that
        // was asked for.
        pageIndex++;
        getRecommend();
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
     * 推荐书籍列表
     * @param bookBeans
     */
    @Override
    public void showRecommend(ChoiceBook bookBeans) {
        onCompleted();

        if (bookBeans != null && bookBeans.getItems() != null) {

            // Page 1 replaces the list; later pages append to it.
            if (pageIndex <= 1) {
                choiceAdapter.clearItems();
            }

            if (bookBeans.getItems().size() > 0) {
                choiceAdapter.addAllItem(bookBeans.getItems());
            }

            // For example, with totalPage 3, pages 1 and 2 keep load-more enabled, while page 3
            // disables it and inserts a ChoiceBookInfo(1) item.
            swipeToLoadLayout.setLoadMoreEnabled(bookBeans.getTotalPage() > pageIndex);

            if (bookBeans.getTotalPage() <= pageIndex) {
                choiceAdapter.insertItem(new ChoiceBookInfo(1));
            }
        }

        swipeToLoadLayout.setVisibility(NetworkUtils.isAvailable(mContext) ? View.VISIBLE : View.GONE);

        // The error view appears whenever the adapter holds no items, whatever the network state.
        errorView.setVisibility(choiceAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);


    }

    @Override
    public void onCompleted() {
        // Each spinner is stopped only when it is active, so one method serves both refresh and
        // load-more results.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept so that setUserVisibleHint can tell whether the views exist yet.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }
}
