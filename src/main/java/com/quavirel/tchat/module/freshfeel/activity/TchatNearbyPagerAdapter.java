/*
 * Pages the activity's mFragments list, taking both the count and each page directly from it. The
 * list must be filled before the pager asks for pages, and every position must be below its size.
 */
package com.quavirel.tchat.module.freshfeel.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TchatNearbyPagerAdapter extends FragmentPagerAdapter {
    final TchatNearbyActivity activity;

    TchatNearbyPagerAdapter(TchatNearbyActivity activity, FragmentManager fm) {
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
