/*
 * Shows a paged, ranked book list whose rank type comes from the launching intent, loaded through
 * RecommendMoreListPresenter in pages of 20. Pull-to-refresh resets to page 1, and load-more works
 * out the next page from the adapter's item count. Both end in showCategoryMoreList, which clears
 * or appends, enables load-more only after a full page, and stops the spinners via onCompleted.
 * Tapping a book opens its detail screen. The collect action either opens login or asks the
 * presenter to collect; that result updates the row and is posted on EventBus, and the same bus
 * brings collect-state changes and login refreshes back in.
 */
package com.weltevia.reader.ui.activity;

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
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.BookInfo;
import com.weltevia.reader.bean.CategoryData;
import com.weltevia.reader.bean.CollectionInfo;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.adapter.SearchResultAdapter;
import com.weltevia.reader.ui.contract.RecommendMoreListContract;
import com.weltevia.reader.ui.listener.OnCollectionClickListener;
import com.weltevia.reader.ui.presenter.RecommendMoreListPresenter;
import com.weltevia.reader.utils.NetworkUtils;
import com.weltevia.reader.utils.ToastUtils;
import com.weltevia.reader.utils.UIHelper;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.decoration.DividerDecoration;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendMoreListActivity extends BaseActivity<RecommendMoreListPresenter> implements
        RecommendMoreListContract.View,OnRefreshListener, OnLoadMoreListener,OnCollectionClickListener{

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_back)
    TextView btnBack;
    @BindView(R.id.btn_category)
    TextView btnCategory;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    MyRecyclerview mRecyclerView;
    @BindView(R.id.error_view)
    View errorView;

    SearchResultAdapter searchResultAdapter;

    /**
     * Items per request; also the threshold in showCategoryMoreList for keeping load-more on, and
     * the divisor in onLoadMore.
     */
    private int pageSize=20;
    /**
     * Sent as "page"; a value of 1 makes showCategoryMoreList clear the adapter before adding the
     * reply.
     */
    private int pageIndex = 1;
    /**
     * Sent as "rankType"; stays "newOnline" unless the intent carries a category_type extra.
     */
    private String rankType = "newOnline";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
    }

    @Override
    public void initData() {
        // Both extras are optional; without "category" the title is left unchanged.
        if (getIntent().hasExtra("category")) {
            String category = getIntent().getStringExtra("category");
            tvTitle.setText(category);
        }
        if (getIntent().hasExtra("category_type")) {
            rankType = getIntent().getStringExtra("category_type");
        }
        // The category button is hidden here, so its click only ever reaches the default branch of
        // onClickListener.
        btnCategory.setVisibility(View.GONE);
    }

    @Override
    public void configViews() {
        initPresenter(new RecommendMoreListPresenter(this));
        // Registered here and unregistered in onDestroy; events arrive in
        // onMessageEventPostThread.
        EventBus.getDefault().register(this);
        searchResultAdapter =new SearchResultAdapter(this,this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Divider drawn in color_e5e5e5 with thickness 1 and both insets of 0 dp.
        mRecyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getColor(this, R.color.color_e5e5e5), 1,
                UIHelper.dip2px(this, 0f),
                UIHelper.dip2px(this, 0f)));
        mRecyclerView.setAdapter(searchResultAdapter);
        mRecyclerView.setHasFixedSize(true);

        // Without network the error view is shown instead of the list; tapping its text repeats
        // this check in bindEvent.
        errorView.setVisibility(NetworkUtils.isAvailable(mContext)?View.GONE:View.VISIBLE);
        swipeToLoadLayout.setVisibility(NetworkUtils.isAvailable(mContext)?View.VISIBLE:View.GONE);
    }

    @Override
    public void bindEvent() {
        btnBack.setOnClickListener(onClickListener);
        btnCategory.setOnClickListener(onClickListener);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The first load is started by putting the layout into the refreshing state after 100 ms,
        // which the layout reports back through onRefresh; the null check skips this if the field
        // has been cleared by then.
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(true);
                }
            }
        }, 100);

        searchResultAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int pos) {
                BookInfo bookInfo = searchResultAdapter.getItem(pos);
                // Rows with no item or an empty bid do nothing.
                if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBid())) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("BookId", TextUtils.isEmpty(bookInfo.getBid()) ? "0" : bookInfo.getBid());
                baseStartActivity(BookDetailActivity.class, bundle, false);
            }
        });

        TextView errorTv = errorView.findViewById(R.id.errorView_tv);
        errorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-checks the network and reloads page 1 by calling onRefresh directly,
                // not through the refreshing state.
                errorView.setVisibility(NetworkUtils.isAvailable(mContext)?View.GONE:View.VISIBLE);
                swipeToLoadLayout.setVisibility(NetworkUtils.isAvailable(mContext)?View.VISIBLE:View.GONE);
                onRefresh();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any refreshing or loading-more state when the screen leaves the foreground; a
        // later reply's onCompleted then finds nothing to stop.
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

    /**
     * POSTING runs on the poster's thread. This activity's own post from showCollection also lands
     * here and applies the same state again. The object must be an Integer, or the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("BookShelf")) {
            if (null != searchResultAdapter && messageEvent.getObject() != null && messageEvent.getState() != null) {
                int bid = (int) messageEvent.getObject();
                int state = messageEvent.getState();
                searchResultAdapter.setBookCollectState(String.valueOf(bid), state);
            }
        } else if (messageEvent.getMessage().equals("LoginRefresh")) {
            if (swipeToLoadLayout != null) {
                swipeToLoadLayout.setRefreshing(true);
            }
        }
    }

    /**
     * Only the back button is handled; every other id is ignored.
     */
    public View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the request from the current pageIndex, pageSize and rankType, so callers set
     * pageIndex first; the reply comes back in showCategoryMoreList.
     */
    public void getCategoryMoreList(){
        Map<String, String> map = AbsHashParams.getMap();
        map.put("pageSize", String.valueOf(pageSize));
        map.put("page", String.valueOf(pageIndex));
        map.put("rankType", rankType);
        mPresenter.getCategoryMoreList(map);
    }

    @Override
    public void onCollectionClick(int bid) {
        // When logged out the login screen opens and no request is sent; otherwise the uid and bid
        // go to the presenter, whose result arrives in showCollection.
        if (!UserInfoManager.getInstance().getLoginStatus()) {
            baseStartActivity(LoginActivity.class);
        } else {
            Map<String, String> map = AbsHashParams.getMap();
            map.put("uid", UserInfoManager.getInstance().getUid());
            map.put("bid", String.valueOf(bid));
            mPresenter.collection(map);
        }
    }

    @Override
    public void onRefresh() {
        // Page 1 makes showCategoryMoreList replace the list rather than append to it.
        pageIndex = 1;
        getCategoryMoreList();
    }

    @Override
    public void onLoadMore() {
        // The page after the items shown, so a page that failed to load is asked for again. Set
        // before the request, so showCategoryMoreList appends instead of clearing for any page above 1.
        pageIndex = searchResultAdapter.getCount() / pageSize + 1;
        getCategoryMoreList();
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
    public void showCategoryMoreList(CategoryData data) {
        onCompleted();
        // A null reply or a null item list only stops the spinners; the list and the load-more
        // setting stay as they were.
        if (data != null && data.getItems() != null) {
            // An empty page adds nothing and does not clear, even when pageIndex is 1.
            if (data.getItems().size() > 0) {
                if (pageIndex <= 1) {
                    searchResultAdapter.clearItems();
                }
                searchResultAdapter.addAllItem(data.getItems());
            }
            // Load-more stays on only after a full page: 20 items keep it on, while 7 turn it off
            // because a short page counts as the last.
            if (data.getItems().size() >= pageSize) {
                swipeToLoadLayout.setLoadMoreEnabled(true);
            } else {
                swipeToLoadLayout.setLoadMoreEnabled(false);
            }
            if (data.getItems().size() < pageSize) {
                // After a short page, one more item built as new BookInfo(1) is handed to
                // insertItem, on top of the loaded items.
                searchResultAdapter.insertItem(new BookInfo(1));
            }
            // A non-null reply also swaps the error view for the list.
            errorView.setVisibility(View.GONE);
            swipeToLoadLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCollection(CollectionInfo collectionInfo) {
        if (collectionInfo != null) {
            ToastUtils.showSingleToast(collectionInfo.getState());
            if (null != searchResultAdapter) {
                // Marks the row as collected (state 1) at once, before the same change is posted
                // on the bus.
                searchResultAdapter.setBookCollectState(collectionInfo.getBid(), 1);
            }
            //发送消息
            EventBus.getDefault().post(new MessageEvent("BookShelf", Integer.valueOf(collectionInfo.getBid()), Integer.valueOf(1)));
        }
    }

    @Override
    public void onCompleted() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
