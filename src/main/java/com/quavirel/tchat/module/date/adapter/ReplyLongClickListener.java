/*
 * Reports a long press on a reply as handler code 34, with the row position in arg1 and the
 * ReplyMessage as the object; arg2 stays 0.
 */
package com.quavirel.tchat.module.date.adapter;

import android.os.Message;
import android.view.View;

import com.quavirel.tchat.bean.ReplyMessage;

class ReplyLongClickListener implements View.OnLongClickListener {

    final ReplyMessageAdapter adapter;
    final ReplyMessage message;
    final int position;

    ReplyLongClickListener(ReplyMessageAdapter adapter, ReplyMessage message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        Message msg = new Message();
        msg.obj = message;
        msg.what = 34;
        msg.arg1 = position;
        adapter.handler.sendMessage(msg);
        // Returning true consumes the press, so the view's click listener does not also fire.
        return true;
    }
}
