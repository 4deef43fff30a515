/*
 * Confirm button on the image picker. When an image file was chosen, its absolute path goes back
 * as the path extra with RESULT_OK. With no file, no result is set, and the screen finishes either
 * way.
 */
package com.quavirel.tchat.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import common.util.Logger;

class SelectImgClickListener implements View.OnClickListener {
	final SelectImgActivity activity;

	SelectImgClickListener(SelectImgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (activity.imageFile != null) {
			Intent intent = new Intent();
			intent.putExtra("path", activity.imageFile.getAbsolutePath());
			activity.setResult(Activity.RESULT_OK, intent);
		}
		Logger.debug("button2", "button2button2");
		activity.finish();
	}
}
