/*
 * Hosts HallFragment in live_hall_container and registers itself with LiveHostManager as the
 * plugin's screen. Each time it resumes, it puts the bottom tab bar back on the live tab.
 */
package com.quavirel.tchat.live;

import android.os.Bundle;
import android.view.KeyEvent;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseWithRedActivity;
import com.quavirel.tchat.live.live.HallFragment;
import com.quavirel.tchat.ui.widget.MainTabView;

/**
 * The live tab: the hall list of the live plugin under the bottom tab bar.
 */
public class LiveActivity extends BaseWithRedActivity {

    private HallFragment hallFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        mainTabView = new MainTabView(this, findViewById(R.id.live_tab));
        // Set before the hall fragment is added, so the plugin's work has this screen.
        LiveHostManager.getInstance().setActivity(this);
        hallFragment = new HallFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.live_hall_container, hallFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reselected on each resume, since the bar may show another tab on return.
        mainTabView.selectTab(mainTabView.liveTab);
        mainTabView.refreshLiveTab();
    }

    @Override
    public void onReload() {
        // A reload request only refreshes the hall list.
        hallFragment.refresh();
    }

    /** Back leaves the app, as on the other tabs. */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not also run.
        exitApp();
        return true;
    }
}
