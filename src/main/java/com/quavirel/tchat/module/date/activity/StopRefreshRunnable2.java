/*
 * Deferred task that ends the refresh state of the interest list, reaching the activity through
 * the InterestLoadMoreListener that posted it.
 */
package com.quavirel.tchat.module.date.activity;

class StopRefreshRunnable2 implements Runnable {

    final InterestLoadMoreListener owner;

    StopRefreshRunnable2(InterestLoadMoreListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.listView.onRefreshComplete();
    }
}
