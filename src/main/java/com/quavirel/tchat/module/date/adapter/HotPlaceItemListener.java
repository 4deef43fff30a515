/*
 * On click, logs a debug line and then sends message what 14 to the owning HotPlaceAdapter's
 * handler, with the row position in arg1, 0 in arg2 and the HotPlace as obj.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.bean.HotPlace;

import common.util.Logger;

class HotPlaceItemListener implements View.OnClickListener {
    final int position;
    final HotPlaceAdapter owner;
    final HotPlace place;

    HotPlaceItemListener(HotPlaceAdapter adapter, int i, HotPlace hotPlace) {
        owner = adapter;
        position = i;
        place = hotPlace;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("xxx", "ccvvbbnnmm");
        owner.handler.obtainMessage(14, position, 0, place).sendToTarget();
    }
}
