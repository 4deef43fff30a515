/*
 * Reports a tap on the add-video cell by sending a message with what 35 to the video adapter's
 * handler.
 */
package com.quavirel.tchat.adapter;

import android.os.Message;
import android.view.View;

class VideoAddClickListener implements View.OnClickListener {

    final VideoAdapter adapter;

    VideoAddClickListener(VideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = 35;
        adapter.handler.sendMessage(msg);
    }

}
