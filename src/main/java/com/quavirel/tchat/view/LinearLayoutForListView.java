/*
 * Turns every adapter row into a child view, with no recycling. setAdapter moves the shared
 * observer from the old adapter to the new one and then builds the rows. After that, any change or
 * invalidation reported by the adapter rebuilds all rows. The cost grows with the number of rows.
 */
package com.quavirel.tchat.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical LinearLayout that shows every row of an adapter, for short lists inside a scrolling
 * page. The rows are rebuilt when the adapter's data changes.
 */
public class LinearLayoutForListView extends LinearLayout {

    private ListAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRows();
        }

        @Override
        public void onInvalidated() {
            fillRows();
        }
    };

    public LinearLayoutForListView(Context context) {
        this(context, null);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        // Detaches the observer, so changes to the old adapter no longer rebuild this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Runs even for a null adapter, which clears the old rows.
        fillRows();
    }

    private void fillRows() {
        // Every row is discarded first, so a rebuild never leaves stale or duplicated children.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter create a new view for each row. Passing this as
            // the parent lets inflated rows get layout params that fit this layout.
            addView(adapter.getView(i, null, this));
        }
    }
}
