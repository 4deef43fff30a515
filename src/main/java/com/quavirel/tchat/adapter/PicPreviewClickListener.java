/*
 * Asks the picture adapter's handler to preview a picture by sending message 34.
 */
package com.quavirel.tchat.adapter;

import android.view.View;

import com.quavirel.tchat.bean.PicInfo;

class PicPreviewClickListener implements View.OnClickListener {

    final PicListAdapter adapter;
    final int position;
    final PicInfo info;

    PicPreviewClickListener(PicListAdapter adapter, int position, PicInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The picture index goes in both arg1 and arg2, with the PicInfo as the message object.
        adapter.handler.obtainMessage(34,
                position, position, info).sendToTarget();
    }

}
