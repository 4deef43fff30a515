/*
 * Keeps the login avatar in step with the account field. onTextChanged stores the current text,
 * and afterTextChanged, which runs after it for the same edit, compares that text with the
 * activity's saved login name to load the saved head image or fall back to the default avatar.
 */
package com.quavirel.tchat.module.user.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.quavirel.tchat.R;

import common.image.ImageLoader2;

class AvatarTextWatcher implements TextWatcher {

    final TchatLoginActivity activity;

    private CharSequence lastText;

    AvatarTextWatcher(TchatLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Show the saved avatar only while the typed account matches the last logged-in one
        if (lastText.toString().equals(activity.loginName) && !"".equals(activity.loginName)) {
            if (!"".equals(activity.headUrl)) {
                ImageLoader2 imageLoader = new ImageLoader2(activity.headUrl, "photo", 0);
                imageLoader.display(activity.avatarView, R.drawable.tchat_default_mine_avatar, 100);
            }

        } else {
            activity.avatarView.setImageResource(R.drawable.tchat_default_mine_avatar);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // afterTextChanged reads this value, so it relies on this callback having run first for
        // the edit, since lastText starts null.
        lastText = s;
    }

}
