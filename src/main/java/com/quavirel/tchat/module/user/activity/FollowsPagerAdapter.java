/*
 * Serves pages straight from the activity's fragment list, so page count and order follow that
 * list exactly. An empty list gives zero pages.
 */
package com.quavirel.tchat.module.user.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class FollowsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final MyFollowsActivity activity;

    FollowsPagerAdapter(MyFollowsActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return activity.mFragments.get(position);
    }

}
