/*
 * Shows the signed-in user's growth level: avatar and VIP badge, current and next level, an
 * animated progress bar and a list of per-level rewards. initData sends a logged-out user to
 * LoginActivity with request 19, and onActivityResult closes the page if that login is not
 * completed. getData creates the presenter and asks for the list, and showGrowGrade fills the
 * views. Tapping a finished, unclaimed level asks the presenter for the reward, and
 * exchangeSuccess shows an upgrade dialog. An "Update_Btn_Status" event on the bus then marks the
 * row remembered in mPos as received.
 */
package com.weltevia.reader.ui.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.ExchangeGrowthBean;
import com.weltevia.reader.bean.GrowGradeBean;
import com.weltevia.reader.bean.GrowGradeItem;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.adapter.GrowGradeAdapter;
import com.weltevia.reader.ui.contract.GrowGradeContract;
import com.weltevia.reader.ui.fragment.GradUpgradeDialogFragment;
import com.weltevia.reader.ui.presenter.GrowGradePresenter;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.view.recyclerview.MeasureRecyclerView;
import com.weltevia.reader.view.recyclerview.glide.GlideCircleTransform;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GrowGradeActivity extends BaseActivity<GrowGradePresenter> implements GrowGradeContract.View {


    @BindView(R.id.avatar_iv)
    ImageView avatarImage;
    @BindView(R.id.avatar_vip_iv)
    ImageView avatarVipIv;
    @BindView(R.id.text_grade)
    TextView textGrade;
    @BindView(R.id.text_current_grade)
    TextView textCurrentGrade;
    @BindView(R.id.text_next_grade)
    TextView textNextGrade;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.text_grow_value)
    TextView textGrowValue;
    @BindView(R.id.text_grow_state)
    TextView textGrowState;
    @BindView(R.id.recycler_view)
    MeasureRecyclerView recyclerView;
    @BindView(R.id.btn_back)
    TextView btnBack;
    @BindView(R.id.btn_help)
    TextView btnHelp;

    /**
     * Created in configViews, but set on the list only once data arrives in showGrowGrade.
     */
    private GrowGradeAdapter growGradeAdapter;
    private ValueAnimator valueAnimator;
    /**
     * Position of the last tapped reward row. The bus event handler updates this row, so it must
     * still point at the row being claimed.
     */
    private int mPos;

    @BindView(R.id.btn_make_tasks)
    TextView btnMakeTasks;
    @BindView(R.id.btn_vip)
    TextView btnVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grow_grade);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in configViews.
        EventBus.getDefault().unregister(this);
        // Stops a running progress animation so it no longer updates the bar.
        if (valueAnimator != null)
            valueAnimator.cancel();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent messageEvent) {
        // Marks the row at mPos as received (1) with the claimed label and redraws only that row.
        // With ThreadMode.POSTING this runs on whichever thread posted the event.
        if (messageEvent.getMessage().equals("Update_Btn_Status")) {
            GrowGradeItem growGradeItem = growGradeAdapter.getItem(mPos);
            growGradeItem.setReceived(1);
            growGradeItem.setButtonTxt("已领取");
            growGradeAdapter.notifyItemChanged(mPos);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 19 is the login started by initData. Success loads the data, and any other
        // result closes this page because it needs a signed-in user. For request 25, only a
        // success reloads; other results leave the page as it is.
        if (requestCode == 19) {
            if (resultCode == RESULT_OK) {
                getData();
            } else {
                finish();
            }
        } else if (requestCode == 25) {
            if (resultCode == RESULT_OK) {
                getData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void configViews() {
        EventBus.getDefault().register(this);
        growGradeAdapter = new GrowGradeAdapter(GrowGradeActivity.this);
        // Vertical scrolling is turned off in the list itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void initData() {
        if (UserInfoManager.getInstance().getLoginStatus()) {
            getData();
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class), 19);
        }
    }

    @Override
    public void bindEvent() {
        btnBack.setOnClickListener(onClickListener);
        btnHelp.setOnClickListener(onClickListener);
        btnMakeTasks.setOnClickListener(onClickListener);
        btnVip.setOnClickListener(onClickListener);
        // Taps on position 0 are ignored. A completed row (isComplete 1) that is not yet received
        // asks for its reward by level, and a completed row that is already received does nothing.
        // Any other row, or a null item, opens the daily tasks page, logs the same analytics event
        // as the tasks button and closes this page.
        growGradeAdapter.setOnItemClickLitener((view, position) -> {
            if (position == 0) {
                return;
            }
            mPos = position;
            GrowGradeItem growGradeItem = growGradeAdapter.getItem(mPos);
            //完成未领取
            if (growGradeItem != null && growGradeItem.isComplete() == 1) {
                if (growGradeItem.isReceived() == 0) {
                    Map<String, String> map = AbsHashParams.getMap();
                    map.put("level", String.valueOf(growGradeItem.getLevel()));
                    mPresenter.exchangeGrowthReward(map);
                }
            } else {
                baseStartActivity(DailyTasksActivity.class, false);
                Map<String, String> map = new HashMap<>();
                // The device id is the MD5 of the MAC, or of "Android" when no MAC is known.
                map.put("deviceid", MD5Utils.getMD5String(CartoonApplication.getsInstance().getMac() != null ? CartoonApplication.getsInstance().getMac() : "Android"));
                TCAgent.onEvent(mContext, "成长等级", "做任务", map);
                finish();
            }
        });
    }

    private void getData() {
        // Each call installs a new presenter, so mPresenter stays unset until the first load, and
        // a reload after request 25 replaces it.
        initPresenter(new GrowGradePresenter(GrowGradeActivity.this));
        Map<String, String> map = AbsHashParams.getMap();
        mPresenter.getGrowGradeList(map);
    }


    @Override
    public void showGrowGrade(GrowGradeBean growGradeBean) {
        Glide.with(CartoonApplication.getsInstance()).load(growGradeBean.getUserInfo().getAvatar())
                .error(R.mipmap.tx_dl_gezx_icon)
                .placeholder(R.mipmap.tx_dl_gezx_icon)
                .transform(new GlideCircleTransform(mContext))
                .into(avatarImage);
        // The badge is only ever hidden here, never shown again, so yearly or monthly members keep
        // the layout's visibility.
        if (growGradeBean.getUserInfo().isYear() == 0 && !growGradeBean.getUserInfo().isMonthly()) {
            avatarVipIv.setVisibility(View.GONE);
        }
        int currentLevel = growGradeBean.getCurrentLevel();
        // With currentLevel 3, the title gets "LV3", the current label gets 3 and the next label
        // gets 4.
        textGrade.setText(String.format(getString(R.string.text_grow_grade), "LV" + currentLevel));
        textCurrentGrade.setText(String.format(getString(R.string.text_cur_level), Integer.toString(currentLevel)));
        textNextGrade.setText(String.format(getString(R.string.text_cur_level), Integer.toString(currentLevel + 1)));
        btnVip.setText(mContext.getResources().getString(growGradeBean.getUserInfo().isMonthly() ? R.string.text_grow_grade_vip2 : R.string.text_grow_grade_vip));
        // The bar's max is the next level's threshold and its progress is the total growth, for
        // example 320 of 500.
        progressBar.setMax(growGradeBean.getNextLevelValue());
        // At or above the max level, the total growth is shown and the speed state is hidden.
        // Otherwise the text shows the remaining amount, for example 500 - 320 = 180, and whether
        // growth is sped up (getIsSpeedUp 1) or not.
        if (growGradeBean.getCurrentLevel() >= growGradeBean.getMaxLevel()) {
            textGrowValue.setText(String.format(getString(R.string.text_grow_total_value), Integer.toString(growGradeBean.getCurrentGrowth())));
            textGrowState.setVisibility(View.GONE);
        } else {
            textGrowValue.setText(String.format(getString(R.string.text_grow_value),
                    Integer.toString(growGradeBean.getNextLevelValue() - growGradeBean.getCurrentGrowth())));
            textGrowState.setText(getString(growGradeBean.getIsSpeedUp() == 1 ? R.string.text_grow_fast : R.string.text_grow_slow));
            textGrowState.setVisibility(View.VISIBLE);
        }
        // Items are added before the adapter is attached to the list.
        growGradeAdapter.addAllItem(growGradeBean.getItems());
        recyclerView.setAdapter(growGradeAdapter);
        final int progress = growGradeBean.getCurrentGrowth();
        // After a 500 ms delay, the bar animates from 0 to the current growth over 1000 ms.
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                setProgressAnimation(progress);
            }
        }, 500);
    }

    private void setProgressAnimation(int progress) {
        valueAnimator = ValueAnimator.ofInt(0, progress);
        // setDuration returns the same animator, so the reassignment keeps the same object.
        valueAnimator = valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // An ofInt animator's animated value is an Integer; parsing its text turns it back
                // into an int.
                progressBar.setProgress(Integer.parseInt(animation.getAnimatedValue().toString()));
            }
        });
        valueAnimator.start();
    }

    @Override
    public void exchangeSuccess(ExchangeGrowthBean growthBean) {
        // Shows the upgrade dialog with the reward's level and info; the row itself changes only
        // when the bus event arrives.
        GradUpgradeDialogFragment.getInstance(growthBean.getLevel(), growthBean.getInfo()).show(getSupportFragmentManager(), "");
    }

    @Override
    public void hideLoading() {
        hideDialog();
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    /**
     * 点击事件
     */
    public View.OnClickListener onClickListener = v -> {
        // Back closes the page, and help opens the help-center web page with its title and a
        // navigation bar. The tasks button opens daily tasks, logs an event and closes this page.
        // The VIP button opens the web page with action "monthly" and logs an event, but keeps
        // this page open.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_help:
                Intent intent = new Intent(mContext, WebH5Activity.class);
                intent.putExtra("navTitle",
                        mContext.getResources().getString(R.string.text_help_center));
                intent.putExtra("showNavigationBar", true);
                intent.putExtra("url", "http://api.comic-reader.example/api/h5/help");
                startActivity(intent);
                break;
            case R.id.btn_make_tasks:
                baseStartActivity(DailyTasksActivity.class, false);
                Map<String, String> map = new HashMap<>();
                map.put("deviceid", MD5Utils.getMD5String(CartoonApplication.getsInstance().getMac() != null ? CartoonApplication.getsInstance().getMac() : "Android"));
                TCAgent.onEvent(mContext, "成长等级", "做任务", map);
                finish();
                break;
            case R.id.btn_vip:
                Intent intentVip = new Intent(mContext, WebH5Activity.class);
                intentVip.setAction("monthly");
                intentVip.putExtra("showNavigationBar", true);
                startActivity(intentVip);
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("deviceid", MD5Utils.getMD5String(CartoonApplication.getsInstance().getMac() != null ? CartoonApplication.getsInstance().getMac() : "Android"));
                TCAgent.onEvent(mContext, "成长等级", "开通VIP", eventMap);
                break;

        }
    };
}
