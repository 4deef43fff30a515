/*
 * Keeps the two tabs in step with the pager: selecting page 0 or 1 checks the matching tab. Scroll
 * events are ignored, and any other page index changes nothing.
 */
package com.quavirel.tchat.module.user.activity;

import android.support.v4.view.ViewPager;

class FollowsPageChangeListener implements ViewPager.OnPageChangeListener {

    final MyFollowsActivity activity;

    FollowsPageChangeListener(MyFollowsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float percentage, int posOffset) {
    }

    @Override
    public void onPageSelected(int at) {
        switch (at) {
        case 0:
            activity.followsTab.setChecked(true);
            break;
        case 1:
            activity.fansTab.setChecked(true);
            break;
        }
    }
}
