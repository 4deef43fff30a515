/*
 * Shows the back-to-top button (0 is View.VISIBLE) once the first visible item index passes 1,
 * that is from index 2 onward, and hides it otherwise (8 is View.GONE).
 */
package com.quavirel.tchat.home.callback;

import com.quavirel.tchat.module.base.view.internal.PLA_AbsListView;

class ScrollVisibilityListener implements PLA_AbsListView.OnScrollListener {
    final HomeFragment fragment;

    ScrollVisibilityListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView listView, int scrollState) {
    }

    @Override
    public void onScroll(PLA_AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > 1) {
            this.fragment.backToTopButton.setVisibility(0);
        } else {
            this.fragment.backToTopButton.setVisibility(8);
        }
    }

}
