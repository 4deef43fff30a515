/*
 * Dismiss listener for a popup on the detail activity; onDismiss is empty, so closing the popup
 * changes no state.
 */
package com.quavirel.tchat.module.date.activity;

class DetailDismissListener
    implements android.widget.PopupWindow.OnDismissListener {
    final DetailTestActivitiy owner;

    DetailDismissListener(DetailTestActivitiy detailtestactivitiy) {
        this.owner = detailtestactivitiy;
    }

    @Override
    public void onDismiss() {
    }
}
