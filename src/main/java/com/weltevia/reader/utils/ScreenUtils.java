/*
 * Reads the screen size from the application's display metrics and sizes views from it through
 * setSize, which writes both dimensions into the view's layout params and creates
 * MarginLayoutParams when the view has none. The overloads chain down to the widest form. All
 * sizes are integer pixels, so every division truncates.
 */
package com.weltevia.reader.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Screen size and the sizing of views from it. In the setViewLayoutParams overloads a view is
 * given a width from the screen (or a given width) and a height from that width by a ratio:
 * height = width * heightPart / widthPart.
 */
public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return AppUtils.getAppContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Fills point with the real size of the default display. */
    public static void getScreenSize(Point point) {
        WindowManager wm = (WindowManager) AppUtils.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        // getRealSize includes the system bars, which the display metrics' width and height may
        // leave out.
        wm.getDefaultDisplay().getRealSize(point);
    }

    public static int dpToPxInt(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    private static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view not yet added to a parent has no params; creating margin params lets the
            // margin overload still work on it.
            lp = new ViewGroup.MarginLayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /** Full screen width, height scaled from an image of width x height. */
    public static void setViewLayoutParams(View view, int width, int height) {
        int w = getScreenWidth();
        // An image 750 by 300 on a 1080-pixel screen gives a height of 1080 * 300 / 750 = 432. A
        // width of 0 or less leaves the height to wrap its content.
        setSize(view, w, width > 0 ? w * height / width : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** One of count views side by side across the screen. */
    public static void setViewLayoutParams(View view, int count, int heightPart, int widthPart) {
        setViewLayoutParams(view, count, 0, heightPart, widthPart);
    }

    /** One of count views side by side across the screen less margin pixels. */
    public static void setViewLayoutParams(View view, int count, int margin, int heightPart, int widthPart) {
        setViewLayoutParams(view, count, margin, getScreenWidth(), 0, heightPart, widthPart);
    }

    /** As above across the given width (the screen's when it is not positive). */
    public static void setViewLayoutParams(View view, int count, int margin, int width, int height, int heightPart, int widthPart) {
        // Screen 1080, margin 30 and count 3 give (1080 - 30) / 3 = 350; heightPart 4 and
        // widthPart 3 then give 350 * 4 / 3 = 466. A count below 1 counts as 1, and widthPart must
        // not be 0.
        int w = ((width > 0 ? width : getScreenWidth()) - margin) / Math.max(count, 1);
        setSize(view, w, w * heightPart / widthPart);
    }

    /** A share of the screen width, in the proportion widthPart : heightPart (width part first here). */
    public static void setViewLayoutParams(View view, float scale, int widthPart, int heightPart) {
        // Scale 0.5 with widthPart 16 and heightPart 9 on 1080 pixels gives a width of 540 and a
        // height of 540 * 9 / 16 = 303.
        int w = (int) (getScreenWidth() * scale);
        setSize(view, w, w * heightPart / widthPart);
    }

    /** As above, with margins left, top, right, bottom taken inside. */
    public static void setViewLayoutParams(View view, float scale, int widthPart, int heightPart,
                                           int left, int top, int right, int bottom) {
        // Sizes the view first, so its params exist before the margins are applied.
        setViewLayoutParams(view, scale, widthPart, heightPart);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Params of any other type skip the margins and keep the full size.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            // The margins come out of the size: with 20 on the left and 20 on the right, a
            // 540-wide view becomes 500.
            lp.width -= left + right;
            lp.height -= top + bottom;
            view.setLayoutParams(lp);
        }
    }
}
