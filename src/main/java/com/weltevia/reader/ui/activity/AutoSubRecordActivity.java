/*
 * Shows a list of user records loaded through UserRecordPresenter and lets the user delete them,
 * one at a time from a swipe menu or several at once in an edit mode with select-all. initData
 * loads the list if the user is logged in; otherwise it opens LoginActivity with request code 19,
 * and onActivityResult reloads or closes the page. Presenter results come back through onSuccess:
 * type 2 fills the adapter and type 3 removes the deleted rows. The isEdit and position fields are
 * shared between the click handlers and onSuccess, so the delete response knows which rows to
 * remove. configViews creates the presenter and adapter, so it has to run before initData and
 * bindEvent use them.
 */
package com.weltevia.reader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.bean.UserRecord;
import com.weltevia.reader.bean.UserRecordBean;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.DialogManager;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.adapter.AutoSubRecordAdapter;
import com.weltevia.reader.ui.contract.UserRecordContract;
import com.weltevia.reader.ui.listener.OnDialogButtonClickListener;
import com.weltevia.reader.ui.listener.OnItemClickListener;
import com.weltevia.reader.ui.presenter.UserRecordPresenter;
import com.weltevia.reader.utils.ToastUtils;
import com.weltevia.reader.utils.UIHelper;
import com.weltevia.reader.view.TitleLayout;
import com.weltevia.reader.view.recyclerview.MeasureAutoSubRecyclerView;
import com.weltevia.reader.view.recyclerview.decoration.DividerDecoration;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.util.List;
import java.util.Map;

/**
 * 自动订阅记录页面
 */
