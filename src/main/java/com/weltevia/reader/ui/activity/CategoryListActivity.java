/*
 * Shows a paged list of the books in one category, with one of two sort orders chosen from a
 * popup. The swipe layout drives loading: onRefresh asks for page 1 and onLoadMore asks for the
 * page after the items shown, both through getCategoryList. showCategoryList then fills the
 * adapter and decides whether more pages exist. Tapping a book opens its detail screen, and a
 * collect click from the adapter either sends the user to login or asks the presenter to collect
 * the book. The activity stays on the EventBus from configViews to onDestroy to keep collect state
 * in step and to reload after login.
 */
package com.weltevia.reader.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.BookInfo;
import com.weltevia.reader.bean.CategoryData;
import com.weltevia.reader.bean.CollectionInfo;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.adapter.SearchResultAdapter;
import com.weltevia.reader.ui.contract.CategoryListContract;
import com.weltevia.reader.ui.listener.OnCollectionClickListener;
import com.weltevia.reader.ui.presenter.CategoryListPresenter;
import com.weltevia.reader.utils.NetworkUtils;
import com.weltevia.reader.utils.ToastUtils;
import com.weltevia.reader.utils.UIHelper;
import com.weltevia.reader.view.popupwindow.OnPopupWindowClickListener;
import com.weltevia.reader.view.popupwindow.PopupWindowModel;
import com.weltevia.reader.view.popupwindow.PopupWindowView;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryListActivity extends BaseActivity<CategoryListPresenter> implements CategoryListContract.View, OnRefreshListener, OnLoadMoreListener, OnCollectionClickListener {
    @BindView(R.id.btn_back)
    TextView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_category)
    TextView btnCategory;
    @BindView(R.id.swipe_target)
    MyRecyclerview mRecyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.error_view)
    View errorView;
    /**
     * pageIndex starts at 1. It is reset to 1 on refresh and set to the page after the items shown
     * on load-more, and each
     * request asks for pageSize items.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    /**
     * Sent as classId; stays 0 when no category_id extra was passed.
     */
    private int categoryId = 0;
    SearchResultAdapter searchResultAdapter;

    /**
     * Shared by the back and sort buttons; clicks on any other view id are ignored.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_category:
                    showPopupWindow(view);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);

    }

    @Override
    public void configViews() {
        initPresenter(new CategoryListPresenter(this));
        // Registered here and unregistered in onDestroy. Events in between are handled on whatever
        // thread posts them.
        EventBus.getDefault().register(this);
        searchResultAdapter = new SearchResultAdapter(this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getColor(this, R.color.color_e5e5e5), 1, UIHelper.dip2px(this, 0), UIHelper.dip2px(this, 0)));
        mRecyclerView.setAdapter(searchResultAdapter);
        mRecyclerView.setHasFixedSize(true);
        // Network is checked once at setup: when offline, the error view shows and the list is
        // hidden. The retry button repeats this check.
        errorView.setVisibility(NetworkUtils.isAvailable(mContext)? View.GONE : View.VISIBLE);
        swipeToLoadLayout.setVisibility(NetworkUtils.isAvailable(mContext)? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        // The title shows the category extra when it is present; otherwise the layout's own text
        // stays.
        if(getIntent().hasExtra("category")) {
            String category = getIntent().getStringExtra("category");
            tvTitle.setText(category);
        }
        if(getIntent().hasExtra("category_id")) {
            categoryId = getIntent().getIntExtra("category_id", 0);
        }
    }

    @Override
    public void bindEvent() {
        btnBack.setOnClickListener(onClickListener);
        btnCategory.setOnClickListener(onClickListener);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Starts the first load 100 ms later by turning the refresh spinner on, which makes the
        // layout call onRefresh. The null check covers the field having been cleared by then.
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != swipeToLoadLayout) {
                    swipeToLoadLayout.setRefreshing(true);
                }
            }
        }, 100);
        searchResultAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                BookInfo bookInfo = searchResultAdapter.getItem(position);
                // Rows with no item or an empty bid open nothing.
                if (null == bookInfo || TextUtils.isEmpty(bookInfo.getBid())) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("BookId", TextUtils.isEmpty(bookInfo.getBid()) ? "0" : bookInfo.getBid());
                // BookDetailActivity receives the bid under the key "BookId".
                baseStartActivity(BookDetailActivity.class, bundle, false);
            }
        });
        errorView.findViewById(R.id.errorView_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry checks the network again, switches the views to match and reloads page 1,
                // even when the device is still offline.
                errorView.setVisibility(NetworkUtils.isAvailable(mContext) ? View.GONE : View.VISIBLE);
                swipeToLoadLayout.setVisibility(NetworkUtils.isAvailable(mContext)? View.VISIBLE : View.GONE);
                onRefresh();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both spinners so neither is left running while the screen is paused.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent event) {
        // Only the "BookShelf" and "LoginRefresh" messages are handled; all others are ignored.
        if(event.getMessage().equals("BookShelf")) {
            if(null != searchResultAdapter && null != event.getObject() && null != event.getState()) {
                // A "BookShelf" event must carry an Integer bid object, or this cast throws.
                int bid = (Integer)event.getObject();
                int state = event.getState();
                // Updates the row whose bid matches, using the state carried by the event.
                searchResultAdapter.setBookCollectState(String.valueOf(bid), state);
            }
        } else if(event.getMessage().equals("LoginRefresh")) {
            if(null != swipeToLoadLayout) {
                // After login, turning the spinner on reloads the list from page 1.
                swipeToLoadLayout.setRefreshing(true);
            }
        }
    }

    public void getCategoryList() {
        // Every request carries classId, pageSize, page and sortType on top of the base map from
        // AbsHashParams.
        Map<String, String> params = AbsHashParams.getMap();
        params.put("classId", String.valueOf(categoryId));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(pageIndex));
        // The sort order is read from the button's text. If the text equals the
        // text_category_people string the request sends "popu"; any other text sends "update". The
        // popup writes the chosen title onto the button.
        params.put("sortType", btnCategory.getText().toString().trim().equals(mContext.getResources().getString(R.string.text_category_people).trim())? "popu" : "update");
        mPresenter.getCategoryList(params);
    }

    @Override
    public void onCollectionClick(int bId) {
        // 判断用户是否登录，未登录跳转登录页
        if (!UserInfoManager.getInstance().getLoginStatus()) {
            // The collect click isn't kept, so the user must tap again after logging in.
            baseStartActivity(LoginActivity.class);
        } else {
            Map<String, String> params = AbsHashParams.getMap();
            params.put("uid", UserInfoManager.getInstance().getUid());
            params.put("bid", String.valueOf(bId));
            mPresenter.collection(params);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, and showCategoryList uses pageIndex <= 1 to decide
        // whether to clear the old rows.
        pageIndex = 1;
        getCategoryList();
    }

    @Override
    public void onLoadMore() {
        // The page after the items shown, so a page that failed to load is asked for again.
        pageIndex = searchResultAdapter.getCount() / pageSize + 1;
        getCategoryList();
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
    public void showCategoryList(CategoryData categoryData) {
        // The spinners stop first, even when the response is null. A null response or a null item
        // list changes nothing else.
        onCompleted();
        if(null != categoryData && null != categoryData.getItems()) {
            if(categoryData.getItems().size() > 0) {
                // Old rows are cleared only on page 1, and only when the new page has items, so an
                // empty first page leaves the previous rows in place.
                if(pageIndex <= 1) {
                    searchResultAdapter.clearItems();
                }
                searchResultAdapter.addAllItem(categoryData.getItems());
            }
            // A page shorter than pageSize is taken as the last one: load-more is turned off and
            // an extra BookInfo(1) item is inserted. For example, 20 of 20 keeps load-more on,
            // while 7 of 20 turns it off and adds the item.
            swipeToLoadLayout.setLoadMoreEnabled(categoryData.getItems().size() >= pageSize);
            if (categoryData.getItems().size() < pageSize) {
                searchResultAdapter.insertItem(new BookInfo(1));
            }
            // Any non-null response with a list, even an empty one, hides the error view and shows
            // the list.
            errorView.setVisibility(View.GONE);
            swipeToLoadLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCollection(CollectionInfo collectionInfo) {
        if (null != collectionInfo) {
            ToastUtils.showSingleToast(collectionInfo.getState());
            if(null != searchResultAdapter) {
                // Marks the row as collected here and then posts a "BookShelf" event with state 1.
                // This activity is subscribed too, so its own handler sets the same state again.
                searchResultAdapter.setBookCollectState(collectionInfo.getBid(), 1);
            }
            EventBus.getDefault().post(new MessageEvent("BookShelf", Integer.valueOf(collectionInfo.getBid()), Integer.valueOf(1)));
        }
    }

    @Override
    public void onCompleted() {
        // Stops only a spinner that is actually running, so it can follow any response.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * 展示分类排序筛选popupWindow
     */
    public void showPopupWindow(View parentView) {
        // While the popup is open the button shows xl_dh_phb_icon, and onDismissListener puts back
        // xl_dh_phb_icon_2. setCompoundDrawables draws nothing without bounds, so the drawable is
        // given its minimum size first.
        Drawable drawable= getResources().getDrawable(R.mipmap.xl_dh_phb_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnCategory.setCompoundDrawables(null, null, drawable,null);
        List<PopupWindowModel> models = new ArrayList<>();
        // Two choices whose titles are the same strings that getCategoryList compares the button
        // text against.
        models.add(new PopupWindowModel(R.string.text_category_people, 6));
        models.add(new PopupWindowModel(R.string.text_category_update, 7));

        PopupWindowView popupWindowView = new PopupWindowView(mContext);
        popupWindowView.initView(
                UIHelper.dip2px(mContext, 86),
                UIHelper.dip2px(mContext, 110),
                UIHelper.dip2px(mContext, 9),
                R.drawable.category_popup_window_bg,
                models,
                onDismissListener);
        popupWindowView.setPopupWindowFontColor(getResources().getColor(R.color.font_gray_black));
        popupWindowView.setPopupWindowFontSize(15);
        popupWindowView.showPopupWindow(parentView);
        // Picking a choice writes its title onto the button and turns on refreshing, which reloads
        // page 1 with the new sort order.
        popupWindowView.setOnPopupWindowClickListener(new OnPopupWindowClickListener() {

            @Override
            public void onPopWindowClick(int position, PopupWindowModel model) {
                btnCategory.setText(model.getModelTitle());
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Restores the button's icon whenever the popup is dismissed.
     */
    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            Drawable drawable = getResources().getDrawable(R.mipmap.xl_dh_phb_icon_2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnCategory.setCompoundDrawables(null, null, drawable,null);
        }
    };
}
