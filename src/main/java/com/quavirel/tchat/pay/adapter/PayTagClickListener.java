/*
 * Posts its PayTagInfo to the PayTagListAdapter's handler as message 110 when the price button is
 * clicked.
 */
package com.quavirel.tchat.pay.adapter;

import android.view.View;

import com.quavirel.tchat.bean.PayTagInfo;

class PayTagClickListener implements View.OnClickListener {

    final PayTagListAdapter adapter;
    final PayTagInfo tag;

    PayTagClickListener(PayTagListAdapter outerClass, PayTagInfo tag) {
        adapter = outerClass;
        this.tag = tag;
    }

    public void onClick(View view) {
        adapter.handler.obtainMessage(110, tag).sendToTarget();
    }
}
