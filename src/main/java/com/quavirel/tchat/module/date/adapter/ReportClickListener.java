/*
 * Posts message code 35 to the reply adapter's handler when a reply row is tapped, passing the
 * DateMessage now at the stored position.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

class ReportClickListener implements android.view.View.OnClickListener {
    final ReplyAdapter adapter;
    final int position;

    ReportClickListener(ReplyAdapter adapter, int i) {
        this.adapter = adapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        adapter.handler.obtainMessage(35, adapter.getItemAt(position)).sendToTarget();
    }
}
