/*
 * Sends the typed comment and shows it in the detail before the server replies. The fragment's
 * replyTarget, set before the input opens, decides between a new comment and a reply, and the
 * reply reaches the fragment under code 111 or 112.
 */
package com.quavirel.tchat.dynamic.comment;

import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.DynamicComment;
import com.quavirel.tchat.utils.MyApplication;

/**
 * The send button of the comment input: a new comment on the dynamic (reply 111), or a reply to
 * the chosen comment (reply 112). The comment shows at once; its id comes with the reply.
 */
class DetailSendClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    DetailSendClickListener(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so input made only of spaces becomes empty and is rejected below.
        String content = fragment.normalizeWhitespace(fragment.commentInput.getText().toString().trim());
        if (content.equals("")) {
            fragment.showToast(fragment.getString(R.string.comment_can_not_be_empty));
            return;
        }
        // Read once here, so the request code and the local copy agree on the same target.
        DynamicComment target = fragment.replyTarget;
        fragment.showLoading();
        ApiRequest.sendComment(fragment.dynamic.getDynamicId(), content, target == null ? null : target.getContent())
                .send(fragment, target == null ? 111 : 112);
        DynamicComment comment = new DynamicComment();
        comment.setTime(content);
        comment.setNickname(MyApplication.currentUser.getName());
        comment.setContent("" + MyApplication.currentUser.getUserId());
        if (target != null) {
            comment.setParentId(target.getContent());
            comment.setUserId(target.getName());
        }
        // Index 0 puts the local copy at the top of the comment list before it is redrawn.
        fragment.dynamic.getComments().add(0, comment);
        fragment.dynamic.setShareCount(fragment.dynamic.getShareCount() + 1);
        fragment.bindComments();
        fragment.updateMedia();
        fragment.hideInput();
        fragment.commentInput.setText("");
    }
}
