/*
 * Click handler for the detail screen's popup menu item. It dismisses the popup first, then passes
 * the activity's menuItem1Text to handleMenuAction, so the action runs with the menu already
 * closed.
 */
package com.quavirel.tchat.module.date.activity;

import android.view.View;
import android.widget.PopupWindow;

class DetailPopupClickListener
    implements android.view.View.OnClickListener {
    final DetailTestActivitiy activity;
    final PopupWindow popup;

    DetailPopupClickListener(DetailTestActivitiy detailtestactivitiy, PopupWindow popupwindow) {
        this.activity = detailtestactivitiy;
        this.popup = popupwindow;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
        activity.handleMenuAction(activity.menuItem1Text);
    }
}
