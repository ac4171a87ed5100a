/*
 * Backend answer whose data field holds the RewardData payload.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class RewardDataEntity extends BaseEntity {

    private RewardData data;

    public RewardData getData() {
        return data;
    }
}
