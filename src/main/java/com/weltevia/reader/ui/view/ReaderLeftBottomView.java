/*
 * Draws the reader's bottom-left status strip: a shortened chapter title with its position, a
 * clock, the network type, and the battery level as both a bar and a percentage. Nothing refreshes
 * itself; each setter repaints one part when the caller invokes it.
 */
package com.weltevia.reader.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFrameLayout;
import com.weltevia.reader.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReaderLeftBottomView extends BaseFrameLayout {


    @BindView(R.id.pro_battery)
    ProgressBar proBattery;
    @BindView(R.id.tv_chapter)
    TextView tvChapter;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_network)
    TextView tvNetwork;
    @BindView(R.id.tv_battery)
    TextView tvBattery;

    public ReaderLeftBottomView(Context context) {
        super(context);
    }

    public ReaderLeftBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderLeftBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_reader_left_bottom_layout;
    }

    @Override
    public void configViews(){
        if (proBattery != null) {
            // Fixes the scale at 0 to 100 so that setBattery's level maps straight to a
            // percentage.
            proBattery.setMax(100);
            proBattery.setProgress(0);
        }
        setTime();
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindEvent() {

    }

    /**
     * chapterTitle must be non-null. Titles over five characters keep only their first five, and
     * counts below 1 become 1, so ("Prologue", 0, 0) prints "Prolo", a tab, then "1/1".
     */
    public void setChapter(String chapterTitle,int currentChapter,int totalChapters){
        if(tvChapter != null){
            String title = chapterTitle.length() > 5 ? chapterTitle.substring(0,5) : chapterTitle;
            currentChapter = currentChapter <= 0 ? 1 : currentChapter;
            totalChapters = totalChapters <= 0 ? 1 : totalChapters;
            tvChapter.setText(title + "\t" + currentChapter + "/" + totalChapters);
        }
    }

    public void setTime(){
        if(tvTime != null){
            // Formats the current time as 24-hour hours and minutes in the device's default time
            // zone, for example 21:05.
            tvTime.setText(new SimpleDateFormat("HH:mm").format(new Date()));
        }
    }

    public void setNetwork(){
        if(tvNetwork != null && mContext != null){
            tvNetwork.setText(NetworkUtils.getNetWorkTypeName(mContext));
        }
    }

    /**
     * The level is read against the bar's maximum of 100. A level of 20 or below swaps in the red
     * drawable, so 20 shows red and 21 shows the normal one.
     */
    public void setBattery(int level){
        if(proBattery != null){
            proBattery.setProgress(level);
            if(level <= 20){
                proBattery.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.battery_red_progress));
            }else {
                proBattery.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.battery_progress));
            }
        }
        if(tvBattery != null){
            tvBattery.setText(level + "%");
        }
    }
}
