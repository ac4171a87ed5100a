/*
 * Drives a search results screen: a query from the launching intent or the search box is sent
 * through the presenter as a map of keyword, page size and page number, and the view callbacks
 * fill the adapter page by page. pageIndex is the shared paging state: a new query or a login
 * refresh resets it to 1, load-more derives it from the items held, and showSearchResult reads it
 * to choose between replacing and appending. checkData swaps in an empty layout and asks for
 * recommendations when no real results are held. EventBus events keep collect states in step and
 * trigger a reload of the comma-separated search history saved after each submitted query.
 */
package com.weltevia.reader.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.BookInfo;
import com.weltevia.reader.bean.CollectionInfo;
import com.weltevia.reader.bean.OtherRecommendData;
import com.weltevia.reader.bean.SearchResult;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.adapter.SearchResultAdapter;
import com.weltevia.reader.ui.contract.SearchResultContract;
import com.weltevia.reader.ui.listener.OnCollectionClickListener;
import com.weltevia.reader.ui.presenter.SearchResultPresenter;
import com.weltevia.reader.ui.view.SameBookView;
import com.weltevia.reader.utils.ReadSharedPreferencesUtil;
import com.weltevia.reader.utils.ToastUtils;
import com.weltevia.reader.utils.UIHelper;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.decoration.DividerDecoration;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, the swipe layout's load-more listener and the adapter's
 * collect-button listener.
 */
