/*
 * Handles a tap on one comment row of a DynamicItemView by posting a Message to that item's
 * handler: 512 when the comment belongs to the current user, otherwise 511 with a vertical offset
 * for the tapped row. Without a logged-in user the tap does nothing.
 */
package com.quavirel.tchat.module.dynamic.view;

import android.view.View;

import com.quavirel.tchat.bean.DynamicComment;
import com.quavirel.tchat.bean.UserClickSpan;
import com.quavirel.tchat.utils.MyApplication;

import common.util.Logger;

/**
 * 评论点击事件
 */
class CommentClickListener implements View.OnClickListener {

    final DynamicItemView v;
    final DynamicComment topic;

    CommentClickListener(DynamicItemView ev, DynamicComment topic) {
        this.v = ev;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (MyApplication.currentUser == null) {
            return;
        }
        long curTime = System.currentTimeMillis();
        // For example, a span click at 10 000 ms followed by this row click at 10 200 ms gives a
        // gap of 200 ms, so the row click is dropped.
        if (Math.abs(UserClickSpan.lastClickTime - curTime) < 500) {
            // 避免span的点击与textview的点击造成的事件重复
            return;
        }
        Logger.debug("contentTx.setOnClickListener", "contentTx.setOnClickListener");
        int[] view = new int[2];
        this.v.rootView.getLocationOnScreen(view);
        int[] v1 = new int[2];
        v.getLocationOnScreen(v1);
        Logger.debug("view ", "view:" + view[0] + "  " + view[1] + " ");
        Logger.debug("v ", "v:" + v1[0] + "  " + v1[1] + "  " + v.getMeasuredHeight());
        if (this.v.handler != null) {
            if (topic.getContent().equals("" + MyApplication.getUserIdValue())) {
                // 这条评论是当前用户发出的
                if (topic.getCommentId() != null) {
                    // Sent only when the comment has an id; arg1 is the item's own position and
                    // arg2 the item's full measured height.
                    this.v.handler.obtainMessage(512, this.v.position, this.v.rootView.getMeasuredHeight(), topic).sendToTarget();
                }
            } else {
                // arg1 is position + 1; arg2 is the tapped row's bottom relative to the item root
                // plus 10 px. For a root top of 400, a row top of 520 and a row height of 40, it
                // is 520 - 400 + 40 + 10 = 170.
                this.v.handler.obtainMessage(511, this.v.position + 1, v1[1] - view[1] + v.getMeasuredHeight() + 10, topic).sendToTarget();
            }
        }
    }
}
