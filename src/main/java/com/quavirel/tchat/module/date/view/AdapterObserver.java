/*
 * Relays adapter data-set events to a HorizontalListView, flagging a change or resetting it, then
 * asking it to redraw and lay out again.
 */
package com.quavirel.tchat.module.date.view;

import android.database.DataSetObserver;

class AdapterObserver extends DataSetObserver {
    final HorizontalListView list;

    AdapterObserver(HorizontalListView list) {
        this.list = list;
    }

    @Override
    public void onChanged() {
        // The flag is written while holding the list's monitor, the same lock any other code
        // synchronizing on the list uses.
        synchronized (list) {
            list.dataChanged = true;
        }
        list.invalidate();
        list.requestLayout();
    }

    @Override
    public void onInvalidated() {
        list.reset();
        list.invalidate();
        list.requestLayout();
    }
}
