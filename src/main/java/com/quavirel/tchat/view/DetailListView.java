package com.quavirel.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import frame.view.RefreshListView;

/**
 * The list of a detail screen: a header with the item itself, then its comments, loaded page by
 * page. The screen's scrollListener is told of every scroll.
 */
public class DetailListView extends RefreshListView {

    /**
     * Adds nothing to RefreshListView's load-more callback.
     */
    public interface OnLoadListener extends RefreshListView.LoadMoreCallback {
    }

    /**
     * May be null; it is told after the list has handled each event itself.
     */
    public AbsListView.OnScrollListener scrollListener;

    public DetailListView(Context context) {
        super(context);
    }

    public DetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page asked for has come (or there is none): the loading footer goes. */
    public void stopLoading() {
        onLoadMoreComplete();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The base list handles the scroll state first, then the screen's listener.
        super.onScrollStateChanged(view, scrollState);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Same order as above: the list first, then the screen's listener.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
