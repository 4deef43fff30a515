/*
 * Click handler for a WantGoAdapter row that posts message 111 to the adapter's handler, with 0 in
 * arg1 and the row position in arg2.
 */
package com.quavirel.tchat.adapter;

import android.os.Message;
import android.view.View;

class PositionClickListener implements View.OnClickListener {
	final WantGoAdapter adapter;
	final int position;

	PositionClickListener(WantGoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message message = adapter.handler.obtainMessage(
				111, 0, position);
		message.sendToTarget();
	}
}
