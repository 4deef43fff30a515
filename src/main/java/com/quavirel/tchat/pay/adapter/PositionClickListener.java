/*
 * Posts the row position, boxed as an Integer, to the VipTagAdapter's handler as message 123 when
 * clicked.
 */
package com.quavirel.tchat.pay.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {


	final VipTagAdapter adapter;
	final int position;

    PositionClickListener(VipTagAdapter outerClass, int position) {
		adapter = outerClass;
		this.position = position;

	}

	public void onClick(View view) {
		adapter.handler.obtainMessage(123, position).sendToTarget();
		
	}

}
