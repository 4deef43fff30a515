/*
 * Click handler for an avatar cell in InterestGridAdapter that posts message 11 to the adapter's
 * handler with the bound user in obj.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.bean.TchatUser;

class AvatarClickListener implements View.OnClickListener {

    final InterestGridAdapter adapter;
    final TchatUser user;

    AvatarClickListener(InterestGridAdapter adapter, TchatUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {

        adapter.handler.obtainMessage(11, user)
                .sendToTarget();

    }
}
