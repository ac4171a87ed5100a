/*
 * Shows a paged list of the user's reward records and opens a book's detail screen when a record
 * with a book id is tapped. The views are bound in onCreateView and released in onDestroyView.
 * configViews sets up the presenter, list, divider, empty view and error view. initData, the
 * error-view retry and onLoadMore all go through getData, which asks UserRecordPresenter for one
 * page. onSuccess then fills the adapter and decides whether more pages can be loaded. The fields
 * pageIndex and total are the paging state shared between these callbacks.
 */
package com.weltevia.reader.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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

public class WorksRecordFragment extends BaseFragment<UserRecordPresenter> implements UserRecordContract.View, OnLoadMoreListener {

    /**
     * Holds the ButterKnife binding made in onCreateView so onDestroyView can release it.
     */
    Unbinder unbinder;

    @BindView(R.id.list_name_tv)
    TextView listNameTv;
    @BindView(R.id.pay_record_rl)
    RelativeLayout payRecordRl;

    @BindView(R.id.swipe_target)
    MyRecyclerview swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.error_view)
    View errorView;

    private SubscribeRecordAdapter subscribeRecordAdapter;
    /**
     * One-based number of the page most recently requested; initData and the error retry reset it
     * to 1.
     */
    private int pageIndex;
    /**
     * Total page count from the latest response; onSuccess and onLoadMore compare pageIndex
     * against it.
     */
    private int total;

    /**
     * Request parameters, replaced with a fresh map on every getData call.
     */
    private Map<String,String> map;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any activity result reloads from page 1, whatever the request or result code.
        initData();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void configViews() {
        // The presenter must exist before getData runs, because getData calls mPresenter directly.
        initPresenter(new UserRecordPresenter(this));
        // The header label is a hard-coded string, not a string resource.
        listNameTv.setText("打赏明细");
        subscribeRecordAdapter = new SubscribeRecordAdapter(getActivity(),"works");
        swipeTarget.setAdapter(subscribeRecordAdapter);
        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The two 15dp values are converted to pixels for the current screen density before the
        // decoration receives them.
        swipeTarget.addItemDecoration(new DividerDecoration(ContextCompat.getColor(getActivity(), R.color.common_divider_narrow), 1, UIHelper.dip2px(getActivity(), 15f), UIHelper.dip2px(getActivity(), 15f)));
        swipeTarget.setHasFixedSize(true);
        swipeTarget.setSwipeToLoadLayout(swipeToLoadLayout);
        swipeTarget.setErrorView(errorView);
        TextView emptyTv = emptyView.findViewById(R.id.empty_tv);
        TextView errorTv = errorView.findViewById(R.id.errorView_tv);
        emptyTv.setText(R.string.none_sub_record);
        // Tapping the error text retries from the first page rather than the page that failed.
        errorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageIndex=1;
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
        // Each request starts from a new map from AbsHashParams with the page added as text, so
        // page 3 is sent as "3".
        map = AbsHashParams.getMap();
        map.put("page",String.valueOf(page));
        mPresenter.getWorkRecord(map);
    }

    @Override
    public void bindEvent() {
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The item click listener is registered only if configViews has already created the
        // adapter.
        if (subscribeRecordAdapter != null){
            subscribeRecordAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (subscribeRecordAdapter != null) {
                        UserRecord record = subscribeRecordAdapter.getItem(position);
                        // Records without a book id are ignored, so BookDetailActivity is never
                        // opened with an empty BookId.
                        if (record != null && !TextUtils.isEmpty(record.getBid())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("BookId", record.getBid());
                            mContext.baseStartActivity(BookDetailActivity.class, bundle, false);
                        }
                    }
                }
            });
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_subscribe_record;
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
    public <T> void onSuccess(T data, int flag) {
        // Stops the load-more indicator first, whichever page arrived.
        swipeToLoadLayout.setLoadingMore(false);
        // The cast assumes the presenter always delivers a UserRecordBean here; the flag argument
        // is not checked.
        UserRecordBean userRecordBean = (UserRecordBean) data;
        total = userRecordBean.getTotalPage();
        List<UserRecord> records = userRecordBean.getItems();
        // The first page replaces earlier items, so a refresh or retry does not append duplicates.
        // The header row is hidden when that page has no records.
        if (pageIndex == 1) {
            subscribeRecordAdapter.clearItems();
            if (records == null || records.size() == 0) {
                payRecordRl.setVisibility(View.GONE);
            } else {
                payRecordRl.setVisibility(View.VISIBLE);
            }
        }
        // Reaching the last page adds the no-more footer and turns off load-more. For example,
        // with total 3, page 3 adds the footer while page 2 keeps load-more on. A total of 0
        // counts as the last page as soon as page 1 arrives.
        if (pageIndex >= total) {
            View footView = LayoutInflater.from(getActivity()).inflate(R.layout.view_nomore_layout, swipeTarget, false);
            subscribeRecordAdapter.addFootView(footView);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(true);
        }
        subscribeRecordAdapter.insertItems(records);
        // The empty view is attached on every success, after the items are inserted.
        swipeTarget.setEmptyView(emptyView);
    }


    @Override
    public void onLoadMore() {
        // pageIndex is advanced before the request is sent. Once no pages remain, a toast is shown
        // and the spinner is stopped, because no response will arrive to stop it.
        if (pageIndex < total) {
            pageIndex += 1;
            getData(pageIndex);
        } else {
            ToastUtils.showSingleToast(R.string.none_more);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears a load-more spinner left running when the fragment leaves the foreground.
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields against the view returned by the base class.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references once the view hierarchy is destroyed.
        unbinder.unbind();
    }
}
