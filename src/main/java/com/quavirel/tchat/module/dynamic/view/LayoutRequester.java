/*
 * Runnable that asks the given HVListView for a new layout pass when run.
 */
package com.quavirel.tchat.module.dynamic.view;

class LayoutRequester implements Runnable {

    final HVListView list;

    LayoutRequester(HVListView lv) {
        this.list = lv;
    }

    @Override
    public void run() {
        this.list.requestLayout();
    }
}
