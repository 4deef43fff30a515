package com.quavirel.tchat.module.date.activity;

import android.Manifest;
import android.text.TextUtils;

import com.quavirel.tchat.module.user.view.PromptDialog;

/**
 * Camera or album choice for the date cover. The camera needs its permission first; request 3 is
 * answered in onRequestPermissionsResult, which opens the camera.
 */
class CreateDatePromptListener implements PromptDialog.SelectListener {
    final CreateDateClickListener owner;

    CreateDatePromptListener(CreateDateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(String action) {
        // Action strings other than these two do nothing. TextUtils.equals also accepts a null
        // action and just returns false.
        if (TextUtils.equals(action, "photograph")) {
            if (owner.activity.checkPermission(Manifest.permission.CAMERA, 3)) {
                owner.activity.openCamera();
            }
        } else if (TextUtils.equals(action, "album")) {
            owner.activity.openPhotoSelector();
        }
    }
}
