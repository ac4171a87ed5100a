/*
 * Plain data for one growth level: its level number, reward description, required growth value,
 * button text and two int status fields, all reached through getters and setters with no checks.
 */
package com.weltevia.reader.bean;

public class GrowGradeItem {

    private int level;//等级
    private GrowGradeRewardDesc rewardDesc;//奖励描述
    private int growthValue;//满足等级需要的成长值
    private int isComplete;//是否满足条件
    private String buttonTxt;//按钮文字
    private int received;//是否领取

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public GrowGradeRewardDesc getRewardDesc() {
        return rewardDesc;
    }

    public void setRewardDesc(GrowGradeRewardDesc rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public int getGrowthValue() {
        return growthValue;
    }

    public void setGrowthValue(int growthValue) {
        this.growthValue = growthValue;
    }

    /**
     * Returns the int field despite the is prefix, so callers compare a number rather than test a
     * boolean; setComplete writes this same field, and isReceived works the same way.
     */
    public int isComplete() {
        return isComplete;
    }

    public void setComplete(int complete) {
        isComplete = complete;
    }

    public String getButtonTxt() {
        return buttonTxt;
    }

    public void setButtonTxt(String buttonTxt) {
        this.buttonTxt = buttonTxt;
    }

    public int isReceived() {
        return received;
    }

    public void setReceived(int received) {
        this.received = received;
    }
}
