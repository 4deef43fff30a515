/*
 * Handles main-thread messages for the video picker. Message 102 hides the spinner and shows
 * either the empty view or a grid adapter over the loaded items. Message 444 returns msg.obj as
 * the "path" extra with RESULT_OK and finishes. Message 555 shows the prompt_fmi_invalid toast,
 * and any other code is ignored.
 */
package com.quavirel.tchat.module.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.R;
import com.quavirel.tchat.dynamic.adapter.VideoGridAdapter;

class ChoiceVideoHandler extends Handler {
	final ChoiceVideoActivity activity;

	ChoiceVideoHandler(ChoiceVideoActivity choiceVideoActivity) {
		activity = choiceVideoActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		case 102:
			activity.dismissLoading();
			if (activity.videoItems.isEmpty()) {
				// 0 is View.VISIBLE.
				activity.emptyView.setVisibility(0);
				break;
			}
			activity.videoGridAdapter = new VideoGridAdapter(
					activity, activity.videoItems, activity.handler);
			activity.gridView.setAdapter(activity.videoGridAdapter);
			break;
		case 444:
			Intent intent = new Intent();
			intent.putExtra("path", msg.obj.toString());
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			break;
		case 555:
			activity.showToast(activity.getString(R.string.prompt_fmi_invalid));
			break;
		}
	}
}
