/*
 * Deferred task that ends the load-more state of the interest list, reaching the activity through
 * the listener that posted it.
 */
package com.quavirel.tchat.module.date.activity;

class FinishLoadMoreRunnable implements Runnable {

    final InterestRefreshListener owner;

    FinishLoadMoreRunnable(InterestRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.listView.onLoadMoreComplete();
    }
}
