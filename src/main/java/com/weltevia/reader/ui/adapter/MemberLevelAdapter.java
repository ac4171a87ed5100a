/*
 * Shows member levels with name, description and conditions, plus a button and line icon driven by
 * isState. A finished level gets a grey, disabled button. An unfinished level gets an enabled
 * button that opens WebH5Activity with action "pay" through the hosting Activity, using request
 * code 48, so the result comes back to that Activity. Each click also logs an analytics event with
 * a hashed device id.
 */
package com.weltevia.reader.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.bean.UserInfo;
import com.weltevia.reader.ui.activity.WebH5Activity;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.adapter.BaseViewHolder;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class MemberLevelAdapter extends BaseRecylerAdapter<UserInfo.MemberLevel> {
    /**
     * An Activity rather than a plain Context is needed so the click can call
     * startActivityForResult.
     */
    private Activity context;

    public MemberLevelAdapter(Activity context) {
        super(context, R.layout.member_level_list_item);
        this.context = context;
    }


    @Override
    public void convert(BaseViewHolder holder, int position) {
        UserInfo.MemberLevel memberLevel = getItem(position);
        if (memberLevel == null) {
            return;
        }
        holder.setText(R.id.level_name_tv,memberLevel.getLevelName());
        holder.setText(R.id.desc_tv,memberLevel.getDesc());
        holder.setText(R.id.conditions_tv,memberLevel.getConditions());
        TextView peopleUpTv = (TextView) holder.getView(R.id.people_up_tv);
        // A disabled view delivers no touch clicks, so in practice only unfinished levels open the
        // page, even though every row gets the listener.
        if (memberLevel.isState()) {
            peopleUpTv.setText(context.getString(R.string.text_finished));
            peopleUpTv.setBackgroundResource(R.color.color_cccccc);
            peopleUpTv.setEnabled(false);
            holder.setImageDrawableRes(context,R.id.people_line_iv,R.mipmap.icon_hydj_hui);
        } else {
            peopleUpTv.setText(context.getString(R.string.text_go_finish));
            peopleUpTv.setBackgroundResource(R.color.color_FF8763);
            peopleUpTv.setEnabled(true);
            holder.setImageDrawableRes(context,R.id.people_line_iv,R.mipmap.icon_hydj_chen);
        }

        // The listener is set again on every bind, so a recycled holder always uses the current
        // row's context and never an old one.
        peopleUpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebH5Activity.class);
                intent.setAction("pay");
                // REORDER_TO_FRONT brings an existing instance of the activity forward instead of
                // stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivityForResult(intent, 48);

                Map<String, Object> eventParams = new HashMap<>();
                // The device id is the MD5 of the MAC value, or of "Android" when getMac returns
                // null.
                eventParams.put("deviceid", MD5Utils.getMD5String(CartoonApplication.getsInstance().getMac() != null ? CartoonApplication.getsInstance().getMac() : "Android"));
                TCAgent.onEvent(context, "会员等级", "去提升", eventParams);
            }

        });
    }

}
