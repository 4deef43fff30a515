package com.quavirel.tchat.dynamic.comment;

/**
 * Runs 150 ms after scrolling pauses to decide whether the title bar should show.
 */
class ScrollSettleTask implements Runnable {
    final DynamicDetailPage fragment;

    ScrollSettleTask(DynamicDetailPage fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // Show the title bar once more than half of the header has scrolled away.
        if(Math.abs(this.fragment.firstItemTop) > this.fragment.headerHolder.headerView.getMeasuredHeight() / 2) {
            if(!this.fragment.titleBar.isShowing()) {
                this.fragment.titleBar.show();
            }
        } else if(this.fragment.titleBar.isShowing() && !this.fragment.titleBarLocked) {
            this.fragment.titleBar.hide();
        }

    }
}
