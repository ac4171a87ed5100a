/*
 * Lists daily tasks, each with an icon, a description, reward text and either a finished marker or
 * a progress label that can be tapped. Completion status decides which of the two is visible. Only
 * unfinished tasks get a click handler, which reports the row position to the listener given at
 * construction.
 */
package com.weltevia.reader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.bean.DailyTaskInfo;
import com.weltevia.reader.ui.listener.OnItemClickListener;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.adapter.BaseViewHolder;

public class DailyTasksAdapter extends BaseRecylerAdapter<DailyTaskInfo> {

    private Context context;
    private OnItemClickListener onItemClickListener;

    public DailyTasksAdapter(Context context,OnItemClickListener onItemClickListener) {
        super(context, R.layout.item_daily_tasks);
        this.context = context;
        this.onItemClickListener= onItemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(BaseViewHolder holder, final int position) {
        DailyTaskInfo itemBean = getItem(position);
        if (itemBean != null) {
            holder.setImageUrl(CartoonApplication.getsInstance(), R.id.task_icon, itemBean.getTaskImg());
            holder.setText(R.id.task_title, itemBean.getTaskContent());
            holder.setText(R.id.task_desc, itemBean.getTaskReward());
            // The finished marker and the progress label take opposite values, so exactly one of
            // them is visible.
            holder.setVisible(R.id.task_finish, itemBean.isTaskCompletionStatues());
            holder.setVisible(R.id.task_state, !itemBean.isTaskCompletionStatues());
            // Progress that is part of "(0/∞)", or that contains ∞, is shown as it is, wrapped in
            // full-width parentheses and tabs; anything else, for example "(1/3)", is formatted
            // through the text_daily_task_state string resource.
            if("(0/∞)".contains(itemBean.getTaskCompletionProgress())|| itemBean.getTaskCompletionProgress().contains("∞")){
                holder.setText(R.id.task_state, "\t（"+itemBean.getTaskCompletionProgress()+"）\t");
            }else {
                holder.setText(R.id.task_state, context.getResources().getString(R.string.text_daily_task_state,itemBean.getTaskCompletionProgress()));
            }
            // The handler reports the position this row was bound at, and it calls the listener
            // without a null check, so the constructor's listener must be non-null.
            if (!itemBean.isTaskCompletionStatues()) {
                holder.setOnClickListener(R.id.task_state,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(position);
                    }
                });
            }
        }
    }
}
