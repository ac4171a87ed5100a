/*
 * Shows the reading history list and lets the user select and delete entries. getData builds a
 * request from the locally stored read records and passes it to
 * CartoonShelfPresenter.getHistoryList; the answer comes back through onSuccess with type 2 and
 * fills HistoryAdapter. When logged in, deletion goes to the server through editHistory and
 * finishes in onSuccess with type 3; when logged out, items are removed from the adapter and the
 * "read_record_list" store directly. openManage and openRecord switch between browsing, where a
 * tap opens ReadActivity, and a manage mode keyed on bottomLayout being visible, where a tap
 * toggles selection.
 */
package com.weltevia.reader.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFragment;
import com.weltevia.reader.bean.CollectBook;
import com.weltevia.reader.bean.HistoryBookEntity;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.CollectionsManager;
import com.weltevia.reader.manager.DialogManager;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.ui.activity.ReadActivity;
import com.weltevia.reader.ui.adapter.HistoryAdapter;
import com.weltevia.reader.ui.contract.CartoonShelfContract;
import com.weltevia.reader.ui.listener.OnDialogButtonClickListener;
import com.weltevia.reader.ui.presenter.CartoonShelfPresenter;
import com.weltevia.reader.utils.ToastUtils;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.decoration.DividerDecoration;

import java.util.List;
import java.util.Map;

public class HistoryFragment extends BaseFragment<CartoonShelfPresenter> implements CartoonShelfContract.View, OnRefreshListener, BaseRecylerAdapter.OnItemClickLitener, View.OnClickListener {

    @BindView(R.id.swipe_target)
    MyRecyclerview       collectBookRv;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout    swipeToLoadLayout;
    @BindView(R.id.select_tv)
    TextView             selectTv;
    @BindView(R.id.select_ll)
    LinearLayout         selectLl;
    @BindView(R.id.delete_iv)
    ImageView            deleteIv;
    @BindView(R.id.delete_tv)
    TextView             deleteTv;
    @BindView(R.id.delete_ll)
    LinearLayout         deleteLl;
    @BindView(R.id.bottom_layout)
    LinearLayout         bottomLayout;
    @BindView(R.id.login_tv)
    TextView             loginTv;
    @BindView(R.id.unlogin_rl)
    RelativeLayout       unloginRl;
    @BindView(R.id.empty_view)
    View                 emptyView;
    @BindView(R.id.error_view)
    View                 errorView;
    LinearLayoutManager layoutManager;

