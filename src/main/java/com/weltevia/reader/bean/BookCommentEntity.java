/*
 * Response wrapper around one BookCommentData. Nothing here assigns data, so it stays null unless
 * it is filled from outside.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class BookCommentEntity extends BaseEntity {

    private BookCommentData data;

    public BookCommentData getData() {
        return data;
    }
}
