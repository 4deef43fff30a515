/*
 * The obj of every message is cast to RecommendPlace before the switch.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.bean.RecommendPlace;

/**
 * Messages from the recommended places strip of CreateDateActivity: 111 picks the place in obj
 * (its theme, address and coordinates fill the form), 112 drops it again.
 */
class RecommendPlaceHandler extends Handler {
    final CreateDateActivity activity;

    RecommendPlaceHandler(CreateDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        RecommendPlace place = (RecommendPlace) msg.obj;
        switch (msg.what) {
        case 111:
            // Places are compared by reference, so only the passed instance is enabled and every
            // other entry in datas is disabled. At most one place is picked; none is picked if the
            // instance is not in datas.
            for (RecommendPlace p : activity.datas) {
                p.setEnabled(p == place);
            }
            activity.themeId = String.valueOf(place.getThemeId());
            activity.themeAddress = place.getAddress();
            // Missing coordinates stay null rather than becoming the text "null".
            activity.themeLatitude = place.getLatitude() == null ? null : String.valueOf(place.getLatitude());
            activity.themeLongitude = place.getLongitude() == null ? null : String.valueOf(place.getLongitude());
            activity.addressEdit.setText(place.getAddress());
            // Refreshing the adapter makes the check icons match the new enabled flags.
            activity.placeAdapter.notifyDataSetChanged();
            break;
        case 112:
            // Only the passed place is disabled and the others are left as they are. All four
            // theme fields are cleared together, so no value from the old place remains.
            place.setEnabled(false);
            activity.themeId = null;
            activity.themeAddress = null;
            activity.themeLatitude = null;
            activity.themeLongitude = null;
            activity.addressEdit.setText("");
            activity.placeAdapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }
}
