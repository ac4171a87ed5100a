/*
 * Shows one comic's detail screen: the book and chapter ids come from the intent extras, and a
 * two-page pager holds a detail fragment and a catalog fragment under a tab indicator. configViews
 * creates the presenter and both fragments. initData then asks the presenter for the book details
 * and the reward props, and the presenter answers through the show* callbacks. Those callbacks
 * store the BookDetailInfo and redraw the header, tags, buttons and both fragments through
 * updateView. EventBus messages keep the collected flag, the last-read chapter and login-driven
 * reloads in step with other screens, and collect or uncollect results are broadcast back as
 * BookShelf events.
 */
package com.weltevia.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.BookDetailInfo;
import com.weltevia.reader.bean.BookInfo;
import com.weltevia.reader.bean.CollectBook;
import com.weltevia.reader.bean.CollectionInfo;
import com.weltevia.reader.bean.RewardData;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.bean.base.BaseEntity;
import com.weltevia.reader.manager.CollectionsManager;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.adapter.BookCaseFragmentAdapter;
import com.weltevia.reader.ui.contract.BookDetailContract;
import com.weltevia.reader.ui.fragment.BookCatalogFragment;
import com.weltevia.reader.ui.fragment.BookDetailFragment;
import com.weltevia.reader.ui.fragment.RewardDialogFragment;
import com.weltevia.reader.ui.presenter.BookDetailPresenter;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.utils.NetworkUtils;
import com.weltevia.reader.utils.ShareUtils;
import com.weltevia.reader.utils.ToastUtils;
import com.weltevia.reader.view.ColorFlipPagerTitleView;
import com.weltevia.reader.view.tagview.TagListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：漫画详情
 */

public class BookDetailActivity extends BaseActivity<BookDetailPresenter> implements BookDetailContract.View {

