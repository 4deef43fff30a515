/*
 * Single click handler for the follows screen. The back button finishes the activity, and the
 * follow and fans controls, each reachable through two view ids, switch the pager to page 0 or 1.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.R;

class FollowsTabClickListener implements View.OnClickListener {

    final MyFollowsActivity activity;

    FollowsTabClickListener(MyFollowsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tchat_btn_title_back:
            activity.finish();
            break;
        case R.id.tchat_btn_follow:
        case R.id.rb_menu1:
            activity.pager.setCurrentItem(0);
            break;
        case R.id.tchat_btn_fans:
        case R.id.rb_menu2:
            activity.pager.setCurrentItem(1);
            break;
        }
    }

}
