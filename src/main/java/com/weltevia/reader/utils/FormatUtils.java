/*
 * Turns server and device times into display text. getDate(String) normalises every accepted form
 * to epoch milliseconds, and the formatting methods build on that value or on the current clock.
 * Dates are read and printed with Locale.CHINA in the device's default time zone, and relative
 * ages step from minutes to hours to days up to one week.
 */
package com.weltevia.reader.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates, times and counts as the app shows them. Server times come as epoch seconds (10 digits),
 * epoch milliseconds (13 digits) or "yyyy-MM-dd[ HH:mm:ss]" text.
 */
public class FormatUtils {

    private static final String DAY = "yyyy-MM-dd";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY_MS = 24 * HOUR;

    private static String format(long time, String pattern) {
        // Creates a new SimpleDateFormat on every call, because that class holds mutable state and
        // isn't thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** True when the "yyyy-MM-dd" text is today's date; anything else (such as "0") is false. */
    public static boolean IsToday(String day) {
        // Compares text with text, so the argument must use the same zero-padded yyyy-MM-dd form.
        return getDate(new Date()).equals(day);
    }

    /** The day of a date as "yyyy-MM-dd". */
    public static String getDate(Date date) {
        return format(date.getTime(), DAY);
    }

    /** Epoch milliseconds of a server time, or 0 when it can't be read. */
    public static long getDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        time = time.trim();
        if (time.matches("\\d+")) {
            long value = Long.parseLong(time);
            // Up to 10 digits is read as seconds and more as milliseconds: "1500" gives 1500000,
            // while a 13-digit value is kept as it is.
            return time.length() <= 10 ? value * 1000 : value;
        }
        // The longest pattern goes first because parse accepts a prefix; trying yyyy-MM-dd first
        // would read a text that carries a time as midnight of that day.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", DAY}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    public static Date stringToDate(String day) {
        return new Date(getDate(day));
    }

    public static String getCurrentTimeString(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    /** "yyyy-MM-dd HH:mm" of a server time given in epoch seconds. */
    public static String getTenDate(String seconds) {
        long time = getDate(seconds);
        // An empty or unreadable time gives empty text instead of the formatted epoch.
        return time == 0 ? "" : format(time, "yyyy-MM-dd HH:mm");
    }

    public static String getDescriptionTimeFromDate(long time) {
        return getDescriptionTimeFromDate(time, DAY);
    }

    /** "刚刚", "n分钟前", "n小时前", "n天前" within a week, else the date in the given pattern. */
    public static String getDescriptionTimeFromDate(long time, String pattern) {
        // A time in the future gives a negative age and so shows as 刚刚.
        long ago = System.currentTimeMillis() - time;
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY_MS) {
            // Integer division truncates: 90 minutes is 5400000 ms, and 5400000 / 3600000 = 1,
            // which gives 1小时前.
            return ago / HOUR + "小时前";
        } else if (ago < 7 * DAY_MS) {
            return ago / DAY_MS + "天前";
        }
        return format(time, pattern);
    }

    /** 9999 stays as is; 12345 gives "1.2万", 123456789 gives "1.2亿". */
    public static String formatWordCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000000) {
            // Divides as a float and prints one decimal: 25000 gives 2.5, which prints as 2.5万.
            // Negative counts are below 10000, so they print as plain numbers.
            return String.format(Locale.CHINA, "%.1f万", count / 10000f);
        }
        return String.format(Locale.CHINA, "%.1f亿", count / 100000000f);
    }
}
