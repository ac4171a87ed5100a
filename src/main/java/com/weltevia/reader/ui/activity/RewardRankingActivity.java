/*
 * Shows a book's reward leaderboard: the first three entries in a header view, the rest in a paged
 * list, and the signed-in user's own rank in a separate row. initData reads the book id, creates
 * the presenter and schedules a refresh. The swipe layout then calls onRefresh or onLoadMore,
 * which build a request for one page, and the results come back through showRewardRanking and
 * showRewardPropInfo. pageIndex is shared by the request side and the result side, so it must
 * still hold the requested page when the answer arrives. EventBus messages reach the same refresh
 * path.
 */
package com.weltevia.reader.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.RewardData;
import com.weltevia.reader.bean.RewardRankingData;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.adapter.RewardRankingAdapter;
import com.weltevia.reader.ui.contract.RewardRankingContract;
import com.weltevia.reader.ui.fragment.RewardDialogFragment;
import com.weltevia.reader.ui.presenter.RewardRankingPresenter;
import com.weltevia.reader.ui.view.RewardRankingHeaderView;
import com.weltevia.reader.utils.NetworkUtils;
import com.weltevia.reader.utils.UIHelper;
import com.weltevia.reader.view.recyclerview.MeasureRecyclerView;
import com.weltevia.reader.view.recyclerview.decoration.DashlineItemDivider;
import com.weltevia.reader.view.recyclerview.glide.GlideCircleTransform;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardRankingActivity extends BaseActivity<RewardRankingPresenter> implements RewardRankingContract.View, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.reward_ranking_header)
    RewardRankingHeaderView rewardRankingHeaderView;
    @BindView(R.id.swipe_target)
    ScrollView scrollView;
    @BindView(R.id.recycler_view)
    MeasureRecyclerView mRecyclerView;
    @BindView(R.id.btn_back)
    TextView btnBack;
    @BindView(R.id.btn_reward)
    TextView btnReward;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.user_ranking)
    View userRanking;
    @BindView(R.id.user_ranking_layout)
    View userRank;

    RewardRankingAdapter rewardRankingAdapter;
    /**
     * Book id from the "BookId" extra; while it is null or empty no request is sent and the reward
     * button does nothing.
     */
    private String bid = null;
    /**
     * Latest ranking response; null until the first one arrives, which keeps the user row hidden.
     */
    private RewardRankingData rewardRankingData = null;
    /**
     * Reward prop info passed to the reward dialog once loaded; before that the dialog gets no
     * such argument.
     */
    private RewardData rewardData = null;

    /**
     * One-based page counter. onRefresh resets it to 1 and onLoadMore sets it to the page after the
     * entries shown. showRewardRanking
     * replaces the content only while it is 1 or less and appends otherwise.
     */
    private int pageIndex = 1;
    /**
     * Entries per page. It isn't sent with the request, so the paging arithmetic in onLoadMore and
     * the load-more switch in showRewardRanking hold only while the server's pages have this many
     * entries.
     */
    private int pageSize = 20;

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_reward:
                    if (!TextUtils.isEmpty(bid)) {
                        RewardDialogFragment rewardPropDialog = new RewardDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("BookTitle", "打赏");
                        bundle.putString("BookId", String.valueOf(bid));
                        bundle.putBoolean("JumpRanking", false);
                        bundle.putBoolean("RewardDialog", true);

                        // Added only once showRewardPropInfo has stored a non-null answer.
                        if (rewardData != null) {
                            bundle.putParcelable("RewardPropData", rewardData);
                        }
                        rewardPropDialog.setArguments(bundle);
                        rewardPropDialog.show(getSupportFragmentManager(), "");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_ranking);
    }

    @Override
    public void configViews() {

        rewardRankingAdapter = new RewardRankingAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DashlineItemDivider(mContext.getResources().getColor(R.color.color_341F11), UIHelper.dip2px(mContext, 15), UIHelper.dip2px(mContext, 15)));
        mRecyclerView.setAdapter(rewardRankingAdapter);
        mRecyclerView.setHasFixedSize(true);

        // Hidden when offline; showRewardRanking makes it visible again once a ranking with an
        // item list arrives.
        swipeToLoadLayout.setVisibility(NetworkUtils.isAvailable(mContext) ? View.VISIBLE : View.GONE);
        // While no ranking has been received this only hides the user row.
        updateUserRankingView();
    }

    @Override
    public void initData() {
        // The presenter must exist before getRewardData below and before the delayed refresh sends
        // its request.
        initPresenter(new RewardRankingPresenter(this));
        EventBus.getDefault().register(this);

        bid = getIntent().hasExtra("BookId") ? getIntent().getStringExtra("BookId") : null;

        // Listeners are set before the delayed setRefreshing(true) so that the layout's refresh
        // reaches onRefresh; that is how the first ranking page is requested, since initData never
        // calls getRewardRanking itself.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view binding's unbind nulls this field, so the callback 100 ms later may
                // find it gone.
                if (swipeToLoadLayout != null)
                    swipeToLoadLayout.setRefreshing(true);
            }
        }, 100);

        // Prop info is fetched once here; refreshes do not reload it.
        getRewardData();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void bindEvent() {
        btnBack.setOnClickListener(onClickListener);
        btnReward.setOnClickListener(onClickListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both spinners are stopped on pause so neither keeps running while the screen is away.
        if (swipeToLoadLayout.isRefreshing())
            swipeToLoadLayout.setRefreshing(false);

        if (swipeToLoadLayout.isLoadingMore())
            swipeToLoadLayout.setLoadingMore(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent event) {
        // A login or a reward message restarts the list from page 1 by way of the refresh spinner,
        // which calls onRefresh; POSTING runs this on the poster's thread.
        boolean login = event.getMessage().equals("LoginRefresh");
        if (event.getMessage().equals("Reward_Refresh") | login) {
            if (swipeToLoadLayout != null) {
                swipeToLoadLayout.setRefreshing(true);
            }
        }
    }

    public void updateUserRankingView() {
        userRanking.setVisibility(View.GONE);
        // The row stays hidden unless the user is signed in and a ranking has arrived.
        if (UserInfoManager.getInstance().getLoginStatus() == true) {
            if (rewardRankingData != null) {
                // Ranks from 100 on, or users without rewards, are shown as "100+"
                int rank = Integer.valueOf(rewardRankingData.getCurrentUserRank()) >= 100 ? 100 : Integer.valueOf(rewardRankingData.getCurrentUserRewardsMoney()) > 0 ? Integer.valueOf(rewardRankingData.getCurrentUserRank()) : 100;

                View mView = userRank;
                TextView tvRankingNumber = mView.findViewById(R.id.text_rank);
                // Examples: rank "5" with money "0" becomes 100 and shows "100+"; rank "42" with
                // money "10" shows "42". Rank and money are parsed with Integer.valueOf, so a
                // non-numeric value throws NumberFormatException.
                tvRankingNumber.setText(rank < 100 ? String.valueOf(rank) : String.valueOf(rank) + "+");

                ImageView ivAvatar = mView.findViewById(R.id.iv_head);
                // The avatar is cropped to a circle, with the default head shown while it loads.
                Glide.with(mContext).load(rewardRankingData.getCurrentUserAvatar())
                        .placeholder(R.mipmap.lc_default_head_avatar)
                        .transform(new GlideCircleTransform(mContext))
                        .into(ivAvatar);

                TextView tvUserName = mView.findViewById(R.id.text_name);
                tvUserName.setText(rewardRankingData.getCurrentUserName());

                TextView tvRewardNumber = mView.findViewById(R.id.text_money);
                tvRewardNumber.setText(rewardRankingData.getCurrentUserRewardsMoney());

                ImageView ivYear = mView.findViewById(R.id.tvYear);
                // At most one badge shows: the year icon when isYear is positive, otherwise the
                // VIP icon if the user is monthly.
                ivYear.setVisibility(rewardRankingData.getCurrentUserIsYear() > 0 ? View.VISIBLE : View.GONE);

                ImageView ivVIP = mView.findViewById(R.id.iv_vip);
                ivVIP.setVisibility(rewardRankingData.getCurrentUserIsYear() <= 0 && rewardRankingData.isCurrentUserIsMonthly() == true ? View.VISIBLE : View.GONE);

                ImageView ivUserLevel = mView.findViewById(R.id.iv_level);
                // Levels 3 and up, level 2, and everything below 2 each map to one icon; level 5
                // uses the same icon as 3.
                int level = Integer.valueOf(rewardRankingData.getCurrentUserLevel());
                int resLevel;
                if (level >= 3) {
                    resLevel = R.mipmap.icon_sjxqpl_bnl;
                } else if (level >= 2) {
                    resLevel = R.mipmap.icon_sjxqpl_bjl;
                } else {
                    resLevel = R.mipmap.icon_sjxqpl_byl;
                }
                ivUserLevel.setImageResource(resLevel);
                // Made visible only after every field is filled, so a parse failure above leaves
                // the row hidden.
                userRanking.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Page 1 makes showRewardRanking clear the list and rebuild the header.
        pageIndex = 1;
        getRewardRanking();
    }

    @Override
    public void onLoadMore() {
        // The page after the entries shown (page 1's first three are in the header), so a page
        // that failed to load is asked for again.
        pageIndex = (rewardRankingAdapter.getCount() + 3) / pageSize + 1;
        // Example: page 1 with 20 entries leaves 17 in the list, so (17 + 3) / 20 + 1 = 2; after
        // page 2 adds 20, (37 + 3) / 20 + 1 = 3.
        getRewardRanking();
    }

    public void getRewardRanking() {
        if (!TextUtils.isEmpty(bid)) {
            // The request carries the book id, the page and a fixed sort key, but no page size.
            Map<String, String> map = AbsHashParams.getMap();
            map.put("bid", String.valueOf(bid));
            map.put("page", String.valueOf(pageIndex));
            map.put("orderby", "vipMoney");
            mPresenter.rewardRanking(map);
        }
    }


    public void getRewardData() {
        if (!TextUtils.isEmpty(bid)) {
            Map<String, String> map = AbsHashParams.getMap();
            map.put("bid", String.valueOf(bid));
            mPresenter.getRewardPropInfo(map);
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
    public void showRewardRanking(RewardRankingData result) {
        // Spinners are stopped first, so they end even for a null result or an empty page.
        onCompleted();
        if (result != null) {
            rewardRankingData = result;
            // The user's own row is refreshed from every page, not only page 1.
            updateUserRankingView();
            if (result.getItems() != null) {
                if (result.getItems().size() > 0) {
                    // Example: page 1 with 5 entries puts entries 0 to 2 in the header and 3 to 4
                    // in the list; with 2 entries the header gets both and the list stays empty.
                    if (pageIndex <= 1) {
                        rewardRankingAdapter.clearItems();
                        // The first entries go to the header, the rest to the list
                        rewardRankingHeaderView.setRewardRankingInfoList((result.getItems().size() > 3) ? result.getItems().subList(0, 3) : result.getItems());

                        if (result.getItems().size() > 3) {
                            rewardRankingAdapter.addAllItem(result.getItems().subList(3, result.getItems().size()));
                        }
                    } else {
                        // Later pages are appended after what is already shown.
                        rewardRankingAdapter.addAllItem(result.getItems());
                    }
                }

                // Load more stays on only when this page had at least pageSize entries: 20 of 20
                // keeps it on, 12 or an empty page turns it off.
                swipeToLoadLayout.setLoadMoreEnabled(result.getItems().size() < pageSize ? false : true);
                swipeToLoadLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showRewardPropInfo(RewardData result) {
        if (result != null) {
            // A null answer keeps any earlier prop info.
            rewardData = result;
        }
    }

    @Override
    public void onCompleted() {
        // Does nothing when neither spinner is running.
        if (swipeToLoadLayout.isRefreshing())
            swipeToLoadLayout.setRefreshing(false);

        if (swipeToLoadLayout.isLoadingMore())
            swipeToLoadLayout.setLoadingMore(false);
    }
}
