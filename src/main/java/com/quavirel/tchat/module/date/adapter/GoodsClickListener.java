/*
 * Toggles a goods cell's selection and posts code 12 to the handler, with the resulting selection
 * in arg1 and the goods as the object.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.bean.Goods;

class GoodsClickListener implements View.OnClickListener {

    final GoodsAdapter adapter;
    final int position;
    final Goods goods;

    GoodsClickListener(GoodsAdapter adapter, int position, Goods goods) {
        this.adapter = adapter;
        this.position = position;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        // Tapping the cell that is already selected clears the selection. For example, a tap on 2
        // while 2 is selected gives -1, which then arrives in arg1.
        int targetPosition = (position == adapter.selectedPosition) ? -1 : position;
        adapter.setSelectedPosition(targetPosition);
        adapter.handler.obtainMessage(12, adapter.selectedPosition, 0, goods).sendToTarget();
    }
}
