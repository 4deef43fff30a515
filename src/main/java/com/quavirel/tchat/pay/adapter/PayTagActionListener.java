/*
 * Posts its PayTagInfo to the PayTagAdapter2 adapter's handler as message 33 when the view is
 * clicked.
 */
package com.quavirel.tchat.pay.adapter;

import android.view.View;

import com.quavirel.tchat.bean.PayTagInfo;

class PayTagActionListener implements View.OnClickListener {

    final PayTagAdapter2 adapter;
    final PayTagInfo tag;

    PayTagActionListener(PayTagAdapter2 outerClass, PayTagInfo tag) {
        adapter = outerClass;
        this.tag = tag;
    }

    public void onClick(View view) {
        adapter.handler.obtainMessage(33, tag).sendToTarget();
    }
}
