/*
 * Shows the home recommendation page: a banner carousel, a row of category shortcuts and a stack
 * of RecommendView rows, all filled from one RecommendData result. configViews hides most
 * sections, and initData creates the RecommendPresenter, registers this fragment as the refresh
 * listener and posts a refresh start when the network is up. onRefresh asks the presenter for the
 * index, and results come back through the contract methods showIndex and onCompleted. The
 * isVisibleToUser flag is shared by setUserVisibleHint, onResume and onPause, and keeps the
 * TCAgent page start and end events for this page in pairs.
 */
package com.weltevia.reader.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFragment;
import com.weltevia.reader.bean.BannerInfo;
import com.weltevia.reader.bean.RecommendData;
import com.weltevia.reader.bean.RecommendInfo;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.activity.BookDetailActivity;
import com.weltevia.reader.ui.activity.CategoryWebViewActivity;
import com.weltevia.reader.ui.activity.RecommendMoreListActivity;
import com.weltevia.reader.ui.activity.SearchActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;
import com.weltevia.reader.ui.contract.RecommendContract;
import com.weltevia.reader.ui.listener.OnTwitterRefreshHeaderListener;
import com.weltevia.reader.ui.presenter.RecommendPresenter;
import com.weltevia.reader.ui.view.RecommendView;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.utils.NetworkUtils;
import com.weltevia.reader.view.TranslucentScrollView;
import com.weltevia.reader.view.imagecycle.ImageCycleView;
import com.weltevia.reader.view.swipetoloadlayout.header.TwitterRefreshHeaderView;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFragment extends BaseFragment<RecommendPresenter> implements RecommendContract.View, OnRefreshListener {

    /**
     * The fields below are filled by ButterKnife.bind in onCreateView and set back to null by
     * unbinder.unbind in onDestroyView, so they are null outside that window.
     */
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_refresh_header)
    TwitterRefreshHeaderView swipeRefreshHeader;
    @BindView(R.id.swipe_target)
    TranslucentScrollView bookDetailScroll;
    @BindView(R.id.tool_bar_ll)
    LinearLayout toolBarLl;
    @BindView(R.id.top_line)
    View topLine;
    @BindView(R.id.recommend_layout)
    LinearLayout mRecommendLayout;
    @BindView(R.id.image_cycle_view)
    ImageCycleView mImageCycleView;
    @BindView(R.id.category_layout)
    View categoryLayout;
    @BindView(R.id.btn_category)
    View btnCategory;
    @BindView(R.id.btn_people)
    View btnPeople;
    @BindView(R.id.btn_new)
    View btnNew;
    @BindView(R.id.btn_vip)
    View btnVip;
    @BindView(R.id.btn_grab_baby)
    TextView btnGrabBaby;

    @BindView(R.id.error_view)
    View errorView;

    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind once, and a second
     * call would throw because the binding clears its target.
     */
    Unbinder unbinder;
    /**
     * Set in onCreateView and never cleared here; setUserVisibleHint treats a non-null value as
     * proof that the view has been created.
     */
    private View rootView;
    /**
     * Starts as true so that onResume reports a page start before any visibility hint arrives.
     * Hints that arrive before the view is created are recorded too.
     */
    private boolean isVisibleToUser = true;

    //跳转到书籍详情页
    public void jumpToBookDetail(String bid) {
        // The book id goes under the key "BookId", which BookDetailActivity receives through the
        // bundle.
        Bundle bundle = new Bundle();
        bundle.putString("BookId", bid);
        mContext.baseStartActivity(BookDetailActivity.class, bundle, false);

    }

    /**
     * One listener serves every shortcut button and picks the action by view id; bindEvent
     * attaches it to the category, people, new, VIP and grab-baby buttons.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The analytics map is built on every click, even for cases that send no event; the
            // device id is the MD5 string of the MAC, or of the literal "Android" when no MAC is
            // known.
            Map<String, String> map = new HashMap<>();
            map.put("deviceid", MD5Utils.getMD5String((CartoonApplication.getsInstance().getMac() != null) ? CartoonApplication.getsInstance().getMac() : "Android"));
            switch (v.getId()) {
                case R.id.btn_new: //新书
                    Bundle bundle = new Bundle();
                    // The cast requires the view behind btn_new to be a TextView; its trimmed
                    // label becomes "category", and "newOnline" selects the list.
                    bundle.putString("category", ((TextView) v).getText().toString().trim());
                    bundle.putString("category_type", "newOnline");
                    mContext.baseStartActivity(RecommendMoreListActivity.class, bundle);
                    TCAgent.onEvent(getActivity(), "首页导航", "新作榜", map);
                    break;
                case R.id.btn_category: //分类
                    // Switches the main activity to tab index 2 instead of opening a new screen.
                    MainActivity.getInstance().setCurrentItem(2);
                    TCAgent.onEvent(getActivity(), "首页导航", "分类", map);
                    break;
                case R.id.btn_people: //人气
                    Bundle peopleBundle = new Bundle();
                    peopleBundle.putString("category", ((TextView) v).getText().toString().trim());
                    peopleBundle.putString("category_url", "http://client.api.comicreader.example/" + (v.getId() == R.id.btn_people ? "api/h5/hots" : "api/h5/collects"));
                    mContext.baseStartActivity(CategoryWebViewActivity.class, peopleBundle);
                    TCAgent.onEvent(getActivity(), "首页导航", "人气榜", map);
                    break;
                case R.id.btn_search:
                    mContext.baseStartActivity(SearchActivity.class);
                    break;
                case R.id.btn_grab_baby:
                    // Opens the page with a plain Intent rather than baseStartActivity, and turns
                    // on the navigation bar through the "showNavigationBar" extra.
                    Intent intent = new Intent(getContext(), WebH5Activity.class);
                    intent.putExtra("url", "http://client.api.comicreader.example/api/zww/zww");
                    intent.putExtra("showNavigationBar", true);
                    startActivity(intent);
                    break;
                case R.id.btn_vip: //VIP
                    Bundle vipBundle = new Bundle();
                    vipBundle.putString("category", ((TextView) v).getText().toString().trim());
                    // The VIP shortcut uses list type "monthly", while the new-book shortcut uses
                    // "newOnline"; both open RecommendMoreListActivity.
                    vipBundle.putString("category_type", "monthly");
                    mContext.baseStartActivity(RecommendMoreListActivity.class, vipBundle);
                    TCAgent.onEvent(getActivity(), "首页导航", "VIP", map);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, no page event is sent, but the hint is stored. After that,
        // each change sends a matching start or end.
        if (rootView != null) {
            if (isVisibleToUser) {
                TCAgent.onPageStart(getActivity(), "推荐-首页");
            } else {
                TCAgent.onPageEnd(getActivity(), "推荐-首页");
            }
        }
        // Stored last, and even when no view exists yet, so that later onResume and onPause calls
        // send page events only while this page is the visible one.
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the same flag as onPause, so each start reported on resume has a matching end on
        // pause.
        if (isVisibleToUser) {
            TCAgent.onPageStart(getActivity(), "推荐-首页");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void configViews() {
        // The toolbar, banner and category row start hidden, and only showIndex makes them
        // visible, so they stay hidden until a non-null result arrives.
        setStatusBarHeight();
        toolBarLl.setVisibility(View.GONE);

        mImageCycleView.setFocusable(true);
        mImageCycleView.requestFocus();
        mImageCycleView.setFocusableInTouchMode(true);
        mImageCycleView.setVisibility(View.GONE);
        categoryLayout.setVisibility(View.GONE);
        // The scroll view fades toolBarLl toward the given color as it scrolls. The listener below
        // gets the alpha it reports: at 255 the top divider shows, and at 127 or more the toolbar
        // buttons get their second image state. For example, 200 shows no divider but passes true.
        bookDetailScroll.setTransView(toolBarLl, R.color.color_fde23d);
        bookDetailScroll.setTranslucentChangedListener(new TranslucentScrollView.TranslucentChangedListener() {
            @Override
            public void onTranslucentChanged(int transAlpha) {
                if (transAlpha >= 255) {
                    topLine.setVisibility(View.VISIBLE);
                } else {
                    topLine.setVisibility(View.GONE);
                }
                // Any change in scroll alpha also stops a running refresh indicator.
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                RecommendFragment.newInstance().setToolBarBtnVisibility(View.VISIBLE);
                RecommendFragment.newInstance().setToolBarBtnImage(transAlpha >= 127, transAlpha);
            }
        });
        if (swipeRefreshHeader != null) {
            // While the pull header is preparing, RecommendFragment's toolbar buttons are hidden,
            // and on reset they are shown again.
            swipeRefreshHeader.setOnTwitterRefreshHeaderListener(new OnTwitterRefreshHeaderListener() {
                @Override
                public void onPrepare() {
                    RecommendFragment.newInstance().setToolBarBtnVisibility(View.GONE);
                }

                @Override
                public void onReset() {
                    RecommendFragment.newInstance().setToolBarBtnVisibility(View.VISIBLE);
                }
            });
        }

        // This only sets the error view's visibility at setup; showIndex hides it again, and the
        // retry click sets it anew.
        errorView.setVisibility(NetworkUtils.isAvailable(mContext) ? View.GONE : View.VISIBLE);//根据网络是否可用确定是否显示错误页面
    }

    @Override
    public void initData() {
        // The presenter must exist before any refresh, because onRefresh dereferences mPresenter.
        initPresenter(new RecommendPresenter(this));
        swipeToLoadLayout.setOnRefreshListener(this);
        // Posting delays the start until the layout's message queue runs it, after this setup.
        // swipeToLoadLayout is checked again because unbind may have cleared it by then. When
        // offline, no refresh starts.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isAvailable(mContext) && swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(true);
                }
            }
        });
    }

    @Override
    public void bindEvent() {
        btnCategory.setOnClickListener(onClickListener);
        btnPeople.setOnClickListener(onClickListener);
        btnNew.setOnClickListener(onClickListener);
        btnVip.setOnClickListener(onClickListener);
        btnGrabBaby.setOnClickListener(onClickListener);

        // Retry rechecks the network for the error view but calls onRefresh regardless, so the
        // request is sent even while offline.
        errorView.findViewById(R.id.errorView_tv).setOnClickListener(new View.OnClickListener() {//点击错误页面重新加载
            @Override
            public void onClick(View v) {
                errorView.setVisibility(NetworkUtils.isAvailable(mContext) ? View.GONE : View.VISIBLE);
                onRefresh();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page end is sent only when onResume would have sent a start; a running refresh
        // indicator is also stopped here.
        if (isVisibleToUser) {
            TCAgent.onPageEnd(getActivity(), "推荐-首页");
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_page;
    }

    @Override
    public void onRefresh() {
        // The request map comes straight from AbsHashParams.getMap(), with no page-specific
        // entries added.
        mPresenter.getIndex(AbsHashParams.getMap());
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
    public void showIndex(RecommendData data) {
        // A null result changes nothing, so the sections hidden in configViews stay hidden.
        if (data != null) {
            //更新图片轮播,并显示轮播模块
            if (data.getBanner() != null && data.getBanner().getItems() != null) {
                // The banner is replaced and shown only when both the banner and its item list are
                // non-null; otherwise any earlier banner stays as it is.
                mImageCycleView.setImageResources(data.getBanner().getItems(), mAdCycleViewListener);
                mImageCycleView.startImageCycle();
                mImageCycleView.setVisibility(View.VISIBLE);
            }

            //更新书籍列表
            if (data.getData() != null) {
                // Only RecommendView children are removed, so the layout's other children are
                // kept. i is stepped back after each removal because the next child shifts into
                // the same index. Example: with children [header, R1, R2], R1 goes at i=1, i drops
                // to 0 and rises to 1, where R2 now sits.
                for (int i = 0; i < mRecommendLayout.getChildCount(); i++) {
                    View view = mRecommendLayout.getChildAt(i);
                    if (view instanceof RecommendView) {
                        mRecommendLayout.removeView(view);
                        i--;
                    }
                }
                List<RecommendInfo> list = data.getData();
                // One RecommendView is added per entry, in list order, after the kept children; an
                // empty list leaves no rows.
                for (int i = 0; i < list.size(); i++) {
                    RecommendView recommendView = new RecommendView(mContext);
                    recommendView.setRecommendInfo(list.get(i));
                    mRecommendLayout.addView(recommendView);
                }
            }

            // Any non-null result reveals the page and hides the error view, even when the banner
            // or the list was null.
            toolBarLl.setVisibility(View.VISIBLE);
            bookDetailScroll.setVisibility(View.VISIBLE);
            categoryLayout.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }
    }


    /**
     * 首页轮播大图点击事件处理
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(BannerInfo info, int position,
                                 View imageView) {
            // A banner with a URL opens in WebH5Activity; a banner without one opens the book
            // detail for its bid.
            if (info != null) {
                if (!TextUtils.isEmpty(info.getUrl())) {
                    Intent intent = new Intent(getActivity(),
                            WebH5Activity.class);
                    // A paid banner gets an intent action: "monthly" when its URL contains that
                    // word, otherwise "pay". Free banners carry no action.
                    if (info.isPay()) {
                        if(info.getUrl().contains("monthly")){
                            intent.setAction("monthly");
                        }else{
                            intent.setAction("pay");
                        }

                    }
                    intent.putExtra("url", info.getUrl());
                    startActivity(intent);
                } else {
                    jumpToBookDetail(info.getBid());
                }

                // The event is sent after navigation, with the banner position as its label; for
                // example, position 2 gives "2".
                Map<String, String> map = new HashMap<>();
                map.put("deviceid", MD5Utils.getMD5String((CartoonApplication.getsInstance().getMac() != null) ? CartoonApplication.getsInstance().getMac() : "Android"));
                TCAgent.onEvent(getActivity(), "banner", String.valueOf(position), map);
            }

        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // The same mipmap image is the placeholder while loading and the fallback on failure.
            Glide.with(getActivity()).load(imageURL).placeholder(R.mipmap.zwt_big_icon).error(R.mipmap.zwt_big_icon).into(imageView);
        }

    };


    @Override
    public void onCompleted() {
        // Only the pull indicator is stopped; the error view and the other sections are left as
        // they are.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is recorded before binding so that setUserVisibleHint can tell the view exists.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound view, so callbacks that run later, such as the posted refresh
        // in initData, must check for null.
        unbinder.unbind();
    }
}
