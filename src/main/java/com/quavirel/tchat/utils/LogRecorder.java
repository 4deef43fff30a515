package com.quavirel.tchat.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import common.util.Logger;

/**
 * Writes the app's log (logcat) into a file while the config asks for it; a crash is written to
 * the same file before the app dies.
 */
public class LogRecorder {
    private static final LogRecorder instance = new LogRecorder();
    private String path;
    private Thread recorder;

    public static LogRecorder getInstance() {
        return instance;
    }

    /** Adds crashes to the record; the previous handler still runs. */
    public void register(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Registering twice would chain two writers and write each crash twice.
        if (previous instanceof CrashWriter) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashWriter(previous));
    }

    /** Starts copying the log into the file at path (appended); a second call does nothing. */
    public synchronized void startRecord(final String path) {
        // The path is updated even when recording already runs: later crashes go to the new path,
        // while logcat keeps copying into the first one.
        this.path = path;
        if (recorder != null) {
            return;
        }
        recorder = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new File(path).getParentFile().mkdirs();
                    Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time" });
                    InputStream in = process.getInputStream();
                    OutputStream out = new FileOutputStream(path, true);
                    byte[] buffer = new byte[4096];
                    int n;
                    // read blocks until logcat prints more, so this thread runs as long as the
                    // process does. Each chunk is flushed so a crash leaves the log on disk.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        out.flush();
                    }
                    out.close();
                } catch (Exception e) {
                    Logger.error("LogRecorder", "record stopped: " + e);
                }
            }
        });
        recorder.start();
    }

    class CrashWriter implements Thread.UncaughtExceptionHandler {
        final Thread.UncaughtExceptionHandler previous;

        CrashWriter(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable error) {
            // Before startRecord there is no file, and the crash goes straight to the previous
            // handler.
            if (path != null) {
                try {
                    PrintStream out = new PrintStream(new FileOutputStream(path, true));
                    error.printStackTrace(out);
                    out.close();
                } catch (Exception e) {
                    // the crash is still passed on below
                }
            }
            // Without a previous handler the crash is only written to the file.
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        }
    }
}
