/*
 * Like-row tap for a DynamicItemView. Without a logged-in user it opens DynamicTopicActivity with
 * goBackOnlyFinish set to true. Otherwise, if a handler is set, it posts message 600 with the
 * item's position as the message object.
 */
package com.quavirel.tchat.module.dynamic.view;

import android.view.View;

import com.quavirel.tchat.module.dynamic.activity.DynamicTopicActivity;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.IntentUtils;

/**
 * 点赞事件
 */
class LikeClickListener implements View.OnClickListener {

    final DynamicItemView v;

    LikeClickListener(DynamicItemView ev) {
        this.v = ev;
    }

    @Override
    public void onClick(View v) {
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivity(this.v.context, DynamicTopicActivity.class, "goBackOnlyFinish", true);
            return;
        }
        if (this.v.handler != null) {
            this.v.handler.obtainMessage(600, Integer.valueOf(this.v.position)).sendToTarget();
        }
    }
}
