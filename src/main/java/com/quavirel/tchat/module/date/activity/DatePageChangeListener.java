/*
 * Forwards each page selection from the ViewPager to DateListActivity.setTab with the same index,
 * so showing page 2 selects tab 2. Scroll progress and scroll state changes are ignored, so the
 * tab changes only once a page counts as selected.
 */
package com.quavirel.tchat.module.date.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the header tabs of DateListActivity in step with the page shown.
 */
class DatePageChangeListener implements ViewPager.OnPageChangeListener {
    final DateListActivity activity;

    DatePageChangeListener(DateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.setTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
