/*
 * Clickable "more comments" text for a DynamicItemView. Without a logged-in user it opens
 * DynamicTopicActivity with goBackOnlyFinish set to true. Otherwise it posts message 411 with the
 * item's position boxed as the message object.
 */
package com.quavirel.tchat.module.dynamic.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quavirel.tchat.module.dynamic.activity.DynamicTopicActivity;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.IntentUtils;

/**
 * 评论更多
 */
class CommentMoreSpan extends ClickableSpan {

    final DynamicItemView v;

    CommentMoreSpan(DynamicItemView ev) {
        this.v = ev;
    }

    @Override
    public void onClick(View widget) {
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivity(v.context, DynamicTopicActivity.class, "goBackOnlyFinish", true);
            return;
        }
        v.handler.obtainMessage(411, Integer.valueOf(v.position)).sendToTarget();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overrides ClickableSpan's default link colour and underline, so the text is drawn in
        // flat grey.
        ds.setColor(Color.parseColor("#a7a6a8"));
        ds.setUnderlineText(false);
    }
}
