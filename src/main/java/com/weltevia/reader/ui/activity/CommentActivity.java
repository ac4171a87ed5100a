/*
 * Shows a book's comments as two swipeable pages, hottest and newest, under a tab strip, with
 * buttons for search and for writing a comment. configViews reads the book id from the intent and
 * builds one CommentFragment per tab with that id and a comment type. It then binds the ViewPager
 * to a MagicIndicator so that tabs and pages follow each other. The write button sends logged-out
 * users to login and everyone else to the compose screen with the same book id.
 */
package com.weltevia.reader.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.adapter.BookCaseFragmentAdapter;
import com.weltevia.reader.ui.fragment.CommentFragment;
import com.weltevia.reader.view.ColorFlipPagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CommentActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView        tvTitle;
    @BindView(R.id.btn_back)
    TextView    btnBack;
    @BindView(R.id.btn_search)
    TextView    btnSearch;
    @BindView(R.id.btn_comment)
    ImageView    btnComment;
    @BindView(R.id.tabLayout)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager   viewPager;

    /**
     * Overwritten in configViews by the BookId extra, which leaves it null when the extra is
     * absent. The same value goes to both fragments and to the compose screen.
     */
    private String bid = "0";


    /**
     * Tab titles in page order: index 0 labels the hot fragment and index 1 the new one, so this
     * array and the fragment list must stay in step.
     */
    private final static String[] CHANNELS = new String[]{"最热", "最新"};
    /**
     * Fixed-size view over CHANNELS, so adding to it throws.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // When a ReadActivity instance exists, this screen is handed to its addActivity; otherwise
        // the step is skipped.
        if(ReadActivity.getInstance() != null){
            ReadActivity.getInstance().addActivity(this);
        }

    }


    @Override
    public void configViews() {
        bid = getIntent().getStringExtra("BookId");
        ArrayList<Fragment> fragments = new ArrayList<>();

        // hot
        Bundle bundleHot = new Bundle();
        // Each fragment gets a label, the book id and a CommentType of "hot" or "new" through its
        // arguments.
        bundleHot.putString("text", getResources().getString(R.string.text_comment_hot));
        bundleHot.putString("BookId", bid);
        bundleHot.putString("CommentType", "hot");
        CommentFragment commentHotFragment = new CommentFragment();
        commentHotFragment.setArguments(bundleHot);
        fragments.add(commentHotFragment);

        // new
        Bundle bundleNew = new Bundle();
        bundleNew.putString("text", getResources().getString(R.string.text_comment_new));
        bundleNew.putString("BookId", bid);
        bundleNew.putString("CommentType", "new");
        CommentFragment commentNewFragment = new CommentFragment();
        commentNewFragment.setArguments(bundleNew);
        fragments.add(commentNewFragment);

        //  适配
        BookCaseFragmentAdapter bookCaseFragmentAdapter = new BookCaseFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(bookCaseFragmentAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either one.
        viewPager.setOffscreenPageLimit(2);


        //  magicIndicator 配置
        magicIndicator.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the title list, not the fragment list.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.color_9999999));
                simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.font_qian_black));
                // Tapping a title moves the pager to the same index, which relies on titles and
                // fragments sharing one order.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 50 dp width set below, not at the
                // title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 4));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 50));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 4));
                linePagerIndicator.setColors(mContext.getResources().getColor(R.color.color_fde23d));
                return linePagerIndicator;
            }
        });
        // Adjust mode spreads the two titles evenly across the full width.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Keeps indicator and pager in step while swiping.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindEvent() {

        btnBack.setOnClickListener(onClickListener);
        btnSearch.setOnClickListener(onClickListener);
        btnComment.setOnClickListener(onClickListener);

    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_search:
                    // Search opens with no extras.
                    baseStartActivity(SearchActivity.class);
                    break;
                case R.id.btn_comment:

                    // Users who are not logged in are sent only to the login screen from here.
                    if (UserInfoManager.getInstance().getLoginStatus() == false) {
                        baseStartActivity(LoginActivity.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("BookId", bid);
                        // The compose screen gets the same BookId as the tabs.
                        baseStartActivity(CommentSendActivity.class, bundle);
                    }
                    break;
            }
        }
    };

}
