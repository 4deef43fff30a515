/*
 * Forwards a tap on a reply's link as handler code 43, carrying the ReplyMessage.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.bean.ReplyMessage;

class ReplyLinkClickListener implements View.OnClickListener {

    final ReplyMessageAdapter adapter;
    final ReplyMessage message;

    ReplyLinkClickListener(ReplyMessageAdapter adapter, ReplyMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {

        // Replies with no attached goods ignore the tap.
        if (message.getGoods() != null) adapter.handler.obtainMessage(43, message).sendToTarget();

    }
}
