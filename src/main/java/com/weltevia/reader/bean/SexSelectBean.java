package com.weltevia.reader.bean;

public class SexSelectBean {

    private String name;
    private int id;

    public SexSelectBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getPickerViewText() {
        return name;
    }
}
