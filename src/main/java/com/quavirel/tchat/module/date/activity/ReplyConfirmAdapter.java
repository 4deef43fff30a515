/*
 * Confirm action of the reply confirmation dialog. It shows a toast, refreshes the reply adapter
 * and sends a confirm request for selectedReply and dateId with request code 112, without showing
 * a loading state first.
 */
package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;

class ReplyConfirmAdapter implements com.quavirel.tchat.module.date.view.ConfirmActionDialog.OnConfirmListener {
    final ReplyListHandler handler;

    ReplyConfirmAdapter(ReplyListHandler replylisthandler) {
        this.handler = replylisthandler;
    }

    @Override
    public void onConfirm() {
        handler.owner.showToast(handler.owner.getString(R.string.sure_confirm));
        handler.owner.replyAdapter.notifyDataSetChanged();
        ApiRequest.confirmReply(handler.owner.selectedReply.getReplyId(), handler.owner.dateId).send(handler.owner.getContext(), 112, "replyList");
    }
}
