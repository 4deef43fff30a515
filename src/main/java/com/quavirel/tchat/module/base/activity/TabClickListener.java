package com.quavirel.tchat.module.base.activity;

import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.module.message.activity.TchatNewsActivity;
import com.quavirel.tchat.utils.IntentUtils;

/**
 * The home tab shows the discover feed again; the message tab opens the messages screen.
 */
class TabClickListener implements View.OnClickListener {
    final TchatHomeActivity activity;

    TabClickListener(TchatHomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Clicks on any other view id are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_home) {
            activity.switchFragment();
        } else if (v.getId() == R.id.rl_msg) {
            // Started through the activity's context, so the messages screen opens in the same
            // task.
            IntentUtils.startActivity(activity.getContext(), TchatNewsActivity.class);
        }
    }
}
