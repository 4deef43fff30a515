/*
 * Posts handler code 42 with the row position and the ReplyMessage, but only when the tapped
 * view's tag equals 1.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.bean.ReplyMessage;

class ReplyDeleteClickListener implements View.OnClickListener {

    final ReplyMessageAdapter adapter;
    final int position;
    final ReplyMessage message;

    ReplyDeleteClickListener(ReplyMessageAdapter adapter, int position, ReplyMessage message) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View v) {

        // The tag must be an Integer; a null tag or a tag of another type throws when it is cast
        // and unboxed.
        if ((int) v.getTag() == 1) {
            adapter.handler.obtainMessage(42, position, 0, message).sendToTarget();
        }

    }
}
