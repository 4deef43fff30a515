/*
 * Receives clicks for TchatMallActivity and switches on the clicked view's id. The only branch is
 * the default, which does nothing.
 */
package com.quavirel.tchat.module.mall.activity;

import android.view.View;

class MallActivityClickListener implements View.OnClickListener {
    final TchatMallActivity activity;

    MallActivityClickListener(TchatMallActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
