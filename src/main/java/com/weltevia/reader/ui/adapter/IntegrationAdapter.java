/*
 * Lists points records, one row per record, showing its title, its formatted creation time and its
 * points text coloured by sign.
 */
package com.weltevia.reader.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.weltevia.reader.R;
import com.weltevia.reader.bean.IntegrationRecord;
import com.weltevia.reader.utils.FormatUtils;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.adapter.BaseViewHolder;

public class IntegrationAdapter extends BaseRecylerAdapter<IntegrationRecord> {

    public IntegrationAdapter(Context context) {
        super(context, R.layout.item_integration_record);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {

        IntegrationRecord record = getItem(position);
        holder.setText(R.id.record_item_name,record.getTitle());
        // The creation time is turned into a string before FormatUtils.getTenDate formats it for
        // display.
        holder.setText(R.id.record_item_time,FormatUtils.getTenDate(String.valueOf(record.getCreateTime())));
        // Any "+" in the points text selects the first colour; every other value, such as "-5",
        // gets the second. getPoints must not be null here.
        if (record.getPoints().contains("+")) {
            holder.setTextColor(R.id.record_info, Color.parseColor("#EEA910"));
        }else {
            holder.setTextColor(R.id.record_info, Color.parseColor("#EC6941"));
        }
        holder.setText(R.id.record_info,record.getPoints());
    }
}
