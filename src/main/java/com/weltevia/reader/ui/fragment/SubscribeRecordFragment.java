/*
 * Shows the user's subscription records as a paged list, 20 per page, with load-more at the
 * bottom. initData, the error-view retry and any activity result restart at page 1; getData builds
 * the request, and the presenter delivers each page to onSuccess. onSuccess clears the list on
 * page 1, appends the items, and on the last page adds a "no more" footer and turns load-more off.
 * onLoadMore advances pageIndex while it is below total, so pageIndex and total link the request,
 * the callback and paging. Tapping a record that has a book id opens BookDetailActivity.
 */
package com.weltevia.reader.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFragment;
import com.weltevia.reader.bean.UserRecord;
import com.weltevia.reader.bean.UserRecordBean;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.activity.BookDetailActivity;
import com.weltevia.reader.ui.adapter.SubscribeRecordAdapter;
import com.weltevia.reader.ui.contract.UserRecordContract;
import com.weltevia.reader.ui.presenter.UserRecordPresenter;
import com.weltevia.reader.utils.ToastUtils;
import com.weltevia.reader.utils.UIHelper;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.decoration.DividerDecoration;

import java.util.List;
import java.util.Map;

/**
 * 订阅记录
 */
public class SubscribeRecordFragment extends BaseFragment<UserRecordPresenter> implements View.OnClickListener, UserRecordContract.View, OnLoadMoreListener {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    MyRecyclerview swipeTarget;
    @BindView(R.id.error_view)
    View errorView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.pay_record_rl)
    RelativeLayout payRecordRl;
    /**
     * The page being requested, starting at 1; it is set before the request so onSuccess knows
     * whether to clear the list.
     */
    private int pageIndex;
    /**
     * Total page count from the latest response; it is 0 until the first response arrives.
     */
    private int total;
    private Map<String, String> map;

    private SubscribeRecordAdapter subscribeRecordAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_subscribe_record;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Every result reloads from page 1, whatever the request or result code.
        initData();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void configViews() {
        // The presenter is created here because initData, which runs after configViews, calls
        // mPresenter.
        initPresenter(new UserRecordPresenter(this));

        subscribeRecordAdapter = new SubscribeRecordAdapter(getActivity());
        swipeTarget.setAdapter(subscribeRecordAdapter);
        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeTarget.addItemDecoration(new DividerDecoration(ContextCompat.getColor(getActivity(), R.color.common_divider_narrow), 1, UIHelper.dip2px(getActivity(), 15), UIHelper.dip2px(getActivity(), 15)));
        swipeTarget.setHasFixedSize(true);
        swipeTarget.setSwipeToLoadLayout(swipeToLoadLayout);
        swipeTarget.setErrorView(errorView);

        TextView emptyText = emptyView.findViewById(R.id.empty_tv);
        TextView errorText = errorView.findViewById(R.id.errorView_tv);
        // Only the empty-view text is set; the error text becomes the retry target.
        emptyText.setText(R.string.none_sub_record);
        // 错误点击
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying restarts at page 1, so onSuccess clears the list instead of appending
                // to it.
                pageIndex = 1;
                getData(pageIndex);
            }
        });

    }

    @Override
    public void initData() {
        pageIndex = 1;
        getData(pageIndex);
    }

    private void getData(int page) {
        // Each call builds a new map with 20 records per page and the requested page number.
        map = AbsHashParams.getMap();
        map.put("pageSize", "20");
        map.put("page", String.valueOf(page));
        mPresenter.getSubRecord(map);
    }

    @Override
    public void bindEvent() {
        swipeToLoadLayout.setOnLoadMoreListener(this);

        if (subscribeRecordAdapter != null) {
            subscribeRecordAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int pos) {
                    if (subscribeRecordAdapter != null) {
                        UserRecord userRecord = subscribeRecordAdapter.getItem(pos);
                        if (userRecord != null && !TextUtils.isEmpty(userRecord.getBid())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("BookId", userRecord.getBid());
                            mContext.baseStartActivity(BookDetailActivity.class, bundle, false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccess(T data, int flag) {
        // The loading spinner stops first; data is cast to UserRecordBean and flag is not used.
        swipeToLoadLayout.setLoadingMore(false);
        UserRecordBean userRecordBean = (UserRecordBean) data;
        total = userRecordBean.getTotalPage();
        List<UserRecord> list = userRecordBean.getItems();
        // Page 1 replaces the list, and payRecordRl is hidden when that first page has no records.
        if (pageIndex == 1) {
            subscribeRecordAdapter.clearItems();

            if (list == null || list.size() == 0) {
                payRecordRl.setVisibility(View.GONE);
            } else {
                payRecordRl.setVisibility(View.VISIBLE);
            }
        }
        //如果是最后一页
        if (pageIndex >= total) {
            View nomoreView = LayoutInflater.from(getActivity()).inflate(R.layout.view_nomore_layout, swipeTarget, false);
            subscribeRecordAdapter.addFootView(nomoreView);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(true);
        }
        subscribeRecordAdapter.insertItems(list);
        swipeTarget.setEmptyView(emptyView);
    }

    @Override
    public void onLoadMore() {
        // Example: with pageIndex 2 and total 3, page 3 is requested; at page 3 a toast is shown
        // and the spinner stops.
        if (pageIndex < total) {
            pageIndex++;
            getData(pageIndex);
        } else {
            ToastUtils.showSingleToast(R.string.none_more);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a load-more spinner that is still running when the fragment pauses.
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
