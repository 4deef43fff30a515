/*
 * Background runnable that resets the activity's video list, fills it through loadVideos, then
 * posts message 102 so the handler builds the grid.
 */
package com.quavirel.tchat.module.base.activity;

import java.util.ArrayList;

class ChoiceVideoLoader implements Runnable {

	final ChoiceVideoActivity activity;

	ChoiceVideoLoader(ChoiceVideoActivity choiceVideoActivity) {
		activity = choiceVideoActivity;
	}

	public void run() {
		activity.videoItems = new ArrayList<>();
		activity.loadVideos();
		activity.handler.obtainMessage(102).sendToTarget();
	}
}
