/*
 * Launch advertisement screen shown before MainActivity. configViews reads the cached image URL
 * and countdown. A countdown below 1 forwards at once; otherwise Glide loads the image and MyTimer
 * counts down on the skip label and opens MainActivity at the end. Tapping the image opens
 * MainActivity with a web page or book detail stacked on top, logs a TCAgent event and finishes,
 * while the skip label goes straight to MainActivity. The timer is cancelled in finish and
 * onDestroy, so it cannot open MainActivity again after a tap has already left.
 */
package com.weltevia.reader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.utils.AppUtils;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.utils.SharedPreferencesUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动广告页
 */
public class AdvertActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.advert_iv)
    ImageView advertIv;
    @BindView(R.id.pass_tv)
    TextView passTv;

    private MyTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void configViews() {
        hideStatusBar();
        //读取本地缓存数据显示
        String advertUrl = SharedPreferencesUtil.getInstance().getString("advert_url","");
        int advertCountdown = SharedPreferencesUtil.getInstance().getInt("advert_time",0);
        // advert_time defaults to 0 when nothing is cached, which means no ad; no timer is
        // created, and finish and onDestroy check for that null.
        if(advertCountdown < 1){
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }else {
            Glide.with(AppUtils.getAppContext())
                    .load(advertUrl)
                    .error(R.mipmap.splash_icon)
                    .into(advertIv);
            // One extra second is added: with advert_time 3 the timer runs 4000 ms, its first tick
            // reports just under 4000, and the label's integer division shows 3s.
            timer = new MyTimer((advertCountdown+1) * 1000, 1000);
            timer.start();
        }
    }

    @Override
    public void bindEvent() {
        advertIv.setOnClickListener(this);
        passTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.advert_iv:
                String advertType = SharedPreferencesUtil.getInstance().getString("advert_type");
                String advertData = SharedPreferencesUtil.getInstance().getString("advert_data");
                // Index 0 is MainActivity and index 1 the ad target; startActivities stacks them
                // so leaving the target lands on MainActivity.
                Intent[] intent = new Intent[2];
                intent[0] = new Intent(mContext, MainActivity.class);
                // Type "0": advert_data is a URL for WebH5Activity, and nothing is started here
                // when it is empty.
                if ("0".equals(advertType)){//活动广告
                    if (!TextUtils.isEmpty(advertData)){
                        boolean isPay = SharedPreferencesUtil.getInstance().getBoolean("advert_is_pay",false);
                        intent[1] = new Intent(mContext, WebH5Activity.class);
                        intent[1].putExtra("url",advertData);
                        // With advert_is_pay set, the intent action becomes "monthly" if the URL
                        // contains that substring, otherwise "pay"; without the flag no action is
                        // set.
                        if(isPay){
                            if (advertData.contains("monthly")){//包月支付
                                intent[1].setAction("monthly");
                            }else {
                                intent[1].setAction("pay");
                            }
                        }
                        startActivities(intent);
                    }
                }else if ("1".equals(advertType)){//作品广告
                    intent[1] = new Intent(mContext, BookDetailActivity.class);
                    intent[1].putExtra("BookId",advertData);
                    startActivities(intent);
                }

                //TalkingData统计
                Map<String,String> advertMap = new HashMap<>();
                // The device id sent with the event is the MD5 of getMac(), or of the literal
                // "Android" when getMac() returns null.
                advertMap.put("deviceid", MD5Utils.getMD5String(null != CartoonApplication.getsInstance().getMac() ? CartoonApplication.getsInstance().getMac() : "Android"));
                TCAgent.onEvent(this,"启动广告","启动广告",advertMap);

                // intent[1] is still null for an unknown type or an empty URL; only then is
                // MainActivity started alone, since startActivities already launched it otherwise.
                if (intent[1] == null) {//广告无可打开页面时进入首页
                    startActivity(intent[0]);
                }
                finish();
                break;
            case R.id.pass_tv:
                startActivity(new Intent(AdvertActivity.this, MainActivity.class));
                finish();
                break;

        }
    }

    /**
     * 计时器
     */
    private class MyTimer extends CountDownTimer {

        MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2999 ms remaining shows as 2s.
            passTv.setText(millisUntilFinished / 1000 + "s 跳过");
        }

        @Override
        public void onFinish() {
            startActivity(new Intent(AdvertActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Cancelling here stops a pending onFinish from starting MainActivity a second time after
        // a tap or skip.
        if (timer != null) timer.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consuming the back key means the screen can only be left by a tap, the skip label or
            // the timer.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
    }
}
