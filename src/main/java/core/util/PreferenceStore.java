/*
 * Static wrapper around one private SharedPreferences file, and init must run before any get or
 * put because every method uses the prefs field it sets. Each put opens a fresh editor and commits
 * at once, so the value is on disk when the call returns. Each getter has one form that takes the
 * caller's default and one with a fixed default of null, 0L, 0 or false.
 */
package core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: one SharedPreferences file for every key. Writes are committed at once,
 * since some callers end the process right after writing.
 */
public class PreferenceStore {

    private static final String FILE_NAME = "tchat_prefs";

    private static SharedPreferences prefs;

    public static void init(Context context) {
        // Taken from the application context, so the static field holds no Activity.
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // commit blocks the calling thread until the write is finished, unlike apply.
        prefs.edit().putString(key, value).commit();
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    /** Null when the key was never written. */
    public static String getString(String key) {
        return prefs.getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
