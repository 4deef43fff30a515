/*
 * Sends handler message 36 for a row tap; with the two-argument obtainMessage, the position
 * becomes the message's obj as a boxed Integer, not arg1.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import common.util.Logger;

class MyDateClickListener implements View.OnClickListener {
	final PushListDateAdapter PushListDateAdapter;
	final int position;

	MyDateClickListener(PushListDateAdapter c,int i) {
		this.PushListDateAdapter = c;
		 position = i;
	}

	@Override
	public void onClick(View v) {

		Logger.debug("=======CityDateAdapter=======",
				"holderView.myDateBtn.setOnClickListener");
		this.PushListDateAdapter.handler
				.obtainMessage(36, position).sendToTarget();
	}
}
