package com.quavirel.tchat.module.date.activity;

/**
 * Scrolls the detail list to the comment just added at the top (position 1, after the header).
 */
class ScrollToTopRunnable implements Runnable {
    final DetailTestActivitiy activity;

    ScrollToTopRunnable(DetailTestActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // setSelection jumps there at once, without a smooth scroll.
        activity.detailListView.setSelection(1);
    }
}
