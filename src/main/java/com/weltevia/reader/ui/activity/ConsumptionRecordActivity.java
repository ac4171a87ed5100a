/*
 * Hosts two record lists in a ViewPager under a TabLayout, with a title bar whose left button
 * closes the screen. configViews builds the pages and names the tabs. initData loads nothing here.
 */
package com.weltevia.reader.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.ui.adapter.BookCaseFragmentAdapter;
import com.weltevia.reader.ui.fragment.SubscribeRecordFragment;
import com.weltevia.reader.ui.fragment.WorksRecordFragment;
import com.weltevia.reader.view.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Spending records, opened from my account (request 50): chapter purchases and tips given, one
 * page each.
 */
public class ConsumptionRecordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption_record);
    }

    @Override
    public void configViews() {
        titleLayout.getTitleTv().setText(R.string.text_subscribe_record);
        // The page order sets the tab order: index 0 is the subscription list and index 1 is the
        // works record.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SubscribeRecordFragment());
        fragments.add(new WorksRecordFragment());
        viewPager.setAdapter(new BookCaseFragmentAdapter(getSupportFragmentManager(), fragments));
        // setupWithViewPager creates one tab per adapter page, so getTabAt works only after this
        // call and only for indices 0 and 1. The adapter supplies no page titles, so the labels
        // are set by hand.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(R.string.text_sub_list_name);
        tabLayout.getTabAt(1).setText(R.string.text_works_record);
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindEvent() {
        titleLayout.getLeftLayoutBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The title bar's left button is the only view registered with this listener.
        if (v.getId() == R.id.left_layout_btn) {
            finish();
        }
    }
}
