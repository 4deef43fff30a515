/*
 * Tracks list scrolling to show the detail page's title bar, but only for a VIP viewer or the
 * owner of the dynamic. For anyone else it only sets atTop to true. Once the list is past the
 * first item, the bar is shown at once. While the first item is in view, its top is recorded and
 * ScrollSettleTask decides what to do.
 */
package com.quavirel.tchat.dynamic.comment;

import android.graphics.Rect;
import android.widget.AbsListView;

import com.quavirel.tchat.utils.MyApplication;

class CommentScrollListener implements AbsListView.OnScrollListener {
    final DynamicDetailPage fragment;

    CommentScrollListener(DynamicDetailPage fragment) {
        this.fragment = fragment;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(firstVisibleItem > 0 && (MyApplication.hasVipLevel() || this.fragment.dynamic != null && this.fragment.dynamic.getUser()!=null &&  this.fragment.dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue())) {
            this.fragment.atTop = false;
            if(!this.fragment.titleBar.isShowing()) {
                this.fragment.titleBar.show();
            }
        } else {
            this.fragment.atTop = true;
            if(view.getChildAt(0) != null && (MyApplication.hasVipLevel() || this.fragment.dynamic != null && this.fragment.dynamic.getUser()!=null &&  this.fragment.dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue())) {
                new Rect();
                this.fragment.firstItemTop = view.getChildAt(0).getTop();
                // Removing the pending task first means a burst of scroll events leaves a single
                // settle check, run 150 ms after the last event.
                this.fragment.scrollHandler.removeCallbacks(this.fragment.scrollSettleTask);
                this.fragment.scrollHandler.postDelayed(this.fragment.scrollSettleTask, 150L);
            }
        }

    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
