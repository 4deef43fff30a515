/*
 * Gives Robolectric tests a shared backend server and a prepared device, plus helpers to drain the
 * main looper and read what a screen shows. startBackend runs before each class: it starts the
 * server only while the static field is empty, then always republishes its URL as tchat.base_url.
 * setUpDevice runs before each test to mount storage, grant permissions and make media play
 * briefly. Tests call settle after anything that sends requests, then inspect text with texts or
 * started screens with nextStarted.
 */
package com.quavirel.tchat;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in: one server for the sandbox, and
 * the system property tchat.base_url pointing at it before the app's ApiUrls is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Shared by every test class loaded in the same sandbox; null until the first startBackend.
     */
    protected static BackendServer backend;

    private static String baseUrl;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = new BackendServer();
            // The value start returns becomes the port of a loopback URL, so the app's requests
            // reach this same process.
            baseUrl = "http://127.0.0.1:" + backend.start(0);
        }
        // A class run in a sandbox of its own (another graphics mode) has its own server: point the app at it.
        System.setProperty("tchat.base_url", baseUrl);
    }

    @Before
    public void setUpDevice() {
        // Mounted storage and granted permissions keep the app from taking its no-storage or
        // permission-denied paths during tests.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The media shadow plays whatever a player is given (the app's sounds) for 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Lets the main looper run until the requests sent so far have been answered and delivered. */
    protected static void settle() {
        // Forty rounds, each advancing the looper clock 50 ms and then pausing 25 ms of real time
        // so server threads can answer. That is 2 s of looper time and about 1 s of real time in
        // all. An interrupt ends the wait early and skips the final idle.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
        // Runs whatever the last round posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the given one started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Every text shown in the view tree, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Hidden or gone views are skipped with their whole subtree, so only text a user could see
        // is listed; empty texts are left out as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
