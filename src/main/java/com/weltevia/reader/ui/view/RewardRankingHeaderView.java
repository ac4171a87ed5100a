/*
 * Shows the top three of a reward ranking. Each of three slots from the layout gets a rank badge
 * and crown icon by position, then an avatar, name and amount from the list entry at the same
 * index. configViews collects the slots and draws them. setRewardRankingInfoList stores a new list
 * and runs configViews again, so the slots are rebuilt and redrawn each time a list is set.
 * Entries past the third are not shown.
 */
package com.weltevia.reader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFrameLayout;
import com.weltevia.reader.bean.RewardRankingInfo;
import com.weltevia.reader.view.recyclerview.glide.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName RewardRankingHeaderView
 * @Description 打赏排行榜头部视图
 */
public class RewardRankingHeaderView extends BaseFrameLayout {
    /**
     * Ranking entries in slot order; while null, every slot shows only its badges.
     */
    private List<RewardRankingInfo> rewardRankingInfoList = null;
    /**
     * The three slot views in rank order, filled by configViews; updateView does nothing while
     * this is null.
     */
    private List<View> rankNoList = null;

    public RewardRankingHeaderView(Context context) {
        super(context);
    }


    public RewardRankingHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardRankingHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_reward_ranking_header;
    }

    @Override
    public void configViews() {
        rankNoList = new ArrayList<>();
        rankNoList.add(parentView.findViewById(R.id.rank_no_1));
        rankNoList.add(parentView.findViewById(R.id.rank_no_2));
        rankNoList.add(parentView.findViewById(R.id.rank_no_3));
        updateView();
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindEvent() {
    }

    /*
     * 更新排行榜数据显示ui
     */
    public void setRewardRankingInfoList(List<RewardRankingInfo> info) {
        rewardRankingInfoList = info;
        configViews();
    }

    /**
     * Walks the slots by index: index 0 gets the first-place badge and crown, 1 the second, and 2
     * or more the third. A slot is filled only when the list has an entry at its index, so a list
     * of two leaves the third slot blank.
     */
    public void updateView() {
        if (rankNoList != null) {
            for (int i = 0; i < rankNoList.size(); i++) {
                View slot = rankNoList.get(i);
                ImageView icon = slot.findViewById(R.id.ranking_no);
                ImageView iv_vip = slot.findViewById(R.id.iv_vip_type);
                int res = (i >= 2) ? R.mipmap.icon_mhxq_dsb_no3 : ((i >= 1) ? R.mipmap.icon_mhxq_dsb_no2 : R.mipmap.icon_mhxq_dsb_no1);
                icon.setImageResource(res);
                int typeIcon = (i >= 2) ? R.mipmap.icon_mhxq_dsb_no3hg : ((i >= 1) ? R.mipmap.icon_mhxq_dsb_no2hg : R.mipmap.icon_mhxq_dsb_no1hg);
                iv_vip.setImageResource(typeIcon);
                // Each slot is emptied first, so a slot with no matching entry, or with a null
                // entry, shows only its badges and not what it showed before.
                ImageView emptyHead = slot.findViewById(R.id.iv_head);
                // Clearing any Glide request on the avatar first stops an earlier load from
                // landing after the default image is set.
                Glide.clear(emptyHead);
                emptyHead.setImageResource(R.mipmap.lc_default_head_avatar);
                ((TextView) slot.findViewById(R.id.text_name)).setText("");
                ((TextView) slot.findViewById(R.id.text_money)).setText("");
                ((TextView) slot.findViewById(R.id.text_money_type)).setText("");
                if (rewardRankingInfoList != null && rewardRankingInfoList.size() > i) {
                    RewardRankingInfo info = rewardRankingInfoList.get(i);
                    if (info != null) {
                        ImageView headImage = slot.findViewById(R.id.iv_head);
                        // Avatars are cropped to a circle, with the default head image as
                        // placeholder.
                        Glide.with(mContext).load(info.getUserAvatar()).placeholder(R.mipmap.lc_default_head_avatar).transform(new GlideCircleTransform(mContext)).into(headImage);

                        TextView nickName = slot.findViewById(R.id.text_name);
                        nickName.setText(info.getUserName());

                        TextView vipMoney = slot.findViewById(R.id.text_money);
                        vipMoney.setText(info.getVipMoney());

                        TextView tvMoneyType = slot.findViewById(R.id.text_money_type);
                        // The amount label is a fixed string resource, the same for every entry.
                        tvMoneyType.setText(mContext.getResources().getString(R.string.text_luochen_money));
                    }

                }

            }

        }

    }


}
