/*
 * Click listener that finishes the ProtocolWebActivity it was built with, whatever view is
 * clicked.
 */
package com.quavirel.tchat.module.date.activity;

import android.view.View;

/**
 * 点击后关闭页面
 */
class ProtocolWebFinishListener implements View.OnClickListener {
	final ProtocolWebActivity activity;

	ProtocolWebFinishListener(ProtocolWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
