package com.quavirel.tchat.activity;

import android.content.Intent;

import com.quavirel.tchat.ui.widget.MainTabView;
import com.quavirel.tchat.utils.MyApplication;

/**
 * Base of the screens under the bottom tab bar, whose tabs and headers carry red dots (unread
 * counts, new notices).
 */
public class BaseWithRedActivity extends BaseActivity {
    public MainTabView mainTabView;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A screen brought back with a new intent reloads its content through onReload. The
        // default onReload does nothing.
        onReload();
    }

    /** Shows the red dots again from the current counts (the screens also do it in onResume). */
    public void refreshRedDot() {
        // The public entry point for refreshing badges. Subclasses override refreshBadges rather
        // than this method.
        refreshBadges();
    }

    /** Updates the screen's own badges from MyApplication's counters. */
    protected void refreshBadges() {
    }

    /** The screen is brought back to the front by the tab bar. */
    public void onReload() {
    }

    public void exitApp() {
        MyApplication.exitApp(this);
    }
}
