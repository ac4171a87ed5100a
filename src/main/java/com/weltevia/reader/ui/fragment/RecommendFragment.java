/*
 * Builds the recommend screen: a ViewPager with two child pages, a MagicIndicator tab strip above
 * it, and sign-in and search buttons. Tab titles come from a string array and are tied to the
 * pager by position. Tapping a title selects the page, and ViewPagerHelper keeps the indicator in
 * step with swipes. The button icons depend on the current page and on the alpha value last passed
 * in, which is stored in transAlpha. configViews registers the fragment with EventBus and stores
 * it as the static instance; onDestroyView undoes both. A "Task_Refresh" event carrying a
 * non-empty code makes the presenter request that user task.
 */
package com.weltevia.reader.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFragment;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.activity.SearchActivity;
import com.weltevia.reader.ui.activity.SignActivity;
import com.weltevia.reader.ui.adapter.BookCaseFragmentAdapter;
import com.weltevia.reader.ui.presenter.TaskPresenter;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.utils.UIHelper;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends BaseFragment<TaskPresenter> {

    /**
     * Holds one shared fragment, the one whose view is shown: set in configViews and cleared in
     * onDestroyView, so a new main screen gets a new fragment.
     */
    private static RecommendFragment instance;
    @BindView(R.id.viewPager)
    protected ViewPager viewPager;
    @BindView(R.id.tabLayout)
    protected MagicIndicator tabLayout;
    @BindView(R.id.tool_bar_ll)
    LinearLayout toolBarLl;
    @BindView(R.id.top_line)
    View topLine;
    @BindView(R.id.btn_sign)
    ImageView btnSign;
    @BindView(R.id.btn_search)
    ImageView btnSearch;

    /**
     * The last alpha passed to setToolBarBtnImage; page changes reuse it so the icons still follow
     * that alpha. It starts at 0.
     */
    private int transAlpha = 0;

    /**
     * Returns the cached fragment if one exists. configViews overwrites the cache with whichever
     * fragment last built its view.
     */
    public static RecommendFragment newInstance() {
        if (instance == null) {
            instance = new RecommendFragment();
        }
        return instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void configViews() {
        // Must stay paired with the unregister in onDestroyView; EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);
        instance = this;
        // The presenter is created here, so Task_Refresh events that arrive before this point find
        // mPresenter null and are skipped.
        initPresenter(new TaskPresenter());
        setStatusBarHeight();
        ArrayList<Fragment> fragments = new ArrayList<>();
        // List order sets the page index: index 0 is ChoiceFragment, and onPageSelected treats
        // position 0 as the choice page.
        fragments.add(new ChoiceFragment());
        fragments.add(new HomePageFragment());
        viewPager.setAdapter(new BookCaseFragmentAdapter(getChildFragmentManager(), fragments));
        // With only two pages, a limit of 2 keeps both child fragments alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(2);//对于不可见的page的缓存数量
    }

    @Override
    public void initData() {
        //初始化tabLayout
        final List<String> mDataList = Arrays.asList(getResources().getStringArray(R.array.recommend_tabs));
        tabLayout.setBackgroundResource(R.drawable.shape_recommend_tab_bg);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);

                clipPagerTitleView.setText(mDataList.get(index));
                clipPagerTitleView.setTextSize(UIHelper.sp2px(mContext, 15));
                clipPagerTitleView.setPadding(UIUtil.dip2px(context, 18),0,UIUtil.dip2px(context, 18),0);
                clipPagerTitleView.setTextColor(Color.parseColor("#ffffffff"));
                // ClipPagerTitleView draws the text in white and shows the clip color over the
                // part covered by the indicator, so the selected title appears red on the white
                // bar.
                clipPagerTitleView.setClipColor(Color.parseColor("#f25449"));

                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });

                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float lineHeight = context.getResources().getDimension(R.dimen.spacing_dp_28);
                indicator.setLineHeight(lineHeight);
                // A radius of half the line height gives the white indicator bar fully rounded
                // ends.
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setColors(Color.parseColor("#ffffffff"));
                return indicator;
            }
        });

        tabLayout.setNavigator(commonNavigator);
        // Links indicator and pager so swipes move the tab highlight as well as taps.
        ViewPagerHelper.bind(tabLayout, viewPager);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void bindEvent() {
        // One shared listener handles both buttons and branches on the view id.
        btnSign.setOnClickListener(onClickListener);
        btnSearch.setOnClickListener(onClickListener);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Example: on page 1 with transAlpha 200, alpha > 127 selects the jx icons; with
            // transAlpha 0 the tjsy icons are used; page 0 always gets the jx icons.
            setToolBarBtnImage(position == 0, transAlpha);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        instance = null;
        // Guarded because viewPager may already be null when the view is torn down.
        if (viewPager != null){
            viewPager.removeOnPageChangeListener(onPageChangeListener);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_sign:
                    Intent intent = new Intent(getActivity(), SignActivity.class);
                    startActivity(intent);
                    Map map = new HashMap();
                    // The device id sent with the sign-in event is the MD5 of the MAC address, or
                    // of the literal "Android" when no MAC is available.
                    map.put("deviceid", MD5Utils.getMD5String(CartoonApplication.getsInstance().getMac() != null
                            ? CartoonApplication.getsInstance().getMac() : "Android"));
                    TCAgent.onEvent(getActivity(), "推荐", "签到", map);
                    break;
                case R.id.btn_search:
                    mContext.baseStartActivity(SearchActivity.class);
                    break;
            }
        }
    };

    /**
     * POSTING mode runs this handler on whichever thread posted the event, so the presenter call
     * happens on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent event) {
        // Only "Task_Refresh" is handled; any other message falls through with no effect.
        switch (event.getMessage()) {
            case "Task_Refresh":
                if (event.getObject() != null) {
                    // Posters must attach the task code as a String; an empty code is ignored.
                    String code = (String) event.getObject();
                    if (mPresenter != null && !TextUtils.isEmpty(code)) {
                        // Starts from the common parameter map provided by AbsHashParams and adds
                        // the task code.
                        Map hashMap = AbsHashParams.getMap();
                        hashMap.put("code", code);
                        mPresenter.userTask(hashMap);
                    }
                }
                break;
        }
    }


    /**
     * Applies one visibility to the sign and search buttons and the tab strip; toolBarLl and
     * topLine keep their own visibility.
     */
    public void setToolBarBtnVisibility(int visibility) {
        btnSign.setVisibility(visibility);
        btnSearch.setVisibility(visibility);
        tabLayout.setVisibility(visibility);
    }

    /**
     * Saves alpha for later page changes, then picks the icon set. The jx icons are used on the
     * choice page or when alpha is above 127, which is half of the 0–255 alpha range; otherwise
     * the tjsy icons are used.
     */
    public void setToolBarBtnImage(boolean isChoice, int alpha) {
        transAlpha = alpha;
        if (isChoice || alpha > 127) {
            btnSign.setImageResource(R.mipmap.icon_jx_qd);
            btnSearch.setImageResource(R.mipmap.icon_tjtj_search);
        } else {
            btnSign.setImageResource(R.mipmap.icon_tjsy_qd);
            btnSearch.setImageResource(R.mipmap.icon_tjsy_search);
        }
    }
}
