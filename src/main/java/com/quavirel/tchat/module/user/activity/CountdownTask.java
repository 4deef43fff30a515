/*
 * Timer tick that lowers the activity's countdown by one, and once it drops below one cancels the
 * timer and posts 145; otherwise it posts 144.
 */
package com.quavirel.tchat.module.user.activity;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

	final PhoneBoundActivity activity;

	CountdownTask(PhoneBoundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdown -= 1;
		if (activity.countdown < 1) {
			activity.Timer.cancel();
			activity.handler.sendEmptyMessage(145);
		} else {
			activity.handler.sendEmptyMessage(144);
		}
	}
}
