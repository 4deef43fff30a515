/*
 * Logs a tap on a date row's button and posts handler code 36, with the row position boxed as an
 * Integer as the message object.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import common.util.Logger;

class MyDateClickListener2 implements View.OnClickListener {

    final DateListAdapter adapter;
    final int position;

    MyDateClickListener2(DateListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Logger.debug("=======CityDateAdapter=======", "holderView.myDateBtn.setOnClickListener");
        adapter.handler.obtainMessage(36, Integer.valueOf(position)).sendToTarget();
    }
}
