/*
 * Runs the reading screen for one book. Lifecycle hooks set up the page widget, the toolbar and a
 * broadcast receiver, then ask BookReadPresenter for book details, reward data and chapter
 * contents, and the presenter answers through the BookReadContract.View callbacks further down.
 * Those callbacks keep the current bid and cid fields, a cache of loaded chapters and the toolbar
 * and bottom status view in step. EventBus messages from other screens and from the reader views
 * drive login, recharge, purchase, catalog jumps and collection. A chapter request usually ends in
 * setCid, which also records reading history.
 */
package com.weltevia.reader.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.BookDetailAdsInfo;
import com.weltevia.reader.bean.BookDetailInfo;
import com.weltevia.reader.bean.BookInfo;
import com.weltevia.reader.bean.CatalogInfo;
import com.weltevia.reader.bean.Chapters;
import com.weltevia.reader.bean.CollectionInfo;
import com.weltevia.reader.bean.DailyTaskInfo;
import com.weltevia.reader.bean.OtherRecommendData;
import com.weltevia.reader.bean.RewardData;
import com.weltevia.reader.bean.UserInfo;
import com.weltevia.reader.bean.UserInfoEntity;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.bean.base.BaseEntity;
import com.weltevia.reader.manager.CollectionsManager;
import com.weltevia.reader.manager.SettingManager;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.contract.BookReadContract;
import com.weltevia.reader.ui.fragment.BookCaseFragment;
import com.weltevia.reader.ui.listener.OnReadStateChangeListener;
import com.weltevia.reader.ui.presenter.BookReadPresenter;
import com.weltevia.reader.ui.view.ReadView;
import com.weltevia.reader.ui.view.ReaderGuideView;
import com.weltevia.reader.ui.view.ReaderLeftBottomView;
import com.weltevia.reader.ui.view.ReaderLoadingView;
import com.weltevia.reader.ui.view.ReaderToolBar;
import com.weltevia.reader.ui.view.StoreGradeView;
import com.weltevia.reader.utils.AppUtils;
import com.weltevia.reader.utils.LogUtils;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.utils.NetworkUtils;
import com.weltevia.reader.utils.SharedPreferencesUtil;
import com.weltevia.reader.utils.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter is created in configViews, so initData, the event handler and every request helper
 * rely on configViews having run first.
 */
public class ReadActivity extends BaseActivity<BookReadPresenter> implements BookReadContract.View {

    /**
     * Static, so every ReadActivity shares one recommendation list; showRecommend replaces it and
     * the reader's finish view is refreshed to show it.
     */
    private static List<BookInfo> sameBookList = new ArrayList<>();
    @BindView(R.id.rlBookReadRoot)
    RelativeLayout mRlBookReadRoot;
    @BindView(R.id.flReadWidget)
    FrameLayout flReadWidget;
    @BindView(R.id.left_bottom_view)
    ReaderLeftBottomView leftBottomView;
    @BindView(R.id.readerToolBar)
    ReaderToolBar readerToolBar;
    @BindView(R.id.loading_view)
    ReaderLoadingView loadingView;
    @BindView(R.id.error_view)
    View errorView;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null once the screen is
     * gone.
     */
    private static ReadActivity instance;
    private ReadView readView;
    /**
     * Book id as a string; "0" means no book is known yet, and getCartoonInfo and
     * getRewardPropData send nothing while it stays "0" or empty.
     */
    private String bid = "0";
    /**
     * Current chapter id; "0" is replaced by the book's first chapter id when book details arrive.
     */
    private String cid = "0";
    private BookDetailInfo bookDetailInfo = null;
    private RewardData rewardData = null;
    /**
     * Chapters loaded so far, at most one entry per cid: each show* callback removes an older
     * entry with the same cid before adding the new one, and entries for distinct cids stay for
     * the activity's lifetime.
     */
    private List<Chapters> chaptersList = new ArrayList<>();
    private UserInfo userInfo = null;
    /**
     * Activities added through addActivity; all of them are finished when this one is destroyed.
     */
    private Stack<Activity> activityStack = new Stack<>();
    /**
     * Registered in configViews and unregistered in onDestroy; it keeps the bottom view's battery,
     * clock and network indicators current.
     */
    private Receiver receiver = new Receiver();

