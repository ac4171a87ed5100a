package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class AdvertEntity extends BaseEntity {
}
