/*
 * Shows the popup built by createPopup below the bottom layout and switches the title arrow to its
 * selected image.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.R;

class GiftDropdownListener implements View.OnClickListener {
	final TchatGiftActivity activity;

	GiftDropdownListener(TchatGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.createPopup().showAsDropDown(activity.bottomLayout);
		activity.titleIcon.setBackgroundResource(R.drawable.ic_select_arrow);
	}
}
