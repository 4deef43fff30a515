/*
 * Extends ListView so that any adapter given to it is shown as rows of two equal-width cells.
 * ColumnAdapter pairs consecutive items and forwards the wrapped adapter's change notices, so
 * callers keep working with the item positions of their own adapter. The constructor installs the
 * platform scroll listener once. It routes state changes through onScrollStateChanged, which
 * subclasses override, and passes both kinds of scroll call to the listener set here.
 */
package com.quavirel.tchat.module.base.view.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that lays the items of its adapter out in two columns, row by row (the home feed cards).
 * Scroll events go to an OnScrollListener that is told this view.
 */
public class PLA_AbsListView extends ListView {

    public interface OnScrollListener {
        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * Cells per row; getCount, getItem and getView all derive from it.
     */
    private static final int COLUMNS = 2;
    private OnScrollListener scrollListener;

    public PLA_AbsListView(Context context) {
        this(context, null);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set through super because setOnScrollListener below takes a different listener type.
        // Passing an AbsListView.OnScrollListener to the inherited setter would replace this
        // forwarder and stop onScrollStateChanged from being called.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Goes through the overridable method rather than straight to scrollListener, so
                // subclasses see every state change.
                PLA_AbsListView.this.onScrollStateChanged(scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(PLA_AbsListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    protected void onScrollStateChanged(int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(this, scrollState);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter passed in is wrapped, so getAdapter does not return the one passed in.
        super.setAdapter(adapter == null ? null : new ColumnAdapter(adapter));
    }

    /** Each row holds the next two items of the wrapped adapter, side by side. */
    private static class ColumnAdapter extends BaseAdapter {
        private final ListAdapter items;

        ColumnAdapter(ListAdapter items) {
            this.items = items;
            // Forwards change and invalidation notices, so the list redraws when the wrapped
            // adapter changes.
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            // Rounds up: 5 items give (5 + 1) / 2 = 3 rows, 4 items give 2 and 0 items give 0.
            return (items.getCount() + COLUMNS - 1) / COLUMNS;
        }

        @Override
        public Object getItem(int position) {
            // Returns the left item of the row; row 2, for example, maps to item 4.
            return items.getItem(position * COLUMNS);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a fresh row on every call. convertView is not used and each cell gets a null
            // convertView, so the wrapped adapter never recycles views here.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = position * COLUMNS; i < position * COLUMNS + COLUMNS; i++) {
                // With an odd item count, the last row's right cell is an empty View, which keeps
                // the left card at half width.
                View cell = i < items.getCount() ? items.getView(i, null, row) : new View(parent.getContext());
                // Width 0 with weight 1 splits the row into two equal columns.
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            return row;
        }
    }
}
