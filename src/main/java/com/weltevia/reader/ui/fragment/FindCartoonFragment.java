/*
 * Drives a category-browsing screen that holds a three-column grid of categories filled by
 * FindCartoonPresenter, a search button and six ranking buttons that open other activities. A pull
 * on the refresh layout, or the refresh started after layout in bindEvent, calls onRefresh, which
 * asks the presenter for categories. The view callbacks showCategory and onCompleted then replace
 * the grid and stop the spinner. Network availability decides whether the error view or the
 * refresh layout shows, and tapping the error view's text retries. Clicks also send TCAgent events
 * tagged with an MD5 device id, and visibility changes send page start and end events.
 */
package com.weltevia.reader.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFragment;
import com.weltevia.reader.bean.CategoryInfo;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.activity.CategoryListActivity;
import com.weltevia.reader.ui.activity.CategoryWebViewActivity;
import com.weltevia.reader.ui.activity.RecommendMoreListActivity;
import com.weltevia.reader.ui.activity.SearchActivity;
import com.weltevia.reader.ui.adapter.CategoryListAdapter;
import com.weltevia.reader.ui.contract.FindCartoonContract;
import com.weltevia.reader.ui.presenter.FindCartoonPresenter;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.utils.NetworkUtils;
import com.weltevia.reader.view.recyclerview.MeasureRecyclerView;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.decoration.DividerGridDecoration;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the contract's View side so the presenter can call back into it, and also listens to
 * its own button clicks and to pulls on the refresh layout.
 */
public class FindCartoonFragment extends BaseFragment<FindCartoonPresenter> implements FindCartoonContract.View, View.OnClickListener, OnRefreshListener {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    ScrollView mScrollView;
    @BindView(R.id.recycler_view)
    MeasureRecyclerView myRecyclerview;
    @BindView(R.id.error_view)
    View errorView;

    private static FindCartoonFragment instance;
    private CategoryListAdapter categoryListAdapter;
    /**
     * Holds the last value passed to onHiddenChanged, so onResume and onPause report page start
     * and end only while the fragment is shown and don't double the pairs sent from
     * onHiddenChanged.
     */
    private boolean isHidden;

    /**
     * Returns the same object after the first call, until its view is destroyed.
     */
    public static FindCartoonFragment newInstance() {
        if (instance == null) {
            instance = new FindCartoonFragment();
        }
        return instance;
    }

