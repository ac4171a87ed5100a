/*
 * Shows the signed-in user's collected comics in a three-column grid with pull-to-refresh, plus a
 * manage mode for selecting and deleting several at once. configViews builds the adapter and list,
 * bindEvent wires the listeners, and initData starts the refresh indicator so the first load goes
 * through the same refresh path. onRefresh either asks the presenter for the collection or, when
 * logged out, shows the login prompt and empties the list. Presenter results return through
 * onSuccess: type 0 fills the list and type 1 removes the items just deleted. openManage and
 * openRecord switch modes, and in manage mode the select-all and delete controls follow how many
 * items are selected.
 */
package com.weltevia.reader.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.weltevia.reader.manager.DialogManager;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.BookDetailActivity;
import com.weltevia.reader.ui.activity.CategoryWebViewActivity;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.ui.adapter.CollectAdapter;
import com.weltevia.reader.ui.contract.CartoonShelfContract;
import com.weltevia.reader.ui.listener.OnDialogButtonClickListener;
import com.weltevia.reader.ui.presenter.CartoonShelfPresenter;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;

import java.util.List;
import java.util.Map;

/**
 * 我的漫画收藏
 */
public class CollectFragment extends BaseFragment<CartoonShelfPresenter> implements CartoonShelfContract.View, OnRefreshListener, View.OnClickListener, BaseRecylerAdapter.OnItemClickLitener {

