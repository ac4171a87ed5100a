/*
 * Shows the signed-in user's recharge history as a paged list, with a coloured balance line above
 * it. initData builds the request for page 1 and hands it to UserRecordPresenter. The presenter
 * answers through onSuccess, which resets the list on page 1, appends each page and uses totalPage
 * to decide whether more pages exist. onLoadMore, driven by SwipeToLoadLayout, and the retry
 * handler on the error view feed the same path. The callbacks share pageIndex, total and map, and
 * configViews must create the presenter before initData uses it.
 */
package com.weltevia.reader.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.weltevia.reader.ui.adapter.PayRecordAdapter;
import com.weltevia.reader.ui.contract.UserRecordContract;
import com.weltevia.reader.ui.presenter.UserRecordPresenter;
import com.weltevia.reader.utils.UIHelper;
import com.weltevia.reader.view.TitleLayout;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;
import com.weltevia.reader.view.recyclerview.decoration.DividerDecoration;

import java.util.List;
import java.util.Map;

/**
 * 充值记录
 *
 */
public class PayRecordActivity extends BaseActivity<UserRecordPresenter> implements UserRecordContract.View, View.OnClickListener, OnLoadMoreListener {
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.swipe_target)
    MyRecyclerview swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    private PayRecordAdapter payRecordAdapter;
    /**
     * Page count from the last response's getTotalPage. It is 0 until the first response arrives,
     * so onLoadMore requests nothing before then (0 < 0 is false).
     */
    private int total;
    /**
     * 1-based number of the page most recently requested; onSuccess compares it with total to
     * decide whether the list is finished.
     */
    private int pageIndex;
    /**
     * Request parameters, rebuilt from AbsHashParams.getMap() for every request, with pageSize and
     * page added.
     */
    private Map<String, String> map;
    @BindView(R.id.account_money_tv)
    TextView accountMoneyTv;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.error_view)
    View errorView;
    @BindView(R.id.pay_record_rl)
    RelativeLayout payRecordRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_record);
        ButterKnife.bind(this);
    }

    @Override
    public void configViews() {
        titleLayout.getTitleTv().setText(R.string.text_pay_record);
        initPresenter(new UserRecordPresenter(this));
        payRecordAdapter = new PayRecordAdapter(this);
        swipeTarget.setAdapter(payRecordAdapter);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        swipeTarget.addItemDecoration(new DividerDecoration(ContextCompat.getColor(this, R.color.common_divider_narrow), 1, UIHelper.dip2px(this, 15), UIHelper.dip2px(this,15)));
        swipeTarget.setHasFixedSize(true);
        // The empty view is not attached here but in onSuccess, once a response has arrived.
        swipeTarget.setSwipeToLoadLayout(swipeToLoadLayout);
        swipeTarget.setErrorView(errorView);
        TextView emptyTv = emptyView.findViewById(R.id.empty_tv);
        TextView errorTv = errorView.findViewById(R.id.errorView_tv);
        emptyTv.setText(R.string.none_pay_record);
        // Retrying from the error view restarts at page 1, so the next onSuccess clears whatever
        // the adapter held before.
        errorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map = AbsHashParams.getMap();
                pageIndex = 1;
                map.put("pageSize", "20");
                map.put("page",pageIndex + "");
                mPresenter.getPayRecord(map);
            }
        });
    }

    @Override
    public void initData() {
        Intent it = getIntent();
        // The balance line is filled only when both extras are non-empty. PersonAccountActivity
        // leaves them out while its user info is still unloaded, and then the text view keeps its
        // layout text.
        if (it != null) {
            String vipMoney = it.getStringExtra("vipMoney");
            String giftMoney = it.getStringExtra("giftMoney");
            if (!TextUtils.isEmpty(vipMoney) && !TextUtils.isEmpty(giftMoney)) {
                // The spans are placed by character offset. With vipMoney "120" and giftMoney
                // "30", the first colour covers 0..3 ("120") and firstPart.length()..firstPart.length()+2
                // ("30"). The second colour covers the unit names and the " + " between them.
                String firstPart = vipMoney + " " + getString(R.string.text_luochen_money) + " + ";
                String secondPart = giftMoney + " " + getString(R.string.text_read_money1);
                SpannableString spannableString = new SpannableString(firstPart + secondPart);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F4534B")), 0, vipMoney.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), vipMoney.length(), firstPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F4534B")), firstPart.length(), (firstPart + giftMoney).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), (firstPart + giftMoney).length(), (firstPart + secondPart).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                accountMoneyTv.setText(spannableString);
            }
        }
        // The first request asks for 20 records. This page size has to match the divisor 20 in
        // onLoadMore, which works out the page from the item count.
        map = AbsHashParams.getMap();
        pageIndex = 1;
        map.put("pageSize", "20");
        map.put("page",pageIndex + "");
        mPresenter.getPayRecord(map);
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
                // The back button in the title bar closes the screen.
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
    public <T> void onSuccess(T data, int type) {
        // Ends the load-more spinner, whichever page this response answers.
        swipeToLoadLayout.setLoadingMore(false);
        // Every response to this view is cast to UserRecordBean; the type argument is not
        // consulted.
        UserRecordBean userRecordBean = (UserRecordBean) data;
        total = userRecordBean.getTotalPage();
        List<UserRecord> list = userRecordBean.getItems();
        // Page 1 replaces the content: the adapter is emptied, and the record area is hidden when
        // the first page has no items.
        if (pageIndex == 1) {
            payRecordAdapter.clearItems();
            if (list == null || list.size() == 0) {
                payRecordRl.setVisibility(View.GONE);
            } else {
                payRecordRl.setVisibility(View.VISIBLE);
            }
        }
        // Footers are cleared before each append, so the "no more" footer is added at most once.
        payRecordAdapter.removeFooters();
        // Example: with totalPage 3, pages 1 and 2 keep load-more on, while page 3 adds the "no
        // more" footer and turns load-more off. A totalPage of 0 also counts as finished at page
        // 1.
        if (pageIndex >= total) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_nomore_layout, swipeTarget, false);
            payRecordAdapter.addFootView(view);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(true);
        }
        payRecordAdapter.insertItems(list);
        swipeTarget.setEmptyView(emptyView);
    }


    @Override
    public void onLoadMore() {
        // Requests only while pages remain. pageIndex counts the pages of the records shown (so a
        // page that failed to load is asked for again) and is advanced before the call, so
        // onSuccess sees the number of the page just asked for.
        pageIndex = payRecordAdapter.getCount() / 20;
        if (pageIndex < total) {
            map = AbsHashParams.getMap();
            map.put("pageSize", "20");
            map.put("page",++pageIndex + "");
            mPresenter.getPayRecord(map);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the load-more indicator when the screen is paused; onSuccess would otherwise be
        // the only place that clears it.
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

}
