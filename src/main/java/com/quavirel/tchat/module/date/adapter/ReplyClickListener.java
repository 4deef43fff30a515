/*
 * Passes a tap on a reply to the adapter's handler as code 33, with the ReplyMessage as the
 * object.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.bean.ReplyMessage;

class ReplyClickListener implements View.OnClickListener {

    final ReplyMessageAdapter adapter;
    final ReplyMessage message;

    ReplyClickListener(ReplyMessageAdapter adapter, ReplyMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        adapter.handler.obtainMessage(33, message).sendToTarget();
    }
}
