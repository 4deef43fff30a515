/*
 * Forwards adapter notifications to an HVListView: a change sets its dataChanged flag under the
 * list's lock, an invalidation calls reset, and both then request a redraw and a fresh layout.
 */
package com.quavirel.tchat.module.dynamic.view;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {

    final HVListView list;

    AdapterDataObserver(HVListView lv) {
        this.list = lv;
    }

    @Override
    public void onChanged() {
        synchronized (list) {
            this.list.dataChanged = true;
        }
        this.list.invalidate();
        this.list.requestLayout();
    }

    @Override
    public void onInvalidated() {
        this.list.reset();
        this.list.invalidate();
        this.list.requestLayout();
    }

}
