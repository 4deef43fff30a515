/*
 * Forwards a tap on an ad view to the list adapter's handler as message 37, with the tapped Ad as
 * the message object.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.bean.Ad;

class AdClickListener implements View.OnClickListener {
    final DateListAdapter outerAdapter;
    final Ad ad;

    AdClickListener(DateListAdapter dateListAdapter, Ad ad) {
        this.outerAdapter = dateListAdapter;
        this.ad = ad;
    }

    @Override
    public void onClick(View view) {
        this.outerAdapter.handler.obtainMessage(37, this.ad).sendToTarget();
    }
}
