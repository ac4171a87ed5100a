/*
 * Shows reward records as rows of item_reword_record_list, one UserRecord per row, with activity
 * name, amount, reward type and confirmation time.
 */
package com.weltevia.reader.ui.adapter;

import android.app.Activity;

import com.weltevia.reader.R;
import com.weltevia.reader.bean.UserRecord;
import com.weltevia.reader.utils.FormatUtils;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.adapter.BaseViewHolder;

/**
 * 奖励记录适配器
 */

public class RewordRecordAdapter extends BaseRecylerAdapter<UserRecord> {
    private Activity context;

    public RewordRecordAdapter(Activity context) {
        super(context, R.layout.item_reword_record_list);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, int position) {
        UserRecord record = getItem(position);
        if (record == null) return;
        // A null field becomes empty text rather than being skipped, so a reused row never keeps
        // the previous record's value.
        helper.setText(R.id.activity_name_tv, record.getActivityName() == null ? "" : record.getActivityName());
        // The amount always gets a leading plus, so 30 shows as "+30".
        helper.setText(R.id.reword_money_tv, "+" + record.getRewordMoney());
        helper.setText(R.id.money_type_tv, record.getRewordType() == null ? "" : record.getRewordType());
        helper.setText(R.id.time_tv, record.getConfirmTime() == null ? "" : FormatUtils.getTenDate(record.getConfirmTime()));
    }


}
