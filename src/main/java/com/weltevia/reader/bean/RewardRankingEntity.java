/*
 * Backend answer whose data field holds the RewardRankingData payload.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class RewardRankingEntity extends BaseEntity {

    private RewardRankingData data;

    public RewardRankingData getData() {
        return data;
    }
}
