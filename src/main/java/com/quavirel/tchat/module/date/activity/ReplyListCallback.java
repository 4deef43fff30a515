/*
 * On confirm, shows loading tagged "replyDatelist" and requests the reply list for the date of the
 * owning activity's selected reply. The result is delivered under id 113.
 */
package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;

class ReplyListCallback implements ConfirmActionDialog.OnConfirmListener {
	
	final ReplyDateHandler owner ;
	
	ReplyListCallback(ReplyDateHandler owner) {
		this.owner = owner ;
	}
	
	@Override
	public void onConfirm() {
		owner.owner.showLoading("replyDatelist");
		ApiRequest.obtainReplyList( "" + owner.owner.selectedReply.getDate().getDateId(), (String) null, 1).send( owner.owner.getContext(), 113, "replyDatelist");
	}
}
