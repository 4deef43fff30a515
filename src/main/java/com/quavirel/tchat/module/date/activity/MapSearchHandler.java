/*
 * Handler that applies MapActivity search and nearby-search events on the thread whose Looper it
 * was built on. Codes 33 and 34 carry a clicked SearchResultData in obj, make it the static
 * selectedResult and move the map there. Code 34 also closes the detail panel and puts the result
 * at the head of resultList. Codes 111, 222 and 223 manage loading bars and list refreshes, and
 * 333 reports a search failure; any other code is ignored.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.tencent.lbssearch.object.result.SearchResultObject;
import com.quavirel.tchat.R;

class MapSearchHandler extends Handler {

    final MapActivity activity;

    MapSearchHandler(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 333:

                Toast.makeText(activity, R.string.map_list_failure,
                        Toast.LENGTH_SHORT).show();

                break;

            case 111:
                activity.loadingBar.setVisibility(View.GONE);

                activity.resultAdapter.notifyDataSetChanged();

                break;

            case 34:

                activity.detailPanel.setVisibility(View.GONE);

                MapActivity.selectedResult = (SearchResultObject.SearchResultData) msg.obj;

                activity.resultList.add(0, MapActivity.selectedResult);

                activity.moveToLocation(MapActivity.selectedResult);

                activity.resultAdapter.notifyDataSetChanged();

                break;

            case 33:

                MapActivity.selectedResult = (SearchResultObject.SearchResultData) msg.obj;

                activity.moveToLocation(MapActivity.selectedResult);

                activity.resultAdapter.notifyDataSetChanged();

                break;

            case 222:

                // An empty nearby list after the search ends gives a toast, but the loading bar is
                // still hidden and the adapter refreshed.
                if (activity.nearbyList.size() == 0) {

                    Toast.makeText(activity, R.string.map_list_empty,
                            Toast.LENGTH_SHORT).show();

                }

                activity.nearbyLoadingBar.setVisibility(View.GONE);

                activity.nearbyAdapter.notifyDataSetChanged();

                break;

            case 223:

                activity.nearbyLoadingBar.setVisibility(View.VISIBLE);

                // The list is cleared and the adapter told at once, so stale nearby rows vanish
                // while the new search runs.
                activity.nearbyList.clear();
                activity.nearbyAdapter.notifyDataSetChanged();

                break;
        }
    }
}
