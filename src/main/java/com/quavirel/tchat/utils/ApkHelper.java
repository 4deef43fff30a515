/*
 * Ad bookkeeping is one boolean per package in PreferenceStore: recordPackage sets it, isAdPackage
 * reads it with false as the default, and clearDownloadRecord resets it. Downloads go through the
 * system DownloadManager into the public Downloads folder. getDownloadedFile maps a download id
 * back to its file, and installApk hands a uri to the package installer.
 */
package com.quavirel.tchat.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import core.util.PreferenceStore;
import frame.analytics.EventTracker;
import frame.analytics.MicrospotUtil;

/**
 * Downloads and installs the apps that date list ads offer. An ad package is recorded when its
 * download starts, so that the download and install broadcasts can be told apart from others.
 */
public class ApkHelper {
    /**
     * Keeps the ad flags apart from other preference keys; com.sample.game is stored as
     * ad_package_com.sample.game.
     */
    private static final String AD_PREFIX = "ad_package_";

    public static void recordPackage(String packageName) {
        PreferenceStore.putBoolean(AD_PREFIX + packageName, true);
    }

    public static boolean isAdPackage(String packageName) {
        return PreferenceStore.getBoolean(AD_PREFIX + packageName, false);
    }

    public static void clearDownloadRecord(String packageName) {
        // Writes false rather than removing the key; isAdPackage reads false either way.
        PreferenceStore.putBoolean(AD_PREFIX + packageName, false);
    }

    public static void recordLaunch(String packageName) {
        EventTracker.trackADClick(packageName);
    }

    public static void reportPackageAdded(Context context, String packageName) {
        // Dots become underscores in the event name, so com.sample.game gives
        // ADInstallComplete_com_sample_game. The context is not used.
        MicrospotUtil.onEvent("ADInstallComplete_" + packageName.replaceAll("\\.", "_"));
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details; only whether the lookup succeeds matters, and
            // NameNotFoundException means not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launch(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null when the package is not installed or has no launcher activity; then nothing is
        // started.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public static boolean exists(File file) {
        // Accepts null, so a null result of getDownloadedFile can be passed straight in.
        return file != null && file.exists();
    }

    /** The package name inside the apk at path, or null when it is not a readable apk. */
    public static String getPackageNameFromFile(Context context, String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? null : info.packageName;
    }

    public static boolean isApkValid(Context context, String path) {
        return getPackageNameFromFile(context, path) != null;
    }

    public static boolean isApkFileName(String fileName) {
        // Case-insensitive, so a name ending in .APK also counts.
        return fileName != null && fileName.toLowerCase().endsWith(".apk");
    }

    public static void installApk(Context context, Uri apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        // Needed because context may not be an Activity; starting an activity from a non-activity
        // context without this flag fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Downloads into the public Downloads directory under fileName. */
    public static void download(Context context, String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // The notification stays visible after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /** The file of a finished download, or null. */
    public static File getDownloadedFile(Context context, long downloadId) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return null;
        }
        try {
            // Only a successful download yields a file; a pending, running or failed download, or
            // an id with no row, gives null.
            if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    == DownloadManager.STATUS_SUCCESSFUL) {
                String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                // The local uri's path becomes the File; a null uri gives null.
                return uri == null ? null : new File(Uri.parse(uri).getPath());
            }
            return null;
        } finally {
            // Closed in finally, so the cursor is released on every return path.
            cursor.close();
        }
    }

    public static void deleteFile(String fileName) {
        // Resolves fileName in the same public Downloads directory that download writes to; the
        // result of delete is ignored, so a missing file fails silently.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName).delete();
    }
}
