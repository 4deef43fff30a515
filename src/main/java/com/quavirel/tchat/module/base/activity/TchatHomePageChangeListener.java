package com.quavirel.tchat.module.base.activity;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the home pager; a new page refreshes the red dots.
 */
class TchatHomePageChangeListener implements ViewPager.OnPageChangeListener {
    final TchatHomeActivity activity;

    TchatHomePageChangeListener(TchatHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.refreshNews();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
