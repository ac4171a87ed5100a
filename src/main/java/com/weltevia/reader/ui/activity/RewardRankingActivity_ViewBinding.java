/*
 * Fills RewardRankingActivity's bound view fields from its view tree and clears them again. The
 * one-argument constructor searches the window's decor view, the two-argument one any given root.
 * Each lookup goes by id and, through ButterKnife's Utils, fails at once if a required view is
 * missing or of another type, with the field named in the message. unbind nulls every field it
 * set.
 */
package com.weltevia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;
import com.weltevia.reader.ui.view.RewardRankingHeaderView;
import com.weltevia.reader.view.recyclerview.MeasureRecyclerView;

public class RewardRankingActivity_ViewBinding implements Unbinder {
    private RewardRankingActivity target;

    @UiThread
    public RewardRankingActivity_ViewBinding(RewardRankingActivity target) {
        // The layout must already be set, since the ids are looked up under the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RewardRankingActivity_ViewBinding(RewardRankingActivity target, View source) {
        this.target = target;

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", TextView.class);
        target.btnReward = Utils.findRequiredViewAsType(source, R.id.btn_reward, "field 'btnReward'", TextView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'scrollView'", ScrollView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", MeasureRecyclerView.class);
        target.userRanking = Utils.findRequiredView(source, R.id.user_ranking, "field 'userRanking'");
        target.userRank = Utils.findRequiredView(source, R.id.user_ranking_layout, "field 'userRank'");
        target.rewardRankingHeaderView = Utils.findRequiredViewAsType(source, R.id.reward_ranking_header, "field 'rewardRankingHeaderView'", RewardRankingHeaderView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RewardRankingActivity target = this.target;
        // A second unbind throws, because the target was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, which is why its delayed refresh
        // callback checks swipeToLoadLayout before use.
        target.btnBack = null;
        target.btnReward = null;
        target.swipeToLoadLayout = null;
        target.scrollView = null;
        target.mRecyclerView = null;
        target.userRanking = null;
        target.userRank = null;
        target.rewardRankingHeaderView = null;
    }
}