    /**
     * Filled by ButterKnife in onCreateView through the generated binding class; onDestroyView
     * unbinds, which sets every bound field back to null.
     */
    @BindView(R.id.swipe_target)
    MyRecyclerview collectBookRv;//收藏列表
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.select_tv)
    TextView selectTv;
    @BindView(R.id.select_ll)
    LinearLayout selectLl;
    @BindView(R.id.delete_iv)
    ImageView deleteIv;
    @BindView(R.id.delete_tv)
    TextView deleteTv;
    @BindView(R.id.delete_ll)
    LinearLayout deleteLl;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;

    /**
     * Handle returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, which
     * clears the bound view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.login_tv)
    TextView loginTv;
    @BindView(R.id.unlogin_rl)
    RelativeLayout unloginRl;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.error_view)
    View errorView;

    /**
     * Holds both the collection items and the selection state that manage mode reads and changes.
     */
    public CollectAdapter collectAdapter;
    /**
     * Request parameters for the most recent delete, rebuilt on each confirmation.
     */
    private Map<String, String> map;

    /**
     * 初始化控件
     */
    @Override
    public void configViews() {
        // The presenter is created here, before any refresh can reach mPresenter.
        initPresenter(new CartoonShelfPresenter(this));
        collectAdapter = new CollectAdapter(getActivity());
        // Three books per row.
        collectBookRv.setLayoutManager(new GridLayoutManager(getSupportActivity(), 3));
        collectAdapter.setOnItemClickLitener(this);
        collectBookRv.setHasFixedSize(true);
        // Footer shown after the last item; it is inflated without a parent so the adapter can
        // attach it itself.
        collectAdapter.addFootView(inflater.inflate(R.layout.view_nomore_layout, null));
        collectBookRv.setAdapter(collectAdapter);
        collectBookRv.setSwipeToLoadLayout(swipeToLoadLayout);
        collectBookRv.setErrorView(errorView);
        // Delete starts disabled because nothing is selected yet; only onClick and onItemClick
        // enable it, and only when at least one item is selected.
        deleteLl.setEnabled(false);
        errorView.findViewById(R.id.errorView_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from the error view runs the same login check and fetch as
                // pull-to-refresh.
                onRefresh();
            }
        });
        emptyView.findViewById(R.id.you_like_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the guess-you-like list in a category web view, titled with the text_like
                // string.
                Bundle bundle = new Bundle();
                bundle.putBoolean("category_none", false);
                bundle.putString("category", mContext.getResources().getString(R.string.text_like));
                bundle.putString("category_url", "http://client.api.comicreader.example/api/h5/guess-like");

                mContext.baseStartActivity(CategoryWebViewActivity.class, bundle);
            }
        });
    }

    @Override
    public void initData() {
        // Posted so it runs after the layout is attached; the null check covers the views having
        // been unbound before the runnable runs.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(true);
                }
            }
        });
    }


    @Override
    public void bindEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        deleteLl.setOnClickListener(this);
        selectLl.setOnClickListener(this);
        loginTv.setOnClickListener(this);
    }

    /**
     * 刷新页面
     */
    @Override
    public void onRefresh() {
        // Returns early once the views are unbound, since both branches below touch bound views.
        if (collectBookRv == null) return;
        // Logged out means no request is sent, so this branch must also stop the refresh indicator
        // itself, because no onSuccess will arrive to do it.
        if (UserInfoManager.getInstance().getLoginStatus()) {
            unloginRl.setVisibility(View.GONE);
            // The reply comes back in onSuccess with type 0.
            mPresenter.getCollectList(AbsHashParams.getMap());
        } else {
            unloginRl.setVisibility(View.VISIBLE);
            collectBookRv.setEmptyView(emptyView);
            collectAdapter.clearItems();
            collectAdapter.notifyDataSetChanged();
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_ll:
                // Select-all toggles: when every item is already selected, it clears the selection
                // and disables delete; otherwise it selects all and enables delete. Example: with
                // 5 items and 5 selected it clears; with 5 items and 2 selected it selects all 5.
                // With 0 items, 0 equals 0, so the clearing branch runs.
                if (collectAdapter.getCount() == collectAdapter.getSelectedItems().size()) {
                    collectAdapter.clearSelectedState();
                    deleteIv.setBackgroundResource(R.mipmap.sc_bj_icon);
                    deleteTv.setTextColor(getResources().getColor(R.color.font_gray_black));
                    deleteLl.setEnabled(false);
                    selectTv.setText(R.string.selected_all);
                } else {
                    collectAdapter.selectAllItems();//选择所有条目
                    deleteIv.setBackgroundResource(R.mipmap.sc_bj_xz_icon);
                    deleteTv.setTextColor(getResources().getColor(R.color.color_ec6941));
                    deleteLl.setEnabled(true);
                    selectTv.setText(R.string.cancel_selected_all);
                }
                break;
            case R.id.delete_ll:
                // Deletion runs only after the user confirms in the dialog; cancelling does
                // nothing.
                DialogManager.getInstance().initDialog(getActivity(), getString(R.string.text_delete_ok), new OnDialogButtonClickListener() {
                    @Override
                    public void onDialogConfirmClick() {
                        List<CollectBook> collectList = collectAdapter.getSelectedItem();
                        // Joins the selected bids with commas: for bids 12 and 34 the builder
                        // holds "12,34," and the replace below drops the final comma, giving
                        // "12,34". This relies on the selection being non-empty, which holds
                        // because the delete control is enabled only when something is selected.
                        StringBuilder stringBuilder = new StringBuilder();
                        for (CollectBook book : collectList) {
                            stringBuilder.append(book.getBid());
                            stringBuilder.append(",");
                        }
                        map = AbsHashParams.getMap();
                        int length = stringBuilder.length();
                        stringBuilder.replace(length - 1, length, "");
                        map.put("bids", stringBuilder.toString());
                        // On success the presenter answers with onSuccess type 1, which removes
                        // the same selected items from the adapter.
                        mPresenter.editCollect(map);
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
     * 书架展示管理界面
     */
    public void openManage() {
        // Manage mode switches the adapter's item type, disables pull-to-refresh so a reload
        // cannot replace the list during selection, and shows the bottom bar. The bar's visibility
        // is what onItemClick uses to tell the two modes apart.
        collectAdapter.setType("manage");
        swipeToLoadLayout.setRefreshEnabled(false);
        bottomLayout.setVisibility(View.VISIBLE);
        collectAdapter.notifyDataSetChanged();
    }

    /**
     * 书架展示记录界面
     */
    public void openRecord() {
        // Returns the delete and select-all controls to their no-selection look, the same as in
        // configViews, before leaving manage mode and clearing the adapter's state.
        deleteIv.setBackgroundResource(R.mipmap.sc_bj_icon);
        deleteTv.setTextColor(getResources().getColor(R.color.font_gray_black));
        deleteLl.setEnabled(false);
        selectTv.setText(R.string.selected_all);
        collectAdapter.setType("");
        bottomLayout.setVisibility(View.GONE);
        swipeToLoadLayout.setRefreshEnabled(true);
        collectAdapter.clearState();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The mode is judged by whether the bottom bar is visible, not by the adapter's type
        // string.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            collectAdapter.switchSelectedState(position);
            // After the toggle, the controls follow the selection count. Example: with 4 items,
            // selecting the 4th switches the label to cancel-select-all, and deselecting the last
            // one disables delete again.
            if (collectAdapter.getSelectedItems().size() > 0) {
                deleteIv.setBackgroundResource(R.mipmap.sc_bj_xz_icon);
                deleteTv.setTextColor(getResources().getColor(R.color.color_ec6941));
                deleteLl.setEnabled(true);

                if (collectAdapter.getCount() == collectAdapter.getSelectedItems().size()) {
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
            // In browse mode, tapping a book opens its detail page with the book's bid and cid;
            // nothing opens when getItem returns null.
            CollectBook book = collectAdapter.getItem(position);
            if (book != null) {
                Bundle bundle = new Bundle();
                bundle.putString("BookId", book.getBid());
                bundle.putString("BookCid", book.getCid());
                mContext.baseStartActivity(BookDetailActivity.class, bundle, false);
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
    public <T> void onSuccess(T t, int type) {
        // Type 0 is the collection list; type 1 is a finished delete.
        switch (type) {
            case 0:
                HistoryBookEntity entity = (HistoryBookEntity) t;
                collectAdapter.setListItem(entity.getItems());
                // The empty view is attached after the data is set, so it reflects the new list.
                collectBookRv.setEmptyView(emptyView);
                swipeToLoadLayout.setRefreshing(false);
                BookCaseFragment.newInstance().switchPage();
                break;
            case 1:
                // Removes exactly the items the delete request was built from; this assumes the
                // selection has not changed since the confirmation.
                List<CollectBook> collectList = collectAdapter.getSelectedItem();
                for (CollectBook book : collectList) {
                    collectAdapter.removeItem(book);
                }
                //是否在编辑模式
                BookCaseFragment.newInstance().isEditBook();
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner on pause so it is not left running while the fragment is out of view.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding fills the @BindView fields from this view; the unbinder is kept so onDestroyView
        // can release them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears the references into the destroyed view hierarchy.
        unbinder.unbind();
    }

    @Override
    public int getLayoutResId() {
        // This layout must contain every id bound above, or binding throws.
        return R.layout.fragment_collect;
    }


}
