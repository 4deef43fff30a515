/*
 * Applies model results to HallFragment on the looper of the thread that created it. Message 2
 * puts the model's whole list into the adapter, updates the cursor and empty view, and ends
 * refresh or load-more according to the page. Message 3 delays EmptyStateUpdater by 500 ms.
 */
package com.quavirel.tchat.live.live;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.boblive.plugin.body.ui.livehot.CallingItem;

import java.util.ArrayList;

class HallHandler extends Handler {
    final HallFragment fragment;

    HallHandler(HallFragment fragment) {
        super();
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:// 有数据返回
                ArrayList<CallingItem> list = fragment.model.getList();
                // Only an empty first page shows the empty view, with type 1. An empty later page
                // leaves existing rows visible.
                if (fragment.pageIndex == 1 && list.size() == 0) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.emptyView.setNoDataType(1);
                } else {
                    fragment.emptyView.setVisibility(View.GONE);
                }
                // 更新下一页条件
                if (list.size() > 0) {
                    // The last item's user id becomes the cursor for the next loadList call.
                    fragment.lastItemId = list.get(list.size() - 1).getUserId();
                }
                // 添加数据到Adapter
                fragment.adapter.setList(list);

                if (1 == fragment.pageIndex) {
                    // 更新到第一个位置
                    fragment.listView.onRefreshComplete();
                    fragment.listView.setSelection(0);
                } else {
                    fragment.listView.onLoadMoreComplete();
                }
                fragment.listView.setData(fragment.model.hasMore());// 设置上拉或下拉状态
                // hasMore also decides whether pull-up loading stays enabled.
                fragment.listView.setCanLoadMore(fragment.model.hasMore());
                break;
            case 4:
                fragment.listView.getHeaderViewsCount();
                break;
            case 3:
                fragment.listView.postDelayed(new EmptyStateUpdater(this), 500);
                break;
            default:
                break;
        }

    }
}