    /**
     * Shown when the network is unavailable at initData time or when a collect request returns
     * null. It is hidden once details arrive, and its inner text view acts as a retry button.
     */
    @BindView(R.id.error_view)
    View errorView;
    @BindView(R.id.img_ads)
    ImageView imgAds;
    @BindView(R.id.book_cover)
    ImageView bookCover;
    @BindView(R.id.viewPager)
    protected ViewPager viewPager;
    @BindView(R.id.btn_back)
    TextView btnBack;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.tv_title2)
    TextView tvTitle;
    @BindView(R.id.btn_reader)
    TextView btnReader;
    @BindView(R.id.btn_collect)
    View btnCollect;
    @BindView(R.id.text_collect)
    TextView textCollect;
    /**
     * Bound to the text_reward id, which is the id the shared click switch matches to open the
     * reward dialog.
     */
    @BindView(R.id.text_reward)
    View btn_reward;
    @BindView(R.id.ivBookSrc)
    ImageView ivBookSrc;
    @BindView(R.id.tag_list_view)
    TagListView tagListView;
    @BindView(R.id.tv_title)
    TextView tvBookTitle;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.tabLayout)
    MagicIndicator magicIndicator;
    /**
     * Made visible only when the loaded details carry an ad; clicking it opens the ad's page or
     * another book.
     */
    @BindView(R.id.vip_tip_layout)
    View vipTipLayout;
    @BindView(R.id.vip_tip)
    TextView vipTip;
    @BindView(R.id.tx_vip_tip)
    TextView txVipTip;

    /**
     * Fraction of the app bar's scroll range used to cross-fade the expanded header (tags, title)
     * with the collapsed one (book title, blurred cover).
     */
    private final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.4f;
    /**
     * Tab labels; their order must match the order in which configViews adds the detail and
     * catalog fragments, because a tab index is used directly as the pager index.
     */
    private static final String[] CHANNELS = new String[]{"详情", "选集"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    BookDetailFragment bookDetailFragment;
    BookCatalogFragment bookCatalogFragment;
    /**
     * "0" means no id is known yet; the click handlers and getCartoonInfo skip their work while
     * bid or cid is still "0". cid is later overwritten by showCartoonInfo and by ReaderRecord
     * events.
     */
    private String bid = "0";
    private String cid = "0";
    /**
     * Stays null until the first non-null showCartoonInfo result, so most handlers check it before
     * use.
     */
    private BookDetailInfo bookDetailInfo = null;
    private RewardData rewardData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        // A screen is passed to addActivity only when a reader instance already exists. The read
        // button tests the same instance to decide between finishing back into it and starting a
        // new reader.
        if (ReadActivity.getInstance() != null) {
            ReadActivity.getInstance().addActivity(this);
        }
    }

    @Override
    public void configViews() {
        // Both extras are optional; a missing one leaves the "0" default in place.
        if (getIntent().hasExtra("BookId")) {
            bid = getIntent().getStringExtra("BookId");
        }
        if (getIntent().hasExtra("BookCid")) {
            cid = getIntent().getStringExtra("BookCid");
        }
        initPresenter(new BookDetailPresenter(this));
        // Registration is paired with the unregister in onDestroy. The class has a @Subscribe
        // method, which EventBus requires before it accepts a register call.
        EventBus.getDefault().register(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Tag layout, colour and background are set here, before any addTag call made later by
        // updateView.
        tagListView.setTagLayoutId(R.layout.tag_layout);
        tagListView.setFontColorId(R.color.white);
        tagListView.setTagBgId(R.drawable.tag_btn_trans_selector);

        // Both fragments receive the same BookId. The detail fragment is added first and the
        // catalog second, matching CHANNELS.
        List<Fragment> listPage = new ArrayList<>();
        Bundle bundleDetails = new Bundle();
        bundleDetails.putString("text", getResources().getString(R.string.text_book_detail));
        bundleDetails.putString("BookId", bid);
        bookDetailFragment = new BookDetailFragment();
        bookDetailFragment.setArguments(bundleDetails);
        listPage.add(bookDetailFragment);
        Bundle bundleCatalog = new Bundle();
        bundleCatalog.putString("text", getResources().getString(R.string.text_book_anthology));
        bundleCatalog.putString("BookId", bid);
        bookCatalogFragment = new BookCatalogFragment();
        bookCatalogFragment.setArguments(bundleCatalog);
        listPage.add(bookCatalogFragment);
        viewPager.setAdapter(new BookCaseFragmentAdapter(getSupportFragmentManager(), listPage));
        // A limit of 2 keeps both pages retained, so updateView can push data into whichever
        // fragment is off screen.
        viewPager.setOffscreenPageLimit(2);

        magicIndicator.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // The navigator asks this adapter for one title view per label and one shared line
        // indicator. Clicking a title jumps the pager to that title's index.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(mDataList.get(index));
                colorFlipPagerTitleView.setTextSize(17);
                colorFlipPagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.color_9999999));
                colorFlipPagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.font_qian_black));
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Converts to pixels a fixed 45dp-wide, 4dp-high bar with 4dp rounded ends;
                // MODE_EXACTLY makes it use this width rather than the title's width.
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 45));
                indicator.setRoundRadius(UIUtil.dip2px(context, 4));
                indicator.setColors(mContext.getResources().getColor(R.color.color_fde23d));
                return indicator;
            }
        });
        // Adjust mode spreads the two titles evenly across the full width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Moves the indicator and title colours along with pager swipes and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void initData() {
        // The error view is decided here from network availability alone. A later successful
        // showCartoonInfo hides it even if it was shown.
        getCartoonInfo();
        getRewardData();
        errorView.setVisibility(NetworkUtils.isAvailable(mContext) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bindEvent() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // percentage is the share of the range already scrolled, e.g. range 400 and offset
                // -200 give 0.5.
                int mMaxScrollSize = appBarLayout.getTotalScrollRange();
                float percentage = (float) Math.abs(verticalOffset) / (float) mMaxScrollSize;
                // These first alphas apply only past the threshold; below it, the else branch
                // overwrites them with 1 - percentage.
                if (tagListView != null) {
                    tagListView.setAlpha(1 - (PERCENTAGE_TO_HIDE_TITLE_DETAILS + percentage));
                }
                if (tvTitle != null) {
                    tvTitle.setAlpha(1 - (PERCENTAGE_TO_HIDE_TITLE_DETAILS + percentage));
                }
                // At 0.5 the tags and title get 1 - (0.4 + 0.5) = 0.1, and the collapsed title and
                // blurred cover get 0.5. At 0.2 the else branch gives the tags and title 0.8, and
                // the collapsed title and cover get percentage minus one, here -0.8.
                if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
                    if (tvBookTitle != null) tvBookTitle.setAlpha(percentage);
                    if (ivBookSrc != null) ivBookSrc.setAlpha(percentage);
                } else {
                    if (tagListView != null) {
                        tagListView.setAlpha(1 - percentage);
                    }
                    if (tvTitle != null) {
                        tvTitle.setAlpha(1 - percentage);
                    }
                    if (tvBookTitle != null) {
                        tvBookTitle.setAlpha(percentage - 1);
                    }
                    if (ivBookSrc != null) {
                        ivBookSrc.setAlpha(percentage - 1);
                    }
                }
            }
        });
        // Retry reloads the book details and asks the fragments to reload comments and chapters;
        // reward data is not requested again here.
        TextView textView = errorView.findViewById(R.id.errorView_tv);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCartoonInfo();
                if (bookDetailFragment != null) {
                    bookDetailFragment.getComments();
                }
                if (bookCatalogFragment != null) {
                    bookCatalogFragment.getChapters();
                }
            }
        });
        // All six buttons share onClickListener, which dispatches on the clicked view's id.
        btnBack.setOnClickListener(onClickListener);
        ivMore.setOnClickListener(onClickListener);
        btnCollect.setOnClickListener(onClickListener);
        btn_reward.setOnClickListener(onClickListener);
        btnReader.setOnClickListener(onClickListener);
        vipTipLayout.setOnClickListener(onClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent event) {
        // BookShelf carries the book id as an Integer object and the collected flag (1 or 0) as
        // state. It is applied only when it concerns the loaded book, and this activity also
        // receives the events it posts itself from showCollection and showDeleteCollect.
        if (event.getMessage().equals("BookShelf")) {
            if (event.getObject() != null && event.getState() != null) {
                int bookId = (Integer) event.getObject();
                int collected = event.getState();
                // The loaded book's id is turned into an Integer and unboxed, so the ids are
                // compared as numbers.
                if (bookDetailInfo != null && Integer.valueOf(bookDetailInfo.getBid()) == bookId) {
                    bookDetailInfo.setColloctioned(collected);
                    updateCollectView();
                }
            }
        } else if (event.getMessage().equals("ReaderRecord")) {
            if (event.getObject() != null) {
                int bookId = (Integer) event.getObject();
                if (Integer.valueOf(bid) == bookId) {
                    if (event.getState() != null) {
                        int cid = event.getState();
                        this.cid = String.valueOf(cid);
                        if (bookCatalogFragment != null) {
                            bookCatalogFragment.setCatalogAdapterCid(this.cid);
                        }
                        if (bookDetailInfo != null) bookDetailInfo.setCid(this.cid);
                        updateView();
                    }
                }
            }
        } else if (event.getMessage().equals("LoginRefresh") || event.getMessage().equals("RefreshComment") || event.getMessage().equals("PersonInfo")) {
            getCartoonInfo();
        }
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_collect:
                    // Without a login the user is sent to the login screen and no request is made.
                    if (!UserInfoManager.getInstance().getLoginStatus()) {
                        baseStartActivity(LoginActivity.class);
                        return;
                    }
                    if (!"0".equals(bid)) {
                        // Acts as a toggle on the current flag. A collected book (1) is removed
                        // using the "bids" key, and anything else is added using "bid". The
                        // results come back through showDeleteCollect and showCollection.
                        if (bookDetailInfo != null && bookDetailInfo.getColloctioned() == 1) {
                            Map<String, String> params = AbsHashParams.getMap();
                            params.put("bids", String.valueOf(bid));
                            mPresenter.deleteCollect(params);
                        } else {
                            Map<String, String> params = AbsHashParams.getMap();
                            params.put("bid", String.valueOf(bid));
                            mPresenter.collection(params);
                        }
                    }
                    break;
                case R.id.btn_reader:
                    // Needs both ids. cid becomes known from the intent, from showCartoonInfo or
                    // from a ReaderRecord event.
                    if (!"0".equals(bid) && !"0".equals(cid)) {
                        if (bookDetailFragment != null) {
                            // The similar-books list from the detail page is handed to
                            // ReadActivity through a static setter before the reader is reached.
                            List<BookInfo> bookInfoList = bookDetailFragment.getSameBookData();
                            if (bookInfoList != null) ReadActivity.setSameBookList(bookInfoList);
                        }
                        // If a reader already exists, it receives the details carrying the current
                        // cid and then calls finishAllActivity, instead of opening a second
                        // reader. With no details loaded, this branch does nothing.
                        if (ReadActivity.getInstance() != null) {
                            if (bookDetailInfo != null) {
                                bookDetailInfo.setCid(cid);
                                ReadActivity.getInstance().setBookDetailInfo(bookDetailInfo);
                                ReadActivity.getInstance().finishAllActivity();
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("BookId", bid);
                            bundle.putString("BookCid", cid);
                            baseStartActivity(ReadActivity.class, bundle);
                        }
                    }
                    break;
                case R.id.text_reward:
                    // The reward props are attached only if getRewardData has delivered them;
                    // otherwise the dialog gets just the title, the book id and the flag.
                    RewardDialogFragment dialog = new RewardDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("BookTitle", "漫画详情");
                    bundle.putString("BookId", String.valueOf(bid));
                    bundle.putBoolean("RewardDialog", true);
                    if (rewardData != null) bundle.putParcelable("RewardPropData", rewardData);
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "");
                    break;
                case R.id.ivMore:
                    // Shares a page address built from the book id, together with the title,
                    // introduction and cover. It does nothing until details are loaded.
                    if (bookDetailInfo != null) {
                        ShareUtils.showShare(BookDetailActivity.this, "http://m.comics.example/book/" + bookDetailInfo.getBid(), bookDetailInfo.getBookTitle(), bookDetailInfo.getIntroduction(), bookDetailInfo.getCover());
                    }
                    break;
                case R.id.vip_tip_layout:
                    // A non-empty ad URL takes precedence over the ad's book id. Paying ads get
                    // the action "monthly" when the URL contains "monthly", and "pay" otherwise.
                    if (bookDetailInfo != null && bookDetailInfo.getAds() != null) {
                        if (!TextUtils.isEmpty(bookDetailInfo.getAds().getUrl())) {
                            Intent intent = new Intent(mContext, WebH5Activity.class);
                            if (bookDetailInfo.getAds().isPay()) {
                                if (bookDetailInfo.getAds().getUrl().contains("monthly")) {
                                    intent.setAction("monthly");
                                } else {
                                    intent.setAction("pay");
                                }
                            }
                            intent.putExtra("url", bookDetailInfo.getAds().getUrl());
                            intent.putExtra("showNavigationBar", true);
                            startActivity(intent);
                        } else if (!TextUtils.isEmpty(bookDetailInfo.getAds().getBid())) {
                            Bundle bundles = new Bundle();
                            bundles.putString("BookId", bookDetailInfo.getAds().getBid());
                            // Opens another instance of this same detail screen for the advertised
                            // book.
                            baseStartActivity(BookDetailActivity.class, bundles, false);
                        }
                        // The analytics event is sent whenever an ad exists, even if it has
                        // neither URL nor book id. The device id is the MD5 of the MAC address, or
                        // of "Android" when no MAC is available.
                        Map<String, String> param = new HashMap<>();
                        String mac = "Android";
                        if (CartoonApplication.getsInstance().getMac() != null) {
                            mac = CartoonApplication.getsInstance().getMac();
                        }
                        param.put("deviceid", MD5Utils.getMD5String(mac));
                        TCAgent.onEvent(mContext, "漫画详情", "小banner", param);
                    }
                    break;
            }
        }
    };

    /**
     * 获取漫画详情
     */
    public void getCartoonInfo() {
        // Skipped while the id is still the "0" default, so no request is made for an unknown
        // book.
        if (!"0".equals(bid)) {
            Map<String, String> params = AbsHashParams.getMap();
            params.put("bid", bid);
            mPresenter.getCartoonInfo(params);
        }
    }

    /**
     * 获取网站配置的打赏道具
     */
    public void getRewardData() {
        // Unlike getCartoonInfo, this skips only an empty id, so the "0" default is still sent.
        if (!TextUtils.isEmpty(bid)) {
            Map<String, String> params = AbsHashParams.getMap();
            params.put("bid", String.valueOf(bid));
            mPresenter.getRewardPropInfo(params);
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
    public void showCartoonInfo(BookDetailInfo bookDetailInfo) {
        // A null result is ignored, and the error view and earlier state are left unchanged.
        if (bookDetailInfo != null) {
            this.bookDetailInfo = bookDetailInfo;
            cid = this.bookDetailInfo.getCid();
            // A cid of zero or less means the server has no chapter to resume. The local read
            // record list is tried next, and after that the book's first chapter. Only the
            // read-record case writes the value back into the details; with no record, the field
            // holds firstCid while the details keep 0, so the button still shows the start-reading
            // label.
            if (Integer.valueOf(cid) <= 0) {
                CollectBook collectBook = CollectionsManager.getInstance().isCollected(String.valueOf(this.bookDetailInfo.getBid()), "read_record_list");
                if (collectBook != null) {
                    cid = collectBook.getCid();
                    this.bookDetailInfo.setCid(cid);
                } else {
                    cid = this.bookDetailInfo.getFirstCid();
                }
            }
            // The catalog highlights the chapter chosen above.
            if (bookCatalogFragment != null) {
                bookCatalogFragment.setCatalogAdapterCid(cid);
            }
            updateView();
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRewardPropInfo(RewardData rewardData) {
        // A null result keeps any previously stored reward data.
        if (rewardData != null) {
            this.rewardData = rewardData;
        }
    }

    @Override
    public void showCollection(CollectionInfo collectionInfo) {
        // On success a toast shows the returned state text, the book is marked collected and
        // redrawn, and a BookShelf event with state 1 is broadcast. A null result shows the error
        // view instead.
        if (collectionInfo != null) {
            ToastUtils.showSingleToast(collectionInfo.getState());
            if (bookDetailInfo != null) {
                bookDetailInfo.setColloctioned(1);
                updateView();
            }
            EventBus.getDefault().post(new MessageEvent("BookShelf", Integer.valueOf(bid), 1));
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDeleteCollect(BaseEntity baseEntity) {
        // On success the book is marked uncollected (0), redrawn, and a BookShelf event with state
        // 0 is broadcast. A null result changes nothing.
        if (baseEntity != null) {
            ToastUtils.showSingleToast(getResources().getString(R.string.text_collected_cancel));
            if (bookDetailInfo != null) {
                bookDetailInfo.setColloctioned(0);
                updateView();
            }
            EventBus.getDefault().post(new MessageEvent("BookShelf", Integer.valueOf(bid), 0));
        }
    }

    /**
     * Redraws every part of the screen that depends on the details. It runs on each details load,
     * each collect change and each ReaderRecord event, so each step must tolerate being repeated.
     */
    public void updateView() {
        if (bookDetailInfo != null) {
            // The cover is loaded twice: plain into the cover image with a placeholder, and
            // blurred at radius 75 and center-cropped into the header background.
            if (!TextUtils.isEmpty(bookDetailInfo.getCover())) {
                Glide.with(mContext).load(bookDetailInfo.getCover())
                        .placeholder(R.mipmap.zwt_big_icon) //占位图
                        .error(R.mipmap.zwt_big_icon) //加载失败显示图
                        .into(bookCover);
                Glide.with(mContext)
                        .load(bookDetailInfo.getCover())
                        .bitmapTransform(new BlurTransformation(this, 75), new CenterCrop(this))
                        .into(ivBookSrc);
            }
            // The ad tip is made visible here but is never hidden again by this method.
            if (bookDetailInfo.getAds() != null) {
                Glide.with(mContext).load(bookDetailInfo.getAds().getImg()).into(imgAds);
                vipTipLayout.setVisibility(View.VISIBLE);
            }
            // Empty keywords are replaced by "其他", so at least one tag is always shown.
            if (TextUtils.isEmpty(bookDetailInfo.getKeywords())) {
                bookDetailInfo.setKeywords("其他");
            }
            if (!TextUtils.isEmpty(bookDetailInfo.getKeywords())) {
                // Old tags are cleared first because updateView runs repeatedly and would
                // otherwise append duplicates.
                if (tagListView.getChildCount() > 0) {
                    tagListView.removeAllTags();
                    tagListView.removeAllViews();
                }
                // Keywords are comma-separated. Blank entries are skipped, and each added tag
                // keeps its original position i as its index, e.g. "a,,b" adds tags at 0 and 2.
                String[] keywordArr = bookDetailInfo.getKeywords().split(",");
                for (int i = 0; i < keywordArr.length; i++) {
                    if (!TextUtils.isEmpty(keywordArr[i].trim())) {
                        tagListView.addTag(i, keywordArr[i]);
                    }
                }
            }
            // The collapsed title copies the header title trimmed, and a missing title becomes an
            // empty string.
            tvTitle.setText(TextUtils.isEmpty(bookDetailInfo.getBookTitle()) ? "" : bookDetailInfo.getBookTitle());
            tvBookTitle.setText(tvTitle.getText().toString().trim());
            // Both fragments were created in configViews, so they exist by the time any callback
            // reaches here.
            bookDetailFragment.setBookDetailInfo(bookDetailInfo);
            bookCatalogFragment.setBookDetailInfo(bookDetailInfo);
            bookCatalogFragment.setTvBookState(bookDetailInfo.getState());
            updateCollectView();
            // The continue-reading label is used only when the details' own cid is above zero.
            btnReader.setText(getResources().getString(Integer.valueOf(bookDetailInfo.getCid()) > 0 ? R.string.text_btn_reader_continue : R.string.text_btn_reader));
        }
    }

    /**
     * Dereferences bookDetailInfo without a check; both callers, updateView and the BookShelf
     * handler, test it for null before calling.
     */
    public void updateCollectView() {
        Drawable drawable = mContext.getResources().getDrawable(bookDetailInfo.getColloctioned() == 1 ? R.mipmap.sc_gjl_mhxq_icon : R.mipmap.wsc_gjl_mhxq_icon);
        // Bounds are a square sized by the drawable's minimum width. setCompoundDrawables, unlike
        // the WithIntrinsicBounds variant, draws nothing without bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
        textCollect.setCompoundDrawables(drawable, null, null, null);
        textCollect.setTextColor(mContext.getResources().getColor(bookDetailInfo.getColloctioned() == 1 ? R.color.font_qian_black : R.color.color_9999999));
    }
}
