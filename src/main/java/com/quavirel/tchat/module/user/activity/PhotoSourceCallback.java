/*
 * Acts on the picture source chosen in PromptDialog: "photograph" opens the camera and "album"
 * opens the album, while any other value, including null, does nothing.
 */
package com.quavirel.tchat.module.user.activity;

import android.text.TextUtils;

import com.quavirel.tchat.module.user.view.PromptDialog;

class PhotoSourceCallback implements PromptDialog.SelectListener {
        final PersonalDetailsClickListener owner;

        PhotoSourceCallback(PersonalDetailsClickListener paramPersonalDetailsClickListener) {
            this.owner = paramPersonalDetailsClickListener;
        }

        @Override
        public void onSelect(String paramString) {
            if (TextUtils.equals(paramString, "photograph")) {

                // The camera opens only when ensureCameraPermission returns true; otherwise this
                // call ends without further action.
                if (this.owner.activity.ensureCameraPermission()) {
                    this.owner.activity.openCamera();
                }
            } else if (TextUtils.equals(paramString, "album")) {
                this.owner.activity.openAlbum();
            }
        }
    }
