/*
 * Gets the sort popup from the activity, shows it below the sort layout, and switches the arrow to
 * its up image while the popup is open.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.R;

class PackageDropdownClickListener implements View.OnClickListener {

    final PackageActivity activity;

    PackageDropdownClickListener(PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.createPopupWindow().showAsDropDown(activity.sortLayout);
        activity.arrowView.setBackgroundResource(R.drawable.tchat_icon_pack_arrow_up);
    }

}
