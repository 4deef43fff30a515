/*
 * Click handler for a join button in InterestGridAdapter that posts message 12 to the adapter's
 * handler with the bound user in obj.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.bean.TchatUser;

class JoinClickListener implements View.OnClickListener {

    final InterestGridAdapter adapter;
    final TchatUser user;

    JoinClickListener(InterestGridAdapter adapter, TchatUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {

        adapter.handler.obtainMessage(12,
                user).sendToTarget();

    }
}
