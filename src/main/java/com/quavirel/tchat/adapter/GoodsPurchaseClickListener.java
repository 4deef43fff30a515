/*
 * Posts message 555 with the goods object to the goods adapter's handler when a first-column goods
 * image is tapped.
 */
package com.quavirel.tchat.adapter;

import android.view.View;

import com.quavirel.tchat.bean.Goods;

class GoodsPurchaseClickListener implements View.OnClickListener {

    final GoodsListAdapter adapter;
    final int position;
    final Goods goods;

    GoodsPurchaseClickListener(GoodsListAdapter adapter, int position, Goods goods) {
        this.adapter = adapter;
        this.position = position;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        // arg1 is always 0 and arg2 is the row position given at bind time.
        adapter.handler.obtainMessage(555, 0, position, goods).sendToTarget();
    }

}
