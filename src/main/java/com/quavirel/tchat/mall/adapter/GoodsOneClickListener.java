/*
 * Sends message 111 with the Goods bound at construction to the grid adapter's handler each time
 * the view is tapped; the handler owner acts on it.
 */
package com.quavirel.tchat.mall.adapter;

import android.view.View;

import com.quavirel.tchat.bean.Goods;

class GoodsOneClickListener implements View.OnClickListener {
    final GoodsGridAdapter adapter;
    final Goods goods;

    GoodsOneClickListener(GoodsGridAdapter adapter, Goods goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.obtainMessage(111, goods).sendToTarget();
    }
}
