/*
 * Toggles the signed-in user's like on a hot comment, then posts code 100 to the handler and
 * redraws the list. With no signed-in user it opens the adapter's targetClass instead.
 */
package com.quavirel.tchat.module.date.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quavirel.tchat.bean.Comments;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import common.util.Logger;

class LikeClickListener implements View.OnClickListener {

    final HotCommentAdapter adapter;
    final Comments comments;
    final int position;

    LikeClickListener(HotCommentAdapter adapter, Comments comments, int position) {
        this.adapter = adapter;
        this.comments = comments;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("allLy", "allLy");
        if (MyApplication.currentUser != null) {
            // A like count of 0 or 1 is flipped and the reply count moves with it. likeCount 0 and
            // replyCount 5 become 1 and 6, and a second tap returns them to 0 and 5. Any other
            // like count is left unchanged, but the message is still sent.
            if (comments.getLikeCount() == 0) {
                comments.setReplyCount(comments.getReplyCount() + 1);
                comments.setLikeCount(1);
            } else if (comments.getLikeCount() == 1) {
                comments.setReplyCount(comments.getReplyCount() - 1);
                comments.setLikeCount(0);
            }
            Message message = adapter.handler.obtainMessage(100);
            message.arg1 = position;
            message.obj = comments;
            // arg2 carries the updated reply count, and the bundle holds the new like count as
            // isZan with page set to hot.
            message.arg2 = comments.getReplyCount();
            Bundle bundle = new Bundle();
            bundle.putString("page", "hot");
            bundle.putInt("isZan", comments.getLikeCount());
            message.setData(bundle);
            adapter.handler.sendMessage(message);
            adapter.notifyDataSetChanged();
        } else {
            //未登录
            IntentUtils.startActivity(adapter.context, adapter.targetClass);
        }
    }
}
