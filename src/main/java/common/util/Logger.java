package common.util;

import android.util.Log;

/**
 * The app's log lines, written to logcat.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        // String.valueOf writes a null message as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** A line without a tag of its own. */
    public static void print(String msg) {
        Log.d("Logger", String.valueOf(msg));
    }
}
