/*
 * Binds growth-level rows. Each row shows a formatted level and growth value, up to two reward
 * lines rendered from HTML, and a claim button whose colours and background depend on the item's
 * completion and receipt flags. The base adapter calls convert once per position. Each branch sets
 * every reward view explicitly, so the result never depends on what a reused holder showed before.
 */
package com.weltevia.reader.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.weltevia.reader.R;
import com.weltevia.reader.bean.GrowGradeItem;
import com.weltevia.reader.bean.GrowGradeRewardDesc;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.adapter.BaseViewHolder;

public class GrowGradeAdapter extends BaseRecylerAdapter<GrowGradeItem> {

    /**
     * Kept so convert can read string resources when formatting the level and growth value.
     */
    private Context mContext;

    public GrowGradeAdapter(Context context) {
        super(context, R.layout.item_grow_grade);
        mContext = context;

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        GrowGradeItem item = getItem(position);
        // The string resource is a format pattern, and its placeholder gets the number as text. A
        // level of 3 is passed as "3", and a growth value of 120 as "120".
        String level = String.format(mContext.getString(R.string.text_cur_level), Integer.toString(item.getLevel()));
        holder.setText(R.id.tv_level, level);  //第几级
        String growScores = String.format(mContext.getString(R.string.text_item_grow_grade_title), Integer.toString(item.getGrowthValue()));
        holder.setText(R.id.tv_grow_scores, growScores);   //成长值
        GrowGradeRewardDesc rewardDesc = item.getRewardDesc();
        // Without a reward description the reward lines are emptied and the claim button is
        // hidden, so a recycled row keeps nothing of its earlier item.
        if (rewardDesc != null) {
            //第一项优惠
            if (rewardDesc.getReward1() != null && rewardDesc.getReward1().length() > 0) {
                // Reward text is parsed as HTML, so markup in it shows as styled text. A null or
                // empty reward clears the view instead of leaving an earlier row's text.
                holder.setText(R.id.tv_first_weal,Html.fromHtml(rewardDesc.getReward1()));  //奖励内容
            } else {
                holder.setText(R.id.tv_first_weal, "");
            }

            // 第二项优惠
            if (rewardDesc.getReward2() != null && rewardDesc.getReward2().length() > 0) {
                // The second reward line exists only when it has text; otherwise it is GONE and
                // takes no space in the row.
                holder.setVisible(R.id.tv_second_weal,View.VISIBLE);
                holder.setText(R.id.tv_second_weal,Html.fromHtml(rewardDesc.getReward2()));  //奖励内容
            } else {
                holder.setVisible(R.id.tv_second_weal,View.GONE);
            }

            // Level 0 never shows a claim button, whatever its completion flags.
            if (item.getLevel() == 0) {
                holder.setVisible(R.id.tv_get_weal,View.GONE);

            } else {
                holder.setVisible(R.id.tv_get_weal,View.VISIBLE);
                // Both flags are ints, and only the value 1 counts as true. Complete and received
                // gives grey text on the received shape; complete and not received gives white
                // text on the unreceived shape; anything else gives black text on the incomplete
                // shape.
                if (item.isComplete() == 1) {  //已完成
                    if (item.isReceived() == 1) {//已领取
                        holder.setTextColor(R.id.tv_get_weal,Color.parseColor("#999999"));
                        holder.setBackgroundColorRes(R.id.tv_get_weal,R.drawable.shape_grow_grad_received);
                    } else {//未领取
                        holder.setTextColor(R.id.tv_get_weal,Color.parseColor("#ffffff"));
                        holder.setBackgroundColorRes(R.id.tv_get_weal,R.drawable.shape_grow_grad_unreceive);
                    }
                } else {  //未完成
                    holder.setTextColor(R.id.tv_get_weal,Color.parseColor("#000000"));
                    holder.setBackgroundColorRes(R.id.tv_get_weal,R.drawable.shape_grow_grad_uncomplete);
                }
                // The label always comes from the item, so the server decides the wording for all
                // three button states.
                holder.setText(R.id.tv_get_weal,item.getButtonTxt());
            }
        } else {
            holder.setText(R.id.tv_first_weal, "");
            holder.setVisible(R.id.tv_second_weal, View.GONE);
            holder.setVisible(R.id.tv_get_weal, View.GONE);
        }

    }
}
