/*
 * Handles a tap on the tab that is already selected in DateListActivity.
 */
package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.ui.widget.MainTabView;

class DateTabListener implements MainTabView.OnTabSelectedListener {

    final DateListActivity activity;

    DateTabListener(DateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected() {

        // Acts only once the list fragment exists, posting message 40 to uiHandler with arg1 0 and
        // arg2 the saved type.
        if (activity.datelistfragment != null) {
            activity.uiHandler.obtainMessage(
                    40,
                    0, activity.savedType).sendToTarget();
        }

    }
}
