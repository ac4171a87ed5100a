/*
 * Shows one group of daily tasks as a titled list and turns a tapped task into navigation.
 * configViews builds the adapter with this view as its item listener, and setDailyTaskList fills
 * the title and the adapter. onItemClick then reads the tapped task's jump scheme and picks a
 * screen by its path. The host activity is held only when the constructor taking a BaseActivity is
 * used, and the recommendation path finishes it.
 */
package com.weltevia.reader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.base.BaseFrameLayout;
import com.weltevia.reader.bean.DailyTaskInfo;
import com.weltevia.reader.bean.DailyTaskList;
import com.weltevia.reader.bean.JumpScheme;
import com.weltevia.reader.ui.activity.BindPhoneActivity;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.ui.activity.PersonInfoActivity;
import com.weltevia.reader.ui.activity.SignActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;
import com.weltevia.reader.ui.adapter.DailyTasksAdapter;
import com.weltevia.reader.ui.listener.OnItemClickListener;
import com.weltevia.reader.utils.UIHelper;
import com.weltevia.reader.view.recyclerview.MeasureRecyclerView;
import com.weltevia.reader.view.recyclerview.decoration.DividerDecoration;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * 每日任务
 */

public class DailyTasksView extends BaseFrameLayout implements OnItemClickListener {

    @BindView(R.id.recycler_view)
    MeasureRecyclerView mRecyclerView;
    private DailyTasksAdapter dailyTasksAdapter;
    @BindView(R.id.task_title)
    TextView taskTitle;
    /**
     * Set only by the Context and BaseActivity constructor; the recommendation branch calls finish
     * on it.
     */
    BaseActivity activity;
    @BindView(R.id.bottom_line)
    View bottomLine;

    public DailyTasksView(Context context, BaseActivity activity) {
        super(context);
        this.activity = activity;
    }

    public DailyTasksView(Context context) {
        super(context);
    }

    public DailyTasksView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyTasksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindEvent() {
    }


    @Override
    public void configViews() {
        // Passing this makes the view the adapter's item-click listener, so onItemClick receives
        // positions from the adapter.
        dailyTasksAdapter = new DailyTasksAdapter(mContext,this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        // The divider is given the e5e5e5 color, a thickness of 1 and two 15dp values converted to
        // pixels.
        mRecyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getColor(mContext, R.color.color_e5e5e5), 1, UIHelper.dip2px(mContext, 15), UIHelper.dip2px(mContext, 15)));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(dailyTasksAdapter);
        // Fixed size tells the list that adapter changes do not alter its own size, while
        // auto-measure lets it size itself to its content.
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void initData() {

    }

    /**
     * Expects a non-null group with a non-null item list.
     */
    public void setDailyTaskList(DailyTaskList list) {
        setTaskTitle(list.getTaskName());
         // Every task of the group is shown. subList returns a view backed by the bean's list.
         dailyTasksAdapter.addAllItem(list.getItems().subList(0,list.getItems().size()));
        // contains is called on the literal, so this is true when the group name equals that
        // literal or is part of it. Only such a group that is unfinished gets its bottom line
        // shown; nothing here hides the line again.
        if ("新手任务".contains(list.getTaskName())){
            if (!list.isTaskFinish()){
                setBottomLineVisibility(true);
            }
        }
    }

    public void setTaskTitle(String title){
        taskTitle.setText(title);
    }

