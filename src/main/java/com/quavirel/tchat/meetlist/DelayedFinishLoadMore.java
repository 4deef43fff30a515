/*
 * ThemeLoadMoreListener posts this with a delay when no network is available, and it stops the
 * footer spinner on the owning ThemeListFragment's list.
 */
package com.quavirel.tchat.meetlist;

class DelayedFinishLoadMore implements Runnable {
    final ThemeLoadMoreListener listener;

    DelayedFinishLoadMore(ThemeLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.listView.onLoadMoreComplete();
    }
}
