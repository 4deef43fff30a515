/*
 * Callback from ProfileEditDialog that writes the new native place and gender into
 * DateListActivity's currentUser, then calls trackCityClick once both values are set.
 */
package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.module.user.view.ProfileEditDialog;

class ProfileUpdateListener implements ProfileEditDialog.ProfileEditCallback {

    final DateListActivity activity;

    ProfileUpdateListener(DateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProfileChanged(String nativePlace, String gender) {

        activity.currentUser.setNativePlace(nativePlace);
        activity.currentUser.setGender(gender);

        activity.trackCityClick();
    }
}
