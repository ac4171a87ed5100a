/*
 * Holds a single channelId string, readable but not settable here.
 */
package com.weltevia.reader.bean;

public class SysData {

    private String channelId;

    public String getChannelId() {
        return channelId;
    }
}
