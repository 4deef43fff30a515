/*
 * Runs when the delete confirmation is accepted. It sends the delete request for the comment
 * selected on the fragment, reached through the owning handler, and shows the loading indicator.
 * It then takes one off the share count of the dynamic at commentIndex in the list adapter and
 * removes the selected comment from that dynamic's comments.
 */
package com.quavirel.tchat.dynamic.comment;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;


class CommentDeleteListener implements ConfirmActionDialog.OnConfirmListener {
    final CommentHandler owner;

    CommentDeleteListener(CommentHandler paramCommentHandler) {
        this.owner = paramCommentHandler;
    }

    @Override
    public void onConfirm() {
        // The dynamic at commentIndex has its count and comment list changed before the server
        // replies. The server's reply comes back as request code 115.
        ApiRequest localApiRequest = ApiRequest.deleteComment(this.owner.fragment.selectedComment.getCommentId());
        this.owner.fragment.showLoading();
        localApiRequest.send(this.owner.fragment, 115);

        ((Dynamic) this.owner.fragment.listAdapter.pageList.get(this.owner.fragment.commentIndex))
                .setShareCount(-1 + ((Dynamic) this.owner.fragment.listAdapter.pageList.get(this.owner.fragment.commentIndex))
                        .getShareCount());
        ((Dynamic) this.owner.fragment.listAdapter.pageList.get(this.owner.fragment.commentIndex))
                .getComments().remove(this.owner.fragment.selectedComment);
        // Without this refresh, the list keeps drawing the removed comment and the old count until
        // something else redraws it.
        this.owner.fragment.listAdapter.notifyDataSetChanged();
    }

}
