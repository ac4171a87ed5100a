/*
 * Lists payment records, one row per record, showing the labelled pay type and order number, the
 * formatted add time, a ￥-prefixed amount, and a success or failure status with a matching colour.
 */
package com.weltevia.reader.ui.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.weltevia.reader.R;
import com.weltevia.reader.bean.UserRecord;
import com.weltevia.reader.utils.FormatUtils;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.adapter.BaseViewHolder;

public class PayRecordAdapter extends BaseRecylerAdapter<UserRecord> {

    private Activity context;
    public PayRecordAdapter(Activity context) {
        super(context, R.layout.item_pay_record_list);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        UserRecord userRecord = getItem(position);
        if (userRecord == null) {
            return;
        }
        holder.setText(R.id.pay_type_tv,context.getString(R.string.text_pay_type) + userRecord.getpType());
        holder.setText(R.id.order_code_tv, context.getString(R.string.text_order_code) + userRecord.getOrderNumber());
        holder.setText(R.id.time_tv, FormatUtils.getTenDate(userRecord.getAddTime()));

        TextView payMoneyTv = (TextView) holder.getView(R.id.pay_money_tv);
        // Only the exact string "1" counts as success; null or any other value takes the failure
        // branch.
        if ("1".equals(userRecord.getIsSuccess())) {
            payMoneyTv.setText("￥"+String.valueOf(userRecord.getPayAmount()));
            payMoneyTv.setTextColor(context.getResources().getColor(R.color.color_72C661));
            holder.setText(R.id.pay_status_tv,context.getString(R.string.text_deal_success));
        } else {
            // The amount is shown in both branches; only its colour and the status text differ.
            payMoneyTv.setText("￥"+String.valueOf(userRecord.getPayAmount()));
            payMoneyTv.setTextColor(context.getResources().getColor(R.color.color_9999999));
            holder.setText(R.id.pay_status_tv, context.getString(R.string.text_deal_fail));
        }
    }
}
