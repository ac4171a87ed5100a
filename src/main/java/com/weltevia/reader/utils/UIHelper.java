package com.weltevia.reader.utils;

import android.content.Context;

public class UIHelper {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
