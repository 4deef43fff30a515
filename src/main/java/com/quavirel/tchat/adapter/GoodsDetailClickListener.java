/*
 * Forwards a tap on a second-column goods image to the goods adapter's handler as message 555,
 * carrying the goods object.
 */
package com.quavirel.tchat.adapter;

import android.view.View;

import com.quavirel.tchat.bean.Goods;

class GoodsDetailClickListener implements View.OnClickListener {

    final GoodsListAdapter adapter;
    final int position;
    final Goods goods;

    GoodsDetailClickListener(GoodsListAdapter adapter, int position, Goods goods) {
        this.adapter = adapter;
        this.position = position;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        // arg1 is fixed at 0 and arg2 carries the stored row position.
        adapter.handler.obtainMessage(555, 0, position, goods).sendToTarget();
    }

}
