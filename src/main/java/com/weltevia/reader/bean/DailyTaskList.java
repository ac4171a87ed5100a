/*
 * Holds one category of tasks (a name, a string flag and a list of DailyTaskInfo) and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor move
 * those three fields in the same order, while order stays local to the object. isTaskFinish and
 * sortTaskList both read each item's completion status: the first reports whether every item is
 * done, and the second moves done items behind the rest.
 */
package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskList implements Parcelable {

    private String taskName;//任务名称
    private String isDailyTask;//是否是日常任务
    private List<DailyTaskInfo> items;//任务列表详情
    /**
     * Never written to or read from the parcel, so a copy made through CREATOR starts at 0.
     */
    private int order = 0;

    protected DailyTaskList(Parcel in) {
        taskName = in.readString();
        isDailyTask = in.readString();
        // Must match the order in writeToParcel; reading items before isDailyTask would shift
        // every value.
        items = in.createTypedArrayList(DailyTaskInfo.CREATOR);
    }

    public static final Creator<DailyTaskList> CREATOR = new Creator<DailyTaskList>() {
        @Override
        public DailyTaskList createFromParcel(Parcel in) {
            return new DailyTaskList(in);
        }

        @Override
        public DailyTaskList[] newArray(int size) {
            return new DailyTaskList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskName);
        dest.writeString(isDailyTask);
        dest.writeTypedList(items);
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getIsDailyTask() {
        return isDailyTask;
    }

    public void setIsDailyTask(String isDailyTask) {
        this.isDailyTask = isDailyTask;
    }

    public List<DailyTaskInfo> getItems() {
        return items;
    }

    public void setItems(List<DailyTaskInfo> items) {
        this.items = items;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    /**
     * 判断当前任务类别下的任务是否都完成
     */
    public boolean isTaskFinish(){
        // A null or empty list counts as not finished, so a category with no tasks never reports
        // complete.
        if(items==null||items.isEmpty()){
            return false;
        }else{
            for(int i=0;i<items.size();i++){
                DailyTaskInfo taskInfo = items.get(i);
                if(!taskInfo.isTaskCompletionStatues()){
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 对任务列表进行重新排序
     * 完成的显示在后面
     */
    public void sortTaskList(){
        if(items==null||items.isEmpty()){
            return;
        }else{
            // Stable split: [A done, B open, C done] becomes [B, A, C], and each group keeps its
            // old relative order.
            List<DailyTaskInfo> finishedList = new ArrayList<>();
            List<DailyTaskInfo> unFinishedList = new ArrayList<>();
            for(int i=0;i<items.size();i++){
                DailyTaskInfo taskInfo = items.get(i);
                if(taskInfo.isTaskCompletionStatues()){
                    //完成
                    finishedList.add(taskInfo);
                }else{
                    //未完成
                    unFinishedList.add(taskInfo);
                }
            }
            // Rewrites the same list object in place, so anyone holding getItems() sees the new
            // order, and a list passed to setItems must support clear and addAll.
            items.clear();
            items.addAll(unFinishedList);
            items.addAll(finishedList);
        }
    }
}
