/*
 * Forwards a reselect of the current main tab as message 30 to the activity's handler. In
 * TchatNearbyHandler that code scrolls the nearby list back to the top.
 */
package com.quavirel.tchat.module.freshfeel.activity;

import com.quavirel.tchat.ui.widget.MainTabView;

class RefreshTriggerListener implements MainTabView.OnTabSelectedListener {
    final TchatNearbyActivity activity;

    RefreshTriggerListener(TchatNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected() {
        activity.handler.obtainMessage(30).sendToTarget();
    }
}
