/*
 * Sends a tap on the view it is attached to as handler code 41, with the row position in arg1, 0
 * in arg2 and the ReplyMessage as the object.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.bean.ReplyMessage;

class ReplyOptionClickListener implements View.OnClickListener {

    final ReplyMessageAdapter adapter;
    final int position;
    final ReplyMessage message;

    ReplyOptionClickListener(ReplyMessageAdapter adapter, int position, ReplyMessage message) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.obtainMessage(41, position, 0, message).sendToTarget();
    }
}
