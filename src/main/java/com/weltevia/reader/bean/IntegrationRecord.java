/*
 * One record row with title, createTime and points, all strings, so points needs parsing before
 * any arithmetic.
 */
package com.weltevia.reader.bean;

public class IntegrationRecord {

    private String title;
    private String createTime;
    private String points;

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPoints() {
        return points;
    }
}
