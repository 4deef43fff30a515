/*
 * On click, sends message what 13 with the captured HotPlace as obj to the owning
 * HotPlaceAdapter's handler.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.bean.HotPlace;

class HotPlaceClickListener implements View.OnClickListener {
    final HotPlaceAdapter owner;

    final HotPlace place;

    HotPlaceClickListener(HotPlaceAdapter adapter, HotPlace hotPlace) {
        owner = adapter;
        place = hotPlace;
    }

    @Override
    public void onClick(View paramView) {
        owner.handler.obtainMessage(13, place).sendToTarget();
    }
}
