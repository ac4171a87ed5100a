/*
 * Parcelable record of one daily task: id, icon, content, reward, completion flag, progress text
 * and a JumpScheme. Its only constructor reads these from a Parcel, and writeToParcel writes them
 * back in the same order.
 */
package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DailyTaskInfo  implements Parcelable {

    /**
     * taskID : 任务ID
     * taskImg : 任务icon
     * taskContent : 任务内容
     * taskReward : 任务奖励
     * taskCompletionStatues : 是否完成
     * taskCompletionProgress : 完成进度
     */
    private String taskID;
    private String taskImg;
    private String taskContent;
    private String taskReward;
    /**
     * Crosses the Parcel as one byte, 1 for true and 0 for false, and reads back as true for any
     * nonzero value.
     */
    private boolean taskCompletionStatues;
    private String taskCompletionProgress;

    /**
     * Sent through the Parcel with writeSerializable rather than as a Parcelable, so JumpScheme
     * must implement Serializable and is restored with Java serialization.
     */
    private JumpScheme jumpScheme;

    protected DailyTaskInfo(Parcel in) {
        taskID = in.readString();
        taskImg = in.readString();
        taskContent = in.readString();
        taskReward = in.readString();
        taskCompletionStatues = in.readByte() != 0;
        taskCompletionProgress = in.readString();
        // readSerializable returns a Serializable, so the result is cast back to JumpScheme; a
        // null written by writeSerializable reads back as null.
        jumpScheme = (JumpScheme) in.readSerializable();
    }

    public static final Creator<DailyTaskInfo> CREATOR = new Creator<DailyTaskInfo>() {
        @Override
        public DailyTaskInfo createFromParcel(Parcel in) {
            return new DailyTaskInfo(in);
        }

        @Override
        public DailyTaskInfo[] newArray(int size) {
            return new DailyTaskInfo[size];
        }
    };

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskID);
        dest.writeString(taskImg);
        dest.writeString(taskContent);
        dest.writeString(taskReward);
        dest.writeByte((byte) (taskCompletionStatues ? 1 : 0));
        dest.writeString(taskCompletionProgress);
        // Written last to match the constructor, which reads jumpScheme after the progress text.
        dest.writeSerializable(jumpScheme);
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getTaskImg() {
        return taskImg;
    }

    public void setTaskImg(String taskImg) {
        this.taskImg = taskImg;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public String getTaskReward() {
        return taskReward;
    }

    public void setTaskReward(String taskReward) {
        this.taskReward = taskReward;
    }

    public boolean isTaskCompletionStatues() {
        return taskCompletionStatues;
    }

    public void setTaskCompletionStatues(boolean taskCompletionStatues) {
        this.taskCompletionStatues = taskCompletionStatues;
    }

    public String getTaskCompletionProgress() {
        return taskCompletionProgress;
    }

    public void setTaskCompletionProgress(String taskCompletionProgress) {
        this.taskCompletionProgress = taskCompletionProgress;
    }

    public JumpScheme getJumpScheme() {
        return jumpScheme;
    }

    public void setJumpScheme(JumpScheme jumpScheme) {
        this.jumpScheme = jumpScheme;
    }
}
