/*
 * Sends a tap on a reply's detail area to the adapter's handler as code 35, with the row position
 * in arg1 and the ReplyMessage as the object.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.bean.ReplyMessage;

class ReplyDetailClickListener implements View.OnClickListener {

    final ReplyMessageAdapter adapter;
    final int position;
    final ReplyMessage message;

    ReplyDetailClickListener(ReplyMessageAdapter adapter, int position, ReplyMessage message) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View v) {

        adapter.handler.obtainMessage(35, position, 0, message).sendToTarget();

    }
}
