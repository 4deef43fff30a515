package com.quavirel.tchat.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches a voice file into the audio cache on a background thread and hands the local path to
 * the callback on the main thread; "" means the file could not be fetched.
 */
public class ProgressHelper {

    public interface LoadCallback {
        void onLoaded(String localPath);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void load(final String url, final LoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // download resolves a relative path with getFullUrl, so the raw server value can
                // be passed in.
                final String path = download(url, MyApplication.audioCacheDir);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(path);
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the resolved URL into dir, named after the URL, and returns the file's path; a file
     * fetched before is reused. Returns "" on any failure.
     */
    static String download(String url, String dir) {
        if (url == null || url.length() == 0) {
            return "";
        }
        // The same URL always gives the same name, so a repeat load is served from disk.
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        // A missing or empty file has length 0 and is fetched again.
        if (file.length() > 0) {
            return file.getPath();
        }
        // Copying into ".part" and renaming means a file with length above 0 is always complete;
        // an interrupted copy is never taken as cached.
        File part = new File(dir, file.getName() + ".part");
        try {
            file.getParentFile().mkdirs();
            InputStream in = new URL(UrlUtils.getFullUrl(url)).openStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return part.renameTo(file) ? file.getPath() : "";
        } catch (Exception e) {
            // The partial file is removed so the next attempt starts clean.
            part.delete();
            return "";
        }
    }
}
