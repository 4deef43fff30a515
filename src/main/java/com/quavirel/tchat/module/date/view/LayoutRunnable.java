/*
 * A Runnable that asks a HorizontalListView for a new layout pass when it runs.
 */
package com.quavirel.tchat.module.date.view;

class LayoutRunnable implements Runnable {
    final HorizontalListView list;

    LayoutRunnable(HorizontalListView list) {
        this.list = list;
    }

    @Override
    public void run() {
        list.requestLayout();
    }
}