    /**
     * Gives other screens a handle on the live reader, or null after onDestroy.
     */
    public static ReadActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the layout is set so that anything reaching getInstance during setup
        // already sees this activity.
        instance = this;
        setContentView(R.layout.activity_reader);
        initBar();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (loadingView != null) {
            // Passes whether the requested orientation is portrait, so the loading view follows
            // the orientation after each configuration change.
            loadingView.setVisibility(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (readerToolBar != null) {
            readerToolBar.setRequestedOrientation(newConfig.orientation);
        }
        if (readView != null) {
            // The subscribe and finish views are re-laid out for the new configuration.
            readView.refreshSubscribeView();
            readView.refreshFinishView();
        }
    }

    @Override
    public void configViews() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        iFilter.addAction(Intent.ACTION_TIME_TICK);
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery level at once and the indicator is filled before the first real change.
        mContext.registerReceiver(receiver, iFilter);

        // Must come before any presenter call; initData and the click and event handlers all go
        // through mPresenter.
        initPresenter(new BookReadPresenter(mContext, this));

        int requestedOrientation = SettingManager.getInstance().getRequestedOrientation();
        // Any stored value other than portrait, including an unset one, leads to landscape.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        initPagerWidget();

        // When the guide setting is on, the guide is laid over the whole root, above the reader.
        if (SettingManager.getInstance().getReaderGuide()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ReaderGuideView readerGuideView = new ReaderGuideView(this);
            mRlBookReadRoot.addView(readerGuideView, params);
        }

        // The error view shows only when no network is available at startup; its retry text
        // reloads book details.
        errorView.setVisibility(NetworkUtils.isAvailable(mContext) ? View.GONE : View.VISIBLE);

        // Posted rather than called directly so that fullscreen is applied after the current setup
        // pass has finished and the views exist.
        mRlBookReadRoot.post(new Runnable() {
            @Override
            public void run() {
                hideReadBar();
            }
        });
    }

