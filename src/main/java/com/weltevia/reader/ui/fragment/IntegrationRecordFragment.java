/*
 * Shows a paged list of bonus-point records of one type, loading further pages when the user pulls
 * up. newInstance stores the type in the arguments and configViews reads it back; initData creates
 * the presenter, turns off pull-to-refresh and loads page 1. getData sends type, page and
 * pageSize, and showMyIntegration replaces or appends items depending on pageIndex, adds a no-more
 * footer on the last page and posts a changed point total over EventBus. pageIndex is the shared
 * cursor: refreshData and the retry click reset it to 1, and onLoadMore advances it before each
 * request.
 */
package com.weltevia.reader.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFragment;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.IntegrationBean;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.adapter.IntegrationAdapter;
import com.weltevia.reader.ui.contract.MyIntegrationContract;
import com.weltevia.reader.ui.presenter.MyIntegrationPresenter;
import com.weltevia.reader.utils.NetworkUtils;
import com.weltevia.reader.utils.UIHelper;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;
import com.weltevia.reader.view.recyclerview.decoration.DividerDecoration;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class IntegrationRecordFragment extends BaseFragment<MyIntegrationPresenter> implements MyIntegrationContract.View, OnLoadMoreListener {
    /**
     * Read from the arguments in configViews, 0 when absent, and sent as the "type" request
     * parameter.
     */
    private int type;
    /**
     * Total page count from the last response; compared with pageIndex to decide whether more can
     * be loaded.
     */
    private int pageTotal;
    private int pageSize = 20;
    /**
     * One-based page to request: reset to 1 to reload from the start and incremented by
     * onLoadMore.
     */
    private int pageIndex = 1;
    //个人中心积分
    private long currentScores;
    IntegrationAdapter integrationAdapter;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.error_view)
    View errorView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    MyRecyclerview mRecyclerView;
    /**
     * Kept across onCreateView calls so the same view is returned instead of a new inflation.
     */
    private View mRootView;

    public static IntegrationRecordFragment newInstance(int type) {

        IntegrationRecordFragment fragment = new IntegrationRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void configViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type", 0);
        }

        integrationAdapter = new IntegrationAdapter(activity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(integrationAdapter);
        mRecyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getColor(activity, R.color.common_divider_narrow), 1, UIHelper.dip2px(activity, 15), UIHelper.dip2px(activity, 15)));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSwipeToLoadLayout(swipeToLoadLayout);
        mRecyclerView.setErrorView(errorView);

        TextView emptyView_tv = emptyView.findViewById(R.id.empty_tv);
        TextView errorView_tv = errorView.findViewById(R.id.errorView_tv);

        emptyView_tv.setText(R.string.none_integration_record);
        errorView_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting from page 1 makes the response replace the list instead of appending
                // to it.
                pageIndex = 1;
                getData();
            }
        });
    }


    @Override
    public void initData() {
        initPresenter(new MyIntegrationPresenter(this));
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Only load-more is used: pull-to-refresh is disabled, and the first page loads at once.
        swipeToLoadLayout.setRefreshEnabled(false);
        refreshData();
    }

    @Override
    public void bindEvent() {
        errorView.findViewById(R.id.errorView_tv).setOnClickListener(new View.OnClickListener() {//点击错误页面重新加载
            @Override
            public void onClick(View v) {
                errorView.setVisibility(NetworkUtils.isAvailable(mContext) ? View.GONE : View.VISIBLE);
                refreshData();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_integration_record;
    }
    @Override
    public void showMyIntegration(IntegrationBean bean) {
        // The indicators stop first, whatever the response holds.
        onCompleted();
        if (bean != null) {
            if (bean.getItems() != null) {
                pageTotal = bean.getTotalPage();
                // Page 1 replaces the list, and later pages append. For example, after one
                // load-more pageIndex is 2, so the old items stay and the new ones follow.
                if (pageIndex <= 1) {
                    integrationAdapter.clearItems();
                }
                if (bean.getItems().size() > 0) {
                    integrationAdapter.addAllItem(bean.getItems());
                }
                // Old footers are dropped each time; the no-more footer is added only once
                // pageIndex reaches pageTotal. For example, page 3 of 3 adds it and turns off
                // load-more, while 2 of 3 keeps load-more on, and a pageTotal of 0 also counts as
                // the end.
                integrationAdapter.removeFooters();
                if (pageIndex >= pageTotal) {
                    View noMoreLayoutView = LayoutInflater.from(activity).inflate(R.layout.view_nomore_layout, swipeToLoadLayout, false);
                    integrationAdapter.addFootView(noMoreLayoutView);
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                } else {
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                }
                if (currentScores != bean.getBonusPoints()) {
                    currentScores = bean.getBonusPoints();
                    EventBus.getDefault().post(new MessageEvent("Update_Bonus_Points", currentScores));
                }
            }
        }
        // The empty view is set after every response, including a null one.
        mRecyclerView.setEmptyView(emptyView);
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
    public void onLoadMore() {
        //5秒后自动结束加载状态
        if (swipeToLoadLayout != null) {
            // The load-more indicator is cleared after 5000 ms even if no response arrives; the
            // timer still fires when onCompleted has already stopped it.
            swipeToLoadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setLoadingMore(false);
                }
            }, 5 * 1000);
        }
        // Advanced before the request, and nothing here steps it back, so each pull asks for the
        // next page number.
        pageIndex++;
        getData();
    }


    public void getData() {
        // Starts from the common parameters of AbsHashParams and adds the paging fields as
        // strings.
        Map<String, String> map = AbsHashParams.getMap();
        map.put("type", String.valueOf(type));
        map.put("page", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        mPresenter.getMyIntegration(map);
    }

    public void refreshData() {
        pageIndex = 1;
        getData();
    }


    @Override
    public void onCompleted() {
        // Clears both indicators; refresh is disabled in initData, so this normally ends a
        // load-more.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once, and later calls return the stored view as it is.
        if (mRootView == null) {
            mRootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return mRootView;
    }
}
