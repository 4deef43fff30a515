package com.quavirel.tchat.module.date.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.bean.HotPlace;

import core.util.PreferenceStore;

/**
 * Messages from the hot places of a theme: 11 toggles "want to go" on the place at arg1, 13
 * opens the users interested in a place, 14 opens the place (arg1) and marks its row for the
 * update in onActivityResult.
 */
class SingleThemeHandler extends Handler {
    final SingleThemeActivity activity;

    SingleThemeHandler(SingleThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        HotPlace place;
        switch (msg.what) {
        case 11:
            // arg1 indexes places, so an index out of range throws IndexOutOfBoundsException.
            place = activity.places.get(msg.arg1);
            // The action comes from the state before the toggle. The flag then flips locally
            // without waiting for the request's answer.
            String action = place.isInterested() ? "remove" : "add";
            activity.requestInterest(action, place.getId());
            place.setInterested(!place.isInterested());
            activity.updatePlaceUsers(place, action);
            activity.placeAdapter.notifyDataSetChanged();
            break;
        case 13:
            place = (HotPlace) msg.obj;
            // This uses the same key as case 12 of ThemeDetailHandler, from which
            // InterestListActivity takes the id.
            PreferenceStore.putString("interestlist_theme_id", "" + place.getId());
            activity.openActivity(InterestListActivity.class);
            break;
        case 14:
            place = (HotPlace) msg.obj;
            PreferenceStore.putInt("refresh_index", msg.arg1);
            Intent intent = new Intent(activity, DateThemeDetailActivity.class);
            intent.putExtra("theme_id", "" + place.getId());
            activity.startActivityForResult(intent, 1);
            break;
        default:
            break;
        }
    }
}
