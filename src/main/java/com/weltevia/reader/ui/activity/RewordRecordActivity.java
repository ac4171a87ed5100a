/*
 * Lists the user's reward records twenty per page, under a line showing two balances passed in by
 * the caller. initData formats the balances and asks for page 1, onLoadMore asks for the next
 * page, and the error view's retry starts again at page 1; each request goes through the
 * presenter's getRewardRecord, and answers are handled in onSuccess. onSuccess clears the list on
 * page 1, appends the records, and uses the total page count to choose between enabling load more
 * and adding a no-more footer. initData calls mPresenter, which configViews creates, so
 * configViews has to run first.
 */
package com.weltevia.reader.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.bean.UserRecord;
import com.weltevia.reader.bean.UserRecordBean;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.adapter.RewordRecordAdapter;
import com.weltevia.reader.ui.contract.UserRecordContract;
import com.weltevia.reader.ui.presenter.UserRecordPresenter;
import com.weltevia.reader.utils.UIHelper;
import com.weltevia.reader.view.TitleLayout;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;
import com.weltevia.reader.view.recyclerview.decoration.DividerDecoration;

import java.util.List;
import java.util.Map;

/**
 * 我的打赏记录
 */

public class RewordRecordActivity extends BaseActivity<UserRecordPresenter> implements UserRecordContract.View, View.OnClickListener, OnLoadMoreListener {

    @BindView(R.id.swipe_target)
    MyRecyclerview swipeTarget;
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.account_money_tv)
    TextView accountMoneyTv;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.error_view)
    View errorView;
    @BindView(R.id.pay_record_rl)
    RelativeLayout payRecordRl;
    /**
     * One-based page index. initData and the error-view retry reset it to 1, and onLoadMore sets it
     * to the page after the records shown.
     */
    private int pageIndex;
    /**
     * Request parameters, rebuilt for each request.
     */
    private Map<String, String> map;
    private RewordRecordAdapter rewordRecordAdapter;
    /**
     * Total page count from the last response; 0 until one arrives, so onLoadMore sends nothing
     * before then.
     */
    private int total;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reword_record);
        // Fills the @BindView fields through RewordRecordActivity_ViewBinding; it needs the layout
        // set above, and configViews needs these fields.
        ButterKnife.bind(this);
    }

    @Override
    public void configViews() {
        titleLayout.getTitleTv().setText(R.string.text_reward_record);
        // Created here because initData relies on mPresenter.
        initPresenter(new UserRecordPresenter(this));
        rewordRecordAdapter = new RewordRecordAdapter(this);
        swipeTarget.setAdapter(rewordRecordAdapter);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        swipeTarget.addItemDecoration(new DividerDecoration(ContextCompat.getColor(this, R.color.common_divider_narrow), 1, UIHelper.dip2px(this, 15), UIHelper.dip2px(this, 15)));
        swipeTarget.setHasFixedSize(true);
        swipeTarget.setSwipeToLoadLayout(swipeToLoadLayout);
        swipeTarget.setErrorView(errorView);
        TextView emptyTv = emptyView.findViewById(R.id.empty_tv);
        TextView errorTV = errorView.findViewById(R.id.errorView_tv);
        emptyTv.setText(R.string.none_reword_record);
        // Retry repeats initData's first-page request with a fresh map and pageIndex 1, so
        // onSuccess clears the list before filling it.
        errorTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map = AbsHashParams.getMap();
                pageIndex = 1;
                map.put("pageSize", "20");
                map.put("page", String.valueOf(pageIndex));
                mPresenter.getRewardRecord(map);
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String vipMoney = intent.getStringExtra("vipMoney");
            String giftMoney = intent.getStringExtra("giftMoney");
            // Both extras must be non-empty; otherwise the balance text is left as the layout sets
            // it.
            if (!TextUtils.isEmpty(vipMoney) && !TextUtils.isEmpty(giftMoney)) {
                String firstPart = vipMoney + " " + getString(R.string.text_luochen_money) + " + ";
                String secondPart = giftMoney + " " + getString(R.string.text_read_money1);
                String finalStr = firstPart + secondPart;
                // Example: vipMoney "12" and giftMoney "5" give firstPart "12 " + label + " + ".
                // Spans cover [0, 2) for the first amount, [2, end of firstPart) for its label and
                // the plus sign, one character for "5", and the rest for the second label. Both
                // amounts share one color and both labels another.
                SpannableString ss = new SpannableString(finalStr);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#F4534B"));
                ss.setSpan(redSpan, 0, vipMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan grayColor = new ForegroundColorSpan(Color.parseColor("#666666"));
                ss.setSpan(grayColor, vipMoney.length(), firstPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.parseColor("#F4534B"));
                ss.setSpan(redSpan2, firstPart.length(), (firstPart + giftMoney).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan grayColor2 = new ForegroundColorSpan(Color.parseColor("#666666"));
                ss.setSpan(grayColor2, firstPart.length() + giftMoney.length(), finalStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                accountMoneyTv.setText(ss);
            }
        }
        // First page of twenty; pageSize is sent as text and has to match the 20 that onLoadMore
        // divides by.
        map = AbsHashParams.getMap();
        pageIndex = 1;
        map.put("pageSize", "20");
        map.put("page", String.valueOf(pageIndex));
        mPresenter.getRewardRecord(map);
    }

    @Override
    public void bindEvent() {
        titleLayout.getLeftLayoutBtn().setOnClickListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout_btn:
                finish();
                break;
            default:
                break;
        }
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
    public <T> void onSuccess(T result, int requestCode) {
        // Stopped for every answer, including page 1.
        swipeToLoadLayout.setLoadingMore(false);
        // The result is cast to UserRecordBean whatever the requestCode, since getRewardRecord is
        // the only request this screen sends.
        UserRecordBean returnData = (UserRecordBean) result;
        total = returnData.getTotalPage();
        List<UserRecord> items = returnData.getItems();

        // Page 1 replaces the list, and payRecordRl is hidden when that page comes back with no
        // items.
        if (pageIndex == 1) {
            rewordRecordAdapter.clearItems();
            if (items == null || items.size() == 0) {
                payRecordRl.setVisibility(View.GONE);
            } else {
                payRecordRl.setVisibility(View.VISIBLE);
            }
        }
        // On or past the last page a no-more footer is added and load more turned off, e.g. page 3
        // of 3; a total of 0 also takes this branch after page 1.
        if (pageIndex >= total) {
            View footView = LayoutInflater.from(this).inflate(R.layout.view_nomore_layout, swipeTarget, false);
            rewordRecordAdapter.addFootView(footView);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(true);
        }
        // Inserted after any clear above, so page 1 starts from an empty list.
        rewordRecordAdapter.insertItems(items);
        swipeTarget.setEmptyView(emptyView);

    }

    @Override
    public void onLoadMore() {

        // No request is sent once the last known page has been loaded. The pages are counted from
        // the records shown, so a page that failed to load is asked for again.
        pageIndex = rewordRecordAdapter.getCount() / 20;
        // Example: 40 records shown with total 3 gives 2, so page 3 is asked for; with total 2
        // nothing is sent.
        if (pageIndex < total) {
            map = AbsHashParams.getMap();
            map.put("pageSize", "20");
            // pageIndex is left as the requested page, which onSuccess compares with total.
            pageIndex = pageIndex + 1;
            map.put("page", String.valueOf(pageIndex));
            mPresenter.getRewardRecord(map);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the load-more spinner so it doesn't stay on while paused.
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
