/*
 * Backend answer whose data field holds a SignInfo with one flag.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class SignInfoEntity extends BaseEntity {

    private SignInfo data;

    public SignInfo getData() {
        return data;
    }
}
