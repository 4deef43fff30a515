/*
 * Click handler for one sign-in cell: only a signed entry with zero total days posts message 442
 * to the adapter's handler, carrying the position as arg2 and the SignLog as obj.
 */
package com.quavirel.tchat.h.sign.adapter;

import android.view.View;

import com.quavirel.tchat.bean.SignLog;

class SignItemClickListener implements View.OnClickListener {
    final SignLogAdapter adapter;
    final SignLog log;
    final int position;

    SignItemClickListener(SignLogAdapter adapter, SignLog log, int position) {
        this.adapter = adapter;
        this.log = log;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (log.getTotalDays() == 0 && log.isSigned()) {
            this.adapter.handler.obtainMessage(442, 0, this.position, log).sendToTarget();
        }
    }
}
