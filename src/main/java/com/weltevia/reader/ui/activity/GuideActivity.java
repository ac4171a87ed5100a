/*
 * Shows a four-page introductory pager with dot indicators and then moves on to MainActivity.
 * configViews creates the VersionPresenter, hides the status bar, asks for storage and phone-state
 * permissions and underlines the two agreement links. initData relies on that presenter to send an
 * activation request, then builds the pages and dots. onPageSelected keeps the dots in step with
 * the current page and swaps the skip button for the start button on the last page. Both buttons
 * open MainActivity and close this screen, and the back key is consumed.
 */
package com.weltevia.reader.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.bean.VersionInfoEntity;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.adapter.GuideAdapter;
import com.weltevia.reader.ui.contract.VersionContract;
import com.weltevia.reader.ui.presenter.VersionPresenter;
import com.weltevia.reader.utils.DeviceUtils;
import com.weltevia.reader.utils.UIHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity<VersionPresenter> implements ViewPager.OnPageChangeListener, VersionContract.View {

    @BindView(R.id.splash_jump)
    ImageView mSplashJump;
    @BindView(R.id.splash_vp)
    ViewPager mSplashVp;
    @BindView(R.id.splash_start)
    ImageView mSplashStart;
    @BindView(R.id.user_agreement_tv)
    TextView userAgree;
    @BindView(R.id.user_agreement_tv1)
    TextView userAgree1;


    private List<View> mViewList;//显示图片的集合
    private int[] imageIdArray; // 图片ID

    private ViewGroup vg;       //包含圆点小组件的ViewGroup
    private ImageView iv_point; // 引导的小圆点图片
    /**
     * Indexed by page position, with one entry for each entry in mViewList.
     */
    private ImageView[] ivPointArray; //引导页的 小圆点 数组


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must follow setContentView, because the bound ids are looked up in the activity_splash
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    public void configViews() {
        // initData calls through mPresenter, so it needs the presenter created here.
        initPresenter(new VersionPresenter(this));
        hideStatusBar();
        getPermission();
        // setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing has to be
        // turned back on in the next line.
        userAgree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userAgree.getPaint().setAntiAlias(true);// 抗锯齿
        userAgree1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userAgree1.getPaint().setAntiAlias(true);// 抗锯齿
    }

    @Override
    public void initData() {
        // Sends the activation request with the parameter map built by AbsHashParams; none of the
        // view callbacks below handle its result.
        mPresenter.activeDev(AbsHashParams.getMap());
        // initImage must run first, because initPoints sizes the dot array from mViewList.
        initImage();
        initPoints();
    }

    /**
     * 引导页的小圆点
     */
    private void initPoints() {
        vg = findViewById(R.id.guide_ll_point);
        // Creates one dot per page, so the four images give four dots.
        ivPointArray = new ImageView[mViewList.size()];
        for (int i = 0, j = mViewList.size(); i < j; i++) {  //这里j为导航页图片的数量
            iv_point = new ImageView(this);  // 实例化小圆点ImageView

            // Each dot is an 8dp square with a 10dp left margin, so the dots sit in a row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIHelper.dip2px(this, 8), UIHelper.dip2px(this, 8));
            params.setMargins(UIHelper.dip2px(this,10), 0, 0, 0);
            iv_point.setLayoutParams(params);// 设置小圆点imageView的参数
            ivPointArray[i] = iv_point;  // 将小圆点添加到数组中
            // 默认启动时，选中第一个小圆点
            if (i == 0) {
                iv_point.setBackgroundResource(
                        R.drawable.dot_focused);
            } else {
                iv_point.setBackgroundResource(
                        R.drawable.dot_normal);
            }
            vg.addView(ivPointArray[i]); // 将小圆点添加到ViewGroup中
        }
    }

    private void initImage() {
        // imageIdArray.length sets the page count and also the last-page index that onPageSelected
        // checks.
        imageIdArray = new int[]{R.mipmap.splash_1, R.mipmap.splash_2, R.mipmap.splash_3, R.mipmap.splash_4};
        mViewList = new ArrayList<>();

        for (int imageId : imageIdArray) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            ImageView view = new ImageView(this);
            view.setLayoutParams(params);
            view.setAdjustViewBounds(true);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setBackgroundResource(imageId);
            mViewList.add(view);
        }
        // The adapter receives the finished list of page views.
        mSplashVp.setAdapter(new GuideAdapter(mViewList));
    }

    private void getPermission() {
        // Request code 100 links the result to the @PermissionYes(100) and @PermissionNo(100)
        // methods below.
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // Shows AndPermission's explanation dialog when the system asks for a
                        // rationale before requesting again.
                        AndPermission.rationaleDialog(mContext, rationale).show();
                    }
                })
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to AndPermission, which calls the annotated method for code 100.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(100)
    private void getSucceed(List<String> grantedPermissions) {
        // Reads the device identifiers only after the permissions are granted.
        DeviceUtils.getImei(mContext);
        DeviceUtils.getAndroidId(mContext);
    }

    @PermissionNo(100)
    private void getDefeated(List<String> deniedPermissions) {
        // A denial is not asked again at once; one denied for good offers the settings page.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, 100).show();
        }
    }

    @Override
    public void bindEvent() {
        mSplashVp.setOnPageChangeListener(this);
        // Opens the user agreement page through baseStartActivity with a Bundle of extras; the
        // second link passes the same extras directly on an Intent.
        userAgree.setOnClickListener(view -> {
            Bundle mBundle = new Bundle();
            mBundle.putString("navTitle", getString(R.string.text_agreement));
            mBundle.putBoolean("showNavigationBar", true );
            mBundle.putString("url", "http://client.api.app.example/api/h5/protocol");
            baseStartActivity(WebH5Activity.class, mBundle);
        });

        userAgree1.setOnClickListener(view -> {
            Intent intent = new Intent(mContext,WebH5Activity.class);
            intent.putExtra("showNavigationBar",true);
            intent.putExtra("navTitle",getResources().getString(R.string.text_cartoon_agreement1));
            intent.putExtra("url", "http://client.api.app.example/api/h5/privateContract");
            startActivity(intent);
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each pass marks the selected dot as focused and sets every other dot to normal. For
        // example, at position 2, dot 2 is focused and dots 0, 1 and 3 are normal.
        for (int i = 0; i < imageIdArray.length; i++) {
            ivPointArray[position].setBackgroundResource(
                    R.drawable.dot_focused);  //选中状态
            if (position != i) {
                ivPointArray[i].setBackgroundResource(
                        R.drawable.dot_normal); // 其他页面普通状态
            }
        }

        // On the last page (index 3 of 4), the dots and the skip button are hidden and the start
        // button is shown; any other page reverses this.
        if (position == imageIdArray.length - 1) {
            vg.setVisibility(View.GONE);
        } else {
            vg.setVisibility(View.VISIBLE);
        }

        if (position == imageIdArray.length - 1) {
            mSplashJump.setVisibility(View.GONE);
        } else {
            mSplashJump.setVisibility(View.VISIBLE);
        }

        if (position == imageIdArray.length - 1) {
            mSplashStart.setVisibility(View.VISIBLE);
        } else {
            mSplashStart.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R.id.splash_jump, R.id.splash_start})
    public void onClick(View view) {
        // Skip and start do the same thing: open MainActivity and finish, so back cannot return
        // here.
        switch (view.getId()) {
            case R.id.splash_jump:
            case R.id.splash_start:
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the guide can only be left through skip or
            // start.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The loading and version callbacks of VersionContract.View do nothing here.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSuccess(VersionInfoEntity entity) {

    }

    /**
     * Adverts delivered through the contract are ignored on this screen.
     */
    @Override
    public <T> void onAdvert(T advert, int second) {

    }
}
