/*
 * Shows the logged-in user's daily tasks, growth points and score, and requires login before
 * loading them. initData fetches through DailyTaskPresenter when the user is logged in, or starts
 * LoginActivity under request code 19. onActivityResult reloads or closes depending on the result,
 * and onStart reloads once a first load has succeeded. showDailyTask writes the totals, rebuilds
 * one DailyTasksView per task group inside containerLayout and scrolls back to the top. The click
 * listener opens the help, growth and score screens and records analytics events for the last two.
 */
package com.weltevia.reader.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.bean.DailyTaskData;
import com.weltevia.reader.bean.DailyTaskList;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.contract.DailyTaskContract;
import com.weltevia.reader.ui.presenter.DailyTaskPresenter;
import com.weltevia.reader.ui.view.DailyTasksView;
import com.weltevia.reader.utils.MD5Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：每日任务
 */
public class DailyTasksActivity extends BaseActivity<DailyTaskPresenter> implements DailyTaskContract.View {
    /**************************************************************************
     *                                                                        *
     * UI组件声明                                                                *
     *                                                                        *
     **************************************************************************/

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.btn_back)
    TextView btnBack;
    @BindView(R.id.btn_help)
    TextView btnHelp;
    @BindView(R.id.tv_up)
    TextView tvUp; //成长等级数
    @BindView(R.id.btn_up)
    View btnUp;
    @BindView(R.id.tv_score)
    TextView tvScore;//积分
    @BindView(R.id.btn_score)
    View btnScore;
    @BindView(R.id.container_layout)
    LinearLayout containerLayout;//容器

    /**************************************************************************
     *                                                                        *
     * 自定义变量声明                                                              *
     *                                                                        *
     **************************************************************************/

    private boolean isLoad = false;//是否刷新过数据

    /**************************************************************************
     *                                                                        *
     * Override父类函数                                                          *
     *                                                                        *
     **************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_tasks);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isLoad turns true only after a non-null result. So returning to this screen reloads the
        // tasks, while a start before the first successful load does not fetch here.
        if (isLoad) {
            getData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 19 is the login started by initData. Success loads the tasks; any other result
        // closes the screen, since it cannot show data without a login.
        if (requestCode == 19) {//登录
            if (resultCode == RESULT_OK) {
                getData();
            } else {
                finish();
            }
        } else if (requestCode == 25) {
            // For request 25 only RESULT_OK triggers a reload; any other result leaves the current
            // data in place.
            if (resultCode == RESULT_OK) {
                getData();
            }
        }
        // super is called last, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void configViews() {
        // setFlags replaces all paint flags with just the underline flag, which clears
        // antialiasing; the next line turns it back on.
        tvUp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvUp.getPaint().setAntiAlias(true);//去掉锯齿
        tvScore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvScore.getPaint().setAntiAlias(true);//去掉锯齿
    }

    @Override
    public void initData() {
        // The presenter must exist before getData runs, because getData skips the request while
        // mPresenter is null.
        initPresenter(new DailyTaskPresenter(this));//初始化mPresenter
        if (UserInfoManager.getInstance().getLoginStatus()) {//已登录
            getData();
        } else {
            // The login result comes back in onActivityResult under request code 19.
            startActivityForResult(new Intent(this, LoginActivity.class), 19);
        }
    }

    @Override
    public void bindEvent() {
        //返回监听
        btnBack.setOnClickListener(onClickListener);
        //帮助中心监听
        btnHelp.setOnClickListener(onClickListener);
        //成长等级监听
        btnUp.setOnClickListener(onClickListener);
        //积分监听
        btnScore.setOnClickListener(onClickListener);
    }

    /**************************************************************************
     *                                                                        *
     * 自定义方法                                                                 *
     *                                                                        *
     **************************************************************************/

    /**
     * 获取数据
     */
    private void getData() {
        // Calls made before initPresenter has run are ignored instead of failing.
        if (mPresenter != null) {
            // Sends only the map from AbsHashParams.getMap, with no task-specific parameters.
            mPresenter.getDailyTask(AbsHashParams.getMap());
        }
    }

    /**************************************************************************
     *                                                                        *
     * Override接口函数                                                          *
     *                                                                        *
     **************************************************************************/

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void onCompleted() {
        // Required by the contract; nothing is done when loading completes.
        return;
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void showDailyTask(DailyTaskData dailyTaskData) {
        // A null result changes nothing on screen and leaves isLoad unchanged.
        if (dailyTaskData != null) {
            isLoad = true;
            //成长等级
            tvUp.setText("+" + dailyTaskData.getDailyGrowth());
            //积分
            tvScore.setText("+" + dailyTaskData.getPoint());

            // The task groups are rebuilt only when the list is present. Otherwise the old task
            // views stay while the totals above are still updated.
            if (dailyTaskData.getTasks() != null) {
                // taskDataChange reshapes the task data, so getTasks is read only after this call.
                dailyTaskData.taskDataChange();//对数据进行重构

                //清除已有view
                for (int i = 0; i < containerLayout.getChildCount(); i++) {
                    View view = containerLayout.getChildAt(i);
                    if (view instanceof DailyTasksView) {
                        containerLayout.removeView(view);
                        // Removing a child shifts the next one into index i, so stepping back
                        // keeps it from being skipped. For example, with children [header, A, B],
                        // A at index 1 is removed, B moves to index 1 and is checked next. Only
                        // DailyTasksView children are removed; other children of the layout stay.
                        i--;
                    }
                }
                List<DailyTaskList> dailyTaskLists = dailyTaskData.getTasks();
                // Adds one DailyTasksView per group in list order, placed after the kept children,
                // and each group is sorted before its view is built.
                for (int i = 0; i < dailyTaskLists.size(); i++) {
                    DailyTaskList taskList = dailyTaskLists.get(i);
                    taskList.sortTaskList();//排序
                    // The view receives this activity as well as the context.
                    DailyTasksView dailyTasksView = new DailyTasksView(mContext, this);
                    dailyTasksView.setDailyTaskList(taskList);
                    containerLayout.addView(dailyTasksView);
                }
            }
            if (mScrollView != null) {
                // Returns to the top after every successful reload.
                mScrollView.scrollTo(0, 0);
            }
        }
    }

    /**************************************************************************
     *                                                                        *
     * 内部类或接口                                                               *
     *                                                                        *
     **************************************************************************/

    /**
     * UI组件监听
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, String> statistics = new HashMap<>();
            // deviceid is the MD5 of the value from getMac, or of the literal "Android" when
            // getMac returns null.
            statistics.put("deviceid", MD5Utils.getMD5String(CartoonApplication.getsInstance().getMac() != null ? CartoonApplication.getsInstance().getMac() : "Android"));
            switch (v.getId()) {
                case R.id.btn_back://返回监听
                    finish();
                    break;
                case R.id.btn_help://帮助中心监听
                    // Opens the help page in WebH5Activity with a title, a visible navigation bar
                    // and a fixed url.
                    Intent intent = new Intent(mContext, WebH5Activity.class);
                    intent.putExtra("navTitle", mContext.getResources().getString(R.string.text_help_center));
                    intent.putExtra("showNavigationBar", true);
                    intent.putExtra("url", "http://api.reader.example/api/h5/help");
                    startActivity(intent);
                    break;
                case R.id.btn_up://成长等级监听
                    baseStartActivity(GrowGradeActivity.class);
                    // After starting the growth screen, records a TCAgent event under the
                    // daily-tasks label, carrying the device id.
                    TCAgent.onEvent(mContext, "每日任务", "成长等级", statistics);
                    break;
                case R.id.btn_score://积分监听
                    baseStartActivity(MyIntegrationActivity.class);
                    TCAgent.onEvent(mContext, "每日任务", "我的积分", statistics);
                    break;
                default:
                    break;
            }
        }
    };
}
