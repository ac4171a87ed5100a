/*
 * Growth-grade payload: the user block, the current and maximum level, the growth so far, the
 * value for the next level, a speed-up flag and a list of items.
 */
package com.weltevia.reader.bean;

import java.util.List;

public class GrowGradeBean {

    private GrowGradeUserInfo userInfo;
    private int currentLevel;
    private int nextLevelValue;
    private int maxLevel;
    private int currentGrowth;
    /**
     * isSpeedUp is an int flag, not a boolean.
     */
    private int isSpeedUp;
    private List<GrowGradeItem> items;

    public GrowGradeUserInfo getUserInfo() {
        return userInfo;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public int getNextLevelValue() {
        return nextLevelValue;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getCurrentGrowth() {
        return currentGrowth;
    }

    public int getIsSpeedUp() {
        return isSpeedUp;
    }

    public List<GrowGradeItem> getItems() {
        return items;
    }
}
