/*
 * Confirm listener whose only action on confirmation is to show the loading indicator, with no
 * message, on the activity held by its ReplyDateHandler.
 */
package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.module.date.view.ConfirmActionDialog;

class DismissCallback implements ConfirmActionDialog.OnConfirmListener {
	
	final ReplyDateHandler owner ;
	
	DismissCallback(ReplyDateHandler owner) {
		this.owner = owner ;
	}
	@Override
	public void onConfirm() {
		owner.owner.showLoading((String)null);
	}
}
