// Stand-in for com.bigkoo:pickerview (not served by any registry): picks a date/time with one
// wheel per field chosen by setType (year, month, day, hour, minute, second) and hands it to the
// listener on confirm.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MAX = {0, 12, 31, 23, 59, 59};
    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, true, true, true};
    private String[] labels = {};
    private Calendar date = Calendar.getInstance();
    private int startYear = 1900, endYear = 2100;
    private NumberPicker[] wheels;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    View createContent() {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        wheels = new NumberPicker[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) continue;
            int min = i == 0 ? startYear : i < 3 ? 1 : 0, max = i == 0 ? endYear : MAX[i];
            // NumberPicker wraps, so scrolling past the last value returns to the first, as from
            // December to January; the library's wheels stop at their ends unless made cyclic.
            wheels[i] = wheel(min, max, date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    chosen();
                }
            });
            row.addView(wheels[i]);
            if (i < labels.length && labels[i] != null && labels[i].length() > 0) {
                TextView label = new TextView(context);
                label.setText(labels[i]);
                row.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        chosen();
        return row;
    }

    /** The date the wheels show; also limits the day wheel to the chosen month's length. */
    private Calendar chosen() {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != 2) c.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
        }
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (wheels[2] != null) wheels[2].setMaxValue(days);
        c.set(Calendar.DAY_OF_MONTH, wheels[2] != null ? wheels[2].getValue() : Math.min(date.get(Calendar.DAY_OF_MONTH), days));
        return c;
    }

    @Override
    void submit(View v) {
        if (listener != null) listener.onTimeSelect(chosen().getTime(), v);
    }

    public static class Builder {
        private final TimePickerView view;

        public Builder(Context context, OnTimeSelectListener listener) {
            view = new TimePickerView(context, listener);
        }

        public Builder setType(boolean[] type) {
            view.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            view.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** The labels always sit beside their wheel here. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** NumberPicker's divider takes the theme's colour here. */
        public Builder setDividerColor(int color) {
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

        public Builder setContentSize(int sp) {
            view.contentSize = sp;
            return this;
        }

        public Builder setDate(Calendar date) {
            view.date = (Calendar) date.clone();
            return this;
        }

        public Builder setRange(int startYear, int endYear) {
            view.startYear = startYear;
            view.endYear = endYear;
            return this;
        }

        /** The picker always shows as a dialog here, so there is no decor view to attach to. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return view;
        }
    }
}
