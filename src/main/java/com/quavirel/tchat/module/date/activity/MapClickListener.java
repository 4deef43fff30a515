/*
 * Single click handler for MapActivity's buttons, switching on the view id. Back finishes and
 * locate recenters the map on the current location. Confirm returns the chosen place to the
 * caller, and both clear buttons empty the keyword field. Both search buttons run a keyword
 * search. The search layout and the cancel button open or close the detail panel together with the
 * soft keyboard.
 */
package com.quavirel.tchat.module.date.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quavirel.tchat.R;

class MapClickListener implements View.OnClickListener {

    final MapActivity activity;

    MapClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                activity.finish();
                break;
            case R.id.locate_button:
                activity.moveToCurrentLocation();
                break;
            case R.id.location_confirm:
                // Confirm acts only once the static selectedResult is set, which MapSearchHandler
                // does on codes 33 and 34; otherwise the click is ignored and the activity stays
                // open.
                if (MapActivity.selectedResult != null) {

                    Intent data = new Intent();
                    data.putExtra("address", MapActivity.selectedResult.title);
                    // Coordinates travel as strings, so the receiver has to parse them back into
                    // numbers.
                    data.putExtra("address_latitude",
                            String.valueOf(MapActivity.selectedResult.location.lat));
                    data.putExtra("address_longitude",
                            String.valueOf(MapActivity.selectedResult.location.lng));

                    // The result is set before finish so it is delivered to the caller.
                    activity.setResult(Activity.RESULT_OK, data);

                    activity.finish();
                }
                break;
            case R.id.search_clear_layout:
                activity.keywordInput.setText("");
                break;
            case R.id.nearby_search_clear_button:
                activity.keywordInput.setText("");
                break;
            case R.id.location_cancel:
                activity.detailPanel.setVisibility(View.GONE);

                InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(activity.keywordInput.getWindowToken(), 0);

                break;
            case R.id.search_layout:
                activity.detailPanel.setVisibility(View.VISIBLE);
                activity.keywordInput.requestFocus();

                InputMethodManager imm1 = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);

                // SHOW_FORCED keeps the keyboard up until it is explicitly hidden, which the
                // location_cancel branch does.
                imm1.showSoftInput(activity.keywordInput, InputMethodManager.SHOW_FORCED);

                break;
            case R.id.search_confirm_layout:
                activity.searchKeyword();
                break;
            case R.id.nearby_search_do_button:
                activity.searchKeyword();
                break;
            default:
                break;
        }
    }
}
