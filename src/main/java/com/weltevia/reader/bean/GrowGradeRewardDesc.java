/*
 * Two reward description strings, reward1 and reward2, with getters but no setters.
 */
package com.weltevia.reader.bean;

public class GrowGradeRewardDesc {

    private String reward1;
    private String reward2;

    public String getReward1() {
        return reward1;
    }

    public String getReward2() {
        return reward2;
    }
}
