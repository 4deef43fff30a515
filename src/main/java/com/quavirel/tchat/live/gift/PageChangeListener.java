/*
 * Reacts to a gift page becoming visible by moving the page indicator to that page and redrawing
 * every page's grid; scroll progress and state changes are ignored.
 */
package com.quavirel.tchat.live.gift;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import java.util.Iterator;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final VideoGiftActivity activity;

    PageChangeListener(VideoGiftActivity videogiftactivity) {
        super();
        activity = videogiftactivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int i) {
        GridView gridview;
        // The update clause refreshes each grid's adapter after the body runs, so each pass sets
        // indicator i again and then redraws one page.
        for (Iterator iterator = activity.pagerAdapter.getPageViews().iterator(); iterator.hasNext(); ((VideoGiftActivity.GiftPagerAdapter.GiftGridAdapter) gridview.getAdapter()).notifyDataSetChanged()) {
            gridview = (GridView) iterator.next();
            activity.pageIndicator.updateIndicator(i);
        }

    }
}
