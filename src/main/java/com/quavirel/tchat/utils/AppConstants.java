package com.quavirel.tchat.utils;

import android.os.Handler;

/**
 * Fetches a date or post video into the video cache so it can be played from a file. Set
 * suspended when the screen stops: a result that arrives later is dropped.
 */
public class AppConstants {
    /** The video cache, emptied when the app closes itself. */
    public static final String CLEAN_TARGET = MyApplication.videoCacheDir;

    public interface UrlTextCallback {
        /** The local path, or "" when the video could not be fetched. */
        void onLoaded(String path);
    }

    /**
     * Checked on the handler's thread when the result arrives. The download itself still runs to
     * the end.
     */
    public boolean suspended;
    private final Handler handler;

    public AppConstants(Handler handler) {
        this.handler = handler;
    }

    public void load(final String url, final UrlTextCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call runs on a thread of its own. The path is then posted back to the
                // handler's thread.
                final String path = ProgressHelper.download(url, MyApplication.videoCacheDir);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!suspended) {
                            // A dropped result is not kept for later; after resuming, load must be
                            // called again.
                            callback.onLoaded(path);
                        }
                    }
                });
            }
        }).start();
    }
}
