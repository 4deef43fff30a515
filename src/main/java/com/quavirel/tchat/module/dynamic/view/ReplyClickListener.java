/*
 * Reply-row tap for a DynamicItemView. Without a logged-in user it opens DynamicTopicActivity.
 * Otherwise it posts message 510 with position + 1 and the item's measured height, or message 513
 * when a non-author fails MyApplication.canReply().
 */
package com.quavirel.tchat.module.dynamic.view;

import android.view.View;

import com.quavirel.tchat.module.dynamic.activity.DynamicTopicActivity;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.IntentUtils;

/**
 * 回复事件
 */
class ReplyClickListener implements View.OnClickListener {

    final DynamicItemView v;

    ReplyClickListener(DynamicItemView ev) {
        this.v = ev;
    }

    @Override
    public void onClick(View v) {
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivity(this.v.context, DynamicTopicActivity.class, "goBackOnlyFinish", true);
            return;
        }
        if (this.v.handler != null) {
            // The dynamic's author skips the canReply check and always gets 510; this needs
            // setDynamic to have been called.
            if (this.v.dynamic.getUser().getUserId().longValue() != MyApplication.currentUser.getUserId().longValue()) {
                if (MyApplication.canReply()) {
                    this.v.handler.obtainMessage(510, this.v.position + 1, this.v.rootView.getMeasuredHeight()).sendToTarget();
                } else {
                    this.v.handler.obtainMessage(513).sendToTarget();
                }
            } else {
                this.v.handler.obtainMessage(510, this.v.position + 1, this.v.rootView.getMeasuredHeight()).sendToTarget();
            }
        }
    }
}
