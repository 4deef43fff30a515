/*
 * Cancel action of the reply confirmation dialog. It shows the "replyList" loading state and sends
 * a decline request for selectedReply and dateId with request code 113.
 */
package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.api.ApiRequest;

class ReplyCancelAdapter implements com.quavirel.tchat.module.date.view.ConfirmActionDialog.OnCancelListener {
    final ReplyListHandler handler;

    ReplyCancelAdapter(ReplyListHandler replylisthandler) {
        this.handler = replylisthandler;
    }

    @Override
    public void onCancel() {
        handler.owner.showLoading("replyList");
        ApiRequest.declineReply(handler.owner.selectedReply.getReplyId(), handler.owner.dateId).send(handler.owner.getContext(), 113, "replyList");
    }
}