    @Override
    public void configViews() {
        setStatusBarHeight();
        // The divider decoration below takes its span count from this manager, so changing the 3
        // here keeps the two in step.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getSupportActivity(), 3);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        myRecyclerview.setLayoutManager(mLayoutManager);
        categoryListAdapter = new CategoryListAdapter(getActivity());
        myRecyclerview.setAdapter(categoryListAdapter);
        DividerGridDecoration decoration = new DividerGridDecoration(ContextCompat.getColor(activity, R.color.color_e5e5e5), 2, true);
        decoration.setSpanCount(mLayoutManager.getSpanCount());
        myRecyclerview.addItemDecoration(decoration);
        myRecyclerview.setHasFixedSize(true);
        // The grid sits inside the scroll view, so nested scrolling is turned off and the outer
        // ScrollView does the scrolling.
        myRecyclerview.setNestedScrollingEnabled(false);
        // Network is checked once here: with no connection the error view shows and the whole
        // refresh layout is hidden, and the two are always set opposite to each other.
        errorView.setVisibility(NetworkUtils.isAvailable(mContext) ? View.GONE : View.VISIBLE);
        swipeToLoadLayout.setVisibility(NetworkUtils.isAvailable(mContext) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        initPresenter(new FindCartoonPresenter(this));
    }

    @Override
    public void bindEvent() {
        // Every one of these buttons routes to onClick below, which tells them apart by view id.
        parentView.findViewById(R.id.btn_search).setOnClickListener(this);
        parentView.findViewById(R.id.btn_ranking_people).setOnClickListener(this);
        parentView.findViewById(R.id.btn_ranking_update).setOnClickListener(this);
        parentView.findViewById(R.id.btn_ranking_finish).setOnClickListener(this);
        parentView.findViewById(R.id.btn_ranking_hot).setOnClickListener(this);
        parentView.findViewById(R.id.btn_ranking_free).setOnClickListener(this);
        parentView.findViewById(R.id.btn_ranking_vip).setOnClickListener(this);

        swipeToLoadLayout.setOnRefreshListener(this);
        // Posted so it runs after the layout pass; the null check covers the view being unbound
        // before the runnable runs, and with no network no refresh is started.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isAvailable(mContext) && swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(true);
                }
            }
        });
        // Uses categoryListAdapter, which is created in configViews, so configViews must have run
        // before bindEvent.
        categoryListAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                CategoryInfo categoryInfo = categoryListAdapter.getItem(position);
                // A null item does nothing: there is no navigation and no event.
                if (categoryInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("category", categoryInfo.getClassName());
                    bundle.putInt("category_id", categoryInfo.getClassId());
                    mContext.baseStartActivity(CategoryListActivity.class, bundle);
                    Map<String, Object> map = new HashMap<>();
                    // The device id is the MD5 of the MAC address, or of the literal text Android
                    // when no MAC is known, so the event always carries a value.
                    map.put("deviceid", MD5Utils.getMD5String(CartoonApplication.getsInstance().getMac() != null ? CartoonApplication.getsInstance().getMac() : "Android"));
                    TCAgent.onEvent(mContext, "分类", categoryInfo.getClassName(), map);
                }
            }
        });
        errorView.findViewById(R.id.errorView_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks the network before retrying; onRefresh runs even when the device is
                // still offline, and the refresh layout stays hidden until showCategory gets a
                // list.
                errorView.setVisibility(NetworkUtils.isAvailable(mContext) ? View.GONE : View.VISIBLE);
                FindCartoonFragment.this.onRefresh();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, this starts the page event and jumps back to the top
        // of the scroll view; the null check covers a call after unbinding.
        if (!hidden) {
            TCAgent.onPageStart(getActivity(), "找漫画");
            if (mScrollView != null) {
                mScrollView.scrollTo(0, 0);
            }
        } else {
            TCAgent.onPageEnd(getActivity(), "找漫画");
        }
        isHidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden, because onHiddenChanged already ended the page, and another start
        // here would be left without a matching end.
        if (!isHidden) {
            TCAgent.onPageStart(getActivity(), "找漫画");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden) {
            TCAgent.onPageEnd(getActivity(), "找漫画");
        }
        // Stops any refresh indicator still running when the fragment pauses.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Example: tapping btn_ranking_update opens RecommendMoreListActivity with category set to
        // the button's trimmed text and category_type set to newOnline, and btn_ranking_vip always
        // sends category VIP with type monthly. The popularity button instead opens
        // CategoryWebViewActivity with a fixed web address.
        switch (v.getId()) {
            case R.id.btn_search:
                mContext.baseStartActivity(SearchActivity.class);
                break;
            case R.id.btn_ranking_people://人气榜
                Bundle bundle = new Bundle();
                bundle.putString("category", ((TextView) v).getText().toString().trim());
                bundle.putString("category_url", "http://client.api.comic.example/api/h5/hots");
                mContext.baseStartActivity(CategoryWebViewActivity.class, bundle);
                if (v instanceof TextView) {
                    TextView textView = (TextView) v;
                    if (textView != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("deviceid", MD5Utils.getMD5String(CartoonApplication.getsInstance().getMac() != null ? CartoonApplication.getsInstance().getMac() : "Android"));
                        TCAgent.onEvent(mContext, "分类", textView.getText().toString(), map);
                    }
                }
                break;
            case R.id.btn_ranking_finish:
            case R.id.btn_ranking_free:
            case R.id.btn_ranking_hot:
            case R.id.btn_ranking_update:
            case R.id.btn_ranking_vip:
                // The default of over already covers btn_ranking_finish; each of the other four
                // ids gets its own value below.
                String type = "over";
                if (v.getId() == R.id.btn_ranking_finish) {
                    type = "over";
                } else if (v.getId() == R.id.btn_ranking_update) {
                    type = "newOnline";
                } else if (v.getId() == R.id.btn_ranking_vip) {
                    type = "monthly";
                } else if (v.getId() == R.id.btn_ranking_free) {
                    type = "free";
                } else if (v.getId() == R.id.btn_ranking_hot) {
                    type = "hot";
                }
                Bundle rankingBundle = new Bundle();
                // Only the VIP button uses a fixed label, and the others pass their button text,
                // so renaming a button in the layout changes the category that is passed on.
                rankingBundle.putString("category", v.getId() == R.id.btn_ranking_vip ? "VIP" : ((TextView) v).getText().toString().trim());
                rankingBundle.putString("category_type", type);
                mContext.baseStartActivity(RecommendMoreListActivity.class, rankingBundle);
                if (v instanceof TextView) {
                    TextView textView = (TextView) v;
                    if (textView != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("deviceid", MD5Utils.getMD5String(CartoonApplication.getsInstance().getMac() != null ? CartoonApplication.getsInstance().getMac() : "Android"));
                        TCAgent.onEvent(mContext, "分类", textView.getText().toString(), map);
                    }
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_find_cartoon;
    }

    @Override
    public void onRefresh() {
        // AbsHashParams.getMap builds the request parameters, and every refresh, including the
        // retry from the error view, goes through here.
        mPresenter.getCategory(AbsHashParams.getMap());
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
    public void showCategory(List<CategoryInfo> categoryInfos) {
        // A null list leaves the grid and visibility untouched. Otherwise addAllAndClear swaps the
        // contents, and the error view gives way to the refresh layout, even if the offline check
        // in configViews had hidden it.
        if (categoryInfos != null) {
            categoryListAdapter.addAllAndClear(categoryInfos);
            errorView.setVisibility(View.GONE);
            swipeToLoadLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared instance so the next newInstance call builds a new fragment instead of
        // returning one whose views are gone.
        instance = null;
    }

    @Override
    public void onCompleted() {
        // Turns off only the pull-to-refresh indicator; the loading dialog is closed separately
        // through hideLoading.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }
}
