package com.quavirel.tchat.utils;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quavirel.tchat.api.ApiUrls;

import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: server paths to full URLs, number and text formatting,
 * unit conversion, input checks and balance checks against the logged-in user.
 */
public class UrlUtils {
    /**
     * Shared by all callers: a click allowed on one screen blocks the others for the interval.
     */
    private static long lastClickTime;

    /**
     * A path the server returns without a host is resolved against the API host; a full URL is
     * returned as it is, and null becomes "".
     */
    public static String getFullUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Anything containing a scheme separator is taken as complete.
        if (url.contains("://")) {
            return url;
        }
        // Exactly one slash is put between host and path: "a.png" and "/a.png" both give baseUrl +
        // "/a.png".
        return ApiUrls.baseUrl + (url.startsWith("/") ? "" : "/") + url;
    }

    /**
     * Whole units, cut down (12.9 gives "12"), so a balance shown or compared is never more than
     * the user has.
     */
    public static String formatAmount(double value) {
        DecimalFormat format = new DecimalFormat("0");
        // DOWN cuts toward zero, so a negative value is cut up, e.g. -1.5 gives "-1".
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(value);
    }

    /**
     * Kilometres with one decimal.
     */
    public static String formatDistance(double km) {
        // Default rounding is HALF_EVEN: 1.25 gives "1.2", and 3 gives "3.0".
        return new DecimalFormat("0.0").format(km);
    }

    public static String formatString(Context context, String[] args, int resId) {
        // Each arg fills one placeholder of the resource text in order; too few args throw.
        return String.format(context.getString(resId), (Object[]) args);
    }

    public static long roundToLong(Double value) {
        // Halves round up: 2.5 gives 3, and -2.5 gives -2.
        return value == null ? 0L : Math.round(value.doubleValue());
    }

    public static String joinLocation(String city, String province) {
        // One name when the province is missing or equals the city: ("Lyon", "Lyon") gives "Lyon".
        if (TextUtils.isEmpty(province) || TextUtils.equals(city, province)) {
            return city == null ? "" : city;
        }
        if (TextUtils.isEmpty(city)) {
            return province;
        }
        return city + ", " + province;
    }

    public static String formatAreaAge(String area, String age) {
        if (TextUtils.isEmpty(area)) {
            return age == null ? "" : age;
        }
        if (TextUtils.isEmpty(age)) {
            return area;
        }
        return area + " · " + age;
    }

    public static String encode(String text) {
        try {
            // Form encoding: spaces become "+". Null text comes back as null.
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public static boolean isPhoneNumber(String phone) {
        // An optional leading + and 7 to 15 digits, nothing else: "+1234567" passes, "123-4567"
        // fails.
        return phone != null && phone.matches("\\+?\\d{7,15}");
    }

    public static boolean isValidPassword(String password) {
        // 6 to 16 ASCII letters or digits; any other character fails.
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) view.getLayoutParams()
                : new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    public static int sp2px(Context context, float sp) {
        // +0.5 rounds to nearest before the cast: 15sp at scale 1.5 is 22.5, giving 23.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True when at least intervalMs have passed since the last call that returned true.
     */
    public static boolean isClickAllowed(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime keeps counting in deep sleep and ignores clock changes.
        if (now - lastClickTime < intervalMs) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * A touch down stops a running fling; the cancel that follows ends the gesture without a click.
     */
    public static void stopFling(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0);
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(cancel);
        // Recycled after dispatch; the events must not be used again.
        down.recycle();
        cancel.recycle();
    }

    /**
     * Null when the text is empty or does not match the pattern.
     */
    public static Date parseDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Calendar days from the second date to the first: negative when the first is on an earlier
     * day, 0 on the same day or when either date is missing.
     */
    public static int daysBetween(Date first, Date second) {
        if (first == null || second == null) {
            return 0;
        }
        return (int) (dayNumber(first) - dayNumber(second));
    }

    private static long dayNumber(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The local offset is added so that the division counts local midnights: 23:00 and 01:00
        // the next day are one day apart, though only two hours apart.
        long offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return (date.getTime() + offset) / (24L * 60 * 60 * 1000);
    }

    /** Market prices are paid in coin. */
    public static boolean canAffordMarket(double price) {
        // Needs a logged-in user: currentUser is read without a null check.
        return MyApplication.currentUser.getCoin().doubleValue() >= price;
    }

    /** Prices are paid in fcoin. */
    public static boolean canAffordPrice(double price) {
        // Needs a logged-in user, as canAffordMarket does.
        return MyApplication.currentUser.getFcoin().doubleValue() >= price;
    }

    public static boolean isCoinInsufficient(double marketPrice) {
        return !canAffordMarket(marketPrice);
    }

    public static boolean isFcoinInsufficient(double price) {
        return !canAffordPrice(price);
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The class name of the activity in front, as ActivityLifecycleHook records it; "" before the
     * first activity resumes.
     */
    public static String getCurrentActivityName(Context context) {
        return MyApplication.currentActivityClass == null ? "" : MyApplication.currentActivityClass.getName();
    }
}
