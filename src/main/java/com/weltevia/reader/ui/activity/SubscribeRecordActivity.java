/*
 * Shows the user's subscription records as a paged list, with the account balance in a coloured
 * header line. Two presenters feed the screen: UserInfoPresenter answers through the anonymous
 * userInfoView, and UserRecordPresenter answers through the activity's own onSuccess. initData
 * uses userInfoPresenter, which configViews creates, so configViews must run first. pageIndex and
 * total are shared by getData, onSuccess, onLoadMore and the error-retry click. Together they
 * decide whether another page is requested or the no-more footer is shown.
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
import com.weltevia.reader.bean.UserInfo;
import com.weltevia.reader.bean.UserRecord;
import com.weltevia.reader.bean.UserRecordBean;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.adapter.SubscribeRecordAdapter;
import com.weltevia.reader.ui.contract.UserInfoContract;
import com.weltevia.reader.ui.contract.UserRecordContract;
import com.weltevia.reader.ui.presenter.UserInfoPresenter;
import com.weltevia.reader.ui.presenter.UserRecordPresenter;
import com.weltevia.reader.utils.ToastUtils;
import com.weltevia.reader.utils.UIHelper;
import com.weltevia.reader.view.TitleLayout;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.decoration.DividerDecoration;

import java.util.List;
import java.util.Map;

public class SubscribeRecordActivity extends BaseActivity<UserRecordPresenter> implements View.OnClickListener,
        UserRecordContract.View, OnLoadMoreListener {


    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.swipe_target)
    MyRecyclerview swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.account_money_tv)
    TextView accountMoneyTv;

    /**
     * 1-based number of the page last requested; set back to 1 on every full reload or error
     * retry.
     */
    private int pageIndex;
    /**
     * Total page count from the last record response; stays 0 until the first response arrives.
     */
    private int total;

    /**
     * Request parameters of the latest record fetch; getData replaces the map on every call rather
     * than reusing it.
     */
    private Map<String, String> map;
    private UserInfoPresenter userInfoPresenter;

    /**
     * Receives user-info results and builds the text "<vipMoney> <label> + <giftMoney> <label>"
     * for accountMoneyTv.
     */
    private UserInfoContract.View userInfoView = new UserInfoContract.View() {
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public <T> void onSuccess(T object, int requestCode) {

            UserInfo userInfo = (UserInfo) object;
            if (userInfo != null) {
                String vipMoney = userInfo.getVipMoney();
                String giftMoney = userInfo.getGiftMoney();
                // If either amount is empty the header text is left as it was, so a partial
                // balance is never shown.
                if (!TextUtils.isEmpty(vipMoney) && !TextUtils.isEmpty(giftMoney)) {
                    String firstPart = vipMoney + " " + getString(R.string.text_luochen_money) + " + ";
                    String secondPart = giftMoney + " " + getString(R.string.text_read_money1);
                    String moneyText = firstPart + secondPart;
                    SpannableString spannableString = new SpannableString(moneyText);
                    // Colours alternate red for amounts and grey for labels. With vipMoney "12",
                    // red covers offsets 0..2 and grey runs from 2 to the end of firstPart, where the
                    // gift amount starts.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F4534B")), 0, vipMoney.length(), Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), vipMoney.length(),
                            firstPart.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Gift amount in red, from the end of firstPart up to the end of giftMoney;
                    // the last span greys the trailing label through to the end of the text.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F4534B")), firstPart.length(),
                            (firstPart + giftMoney).length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), (firstPart + giftMoney).length(),
                            moneyText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    accountMoneyTv.setText(spannableString);
                }

            }

        }


        @Override
        public void onFailStatus(int serverCode, int requestCode) {
        }
    };

    private SubscribeRecordAdapter subscribeRecordAdapter;

    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.error_view)
    View errorView;

    @BindView(R.id.pay_record_rl)
    RelativeLayout payRecordRl;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from a started activity reloads both the balance and page 1 of the records,
        // whatever the result code.
        initData();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_record);
        ButterKnife.bind(this);
    }

    @Override
    public void configViews() {


        titleLayout.getTitleTv().setText(R.string.text_subscribe_record);

        // Record results come back to this activity's onSuccess, while user-info results go to
        // userInfoView, not to the activity.
        initPresenter(new UserRecordPresenter(this));
        userInfoPresenter = new UserInfoPresenter(userInfoView);


        subscribeRecordAdapter = new SubscribeRecordAdapter(this);
        swipeTarget.setAdapter(subscribeRecordAdapter);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        swipeTarget.addItemDecoration(new DividerDecoration(ContextCompat.getColor(this,R.color.common_divider_narrow),1,UIHelper.dip2px(SubscribeRecordActivity.this, 15), UIHelper.dip2px(SubscribeRecordActivity.this, 15)));
        swipeTarget.setHasFixedSize(true);
        swipeTarget.setSwipeToLoadLayout(swipeToLoadLayout);
        swipeTarget.setErrorView(errorView);
        TextView emptyTv = emptyView.findViewById(R.id.empty_tv);
        TextView errorTv = errorView.findViewById(R.id.errorView_tv);
        // Only the text changes here; the empty view is attached in onSuccess after the first data
        // arrives.
        emptyTv.setText(R.string.none_sub_record);

        // Retry reloads only the record list from page 1; the balance header is not requested
        // again.
        errorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                getData(pageIndex);
            }
        });


    }

    @Override
    public void initData() {

        // The balance request and the first-page record request are both sent here, and each
        // reports back on its own.
        userInfoPresenter.getUserInfo(AbsHashParams.getMap());

        pageIndex = 1;
        getData(pageIndex);

    }

    /**
     * Always asks for 20 records per page, and adds page and pageSize to the base parameter map.
     */
    private void getData(int pageIndex) {
        map = AbsHashParams.getMap();
        map.put("pageSize", "20");
        map.put("page", String.valueOf(pageIndex));
        mPresenter.getSubRecord(map);
    }

    @Override
    public void bindEvent() {

        titleLayout.getLeftLayoutBtn().setOnClickListener(this);

        swipeToLoadLayout.setOnLoadMoreListener(this);

        // The adapter exists only after configViews, so this null check keeps the click listener
        // unset if bindEvent runs earlier.
        if (subscribeRecordAdapter != null)
            subscribeRecordAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {

                    if (subscribeRecordAdapter != null) {
                        UserRecord userRecord = subscribeRecordAdapter.getItem(position);
                        // Opens the book detail screen only when the record has both a book id and
                        // a chapter id; otherwise the click does nothing.
                        if (userRecord != null && !TextUtils.isEmpty(userRecord.getBid()) && !TextUtils.isEmpty(userRecord
                                .getCid())) {

                            Bundle bundle = new Bundle();
                            bundle.putString("BookId", userRecord.getBid());
                            bundle.putString("BookCid", userRecord.getCid());
                            baseStartActivity(BookDetailActivity.class, bundle, false);

                        }

                    }

                }
            });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout_btn:
                finish();
                break;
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

    /**
     * Handles one page of records: page 1 clears the old list first, and later pages are appended
     * after the items already shown.
     */
    @Override
    public <T> void onSuccess(T object, int requestCode) {
        swipeToLoadLayout.setLoadingMore(false);
        UserRecordBean userRecordBean = (UserRecordBean) object;

        total = userRecordBean.getTotalPage();

        List<UserRecord> records = userRecordBean.getItems();
        if (pageIndex == 1) {
            subscribeRecordAdapter.clearItems();
            // An empty first page hides the payRecordRl block; any non-empty first page shows it
            // again.
            if (records == null || records.size() == 0) {
                //显示暂无记录
                payRecordRl.setVisibility(View.GONE);

            } else {
                payRecordRl.setVisibility(View.VISIBLE);

            }
        }

        // Uses the page count as the stop point. With totalPage 3, pages 1 and 2 keep load-more
        // on, and page 3 adds the no-more footer and turns it off. A totalPage of 0 also matches
        // on page 1.
        if (pageIndex >= total) {
            View footView = LayoutInflater.from(this).inflate(R.layout.view_nomore_layout, swipeTarget, false);
            subscribeRecordAdapter.addFootView(footView);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(true);
        }

        subscribeRecordAdapter.insertItems(records);

        swipeTarget.setEmptyView(emptyView);
    }

    @Override
    public void onLoadMore() {
        // pageIndex grows before the response arrives. When no pages are left, the user gets a
        // toast and the loading spinner is stopped.
        if (pageIndex < total) {
            pageIndex++;
            getData(pageIndex);
        } else {
            ToastUtils.showSingleToast(R.string.none_more);
            swipeToLoadLayout.setLoadingMore(false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears a load-more spinner that is still running, so it doesn't stay spinning when the
        // screen comes back.
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);

        }
    }


}
