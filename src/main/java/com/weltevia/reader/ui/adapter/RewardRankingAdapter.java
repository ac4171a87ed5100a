/*
 * Fills each row of a reward ranking list from a RewardRankingInfo: rank number, round avatar,
 * name, amount, membership badge and level icon. The base adapter holds the items and calls
 * convert for each bound position, and the stored context is used only to look up the row
 * background color.
 */
package com.weltevia.reader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.bean.RewardRankingInfo;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.adapter.BaseViewHolder;

public class RewardRankingAdapter extends BaseRecylerAdapter<RewardRankingInfo> {
    private Context context;

    public RewardRankingAdapter(Context context) {
        super(context, R.layout.item_reward_ranking);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(BaseViewHolder helper, int position) {
        // A null item leaves the row as it was last bound. Position 0 shows rank 4 and position 6
        // shows rank 10.
        final RewardRankingInfo info = getItem(position);
        if (info != null) {
            View itemView = helper.getView(R.id.reward_ranking_item);
            if (itemView != null) {
                // Set on every bind so a reused row always starts from a white background.
                itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            // the list starts after the top three entries
            helper.setText(R.id.text_rank, String.valueOf(position + 4));
            helper.setCircleImageUrl(CartoonApplication.getsInstance(), R.id.iv_head, info.getUserAvatar(), R.mipmap.lc_default_head_avatar);
            helper.setText(R.id.text_name, info.getUserName());
            helper.setText(R.id.text_money, String.valueOf(info.getVipMoney()));
            // The two badges exclude each other: a yearly member (isYear above 0) sees only the
            // year badge, and the VIP icon shows only for non-yearly monthly members.
            helper.setVisible(R.id.tvYear, info.getIsYear()>0);
            helper.setVisible(R.id.iv_vip, info.getIsYear()<=0 && info.isMonthly());
            int level = Integer.valueOf(info.getUserLevel());
            ImageView levelIv = (ImageView) helper.getView(R.id.iv_level);
            int levelId;
            // Level 3 and above share one icon and level 2 has its own; every lower value,
            // including 0 and negatives, gets the third.
            if (level >= 3) {
                levelId = R.mipmap.icon_sjxqpl_bnl;
            } else if (level >= 2) {
                levelId = R.mipmap.icon_sjxqpl_bjl;
            } else {
                levelId = R.mipmap.icon_sjxqpl_byl;
            }
            levelIv.setImageResource(levelId);
        }
    }
}