public class SearchResultActivity extends BaseActivity<SearchResultPresenter> implements SearchResultContract.View, OnLoadMoreListener,OnCollectionClickListener {

    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.btn_clear)
    View btnClear;
    @BindView(R.id.btn_back)
    View btnBack;
    @BindView(R.id.btn_search)
    View btnSearch;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    MyRecyclerview mRecyclerView;
    @BindView(R.id.none_layout)
    View noneLayout;
    @BindView(R.id.sameBookView)
    SameBookView sameBookView;
    SearchResultAdapter searchResultAdapter;
    /**
     * The query in use; getSearch sends nothing while it is null or empty.
     */
    private String keywords;

    /**
     * Results per request; a reply shorter than this is taken as the last page.
     */
    private int pageSize = 20;
    /**
     * 1-based page to request next; values of 1 or less make the reply replace the list instead of
     * extending it.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Registers this screen with the reading screen's instance, only when one exists.
        if (ReadActivity.getInstance()!=null) {
            ReadActivity.getInstance().addActivity(this);
        }
        // Caps typed queries at 40 characters.
        editSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
    }

    @Override
    public void configViews() {
        // Both arguments are this activity, which also receives the collect clicks through
        // onCollectionClick.
        searchResultAdapter = new SearchResultAdapter(this,this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getColor(this, R.color.color_e5e5e5), 1, UIHelper.dip2px(this, 0), UIHelper.dip2px(this, 0)));
        mRecyclerView.setAdapter(searchResultAdapter);
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void initData() {
        // The presenter must exist before the posted first getSearch runs, since that call goes
        // through mPresenter.
        initPresenter(new SearchResultPresenter(this));
        EventBus.getDefault().register(this);
        // bindEvent reads this to fill the box and run the first search; without the extra the
        // screen starts empty and sends no request.
        keywords = getIntent().getStringExtra("keywords");
    }

    @Override
    public void bindEvent() {
        // The watcher is attached before setText so a prefilled query also shows the clear button
        // and moves the cursor to the end.
        editSearch.addTextChangedListener(textWatcher);
        if (!TextUtils.isEmpty(keywords)) {
            editSearch.setText(keywords.trim());
        }
        editSearch.setOnKeyListener(onKeyListener);
        btnClear.setOnClickListener(onClickListener);
        btnBack.setOnClickListener(onClickListener);
        btnSearch.setOnClickListener(onClickListener);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Load-more stays off until a reply brings a full page.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        // Posting runs the first request on a later pass of the UI thread's queue, after setup has
        // finished.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                getSearch();
            }
        });
        searchResultAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                BookInfo bookInfo = searchResultAdapter.getItem(position);
                // Rows without a book id open nothing.
                if(bookInfo == null || TextUtils.isEmpty(bookInfo.getBid())){
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("BookId", TextUtils.isEmpty(bookInfo.getBid()) ? "0" : bookInfo.getBid());
                baseStartActivity(BookDetailActivity.class,bundle,false);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a running load-more indicator so it is not left spinning when the screen returns.
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_clear:
                    if (editSearch != null) {
                        editSearch.setText("");
                    }
                    break;
                case R.id.btn_search:
                    // Replaced by the trimmed box text whenever the box is bound.
                    String keyword = "'";
                    if (editSearch != null) {
                        keyword = editSearch.getText().toString().trim();
                    }
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.showSingleToast(R.string.text_search_hint);
                        return;
                    }
                    search(keyword);
                    break;
            }
        }
    };


    /**
     * POSTING delivers on the thread that posted the event; showCollection posts a BookShelf event
     * that this registered subscriber also receives.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("BookShelf")) {
            if(searchResultAdapter != null){
                // Both an object and a state are needed; the object is then unboxed as an Integer
                // book id.
                if(messageEvent.getObject() == null || messageEvent.getState() ==null ){
                    return;
                }
                int bookId = (int) messageEvent.getObject();
                int collectState = messageEvent.getState();
                searchResultAdapter.setBookCollectState(String.valueOf(bookId),collectState);
            }
        }else if(messageEvent.getMessage().equals("LoginRefresh")){
            // After a login the list is reloaded from page 1 for the current query.
            pageIndex = 1;
            getSearch();
        }
    }

    public void getSearch() {
        if (!TextUtils.isEmpty(keywords)) {
            // For a new search the map gets, for example, keyword, pageSize 20 and page 1.
            Map<String, String> map = AbsHashParams.getMap();
            map.put("keyword", keywords);
            map.put("pageSize", String.valueOf(pageSize));
            map.put("page", String.valueOf(pageIndex));
            mPresenter.getSearch(map);
        }
    }

    @Override
    public void onCollectionClick(int id) {
        // Logged-out users go to the login screen and nothing is sent.
        if (!UserInfoManager.getInstance().getLoginStatus()) {
            baseStartActivity(LoginActivity.class);
        } else {
            Map<String, String> map = AbsHashParams.getMap();
            map.put("uid", UserInfoManager.getInstance().getUid());
            map.put("bid", String.valueOf(id));
            mPresenter.collection(map);
        }
    }

    @Override
    public void onLoadMore() {
        // The page after the results shown, set before the request, so a page that failed to load
        // is asked for again. After a full page 1 the next call asks for page 2.
        pageIndex = searchResultAdapter.getCount() / pageSize + 1;
        getSearch();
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
    public void showSearchResult(SearchResult searchResult) {
        // Each reply, full or short, ends the load-more indicator.
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        if (searchResult != null) {
            if(searchResult.getResult()!=null && searchResult.getResult().size() > 0) {
                // Page 1 replaces the list; a later page is appended below what is shown.
                if (pageIndex <= 1) {
                    searchResultAdapter.addAllAndClear(searchResult.getResult());
                } else{
                    searchResultAdapter.insertItems(searchResult.getResult());
                }
            }else if (pageIndex <= 1) {
                // An empty first page clears the list; an empty later page keeps the results shown.
                searchResultAdapter.clearItems();
                searchResultAdapter.notifyDataSetChanged();
            }
            int resultSize = searchResult.getResult() == null ? 0 : searchResult.getResult().size();
            // A full page turns load-more on. Example: 20 items on page 1 enables it; 7 items
            // disables it and appends a BookInfo(1) item after them, so the adapter holds 8.
            swipeToLoadLayout.setLoadMoreEnabled(resultSize >= pageSize);
            if (resultSize < pageSize) {
                searchResultAdapter.insertItem(new BookInfo(1));
            }
        }
        // checkData counts that trailing item too, which is why it treats one item as empty.
        checkData();
    }

    @Override
    public void showSearchNone(OtherRecommendData otherRecommendData) {
        // The recommendation block is shown only for a non-empty list; otherwise it stays hidden
        // as checkData left it.
        if(otherRecommendData != null && otherRecommendData.getItems() != null && otherRecommendData.getItems().size() > 0){
            sameBookView.setSuperTitle("搜索无结果页");
            sameBookView.setVisibility(View.VISIBLE);
            sameBookView.setSameBookList(otherRecommendData.getItems());
        }
    }

    @Override
    public void showCollection(CollectionInfo collectionInfo) {
        if (collectionInfo != null) {
            // The state value from the reply is shown as the toast message.
            ToastUtils.showSingleToast(collectionInfo.getState());
            if(searchResultAdapter != null){
                // Marks the book as collected, state 1, here before other screens are told.
                searchResultAdapter.setBookCollectState(collectionInfo.getBid(),1);
            }
            // Integer.valueOf needs bid to be a decimal integer string, else it throws
            // NumberFormatException.
            EventBus.getDefault().post(new MessageEvent("BookShelf",Integer.valueOf(collectionInfo.getBid()),Integer.valueOf(1)));
        }
    }

    @Override
    public void onCompleted() {
        // Also ends the indicator and rechecks the list when a request finishes, in case no result
        // callback changed the view.
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        checkData();
    }

    public void checkData() {
        // One item or fewer counts as empty, since a short reply adds a trailing BookInfo(1). Each
        // empty check sends a fresh recommendation request and hides the old block until
        // showSearchNone fills it.
        if (searchResultAdapter.getItemCount() <= 1) {
            swipeToLoadLayout.setVisibility(View.GONE);
            noneLayout.setVisibility(View.VISIBLE);
            sameBookView.setVisibility(View.GONE);
            mPresenter.getSearchNone(AbsHashParams.getMap());
        } else {
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            noneLayout.setVisibility(View.GONE);
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear button is shown only while the box has text.
            if (s.length() > 0) {
                btnClear.setVisibility(View.VISIBLE);
            } else {
                btnClear.setVisibility(View.GONE);
            }
            // Keeps the cursor at the end after every change, including setText.
            editSearch.setSelection(editSearch.getText().length());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on the key-down half of Enter so one press starts one search.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String keyword = "'";
                if (editSearch != null) {
                    keyword = editSearch.getText().toString().trim();
                }
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.showSingleToast(R.string.text_search_hint);
                    return false;
                } else {
                    search(keyword);
                }
            }
            // Returning false lets the key event continue to other handlers.
            return false;
        }
    };

    public void search(String keyword) {
        // The soft keyboard is hidden before the new query is sent.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editSearch.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // keywords must be set before searchKeywords, since getSearch reads this field.
        keywords = keyword;
        searchKeywords(keyword);
    }

    public void searchKeywords(final String key) {
        // A new query always starts from page 1 so the reply replaces the old list.
        pageIndex = 1;
        getSearch();
        // The history is updated one second after the request, on the UI thread.
        editSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                // History is one comma-separated string, newest first. Example: stored "a,b,c"
                // with key "b" gives "b,a,c": entries equal to key are blanked, blank entries
                // skipped, the rest kept in order after key.
                String result = ReadSharedPreferencesUtil.getInstance().getString("last_search_list");
                String history = key;
                if(!TextUtils.isEmpty(result)){
                    String[] strs = result.split(",");
                    for(int i=0 ;i<strs.length;i++){
                        if(strs[i].equals(key)){
                            strs[i] = "";
                        }
                    }
                    for(int i=0;i<strs.length;i++){
                        if(!TextUtils.isEmpty(strs[i].trim())) {
                            history += "," + strs[i];
                        }
                    }
                }
                ReadSharedPreferencesUtil.getInstance().putString("last_search_list", history);
                // Lets other subscribers reload the saved history.
                EventBus.getDefault().post(new MessageEvent("RefreshSearchKey"));
            }
        },1000);
    }
}