    @Override
    public void initData() {
        // BookId may arrive as a String or an int extra. getStringExtra returns null for an int
        // extra, so the int is read instead; for example an int extra 123 gives bid "123", and a
        // missing int gives "0".
        if (getIntent().hasExtra("BookId")) {
            bid = getIntent().getStringExtra("BookId");
            // An empty string extra also falls back to the int read, which then yields "0" unless
            // an int is stored under the same key.
            if (TextUtils.isEmpty(bid)) {
                bid = String.valueOf(getIntent().getIntExtra("BookId", 0));
            }
        }
        if (getIntent().hasExtra("BookCid")) {
            cid = getIntent().getStringExtra("BookCid");
            if (TextUtils.isEmpty(cid)) {
                cid = String.valueOf(getIntent().getIntExtra("BookCid", 0));
            }
        }

        // true makes showCartoonInfo go on to load the chapter in cid, refresh the user and record
        // history once the details arrive.
        getCartoonInfo(true);
        getRewardPropData();

        if (readerToolBar != null) {
            // Loads the catalog for the toolbar with the bid just read, before the book details
            // come back.
            readerToolBar.getBookChapters(bid);
        }

        if (loadingView != null) {
            loadingView.setVisibility(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    public void bindEvent() {
        // Registered here and unregistered in onDestroy; the handler below only receives events
        // between the two.
        EventBus.getDefault().register(this);

        TextView tvErrorRetry = errorView.findViewById(R.id.errorView_tv);
        // Retry asks for book details again with a jump, so a successful answer also loads the
        // chapter and hides this error view.
        tvErrorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCartoonInfo(true);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly: the grade prompt decides whether the screen closes now.
        fiveStarGrade();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (readView != null) {
            readView.setSwipeToLoadLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An exception thrown by any step skips the steps after it and is only logged.
        try {
            instance = null;
            // Closes every activity collected through addActivity together with the reader.
            finishAllActivity();

            EventBus.getDefault().unregister(this);
            mContext.unregisterReceiver(receiver);
        } catch (Exception e) {
            LogUtils.e("Receiver not registered");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 48 is the code used when the VIP page is opened from the event handler, and 52 the code
        // used by collectBook when it sends the user to log in; each of the three refreshes the
        // user and then re-requests the current chapter.
        switch (requestCode) {
            case 19:
                updateUserInfo(true);
                break;
            case 48:
                updateUserInfo(true);
                break;
            case 52:
                updateUserInfo(true);
                break;
            default:
                break;
        }
        // Every OK result reloads book details without jumping, so showCartoonInfo only refreshes
        // the collect state shown on the finish view.
        getCartoonInfo(false);
    }

    /**
     * POSTING runs the handler on the thread that posted the event, so view updates here assume
     * the poster used the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("ReaderView")) {
            updateUserInfo(false);
        } else if (messageEvent.getMessage().equals("ReaderViewLoginSubscribe")) {
            baseStartActivity(LoginActivity.class);
        } else if (messageEvent.getMessage().equals("RechargeSubscribe")) {
            // 充值
            Intent intent = new Intent(mContext, WebH5Activity.class);
            // The recharge page is opened with the "pay" action and no request code, so coming
            // back from it triggers no onActivityResult refresh; the "RechargeSuccess" event is
            // what refreshes the balance.
            intent.setAction("pay");
            startActivity(intent);

            Map<String, String> eventMap = new HashMap<>();
            // The device id sent to analytics is the MD5 hash of the MAC address, or of the fixed
            // text "Android" when no MAC is available.
            eventMap.put("deviceid", MD5Utils.getMD5String((CartoonApplication.getsInstance().getMac() != null) ? CartoonApplication.getsInstance().getMac() : "Android"));
            TCAgent.onEvent(mContext, "阅读订阅页", "充值", eventMap);
        } else if (messageEvent.getMessage().equals("RechargeSubscribeVip")) {
            // 开通vip
            BookDetailAdsInfo adsInfo = messageEvent.getObject() == null ? null : (BookDetailAdsInfo) messageEvent.getObject();
            // With no ads info no page opens, though the analytics event below is still sent.
            if (adsInfo != null) {
                Intent intent = new Intent(mContext, WebH5Activity.class);
                // Only a paid entry carries the "monthly" action and its url; otherwise the page
                // opens with just the navigation bar flag.
                if (adsInfo.isPay()) {
                    intent.setAction("monthly");
                    intent.putExtra("url", adsInfo.getUrl());
                }
                intent.putExtra("showNavigationBar", true);
                // Request code 48 brings the user back to onActivityResult, which refreshes the
                // user and re-requests the chapter.
                startActivityForResult(intent, 48);
            }

            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("deviceid", MD5Utils.getMD5String((CartoonApplication.getsInstance().getMac() != null) ? CartoonApplication.getsInstance().getMac() : "Android"));
            TCAgent.onEvent(mContext, "阅读订阅页", "开通vip", eventMap);
        } else if (messageEvent.getMessage().equals("RechargeSuccessSubscribe")) {
            // 不处理
        } else if (messageEvent.getMessage().equals("BookShelf")) {
            // 收藏
            if (messageEvent.getObject() != null && messageEvent.getState() != null) {
                // The object is cast to int, so the poster must send an Integer book id; a
                // different type throws ClassCastException here.
                int bookId = (int) messageEvent.getObject();
                int collectState = messageEvent.getState();
                // Only the open book is updated; an empty bid counts as 0, which matches no real
                // id, so events for other books are ignored.
                if (bookDetailInfo != null && Integer.valueOf(TextUtils.isEmpty(bookDetailInfo.getBid()) ? "0" : bookDetailInfo.getBid()) == bookId) {
                    bookDetailInfo.setColloctioned(collectState);
                    if (readerToolBar != null) {
                        readerToolBar.setBtnCollect(bookDetailInfo.getColloctioned());
                    }
                }
            }
        } else if (messageEvent.getMessage().equals("ReaderCatalog")) {
            // 目录
            if (messageEvent.getObject() != null) {
                CatalogInfo catalogInfo = (CatalogInfo) messageEvent.getObject();
                // Empty ids become "0" so jumpToChapterContents still sends a request and hides
                // the catalog.
                jumpToChapterContents(TextUtils.isEmpty(catalogInfo.getBid()) ? "0" : catalogInfo.getBid(), TextUtils.isEmpty(catalogInfo.getCid()) ? "0" : catalogInfo.getCid());
            }
        } else if (messageEvent.getMessage().equals("ReaderSubscribe")) {
            // 订阅
            if (messageEvent.getObject() != null) {
                String messageObject = (String) messageEvent.getObject();
                String[] split = messageObject.split(",");
                // The event object must be a comma-separated string of at least five fields: bid,
                // cid, autoBuy, byTicket value and the subscribe view's position. For example, "12,34,1,0,2" buys
                // chapter 34 of book 12. Fewer fields throw ArrayIndexOutOfBoundsException.
                chapterBuy(split[0], split[1], split[2], split[3], split[4]);
            }
        } else if (messageEvent.getMessage().equals("ReaderCollect")) {
            // 收藏
            collectBook();
        } else if (messageEvent.getMessage().equals("RechargeSuccess")) {
            // 充值
            updateUserInfo(true);
        } else if (messageEvent.getMessage().equals("LoginRefresh")) {
            // 登录
            updateUserInfo(true);
        }
    }

    /**
     * Enters fullscreen: the status bar strip goes transparent, the toolbar hides and the
     * navigation bar is hidden.
     */
    public synchronized void hideReadBar() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // Sets the single fullscreen bit and leaves the other window flags as they are.
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attr);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (readerToolBar != null) {
            readerToolBar.hideReadBar();
        }
        AppUtils.hideBottomUIMenu(this);
    }

    /**
     * The reverse of hideReadBar, reached from a tap on the reader when neither the toolbar nor
     * the catalog is showing.
     */
    private synchronized void showReadBar() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // Clears only the fullscreen bit, so the status bar returns.
        attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attr);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(statusBarColor);
        }
        // setSystemUiVisibility replaces the whole visibility value, so only layout-fullscreen
        // remains and content keeps being laid out behind the status bar while it is visible.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (readerToolBar != null) {
            readerToolBar.showReadBar();
        }
        AppUtils.hideBottomUIMenu(this);
    }

    public void initPagerWidget() {
        // A new ReadView is made on each call and replaces any earlier one in the container; the
        // field is set even when the container is missing.
        readView = new ReadView(this, new ReaderListener());
        if (flReadWidget != null) {
            if (flReadWidget.getChildCount() > 0) {
                flReadWidget.removeAllViews();
            }
            flReadWidget.addView(readView);
        }
    }

    /**
     * Refreshes balances without touching the chapter and also tells other screens through
     * "PersonInfo"; it does nothing when the "is_login" preference is false.
     */
    public void updateUserInfo() {
        if (SharedPreferencesUtil.getInstance().getBoolean("is_login")) {
            mPresenter.getUserInfo(AbsHashParams.getMap());
            EventBus.getDefault().post(new MessageEvent("PersonInfo"));
        }
    }

    /**
     * The flag travels to showUserInfo(info, jumpTo); true re-requests the current bid and cid
     * once the user is loaded.
     */
    public void updateUserInfo(boolean jumpToChapter) {
        if (SharedPreferencesUtil.getInstance().getBoolean("is_login")) {
            mPresenter.getUserInfo(AbsHashParams.getMap(), jumpToChapter);
        }
    }

    public void getCartoonInfo(boolean jumpToChapter) {
        // Sends nothing while no book id is known, so no book details arrive and no chapter is
        // loaded.
        if (!TextUtils.isEmpty(bid) && !"0".equals(bid)) {
            Map<String, String> mMap = AbsHashParams.getMap();
            mMap.put("bid", String.valueOf(bid));
            mPresenter.getCartoonInfo(mMap, jumpToChapter);
        }
    }

    public void getRewardPropData() {
        if (!TextUtils.isEmpty(bid) && !"0".equals(bid)) {
            Map<String, String> mMap = AbsHashParams.getMap();
            mMap.put("bid", String.valueOf(bid));
            mPresenter.getRewardPropInfo(mMap);
        }
    }

    /**
     * Unlike getCartoonInfo this has no guard, so the caller must supply real ids; the answer
     * comes back in showChapterContents with jumpTo as isJumpTo.
     */
    public void getChapterContents(String bid, String cid, boolean jumpTo) {
        Map<String, String> mMap = AbsHashParams.getMap();
        mMap.put("bid", bid);
        mMap.put("cid", cid);
        mPresenter.chapterContents(mMap, jumpTo);
    }

    /**
     * The catalog is hidden even when the ids are empty and nothing is requested.
     */
    public void jumpToChapterContents(String bid, String cid) {
        if (readerToolBar != null) {
            readerToolBar.hideCatalogView();
        }
        // bid and cid are updated before the request, so the fields already name the target
        // chapter while it loads.
        if (!TextUtils.isEmpty(bid) && !TextUtils.isEmpty(cid)) {
            Map<String, String> mMap = AbsHashParams.getMap();
            this.bid = bid;
            mMap.put("bid", bid);
            this.cid = cid;
            mMap.put("cid", cid);
            mPresenter.jumpToChapterContents(mMap);
        }
    }

    /**
     * The answer goes to showChapterBuy, which requests the bought chapter through
     * buyChapterContents.
     */
    public void chapterBuy(String bid, String cid, String isAutoBuy, String payType, String position) {
        Map<String, String> mMap = AbsHashParams.getMap();
        mMap.put("uid", UserInfoManager.getInstance().getUid());
        mMap.put("bid", bid);
        mMap.put("cid", cid);
        mMap.put("autoBuy", isAutoBuy);
        mMap.put("byTicket", payType);
        // bid, cid and position must be decimal integer strings; otherwise Integer.parseInt throws
        // NumberFormatException before the presenter is called.
        mPresenter.chapterBuy(mMap, Integer.parseInt(bid), Integer.parseInt(cid), Integer.parseInt(position));
    }

    public void pushReadHistory(String bid, String cid) {
        if (UserInfoManager.getInstance().getLoginStatus()) {
            //readRecords  ===>  bid;cid;readTime（秒）
            long readTime = System.currentTimeMillis() / 1000;
            // Whole seconds since the epoch, so bid 12 and cid 34 give a record "12;34;" followed
            // by that number of seconds.
            String currentTime = String.valueOf(readTime);
            String readRecords = bid + ";" + cid + ";" + currentTime;
            Map<String, String> mMap = AbsHashParams.getMap();
            mMap.put("readRecords", readRecords);
            mPresenter.pushReadHistory(mMap);
        } else {
            // Logged-out reading is stored locally in the "read_record_list" collection, and only
            // when book details are loaded.
            if (bookDetailInfo != null) {
                CollectionsManager.getInstance().createCollectBook(bookDetailInfo, cid, "read_record_list");
                EventBus.getDefault().post(new MessageEvent("BookHistory"));
            }
        }
        // Sent whether or not the user is logged in; bid and cid must be numeric strings or
        // Integer.valueOf throws.
        EventBus.getDefault().post(new MessageEvent("ReaderRecord", Integer.valueOf(bid), Integer.valueOf(cid)));
    }

    /**
     * Toggles the collected state of the open book, or sends a logged-out user to log in first.
     */
    public void collectBook() {
        if (!UserInfoManager.getInstance().getLoginStatus()) {
            //未登录，需要登录
            baseStartActivityForResult(LoginActivity.class, 52);
        } else {
            // With no known book there is nothing to collect.
            if ("0".equals(bid)) {
                return;
            }
            // The toggle reads the cached state: 1 means collected, any other value or missing
            // details means collect.
            if (bookDetailInfo != null && bookDetailInfo.getColloctioned() == 1) {
                // 已收藏，取消收藏
                Map<String, String> mMap = AbsHashParams.getMap();
                // Removal uses the "bids" key and adding uses "bid".
                mMap.put("bids", String.valueOf(bid));
                mPresenter.deleteCollect(mMap);
            } else {
                // 收藏
                Map<String, String> mMap = AbsHashParams.getMap();
                mMap.put("bid", String.valueOf(bid));
                mPresenter.collection(mMap);
            }
        }
    }

    /**
     * Asks for books of the same class; a zero book or class id sends nothing.
     */
    public void getRecommend(int bid, int cid) {
        if (cid == 0 || bid == 0) {
            return;
        }
        Map<String, String> mMap = AbsHashParams.getMap();
        mMap.put("classId", String.valueOf(cid));
        mMap.put("bid", String.valueOf(bid));
        mPresenter.getRecommend("recommend_detail", mMap);
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showLoading() {
        showDialog(false);
    }

    @Override
    public void showCartoonInfo(BookDetailInfo bookDetailInfo, boolean jumpToChapter) {
        if (bookDetailInfo != null) {
            this.bookDetailInfo = bookDetailInfo;
            // Opening a book without a chapter starts at its first chapter.
            if ("0".equals(cid)) {
                cid = this.bookDetailInfo.getFirstCid();
            }
            errorView.setVisibility(View.GONE);

            // An empty bid counts as 0, which makes getRecommend send nothing.
            getRecommend(Integer.parseInt(TextUtils.isEmpty(this.bookDetailInfo.getBid()) ? "0" : this.bookDetailInfo.getBid()), this.bookDetailInfo.getTclassId());
            if (readerToolBar != null) {
                readerToolBar.setBtnCollect(this.bookDetailInfo.getColloctioned());
                readerToolBar.setBookDetailInfo(this.bookDetailInfo);
            }
        }
        // A null answer keeps the previous details, so bid then stays what it was.
        if (this.bookDetailInfo != null) {
            bid = this.bookDetailInfo.getBid();
        }

        // true loads the chapter, refreshes balances and records history; false is the refresh
        // path from onActivityResult and only updates the finish view's collect state.
        if (jumpToChapter) {
            getChapterContents(bid, cid, true);
            updateUserInfo(false);
            pushReadHistory(bid, cid);
        } else if (readView != null && this.bookDetailInfo != null) {
            readView.refreshFinishViewCollection(this.bookDetailInfo.getColloctioned());
        }
    }

    /**
     * Asked only when the "is_login" preference is false; the result arrives in showAutoLogin.
     */
    private void autoLogin() {
        if (!SharedPreferencesUtil.getInstance().getBoolean("is_login")) {
            mPresenter.autoLogin(AbsHashParams.getMap());
        }
    }

    @Override
    public void showChapterContents(Chapters chapters, boolean isJumpTo) {
        if (chapters != null) {
            // A chapter flagged for visitor login starts an automatic login if the user is not
            // logged in; the chapter is still shown.
            if (chapters.isNeedVistorLogin()) {
                // 未登录的用户，登录
                autoLogin();
            }
            // setCid also records reading history, so every chapter that arrives here counts as
            // read.
            setCid(chapters.getCid());
            if (bookDetailInfo != null) {
                chapters.setTclassId(bookDetailInfo.getTclassId());
            }
            // Balances are refreshed for VIP or bought chapters.
            if (chapters.getIsVip() == 1 || chapters.getIsBuy() == 1) {
                // 刷新余额，包括金币
                updateUserInfo();
            }
            // 设置阅读状态
            chapters.setState(chapters.getContents() != null && chapters.getContents().size() > 0 ? 2 : 0);
            // 收藏状态
            if (bookDetailInfo != null) {
                chapters.setColloctioned(bookDetailInfo.getColloctioned());
            }

            // Any older copy of this cid is dropped before the new one is added, so findChapters
            // returns the latest contents.
            Chapters mChapters = findChapters(chapters.getCid());
            if (mChapters != null) {
                chaptersList.remove(mChapters);
            }
            chaptersList.add(chapters);

            if (readView != null) {
                // 1未完结 9已完结
                int bookState = 1;
                if (bookDetailInfo != null && mContext.getResources().getString(R.string.text_book_state_finish).equals(bookDetailInfo.getState())) {
                    bookState = 9;
                }
                readView.addData(chapters, bookState, isJumpTo);
            }
            // The toolbar and bottom view are set to page 1 only while the loading view is
            // showing, that is on the first load.
            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                if (readerToolBar != null) {
                    readerToolBar.setChaptersProgress(chapters, 1);
                    readerToolBar.setTvTitle(chapters.getTitle());
                }
                if (leftBottomView != null) {
                    // A chapter without contents (a locked one) counts no pages, as in the state flag above.
                    leftBottomView.setChapter(chapters.getTitle(), 1, chapters.getContents() == null ? 0 : chapters.getContents().size());
                }
                // Passes 10 to the loading view's setSleep once the first chapter is ready.
                loadingView.setSleep(10);
            }
        }
    }

    @Override
    public void showJumpToChapterContents(Chapters chapters) {
        if (chapters != null) {
            setCid(chapters.getCid());
            // 设置阅读状态
            chapters.setState(chapters.getContents() != null && chapters.getContents().size() > 0 ? 2 : 0);
            // 收藏状态
            if (bookDetailInfo != null) {
                chapters.setColloctioned(bookDetailInfo.getColloctioned());
            }
            if (chapters.getIsVip() == 1 || chapters.getIsBuy() == 1) {
                updateUserInfo();
            }

            Chapters mChapters = findChapters(chapters.getCid());
            if (mChapters != null) {
                chaptersList.remove(mChapters);
            }
            chaptersList.add(chapters);

            if (readView != null) {
                // 1未完结 9已完结
                int bookState = 1;
                if (bookDetailInfo != null && mContext.getResources().getString(R.string.text_book_state_finish).equals(bookDetailInfo.getState())) {
                    bookState = 9;
                }
                // Jumps rather than appends, so the reader shows this chapter now.
                readView.jumpChapter(chapters, bookState);
            }

            if (readerToolBar != null) {
                readerToolBar.setChaptersProgress(chapters, 1);
                readerToolBar.setTvTitle(chapters.getTitle());
            }
            // Shown again in case the finish view had hidden it.
            if (leftBottomView != null) {
                leftBottomView.setVisibility(View.VISIBLE);
                leftBottomView.setChapter(chapters.getTitle(), 1, chapters.getContents() == null ? 0 : chapters.getContents().size());
            }
        }
    }

    @Override
    public void showBuyChapterContents(Chapters chapters, int position) {
        if (chapters != null) {
            setCid(chapters.getCid());
            // 设置阅读状态
            chapters.setState(chapters.getContents() != null && chapters.getContents().size() > 0 ? 2 : 0);
            // 收藏状态
            if (bookDetailInfo != null) {
                chapters.setColloctioned(bookDetailInfo.getColloctioned());
            }
            if (chapters.getIsVip() == 1 || chapters.getIsBuy() == 1) {
                updateUserInfo();
            }

            Chapters mChapters = findChapters(chapters.getCid());
            if (mChapters != null) {
                chaptersList.remove(mChapters);
            }
            chaptersList.add(chapters);

            if (readView != null) {
                // 1未完结 9已完结
                int bookState = 1;
                if (bookDetailInfo != null && mContext.getResources().getString(R.string.text_book_state_finish).equals(bookDetailInfo.getState())) {
                    bookState = 9;
                }
                readView.jumpChapter(chapters, bookState);
            }

            if (readerToolBar != null) {
                readerToolBar.setChaptersProgress(chapters, 1);
                readerToolBar.setTvTitle(chapters.getTitle());
            }
            if (leftBottomView != null) {
                leftBottomView.setVisibility(View.VISIBLE);
                leftBottomView.setChapter(chapters.getTitle(), 1, chapters.getContents() == null ? 0 : chapters.getContents().size());
            }
        }
    }

    @Override
    public void showChapterBuy(int bid, int cid, int position) {
        ToastUtils.showSingleToast(R.string.text_reader_subscribe_success);
        updateUserInfo(false);
        Map<String, String> mMap = AbsHashParams.getMap();
        this.bid = String.valueOf(bid);
        mMap.put("bid", this.bid);
        this.cid = String.valueOf(cid);
        mMap.put("cid", this.cid);
        // The answer goes to showBuyChapterContents with the same position.
        mPresenter.buyChapterContents(mMap, position);
    }

    @Override
    public void showPushReadHistory() {
        EventBus.getDefault().post(new MessageEvent("BookShelf"));
        EventBus.getDefault().post(new MessageEvent("BookHistory"));
    }

    @Override
    public void showUserInfo(UserInfo info) {
        if (info != null) {
            userInfo = info;
            UserInfoManager.getInstance().setVipMoney(info.getVipMoney());
            UserInfoManager.getInstance().setGiftMoney(info.getGiftMoney());
        }
    }

    @Override
    public void showUserInfo(UserInfo info, boolean jumpTo) {
        if (info != null) {
            userInfo = info;
            UserInfoManager.getInstance().setVipMoney(info.getVipMoney());
            UserInfoManager.getInstance().setGiftMoney(info.getGiftMoney());

            if (readView != null) {
                readView.refreshSubscribeView();
            }

            // Re-requests the current chapter, for example after login or payment, so a chapter
            // that was locked can now load.
            if (jumpTo) {
                Map<String, String> mMap = AbsHashParams.getMap();
                mMap.put("bid", String.valueOf(bid));
                mMap.put("cid", String.valueOf(cid));
                mPresenter.jumpToChapterContents(mMap);
            }
        }
    }

    @Override
    public void showCollection(CollectionInfo collectionInfo) {
        if (collectionInfo != null) {
            ToastUtils.showSingleToast(collectionInfo.getState());
            // bid must be numeric here, or Integer.valueOf throws.
            EventBus.getDefault().post(new MessageEvent("BookShelf", Integer.valueOf(bid), Integer.valueOf(1)));
        }
    }

    @Override
    public void showDeleteCollect(BaseEntity entity) {
        if (entity != null) {
            ToastUtils.showSingleToast(getResources().getString(R.string.text_collected_cancel));
            EventBus.getDefault().post(new MessageEvent("BookShelf", Integer.valueOf(bid), Integer.valueOf(0)));
        }
    }

    @Override
    public void showRecommend(OtherRecommendData data) {
        if (data != null) {
            if (data.getItems() != null && data.getItems().size() > 0) {
                setSameBookList(data.getItems());
                if (readView != null) {
                    readView.refreshFinishView();
                }
            }
        }
    }

    @Override
    public void showRewardPropInfo(RewardData info) {
        if (info != null) {
            rewardData = info;
        }
    }

    @Override
    public void showAutoLogin(UserInfoEntity userInfo) {
        UserInfoManager.getInstance().saveUserInfo(userInfo);
        updateUserInfo();
    }

    public String getBid() {
        return bid;
    }

    /**
     * Changes the current chapter, points the catalog at it and records reading history.
     */
    public void setCid(String cid) {
        this.cid = cid;
        if (readerToolBar != null) {
            readerToolBar.setCatalogAdapterCid(cid);
        }
        // Each call records history, including each chapter change seen while scrolling.
        pushReadHistory(bid, cid);
    }

    /**
     * Public entry that opens another book or chapter from outside; the argument must not be null
     * because its fields are read right away.
     */
    public void setBookDetailInfo(BookDetailInfo bookDetailInfo) {
        this.bookDetailInfo = bookDetailInfo;
        // 跳转章节
        jumpToChapterContents(TextUtils.isEmpty(bookDetailInfo.getBid()) ? "0" : bookDetailInfo.getBid(), TextUtils.isEmpty(bookDetailInfo.getCid()) ? "0" : bookDetailInfo.getCid());
        // 增加阅读记录
        pushReadHistory(TextUtils.isEmpty(bookDetailInfo.getBid()) ? "0" : bookDetailInfo.getBid(), TextUtils.isEmpty(bookDetailInfo.getCid()) ? "0" : bookDetailInfo.getCid());
        // 同类推荐
        getRecommend(Integer.parseInt(TextUtils.isEmpty(bookDetailInfo.getBid()) ? "0" : bookDetailInfo.getBid()), bookDetailInfo.getTclassId());
        // 设置收藏状态
        if (readerToolBar != null) {
            readerToolBar.setBtnCollect(bookDetailInfo.getColloctioned());
            readerToolBar.setBookDetailInfo(bookDetailInfo);
            // 目录
            readerToolBar.getBookChapters(TextUtils.isEmpty(bookDetailInfo.getBid()) ? "0" : bookDetailInfo.getBid());
            readerToolBar.setCatalogAdapterCid(TextUtils.isEmpty(bookDetailInfo.getCid()) ? "0" : bookDetailInfo.getCid());
        }

        if (loadingView != null) {
            int requestedOrientation = SettingManager.getInstance().getRequestedOrientation();
            loadingView.setVisibility(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Linear search by cid; returns null for an empty cid or when the chapter is not loaded yet.
     */
    public Chapters findChapters(String cid) {
        if (!TextUtils.isEmpty(cid) && chaptersList != null) {
            for (int i = 0; i < chaptersList.size(); i++) {
                Chapters mChapters = chaptersList.get(i);
                if (cid.equals(mChapters.getCid())) {
                    return mChapters;
                }
            }
        }
        return null;
    }

    /**
     * Returns the shared list itself, so a caller's changes reach every reader.
     */
    public static List<BookInfo> getSameBookList() {
        return sameBookList;
    }

    /**
     * Replaces the shared list for all instances at once.
     */
    public static void setSameBookList(List<BookInfo> sameBookList) {
        ReadActivity.sameBookList = sameBookList;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public RewardData getRewardData() {
        return rewardData;
    }

    /**
     * Passed to the ReadView in initPagerWidget; it routes the reader's requests, taps and
     * scrolling back into the activity.
     */
    class ReaderListener implements OnReadStateChangeListener {

        @Override
        public void onLoadChapterContent(String bid, String cid, boolean isOnLoad) {
            getChapterContents(bid, cid, isOnLoad);
        }

        @Override
        public void onClick() {
            if (readerToolBar != null) {
                if (readerToolBar.isToolBarVisible()) {
                    hideReadBar();
                } else if (readerToolBar.isCatalogViewVisible()) {
                    readerToolBar.hideCatalogView();
                } else {
                    showReadBar();
                }
            }
        }

        @Override
        public void onScroll(String cid, int position) {
            // A null cid takes the scrolled chapter's id so the comparison below cannot throw.
            if (ReadActivity.this.cid == null) {
                ReadActivity.this.cid = cid;
            }
            // Only a change of chapter updates cid and records history, so scrolling within one
            // chapter records nothing.
            if (!ReadActivity.this.cid.equals(cid)) {
                setCid(cid);
            }
            // Progress is shown only for chapters already in the cache; for example position 3 of
            // a chapter with 10 pages shows 3 of 10 in the bottom view.
            Chapters chapters = findChapters(cid);
            if (chapters != null) {
                if (readerToolBar != null) {
                    readerToolBar.setChaptersProgress(chapters, position);
                    readerToolBar.setTvTitle(chapters.getTitle());
                }
                if (leftBottomView != null) {
                    leftBottomView.setVisibility(View.VISIBLE);
                    leftBottomView.setChapter(chapters.getTitle(), position, chapters.getContents() == null ? 0 : chapters.getContents().size());
                }
            }
        }

        @Override
        public void onFinishView() {
            if (leftBottomView != null) {
                leftBottomView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onErrorClick() {

        }

    }

    /**
     * Scrolls to a position inside the current chapter only.
     */
    public void setReadViewProgress(int position) {
        if (readView != null) {
            readView.scrollToPosition(cid, position);
        }
    }

    /**
     * The stack is made again if it was cleared to null.
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * Activities already finishing are skipped; the stack is emptied afterwards so a second call
     * does nothing.
     */
    public void finishAllActivity() {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                if (activity != null) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
            activityStack.clear();
        }
    }

    /**
     * Shows the rating dialog at most once: the flag is stored before the dialog opens, so later
     * back presses finish at once.
     */
    public void fiveStarGrade() {
        // A missing flag reads as false, so the first back press can show the dialog.
        if (!SharedPreferencesUtil.getInstance().getBoolean("task_grade_dialog", false)) {
            // With no daily task info there is no dialog, the flag is not set, and the screen
            // finishes.
            DailyTaskInfo mDailyTaskInfo = BookCaseFragment.newInstance().getDailyTaskInfo();
            if (mDailyTaskInfo != null) {
                SharedPreferencesUtil.getInstance().putBoolean("task_grade_dialog", true);
                StoreGradeView storeGradeView = new StoreGradeView(mContext);

                final DialogPlus gradeDialog = DialogPlus.newDialog(mContext)
                        .setContentHolder(new ViewHolder(storeGradeView))
                        .setContentBackgroundResource(getResources().getColor(R.color.transparent))
                        .setOnClickListener(storeGradeView.onClickListener)
                        .setGravity(Gravity.CENTER)
                        .create();
                storeGradeView.setData(gradeDialog, mDailyTaskInfo);
                gradeDialog.show();
            } else {
                // Without task info the screen closes; when the dialog shows, this back press does
                // not finish the activity.
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Inner receiver, so it reaches the activity's views; it is registered in configViews.
     */
    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action updates only its own indicator, and each check on leftBottomView allows
            // a broadcast before binding.
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                if (leftBottomView != null) {
                    // The raw level extra is passed on, with 0 when it is absent.
                    int level = intent.getIntExtra("level", 0);
                    leftBottomView.setBattery(level);
                }
            } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                // The clock indicator is updated when the time tick broadcast arrives.
                if (leftBottomView != null) {
                    leftBottomView.setTime();
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (leftBottomView != null) {
                    leftBottomView.setNetwork();
                }

                // Connectivity changes reset the reader's swipe-to-load layout, as onPause does.
                if (readView != null) {
                    readView.setSwipeToLoadLayout();
                }

                if (mContext != null) {
                    String netWorkTypeName = NetworkUtils.getNetWorkTypeName(mContext);
                    // Any named network other than "WIFI" shows the network tip; an empty name
                    // shows nothing.
                    if (!TextUtils.isEmpty(netWorkTypeName) && !netWorkTypeName.equals("WIFI")) {
                        ToastUtils.showSingleToast(mContext.getResources().getString(R.string.text_network_tips));
                    }
                }
            }
        }

    }

}
