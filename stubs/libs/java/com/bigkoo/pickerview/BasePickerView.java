// Stand-in for com.bigkoo:pickerview (not served by any registry): a dialog at the bottom of the
// screen with a cancel / confirm bar above the wheels (framework NumberPickers) of a subclass.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    int titleBgColor = 0xfff5f5f5, titleColor = Color.BLACK, cancelColor = 0xff999999, submitColor = 0xff3f88f0;
    int textColorCenter = Color.BLACK, contentSize = 18, subCalSize = 17;
    private Dialog dialog;

    BasePickerView(Context context) {
        this.context = context;
    }

    /** The wheels, created each time the picker is shown. */
    abstract View createContent();

    /** Confirm was tapped: hand the chosen value to the listener. */
    abstract void submit(View v);

    NumberPicker wheel(int min, int max, int value) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        // Text colour and size reach the wheel only on Android 10 and later, where NumberPicker
        // first has these setters; the library's wheels take them on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            p.setTextColor(textColorCenter);
            p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentSize, context.getResources().getDisplayMetrics()));
        }
        return p;
    }

    private TextView text(CharSequence s, int color, LinearLayout parent) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(subCalSize);
        parent.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    public void show() {
        LinearLayout root = new LinearLayout(context), bar = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        bar.setBackgroundColor(titleBgColor);
        text(context.getText(android.R.string.cancel), cancelColor, bar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        text("", titleColor, bar);
        TextView ok = text(context.getText(android.R.string.ok), submitColor, bar);
        ok.setGravity(Gravity.END);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submit(v);
                dismiss();
            }
        });
        root.addView(bar);
        root.addView(createContent());
        // Always a Dialog here, where the library by default adds the picker to the activity's
        // decor view.
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