    /**
     * Holds the items shown and their selection state; onClick, onItemClick and onSuccess all read
     * the selection from it.
     */
    public HistoryAdapter historyAdapter;
    /**
     * 请求参数的公共Map
     */
    private Map<String, String> map;
    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are unusable
     * outside that window.
     */
    Unbinder unbinder;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_history;
    }

    @Override
    public void configViews() {
        // The presenter is created first so that mPresenter exists before getData or a delete
        // needs it.
        initPresenter(new CartoonShelfPresenter(this));
        historyAdapter = new HistoryAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        collectBookRv.setLayoutManager(layoutManager);
        historyAdapter.setOnItemClickLitener(this);
        collectBookRv.addItemDecoration(new DividerDecoration(ContextCompat.getColor(activity, R.color.common_divider_narrow), 1, 0, 0));
        collectBookRv.setHasFixedSize(true);
        // The footer is inflated with the list as parent but not attached (false), so the adapter
        // adds it as a footer rather than as a child of the list.
        View noMoreView = inflater.inflate(R.layout.view_nomore_layout, collectBookRv, false);
        historyAdapter.addFootView(noMoreView);
        collectBookRv.setAdapter(historyAdapter);
        collectBookRv.setSwipeToLoadLayout(swipeToLoadLayout);
        collectBookRv.setErrorView(errorView);
        // The delete row starts disabled and is enabled only once the select-all branch or
        // onItemClick leaves items selected.
        deleteLl.setEnabled(false);
        errorView.findViewById(R.id.errorView_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry text on the error view reloads through the same path as
                // pull-to-refresh.
                onRefresh();
            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    /**
     * 以 "bid;cid;readTime" 逗号拼接的本地阅读记录请求历史列表
     */
    private void getData() {
        // Both branches below read the same local records; login status decides which records are
        // sent and what happens when there are none.
        List<CollectBook> localCollects = CollectionsManager.getInstance().getCollectionList("read_record_list");

        // Each record becomes "bid;cid;readTime" and records are joined by commas; e.g.
        // (12,3,1000) and (15,7,2000) give "12;3;1000,15;7;2000".
        if (UserInfoManager.getInstance().getLoginStatus()) {
            unloginRl.setVisibility(View.GONE);

            StringBuilder builder = new StringBuilder();
            if (localCollects != null && !localCollects.isEmpty()) {
                for (CollectBook collectBook : localCollects) {
                    // Records whose cid is "0" are left out of the request for logged-in users
                    // only; the logged-out branch sends every record.
                    if (!collectBook.getCid().equals("0")) {
                        builder.append(collectBook.getBid()).append(";").append(collectBook.getCid()).append(";").append(collectBook.getReadTime()).append(",");
                    }
                }

                // Needed because every record could have been skipped for cid "0", leaving nothing
                // to strip.
                if (builder.length() > 0) {
                    builder.replace(builder.length() - 1, builder.length(), "");
                }
            }

            map = AbsHashParams.getMap();
            // A logged-in user always gets a request, even with no local records, in which case
            // "requests" is an empty string.
            map.put("requests", builder.toString());
            mPresenter.getHistoryList(map);
        } else {
            unloginRl.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            if (localCollects != null && !localCollects.isEmpty()) {
                for (CollectBook collectBook : localCollects) {
                    builder.append(collectBook.getBid()).append(";").append(collectBook.getCid()).append(";").append(collectBook.getReadTime()).append(",");
                }
                // No length check is needed here, because the list is non-empty and no record is
                // skipped, so at least one trailing comma exists.
                builder.replace(builder.length() - 1, builder.length(), "");
                map = AbsHashParams.getMap();
                map.put("requests", builder.toString());
                mPresenter.getHistoryList(map);
            } else {
                // A logged-out user with no local records gets an empty list and the refresh
                // spinner stopped, without any request.
                historyAdapter.clearItems();
                collectBookRv.setEmptyView(emptyView);
                swipeToLoadLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void bindEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        deleteLl.setOnClickListener(this);
        selectLl.setOnClickListener(this);
        loginTv.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_ll:
                // When every item is already selected, this tap clears the selection and resets
                // the delete row; otherwise it selects all and enables it.
                if (historyAdapter.getCount() == historyAdapter.getSelectedItems().size()) {
                    historyAdapter.clearSelectedState();
                    deleteIv.setBackgroundResource(R.mipmap.sc_bj_icon);
                    deleteTv.setTextColor(getResources().getColor(R.color.font_gray_black));
                    deleteLl.setEnabled(false);
                    selectTv.setText(R.string.selected_all);
                } else {
                    historyAdapter.selectAllItems();
                    deleteIv.setBackgroundResource(R.mipmap.sc_bj_xz_icon);
                    deleteTv.setTextColor(getResources().getColor(R.color.color_ec6941));
                    deleteLl.setEnabled(true);
                    selectTv.setText(R.string.cancel_selected_all);
                }
                break;
            case R.id.delete_ll:
                DialogManager.getInstance().initDialog(getActivity(),
                        getString(R.string.text_delete_ok), new OnDialogButtonClickListener() {
                            @Override
                            public void onDialogConfirmClick() {
                                List<CollectBook> selectedItem = historyAdapter.getSelectedItem();
                                // Logged in: the selected bids are joined by commas, for example
                                // "12,15", and deleted on the server; the list is updated only
                                // when onSuccess receives type 3.
                                if (UserInfoManager.getInstance().getLoginStatus()) {
                                    StringBuilder builder = new StringBuilder();
                                    for (CollectBook collectBook : selectedItem) {
                                        builder.append(collectBook.getBid()).append(",");
                                    }
                                    map = AbsHashParams.getMap();
                                    // Strips the trailing comma; this relies on at least one item
                                    // being selected, which the delete row's enabled state keeps.
                                    builder.replace(builder.length() - 1, builder.length(), "");
                                    map.put("bids", builder.toString());
                                    mPresenter.editHistory(map);
                                } else {
                                    // Logged out: each selected item is removed from the adapter
                                    // and from the local "read_record_list" store at once, with no
                                    // server call.
                                    for (CollectBook collectBook : selectedItem) {
                                        historyAdapter.removeItem(collectBook);
                                        CollectionsManager.getInstance().remove(collectBook.getBid(), "read_record_list");
                                    }
                                    ToastUtils.showToast(R.string.text_delete_success_record);
                                    BookCaseFragment.newInstance().isEditHistoryBook();
                                }
                            }

                            @Override
                            public void onDialogCancelClick() {

                            }
                        }).show();
                break;
            case R.id.login_tv:
                mContext.baseStartActivity(LoginActivity.class);
                break;
        }
    }

    /**
     * 进入到管理界面
     */
    public void openManage() {
        // Pull-to-refresh is turned off in manage mode so that a reload cannot replace the list
        // while items are being selected.
        historyAdapter.setType("manage");
        swipeToLoadLayout.setRefreshEnabled(false);
        bottomLayout.setVisibility(View.VISIBLE);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves manage mode, undoing openManage and putting the delete row and select-all text back
     * in their unselected state.
     */
    public void openRecord() {
        deleteIv.setBackgroundResource(R.mipmap.sc_bj_icon);
        deleteTv.setTextColor(getResources().getColor(R.color.font_gray_black));
        deleteLl.setEnabled(false);
        selectTv.setText(R.string.selected_all);
        historyAdapter.setType("");
        bottomLayout.setVisibility(View.GONE);
        swipeToLoadLayout.setRefreshEnabled(true);
        historyAdapter.clearState();
    }

    @Override
    public void onItemClick(View view, int position) {
        // A visible bottom layout means manage mode, so a tap toggles selection instead of opening
        // the book.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            historyAdapter.switchSelectedState(position);
            if (historyAdapter.getSelectedItems().size() > 0) {
                deleteIv.setBackgroundResource(R.mipmap.sc_bj_xz_icon);
                deleteTv.setTextColor(getResources().getColor(R.color.color_ec6941));
                deleteLl.setEnabled(true);
                // The select-all text flips to "cancel" only when the selection covers every item,
                // for example 3 of 3, and not 2 of 3.
                if (historyAdapter.getCount() == historyAdapter.getSelectedItems().size()) {
                    selectTv.setText(R.string.cancel_selected_all);
                } else {
                    selectTv.setText(R.string.selected_all);
                }
            } else {
                selectTv.setText(R.string.selected_all);
                deleteIv.setBackgroundResource(R.mipmap.sc_bj_icon);
                deleteTv.setTextColor(getResources().getColor(R.color.font_gray_black));
                deleteLl.setEnabled(false);
            }
        } else {
            CollectBook item = historyAdapter.getItem(position);
            if (item != null) {
                Bundle bundle = new Bundle();
                bundle.putString("BookId", item.getBid());
                bundle.putString("BookCid", item.getCid());
                // ReadActivity receives the book id and chapter id under "BookId" and "BookCid".
                mContext.baseStartActivity(ReadActivity.class, bundle);
            }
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

    @Override
    public <T> void onSuccess(T data, int type) {
        switch (type) {
            // Type 2 carries the history list answering getHistoryList.
            case 2:
                HistoryBookEntity bookEntity = (HistoryBookEntity) data;
                historyAdapter.setListItem(bookEntity.getItems());
                collectBookRv.setEmptyView(emptyView);
                swipeToLoadLayout.setRefreshing(false);

                // For logged-in users the local records were just sent in the request, so they are
                // cleared once the server list has arrived.
                if (UserInfoManager.getInstance().getLoginStatus()) {
                    // 清除本地记录
                    CollectionsManager.getInstance().clear();
                }

                BookCaseFragment.newInstance().switchPage();
                break;

            // Type 3 follows a server-side delete; the same selected items whose bids were sent
            // are now removed from the adapter.
            case 3:
                List<CollectBook> selectedItem = historyAdapter.getSelectedItem();
                for (CollectBook collectBook : selectedItem) {
                    historyAdapter.removeItem(collectBook);
                }
                BookCaseFragment.newInstance().isEditHistoryBook();
                ToastUtils.showToast(R.string.text_delete_success_record);

                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a refresh still running when the fragment pauses, so the spinner is not left
        // showing.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class has created the view, because the bindings look
        // views up in it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, so no view may be touched after this point.
        unbinder.unbind();
    }
}
