/*
 * Parcelable daily-task data holding the growth value, points and task list. taskDataChange
 * reorders that list in place. The Parcel constructor and writeToParcel use the same field order.
 */
package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DailyTaskData  implements Parcelable{



    /**
     * dailyGrowth : 成长值
     * point : 积分
     * tasks : 任务列表
     */

    private String dailyGrowth;
    private String point;
    private List<DailyTaskList> tasks;

    protected DailyTaskData(Parcel in) {
        dailyGrowth = in.readString();
        point = in.readString();
        tasks = in.createTypedArrayList(DailyTaskList.CREATOR);
    }

    public static final Creator<DailyTaskData> CREATOR = new Creator<DailyTaskData>() {
        @Override
        public DailyTaskData createFromParcel(Parcel in) {
            return new DailyTaskData(in);
        }

        @Override
        public DailyTaskData[] newArray(int size) {
            return new DailyTaskData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dailyGrowth);
        dest.writeString(point);
        dest.writeTypedList(tasks);
    }

    public String getDailyGrowth() {
        return dailyGrowth;
    }

    public void setDailyGrowth(String dailyGrowth) {
        this.dailyGrowth = dailyGrowth;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public List<DailyTaskList> getTasks() {
        return tasks;
    }

    public void setTasks(List<DailyTaskList> tasks) {
        this.tasks = tasks;
    }

    /**
     * Numbers each task by its current position. If at least one task is pending, it then sorts by
     * that number in descending order, which reverses the list. With tasks A, B, C numbered 0, 1,
     * 2 and B pending, the result is C, B, A; with none pending the order stays the same. Numbers
     * are reassigned on each call, so two calls with a pending task restore the original order. A
     * null or empty list is left unchanged.
     */
    public void taskDataChange(){
        if(tasks!=null && !tasks.isEmpty()){
            for(int i=0;i<tasks.size();i++){
                tasks.get(i).setOrder(i);
            }
            for(int j = 0; j < tasks.size(); j++){
                DailyTaskList taskList = tasks.get(j);
                // A task counts as pending only when getIsDailyTask is "0" and the task is not
                // finished.
                if(!"0".equals(taskList.getIsDailyTask()) || taskList.isTaskFinish()){
                    continue;
                }
                // 存在未完成的日常任务时，将列表按原顺序倒序排列
                Collections.sort(tasks, new Comparator<DailyTaskList>() {
                    @Override
                    public int compare(DailyTaskList o1, DailyTaskList o2) {
                        // 按照order降序
                        Integer order1 = o1.getOrder();
                        Integer order2 = o2.getOrder();

                        return order2.compareTo(order1);
                    }
                });
                break;
            }
        }
    }
}
