/*
 * Shows short or long toasts with the app context. They are either queued as usual or, in the
 * single variants, shown after cancelling the last single toast, which is kept in a static field.
 */
package com.weltevia.reader.utils;

import android.widget.Toast;

/**
 * Toasts from anywhere. A "single" toast replaces the one still showing instead of queueing after it.
 */
public class ToastUtils {

    private static Toast single;

    public static void showSingleToast(String text) {
        // Only toasts made here are cancelled. Those from showToast are never tracked.
        if (single != null) {
            single.cancel();
        }
        single = Toast.makeText(AppUtils.getAppContext(), text, Toast.LENGTH_SHORT);
        single.show();
    }

    public static void showSingleToast(int resId) {
        showSingleToast(AppUtils.getAppContext().getString(resId));
    }

    public static void showToast(String text) {
        Toast.makeText(AppUtils.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(AppUtils.getAppContext().getString(resId));
    }

    public static void showLongToast(int resId) {
        Toast.makeText(AppUtils.getAppContext(), resId, Toast.LENGTH_LONG).show();
    }
}
