/*
 * Fills a dialog that shows a task reward and handles its three buttons. btn_sure reports a task
 * through TaskPresenter and opens the store page for the app's own package. btn_cancel opens a
 * feedback web page, and btn_close only closes the dialog. Call setData first so the reward text
 * is filled in and the buttons can dismiss the dialog.
 */
package com.weltevia.reader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFrameLayout;
import com.weltevia.reader.bean.DailyTaskInfo;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.ApkManager;
import com.weltevia.reader.ui.activity.WebH5Activity;
import com.weltevia.reader.ui.presenter.TaskPresenter;
import com.weltevia.reader.utils.MarketUtil;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.Map;

public class StoreGradeView extends BaseFrameLayout<TaskPresenter> {

    private TextView textGrade;
    /**
     * Set by setData; each button dismisses the dialog only when this is not null.
     */
    private DialogPlus dialogPlus;


    public StoreGradeView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_grade_dialog;
    }

    @Override
    public void configViews() {
        textGrade = findViewById(R.id.text_grade);
    }

    @Override
    public void initData() {
        //Presenter
        initPresenter(new TaskPresenter());
    }

    @Override
    public void bindEvent() {

    }

    /**
     * Meant to be given to the DialogPlus that hosts this view; it routes each click by the
     * clicked view's id.
     */
    public com.orhanobut.dialogplus.OnClickListener onClickListener = new com.orhanobut.dialogplus.OnClickListener() {
        @Override
        public void onClick(DialogPlus dialog, View v) {
            int id = v.getId();
            if (id != R.id.btn_cancel) {
                if (id != R.id.btn_close) {
                    // Reports the task first, then opens the market listing for this app's package
                    // name.
                    if (id == R.id.btn_sure) {
                        userTask();
                        MarketUtil.toMarket(mContext,
                                ApkManager.getInstance().getPackageName(mContext), null);
                        if (dialogPlus != null) {
                            dialogPlus.dismiss();
                        }
                    }
                } else {
                    if (dialogPlus != null) {
                        dialogPlus.dismiss();
                    }
                }
            } else {
                // Opens the feedback page in WebH5Activity with the navigation bar shown and
                // titled with the feedback text.
                Intent intent = new Intent(mContext, WebH5Activity.class);
                intent.putExtra("navTitle", mContext.getResources().getString(R.string.text_feedback));
                intent.putExtra("showNavigationBar", true);
                intent.putExtra("url", "http://client.api.reader.example/api/h5/user-idea");
                mContext.startActivity(intent);
                if (dialogPlus != null) {
                    dialogPlus.dismiss();
                }
            }
        }
    };

    /**
     * 设置数据
     */
    public void setData(DialogPlus dialog, DailyTaskInfo dailyTaskInfo) {
        dialogPlus = dialog;
        // dailyTaskInfo must not be null; its reward is formatted into the tip string.
        textGrade.setText(String.format(mContext.getResources().getString(R.string.text_grade_tips_2), dailyTaskInfo.getTaskReward()));
    }

    /**
     * 每日任务
     */
    public void userTask() {
        // Adds task code "1004" to the map from AbsHashParams.getMap before passing it to the
        // presenter.
        Map<String, String> params = AbsHashParams.getMap();
        params.put("code", "1004");
        mPresenter.userTask(params);
    }

}