public class AutoSubRecordActivity extends BaseActivity<UserRecordPresenter> implements
        UserRecordContract.View, View.OnClickListener, OnItemClickListener {

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;

    @BindView(R.id.empty_view)
    View emptyView;

    @BindView(R.id.error_view)
    View errorView;

    @BindView(R.id.swipe_target)
    MeasureAutoSubRecyclerView swipeTarget;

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

    @BindView(R.id.view_no_more)
    View noMoreView;

    /**
     * Holds the records and, in edit mode, the selection state that the bottom bar and the delete
     * request read.
     */
    private AutoSubRecordAdapter autoSubRecordAdapter;
    /**
     * Rebuilt from AbsHashParams.getMap() before every request, then filled with any
     * request-specific keys such as "bids".
     */
    private Map<String, String> map;

    // 编辑模式
    private boolean isEdit;
    // 删除的Item index
    private int position;

    /**
     * 侧滑菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            // Only rows of view type 0 get a swipe menu; other view types get no menu.
            if (viewType == 0) {
                // 删除
                int width = getResources().getDimensionPixelSize(R.dimen.spacing_dp_60);
                SwipeMenuItem item = new SwipeMenuItem(mContext)
                        .setBackgroundColor(getResources().getColor(R.color.color_f25449))
                        .setText(R.string.delete)
                        .setTextColor(Color.WHITE)
                        .setTextSize(13)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // This is the only item in the right menu, so its menuPosition is 0, which the
                // click listener checks.
                rightMenu.addMenuItem(item);
            }
        }
    };


    /**
     * RecyclerView的Item的Menu点击
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // 先关闭菜单
            closeable.smoothCloseMenu();
            if (menuPosition == 0) {
                // Saved so that onSuccess type 3, outside edit mode, removes this row once the
                // delete succeeds.
                position = adapterPosition;
                map = AbsHashParams.getMap();
                // A single bid goes under "bids"; the bulk delete sends a comma-joined list under
                // the same key.
                map.put("bids", autoSubRecordAdapter.getItem(adapterPosition).getBid());
                mPresenter.delAutoSubRecord(map);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 19 is the login started by initData; without a successful login there is nothing
        // to show, so the page closes.
        if (requestCode == 19) {
            if (resultCode == Activity.RESULT_OK) {
                getData();
            } else {
                finish();
            }
        } else if (requestCode == 38) {
            // For request 38 only a RESULT_OK reloads the list; any other result leaves the
            // current list as it is.
            if (resultCode == Activity.RESULT_OK) {
                getData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the list load; the result arrives in onSuccess with type 2.
     */
    private void getData() {
        map = AbsHashParams.getMap();
        mPresenter.getAutoSubRecord(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_subcribe);
        ButterKnife.bind(this);
    }

    @Override
    public void configViews() {
        // 设置tile
        titleLayout.getTitleTv().setText(R.string.text_auto_subscribe);
        titleLayout.getRightImageIv().setBackgroundResource(R.mipmap.bj_dh_grzx_icon);
        titleLayout.setViewVisible(titleLayout.getRightImageIv(), titleLayout.getRightTextTv());

        // The presenter is created here, so mPresenter can't be used in any step that runs before
        // configViews.
        initPresenter(new UserRecordPresenter(this));

        autoSubRecordAdapter = new AutoSubRecordAdapter(this);
        swipeTarget.setAdapter(autoSubRecordAdapter);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        swipeTarget.addItemDecoration(new DividerDecoration(ContextCompat.getColor(this, R.color.common_divider_narrow), 1, UIHelper.dip2px(this, 15), UIHelper.dip2px(this, 15)));
        swipeTarget.setHasFixedSize(true);
        // 设置菜单创建器。
        swipeTarget.setSwipeMenuCreator(swipeMenuCreator);
        // 设置菜单的点击事件。
        swipeTarget.setSwipeMenuItemClickListener(menuItemClickListener);

        // 设置错误的view
        swipeTarget.setErrorView(errorView);
        TextView emptyTv = emptyView.findViewById(R.id.empty_tv);
        ImageView emptyIv = emptyView.findViewById(R.id.empty_iv);
        TextView errorTv = errorView.findViewById(R.id.errorView_tv);
        emptyIv.setBackgroundResource(R.mipmap.zwzddy_icon);

        // Delete stays disabled until at least one row is selected; onItemClick and the select-all
        // button turn it on and off.
        deleteLl.setEnabled(false);

        emptyTv.setText(R.string.none_auto_sub_record);
        // Tapping the error text retries the same load.
        errorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        // 显示底部没有更多了。
        noMoreView.setVisibility(autoSubRecordAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        // When not logged in, the load is put off until onActivityResult receives request 19 with
        // RESULT_OK.
        if (UserInfoManager.getInstance().getLoginStatus()) {
            getData();
        } else {
            // 去登录
            startActivityForResult(new Intent(this, LoginActivity.class), 19);
        }
    }

    @Override
    public void bindEvent() {
        titleLayout.getLeftLayoutBtn().setOnClickListener(this);
        titleLayout.getRightLayoutBtn().setOnClickListener(this);
        autoSubRecordAdapter.setOnItemClickListener(this);
        deleteLl.setOnClickListener(this);
        selectLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout_btn:
                finish();
                break;
            case R.id.right_layout_btn:
                // The right title button toggles between browse mode and edit mode.
                if (!isEdit) {
                    // 进入编辑状态
                    openManage();
                } else {
                    // 进入浏览状态
                    openRecord();
                }
                break;
            case R.id.select_ll:
                // Acts as a toggle: with 5 rows and 5 selected it clears the selection; with 3 of
                // 5 selected it selects all. With 0 rows, 0 equals 0, so the clear branch runs and
                // delete stays disabled.
                if (autoSubRecordAdapter.getItemCount() == autoSubRecordAdapter.getSelectedItems().size()) {
                    autoSubRecordAdapter.clearSelectedState();
                    deleteIv.setBackgroundResource(R.mipmap.sc_bj_icon);
                    deleteTv.setTextColor(getResources().getColor(R.color.font_gray_black));
                    deleteLl.setEnabled(false);
                    selectTv.setText(R.string.selected_all);
                } else {
                    autoSubRecordAdapter.selectAllItems();
                    deleteIv.setBackgroundResource(R.mipmap.sc_bj_xz_icon);
                    deleteTv.setTextColor(getResources().getColor(R.color.color_ec6941));
                    deleteLl.setEnabled(true);
                    selectTv.setText(R.string.cancel_selected_all);
                }
                break;
            case R.id.delete_ll:
                // Asks for confirmation first; cancelling does nothing and keeps the selection.
                DialogManager.getInstance().initDialog(this, getString(R.string.text_delete_ok), new OnDialogButtonClickListener() {
                    @Override
                    public void onDialogConfirmClick() {
                        List<UserRecord> selectedRecord = autoSubRecordAdapter.getSelectedItem();
                        StringBuilder stringBuilder = new StringBuilder();
                        // Each selected bid is followed by a comma, for example "12,34,".
                        for (UserRecord record : selectedRecord) {
                            stringBuilder.append(record.getBid()).append(",");
                        }
                        map = AbsHashParams.getMap();
                        // Drops the trailing comma, so "12,34," becomes "12,34".
                        stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");
                        map.put("bids", stringBuilder.toString());
                        mPresenter.delAutoSubRecord(map);
                    }

                    @Override
                    public void onDialogCancelClick() {

                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * 打开管理页面
     */
    private void openManage() {
        // Puts the adapter in "manage" type and redraws every row so the rows show their selection
        // state. It also closes any open swipe menu so the two delete paths don't overlap.
        titleLayout.getRightImageIv().setBackgroundResource(R.mipmap.qx_bj_dh_icon);
        autoSubRecordAdapter.setType("manage");
        autoSubRecordAdapter.notifyItemRangeChanged(0, autoSubRecordAdapter.getItemCount());
        bottomLayout.setVisibility(View.VISIBLE);
        isEdit = true;
        swipeTarget.smoothCloseMenu();
    }

    /**
     * 打开记录页面
     */
    private void openRecord() {
        // Resets the bottom bar to its no-selection state, clears the adapter's selection state,
        // hides the bar and leaves edit mode.
        deleteIv.setBackgroundResource(R.mipmap.sc_bj_icon);
        deleteTv.setTextColor(getResources().getColor(R.color.font_gray_black));
        deleteLl.setEnabled(false);
        selectTv.setText(R.string.selected_all);
        titleLayout.getRightImageIv().setBackgroundResource(R.mipmap.bj_dh_grzx_icon);
        autoSubRecordAdapter.setType("");
        autoSubRecordAdapter.clearState();
        bottomLayout.setVisibility(View.GONE);
        isEdit = false;
        swipeTarget.smoothCloseMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    public <T> void onSuccess(T result, int type) {
        // Type 2 carries the loaded list as a UserRecordBean; type 3 reports a finished delete.
        switch (type) {
            case 2:
                UserRecordBean userRecordBean = (UserRecordBean) result;
                List<UserRecord> userRecordList = userRecordBean.getItems();
                // setAll replaces the whole list. The empty view is attached only after a load
                // result arrives, not in configViews.
                autoSubRecordAdapter.setAll(userRecordList);
                // 显示空布局
                swipeTarget.setEmptyView(emptyView);
                // 显示底部没有更多了。
                noMoreView.setVisibility(autoSubRecordAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                break;
            case 3:
                // Which rows the delete removes depends on the current mode. In edit mode they are
                // all selected rows, and the page then goes back to browse mode. Otherwise only
                // the swiped row at the saved position is removed.
                if (isEdit) {
                    autoSubRecordAdapter.deleteSelectedItem();
                    ToastUtils.showSingleToast(R.string.text_delete_success_record);
                    openRecord();
                } else {
                    autoSubRecordAdapter.remove(position);
                    ToastUtils.showSingleToast(R.string.text_delete_success_record);
                }
                // 显示底部没有更多了。
                noMoreView.setVisibility(autoSubRecordAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int itemPosition) {
        // In edit mode a tap toggles that row's selection and keeps the bottom bar in step. For
        // example, with 4 rows, 4 selected shows the cancel-select-all label, 3 selected shows
        // select-all and 0 selected disables delete.
        if (isEdit) {
            autoSubRecordAdapter.switchSelectedState(itemPosition);
            if (autoSubRecordAdapter.getSelectedItems().size() > 0) {
                deleteIv.setBackgroundResource(R.mipmap.sc_bj_xz_icon);
                deleteTv.setTextColor(getResources().getColor(R.color.color_ec6941));
                deleteLl.setEnabled(true);
                if (autoSubRecordAdapter.getItemCount() == autoSubRecordAdapter.getSelectedItems().size()) {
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
            String bid = autoSubRecordAdapter.getItem(itemPosition).getBid();
            // In browse mode a tap opens the book detail page, but only when the bid is non-empty
            // and not "0".
            if (!TextUtils.isEmpty(bid) && !"0".equals(bid)) {
                Bundle bundle = new Bundle();
                bundle.putString("BookId", bid);
                baseStartActivity(BookDetailActivity.class, bundle, false);
            }
        }
    }
}
