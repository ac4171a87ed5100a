// Stand-in for com.bigkoo:pickerview (not served by any registry): an option with its own label.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
