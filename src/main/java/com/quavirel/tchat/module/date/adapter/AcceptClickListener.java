/*
 * Posts message code 10 to the reply adapter's handler when tapped, with the DateMessage now at
 * the stored position, looked up at click time, as the message object.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

class AcceptClickListener implements View.OnClickListener {
    final ReplyAdapter adapter;
    final int position;

    AcceptClickListener(ReplyAdapter adapter, int i) {
        this.adapter = adapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        adapter.handler.obtainMessage(10, adapter.getItemAt(position)).sendToTarget();
    }
}
