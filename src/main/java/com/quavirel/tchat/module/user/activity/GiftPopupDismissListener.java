/*
 * When the level popup closes, sets the title to the matching nameList entry, or to the "all"
 * string when toIndex is -1. Values below -1 leave the text as it was, and the arrow icon is
 * always reset.
 */
package com.quavirel.tchat.module.user.activity;

import android.widget.PopupWindow;

import com.quavirel.tchat.R;

class GiftPopupDismissListener implements PopupWindow.OnDismissListener {
	final TchatGiftActivity activity;

	GiftPopupDismissListener(TchatGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		if (activity.toIndex > -1) {
			activity.titleText.setText(activity.nameList.get(activity.toIndex));
		} else if (activity.toIndex == -1) {
			activity.titleText.setText(R.string.all);
		}
		activity.titleIcon.setBackgroundResource(R.drawable.ic_unselect_arrow);
	}
}
