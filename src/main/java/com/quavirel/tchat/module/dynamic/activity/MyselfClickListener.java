package com.quavirel.tchat.module.dynamic.activity;

import android.content.Intent;
import android.view.View;

/**
 * The top bar's left tab goes back; its right tab and the bottom bar open the publish screen.
 */
class MyselfClickListener implements View.OnClickListener {
    final TchatDynamicMyselfActivity activity;

    MyselfClickListener(TchatDynamicMyselfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ids are compared as raw values. They must match the ids of the views this listener is
        // set on.
        if (v.getId() == 2131233173) {
            activity.finish();
        } else if (v.getId() == 2131233175 || v.getId() == 2131233177) {
            activity.startActivity(new Intent(activity, TchatPublishDynamicActivity.class));
        }
    }
}
