package com.quavirel.tchat.module.freshfeel.activity;

import android.support.v4.app.A;
import android.support.v4.app.Fragment;
import android.support.v4.app.q;

/**
 * Pages come straight from activity.mFragments, so the list must be filled before this adapter is
 * set.
 */
class TchatNearbyPagerAdapter extends A {
    final TchatNearbyActivity activity;

    TchatNearbyPagerAdapter(TchatNearbyActivity activity, q fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.mFragments.size();
    }

    @Override
    public Fragment getItem(int arg0) {
        return activity.mFragments.get(arg0);
    }
}
