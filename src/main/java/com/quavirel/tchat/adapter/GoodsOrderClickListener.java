/*
 * Posts message 555 with the goods object to the goods adapter's handler when a third-column goods
 * image is tapped.
 */
package com.quavirel.tchat.adapter;

import android.view.View;

import com.quavirel.tchat.bean.Goods;

class GoodsOrderClickListener implements View.OnClickListener {

    final GoodsListAdapter adapter;
    final int position;
    final Goods goods;

    GoodsOrderClickListener(GoodsListAdapter adapter, int position, Goods goods) {
        this.adapter = adapter;
        this.position = position;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        // arg1 is fixed at 0; arg2 carries the stored row position.
        adapter.handler.obtainMessage(555, 0, position, goods).sendToTarget();
    }

}
