/*
 * One option for the picker view: getPickerViewText supplies the name shown, and getId returns the
 * int tied to that choice.
 */
package com.weltevia.reader.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

public class SexSelectBean implements IPickerViewData {

    private String name;
    private int id;

    public SexSelectBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
