/*
 * Back-button handler that finishes the owning TchatDynamicTopicListActivity on any click.
 */
package com.quavirel.tchat.module.dynamic.activity;

import android.view.View;

class TopicsBackClickListener implements View.OnClickListener {
    final TchatDynamicTopicListActivity activity;

    TopicsBackClickListener(TchatDynamicTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
