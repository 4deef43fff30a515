package com.quavirel.tchat.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the times the server sends, either as "yyyy-MM-dd HH:mm:ss" text or as milliseconds.
 * Text that cannot be read is returned as it is.
 */
public class TimeFormatter {
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Short form placed before a status word, e.g. "03-25 20:30". */
    public static String formatTime(String time) {
        return format(time, "MM-dd HH:mm");
    }

    public static String formatTime(long millis) {
        return format(millis, "MM-dd HH:mm");
    }

    /** Full form shown on its own, e.g. "2020-03-25 20:30". */
    public static String formatDateTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    public static String format(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // Digits only are read as milliseconds since 1970.
            if (TextUtils.isDigitsOnly(time)) {
                return format(Long.parseLong(time), pattern);
            }
            // Parse with the server's pattern, then print with the requested one: "2020-03-25
            // 20:30:00" with "MM-dd HH:mm" gives "03-25 20:30".
            Date date = new SimpleDateFormat(SERVER_PATTERN, Locale.getDefault()).parse(time);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        } catch (Exception e) {
            // A number too long for a long, or text in another pattern, comes back unchanged.
            return time;
        }
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
