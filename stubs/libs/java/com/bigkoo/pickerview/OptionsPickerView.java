// Stand-in for com.bigkoo:pickerview (not served by any registry): picks one of a list of options
// (IPickerViewData labels, else toString) and hands its index to the listener on confirm.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<?> items = new ArrayList<>();
    private int selected;
    private NumberPicker wheel;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<?> items) {
        this.items = items;
    }

    @Override
    View createContent() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            Object item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel = wheel(0, Math.max(0, labels.length - 1), Math.max(0, Math.min(selected, labels.length - 1)));
        if (labels.length > 0) wheel.setDisplayedValues(labels);
        return wheel;
    }

    @Override
    void submit(View v) {
        selected = wheel.getValue();
        // With a single wheel, options2 and options3 are always 0 here; the library fills them
        // from second and third option lists.
        if (listener != null && !items.isEmpty()) listener.onOptionsSelect(selected, 0, 0, v);
    }

    public static class Builder {
        private final OptionsPickerView view;

        public Builder(Context context, OnOptionsSelectListener listener) {
            view = new OptionsPickerView(context, listener);
        }

        public Builder setContentTextSize(int sp) {
            view.contentSize = sp;
            return this;
        }

        public Builder setSubCalSize(int sp) {
            view.subCalSize = sp;
            return this;
        }

        /** NumberPicker's divider takes the theme's colour here. */
        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setSelectOptions(int option) {
            view.selected = option;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            view.titleBgColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            view.titleColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            view.cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            view.submitColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            view.textColorCenter = color;
            return this;
        }

        public OptionsPickerView build() {
            return view;
        }
    }
}
