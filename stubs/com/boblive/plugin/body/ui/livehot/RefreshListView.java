// Stand-in for the live plugin's RefreshListView: a plain ListView without pull-to-refresh or load-more gestures.
package com.boblive.plugin.body.ui.livehot;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class RefreshListView extends ListView {
    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
    }

    public void setOnLoadListener(OnLoadListener listener) {
    }

    public void setCanRefresh(boolean canRefresh) {
    }

    public void setCanLoadMore(boolean canLoadMore) {
    }

    public void setData(boolean hasMore) {
    }

    public void onRefreshComplete() {
    }

    public void onLoadMoreComplete() {
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
