/*
 * Shows purchase records in one of two forms chosen by the constructor. Without a type it uses
 * item_sub_record_list and reads book title, chapter title, buy time and the chapter and bonus
 * amounts; with a type it uses item_work_record_list and reads book name, creation time and the
 * VIP and gift amounts. Both forms show money the same way: a single amount in its own color with
 * a label in money_type_tv, or, when both amounts are non-zero, one colored span string in
 * sub_money_tv with the label view hidden.
 */
package com.weltevia.reader.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.weltevia.reader.R;
import com.weltevia.reader.bean.UserRecord;
import com.weltevia.reader.utils.FormatUtils;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.adapter.BaseViewHolder;

/**
 * 订阅记录适配器
 */

public class SubscribeRecordAdapter extends BaseRecylerAdapter<UserRecord> {
    private Activity context;
    /**
     * Null or empty selects the purchase form in convert, so an empty string given to the second
     * constructor still reads the purchase fields while using the work-record layout.
     */
    private String type;


    public SubscribeRecordAdapter(Activity context) {
        super(context, R.layout.item_sub_record_list);
        this.context = context;
    }

    public SubscribeRecordAdapter(Activity context, String type) {
        super(context, R.layout.item_work_record_list);
        this.context = context;
        this.type = type;
    }

    @Override
    public void convert(BaseViewHolder helper, int position) {
        UserRecord record = getItem(position);
        if (record == null) return;
        if (TextUtils.isEmpty(type)) {
            helper.setText(R.id.book_name_tv, record.getBookTitle() == null ? "" : "《" + record.getBookTitle() + "》");
            helper.setText(R.id.chapter_tv, record.getTitle() == null ? "" : record.getTitle());
            helper.setText(R.id.time_tv, record.getBuyTime() == null ? "" : FormatUtils.getTenDate(record.getBuyTime()));
            TextView subView = (TextView) helper.getView(R.id.sub_money_tv);
            TextView moneyTypeView = (TextView) helper.getView(R.id.money_type_tv);
            // Made visible on every bind because the two-amount case hides it and views are
            // reused.
            moneyTypeView.setVisibility(View.VISIBLE);
            // These checks are not exclusive. With chapter money 0 and bonus 20 only this block
            // runs and shows 20 as read money; with both 0 the next block also runs and its text
            // and label win.
            if (record.getChapterMoney() == 0) {
                subView.setText(String.valueOf(record.getBonusMoney()));
                subView.setTextColor(context.getResources().getColor(R.color.color_F49F00));
                moneyTypeView.setText(R.string.text_read_money1);
            }
            if (record.getBonusMoney() == 0) {
                subView.setText(String.valueOf(record.getChapterMoney()));
                subView.setTextColor(context.getResources().getColor(R.color.color_ec6941));
                moneyTypeView.setText(R.string.text_luochen_money);
            }
            // With chapter 12 and bonus 5 the text becomes 12, a tab, the first label, " + ", 5, a
            // tab and the second label.
            if (record.getChapterMoney() != 0 && record.getBonusMoney() != 0) {
                String luoStr = "\t" + context.getResources().getString(R.string.text_luochen_money);
                String moneyStr = "\t" + context.getResources().getString(R.string.text_read_money1);
                String chapterMoneyStr = String.valueOf(record.getChapterMoney());
                String subStr = String.valueOf(record.getChapterMoney()) + luoStr + " + " + String.valueOf(record.getBonusMoney()) + moneyStr;
                // secondStart is where the second amount starts. For example, "12" plus a tab and
                // a 3-character label (4) plus " + " (3) gives secondStart = 9, so a bonus of "5"
                // spans 9 to 10.
                int secondStart = chapterMoneyStr.length() + luoStr.length() + " + ".length();
                SpannableString builder = new SpannableString(subStr);
                // Four spans cover the string end to end with no gaps: first amount, grey label
                // and separator, second amount, grey trailing label. Each span ends where the next
                // starts, so any change to subStr needs matching offsets.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F49F00")), 0, chapterMoneyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), chapterMoneyStr.length(), secondStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#EC6941")), secondStart, secondStart + String.valueOf(record.getBonusMoney()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), secondStart + String.valueOf(record.getBonusMoney()).length(), subStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subView.setText(builder);
                moneyTypeView.setVisibility(View.GONE);
            }
        } else {
            helper.setText(R.id.book_name_tv, record.getBookname() == null ? "" : "《" + record.getBookname() + "》");
            helper.setText(R.id.time_tv, record.getCreateTime() == null ? "" : FormatUtils.getTenDate(record.getCreateTime()));
            TextView subView = (TextView) helper.getView(R.id.sub_money_tv);
            TextView moneyTypeView = (TextView) helper.getView(R.id.money_type_tv);
            moneyTypeView.setVisibility(View.VISIBLE);
            // Amounts here are strings compared to "0", so only the exact text "0" counts as zero
            // and "0.0" counts as non-zero. When both are "0" the VIP block runs last and wins.
            if ("0".equals(record.getVipMoney())) {
                subView.setText(String.valueOf(record.getGiftMoney()));
                subView.setTextColor(context.getResources().getColor(R.color.color_F49F00));
                moneyTypeView.setText(R.string.text_read_money1);
            }
            if ("0".equals(record.getGiftMoney())) {
                subView.setText(String.valueOf(record.getVipMoney()));
                subView.setTextColor(context.getResources().getColor(R.color.color_ec6941));
                moneyTypeView.setText(R.string.text_luochen_money);
            }
            // Same span layout as the purchase form, but the offsets come from the raw VIP and
            // gift strings instead of numbers turned into text.
            if (!"0".equals(record.getVipMoney()) && !"0".equals(record.getGiftMoney())) {
                String luoStr = "\t" + context.getResources().getString(R.string.text_luochen_money);
                String moneyStr = "\t" + context.getResources().getString(R.string.text_read_money1);
                String vipMoneyStr = record.getVipMoney();
                String subStr = record.getVipMoney() + luoStr + " + " + record.getGiftMoney() + moneyStr;
                // The offsets use string lengths directly. For example, vip "8", a tab plus a
                // 3-character label, and " + " give secondStart = 8.
                int secondStart = vipMoneyStr.length() + luoStr.length() + " + ".length();
                SpannableString builder = new SpannableString(subStr);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F49F00")), 0, record.getVipMoney().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), record.getVipMoney().length(), secondStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#EC6941")), secondStart, secondStart + record.getGiftMoney().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), secondStart + record.getGiftMoney().length(), subStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subView.setText(builder);
                moneyTypeView.setVisibility(View.GONE);
            }
        }
    }
}
