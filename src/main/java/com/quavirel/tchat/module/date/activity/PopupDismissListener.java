/*
 * Click handler for a popup menu entry. It dismisses the PopupWindow first, then has
 * DetailTestActivitiy handle the action named by menuItem2Text.
 */
package com.quavirel.tchat.module.date.activity;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements android.view.View.OnClickListener {

	final DetailTestActivitiy activity;
	final PopupWindow window;

	PopupDismissListener(DetailTestActivitiy activity, PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.dismiss();
		activity.handleMenuAction(activity.menuItem2Text);
	}
}