    public void setBottomLineVisibility(boolean visibility){
        bottomLine.setVisibility(visibility? VISIBLE: INVISIBLE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_daily_tasks;
    }

    @Override
    public void onItemClick(int position) {
        // Positions at or past the adapter's count are ignored, and so are tasks without info or
        // without a jump scheme.
        if (dailyTasksAdapter!=null&&dailyTasksAdapter.getCount()>position){
            DailyTaskInfo info = dailyTasksAdapter.getItem(position);
            if ( info!= null) {
                JumpScheme jumpScheme = info.getJumpScheme();
                if (jumpScheme != null) {
                    Intent intent;
                    // Each path is compared with the literal first, so a null path matches
                    // nothing, and a path that matches no branch does nothing. Web pages learn
                    // what to show from the action and extras set on the intent.
                    if ("/pay/vip".equals(jumpScheme.getPath())) { //vip
                        intent = new Intent(mContext, WebH5Activity.class);
                        intent.putExtra("showNavigationBar",true);
                        intent.setAction("monthly");
                        mContext.startActivity(intent);
                    }else if ("/user/bindPhone".equals(jumpScheme.getPath())){ //绑定手机号
                        intent = new Intent(mContext,BindPhoneActivity.class);
                        intent.setAction("bindPhone");
                        mContext.startActivity(intent);
                    }else if ("/user/editInfo".equals(jumpScheme.getPath())){ //完善用户资料
                        intent = new Intent(mContext, PersonInfoActivity.class);
                        mContext.startActivity(intent);
                    }else if ("/app/remark".equals(jumpScheme.getPath())){ //五星好评
                        // Rating has no screen of its own; it is shown as a dialog built from this
                        // task.
                        fiveStarGrade(info);
                    }else if ("/user/login".equals(jumpScheme.getPath())){ //登陆
                        intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }else if ("/check-in".equals(jumpScheme.getPath())){
                        intent = new Intent(mContext, SignActivity.class);
                        mContext.startActivity(intent);
                    }else if ("/recommend/home".equals(jumpScheme.getPath())){ //推荐阅读
                        // Switches the main screen to page index 1 through its static instance,
                        // then finishes the host activity.
                        MainActivity.getInstance().setCurrentItem(1);
                        activity.finish();
                    }else if ("/recommend/home".equals(jumpScheme.getPath())){
                        MainActivity.getInstance().setCurrentItem(1);
                        activity.finish();
                    }else if ("/recommend/home".equals(jumpScheme.getPath())){
                        MainActivity.getInstance().setCurrentItem(1);
                        activity.finish();
                    }else if ("/share/invite".equals(jumpScheme.getPath())){ //邀请好友
                        // The invite page gets a title from a string resource, a navigation bar
                        // and a fixed page address.
                        intent = new Intent(mContext, WebH5Activity.class);
                        intent.setAction("add_friend");
                        intent.putExtra("navTitle",mContext.getResources().getString(R.string.text_add_friend));
                        intent.putExtra("showNavigationBar",true);
                        intent.putExtra("url","http://client.api.reader.example/api/h5/invite-friends");
                        mContext.startActivity(intent);
                    }else if ("/recommend/home".equals(jumpScheme.getPath())){
                        MainActivity.getInstance().setCurrentItem(1);
                        activity.finish();
                    }else if ("/recommend/home".equals(jumpScheme.getPath())){
                        MainActivity.getInstance().setCurrentItem(1);
                        activity.finish();
                    }else if ("/pay/charge".equals(jumpScheme.getPath())){ //充值金币
                        intent = new Intent(mContext, WebH5Activity.class);
                        intent.setAction("pay");
                        mContext.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * A null task shows nothing. Otherwise the rating view is placed in a centered dialog with a
     * transparent background, and the view's own click listener handles the dialog's clicks.
     * setData hands the view both the dialog and the task before the dialog is shown.
     */
    public void fiveStarGrade(DailyTaskInfo info){
        if (info!=null) {
            StoreGradeView storeGradeView = new StoreGradeView(mContext);
            final DialogPlus dialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(storeGradeView))
                    .setContentBackgroundResource(getResources().getColor(R.color.transparent))
                    .setOnClickListener(storeGradeView.onClickListener)
                    .setGravity(Gravity.CENTER)
                    .create();
            storeGradeView.setData(dialog,info);
            dialog.show();
        }
    }
}
