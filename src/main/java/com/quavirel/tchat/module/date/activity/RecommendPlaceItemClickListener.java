package com.quavirel.tchat.module.date.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a recommended place picks it, the same as its check icon (message 111).
 */
class RecommendPlaceItemClickListener implements AdapterView.OnItemClickListener {
    final CreateDateActivity activity;

    RecommendPlaceItemClickListener(CreateDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onSelectionChanged(true, false);
        // position is used directly as an index into datas, and obj carries the place that the
        // handler casts.
        activity.handler.obtainMessage(111, position, 0, activity.datas.get(position)).sendToTarget();
    }
}
