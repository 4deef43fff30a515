/*
 * On click, logs the place id and then sends message what 11 to the owning HotPlaceAdapter's
 * handler. The row position goes in arg1, 0 in arg2, and the id as a String in obj, so the
 * receiver gets text rather than the HotPlace.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.bean.HotPlace;

import common.util.Logger;

class HotPlaceSelectListener implements View.OnClickListener {
    final HotPlaceAdapter owner;
    final HotPlace place;
    final int position;

    HotPlaceSelectListener(HotPlaceAdapter adapter, HotPlace hotPlace, int i) {
        owner = adapter;
        place = hotPlace;
        position = i;
    }

    @Override
    public void onClick(View paramView) {
        Logger.debug("onClick", "" + place.getId());
        owner.handler.obtainMessage(11, position, 0, place.getId() + "").sendToTarget();
    }
}
