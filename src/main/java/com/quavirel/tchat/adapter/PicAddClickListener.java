/*
 * Reports a tap on the add cell by sending a message with what 33 to the picture adapter's
 * handler.
 */
package com.quavirel.tchat.adapter;

import android.os.Message;
import android.view.View;

class PicAddClickListener implements View.OnClickListener {

    final PicListAdapter adapter;

    PicAddClickListener(PicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = 33;
        adapter.handler.sendMessage(msg);
    }

}
