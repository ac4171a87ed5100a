/*
 * Shows the points balance above two pages of points records in a ViewPager. The balance is not
 * fetched here. It starts at "0" and changes only when an EventBus MessageEvent carrying the
 * matching message arrives, and the event's object is shown as the new value. configViews
 * registers with EventBus and onDestroy unregisters.
 */
package com.weltevia.reader.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.ui.adapter.BookCaseFragmentAdapter;
import com.weltevia.reader.ui.fragment.IntegrationRecordFragment;
import com.weltevia.reader.view.TitleLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * My points: the balance, which the record pages report ("Update_Bonus_Points"), over two pages of
 * points records, type 1 earned and type 2 spent.
 */
public class MyIntegrationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.points_tv)
    TextView pointsTv;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integration);
    }

    @Override
    public void configViews() {
        // Registration happens before the record pages are added, so an early balance event is not
        // missed.
        EventBus.getDefault().register(this);
        titleLayout.getTitleTv().setText(R.string.text_my_integration);
        pointsTv.setText("0");
        List<Fragment> fragments = new ArrayList<>();
        // Each page gets its record type as its argument, and the tab labels below must follow the
        // same order.
        fragments.add(IntegrationRecordFragment.newInstance(1));
        fragments.add(IntegrationRecordFragment.newInstance(2));
        viewPager.setAdapter(new BookCaseFragmentAdapter(getSupportFragmentManager(), fragments));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(R.string.text_integration_earned);
        tabLayout.getTabAt(1).setText(R.string.text_integration_spent);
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
        if (v.getId() == R.id.left_layout_btn) {
            finish();
        }
    }

    /**
     * POSTING runs this handler on the thread that posted the event, so the event must be posted
     * from the main thread for setText to be allowed.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent messageEvent) {
        if ("Update_Bonus_Points".equals(messageEvent.getMessage())) {
            // String.valueOf takes any object, so the poster may send either a number or a string.
            pointsTv.setText(String.valueOf(messageEvent.getObject()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the default EventBus would keep a reference to the finished activity and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
