/*
 * Sends the comment box text as a new comment or as a reply, depending on the input tag that
 * CommentHandler set. The text is trimmed and flattened by normalizeComment, and empty text only
 * shows a toast. After the request is sent, a placeholder with no id goes to the top of the
 * dynamic's comments so it shows at once, and the share count rises by one. The input is then
 * hidden and cleared, and onResponse later fills in the placeholder's id.
 */
package com.quavirel.tchat.dynamic.comment;

import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.bean.DynamicComment;
import com.quavirel.tchat.utils.MyApplication;

import frame.base.BaseFragment;

class SendCommentClickListener implements View.OnClickListener {
    final DynamicCommentFragment fragment;

    SendCommentClickListener(DynamicCommentFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // Trimming happens before normalizing, so leading and trailing newlines are removed rather
        // than turned into spaces.
        String content = this.fragment.normalizeComment(this.fragment.commentInput.getText().toString().trim());
        if(content.equals("")) {
            this.fragment.showToast(this.fragment.getString(R.string.comment_can_not_be_empty));
        } else if(this.fragment.commentInput.getTag().equals("-1")) {
            // A "-1" tag marks a new comment on the dynamic itself rather than a reply.
            ApiRequest request = ApiRequest.sendComment(((Dynamic)this.fragment.listAdapter.pageList.getList().get(this.fragment.position - 1)).getDynamicId(), content, (String)null);
            BaseFragment page = this.fragment;
            page.showLoading();
            request.send(page, 111);
            // The placeholder takes the text through setTime and the user id, as text, through
            // setContent. It is added to fragment.dynamic, which CommentHandler set to the same
            // entry the request used.
            DynamicComment comment = new DynamicComment();
            comment.setTime(content);
            comment.setNickname(MyApplication.currentUser.getName());
            comment.setContent("" + MyApplication.currentUser.getUserId());
            this.fragment.dynamic.getComments().add(0, comment);
            this.fragment.dynamic.setShareCount(this.fragment.dynamic.getShareCount() + 1);
            this.fragment.listAdapter.notifyDataSetChanged();
            this.fragment.hideInput();
            this.fragment.commentInput.setText("");
        } else {
            // Replies also pass the reply target's content as the third argument. The placeholder
            // records that content through setParentId and the target's name through setUserId.
            ApiRequest request = ApiRequest.sendComment(((Dynamic)this.fragment.listAdapter.pageList.getList().get(this.fragment.position - 1)).getDynamicId(), content, this.fragment.replyTo.getContent());
            BaseFragment page = this.fragment;
            page.showLoading();
            request.send(page, 112);
            DynamicComment reply = new DynamicComment();
            reply.setTime(content);
            reply.setNickname(MyApplication.currentUser.getName());
            reply.setContent("" + MyApplication.currentUser.getUserId());
            reply.setParentId(this.fragment.replyTo.getContent());
            reply.setUserId(this.fragment.replyTo.getName());
            this.fragment.dynamic.getComments().add(0, reply);
            this.fragment.dynamic.setShareCount(this.fragment.dynamic.getShareCount() + 1);
            this.fragment.listAdapter.notifyDataSetChanged();
            this.fragment.hideInput();
            this.fragment.commentInput.setText("");
        }

    }
}
