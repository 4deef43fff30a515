/*
 * Closes the detail's comment input when the user starts dragging the list.
 */
package com.quavirel.tchat.dynamic.comment;

import android.widget.AbsListView;

/**
 * Scrolling the detail list closes the comment input.
 */
class DetailScrollListener implements AbsListView.OnScrollListener {
    final DynamicDetailFragment fragment;

    DetailScrollListener(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger drag counts; a fling or the list coming to rest leaves the input open.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            fragment.hideInput();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
