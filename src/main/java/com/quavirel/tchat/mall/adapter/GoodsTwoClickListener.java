/*
 * Posts message 111 with its bound Goods to the grid adapter's handler whenever the view is
 * tapped, leaving all handling to that handler.
 */
package com.quavirel.tchat.mall.adapter;

import android.view.View;

import com.quavirel.tchat.bean.Goods;

class GoodsTwoClickListener implements View.OnClickListener {
    final GoodsGridAdapter adapter;
    final Goods goods;

    GoodsTwoClickListener(GoodsGridAdapter adapter, Goods goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.obtainMessage(111, goods).sendToTarget();
    }
}
