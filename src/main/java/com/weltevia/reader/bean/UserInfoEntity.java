/*
 * Backend answer carrying UserInfo in data and a token string beside it, outside the data object.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class UserInfoEntity extends BaseEntity {

    private UserInfo data;
    private String token;

    public UserInfo getData() {
        return data;
    }

    public String getToken() {
        return token;
    }
}
