/*
 * Opens the profile of the avatar the user tapped. It first saves the tapped user's id. With no
 * signed-in user it opens TchatHomeActivity instead. Tapping your own avatar opens MeHomeActivity,
 * and any other avatar saves the id a second time as a long and opens TchatOthersHomeActivity.
 */
package com.quavirel.tchat.screen.gallery.adapter;

import android.content.Intent;
import android.view.View;

import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.base.activity.TchatHomeActivity;
import com.quavirel.tchat.module.user.activity.MeHomeActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

class UserClickListener implements View.OnClickListener {
    final AvatarGridAdapter owner;
    final TchatUser user;

    UserClickListener(AvatarGridAdapter owner, TchatUser user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // 保存被点击用户的ID
        PreferenceStore.putString("personaldetail_tu_id", "" + user.getUserId());
        // The id is saved even when no one is signed in and the home screen opens instead of a
        // profile.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivity(owner.context, TchatHomeActivity.class);
        } else {
            // Comparing the longValue() results avoids Long reference equality, which can be false
            // for equal ids.
            if (user.getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
                intent.setClass(owner.context, MeHomeActivity.class);
                owner.context.startActivity(intent);
            } else {
                // The other user's id is stored under a second key, as a long, before that screen
                // starts.
                PreferenceStore.putLong("othersHome_userId", user.getUserId().longValue());
                intent.setClass(owner.context, TchatOthersHomeActivity.class);
                owner.context.startActivity(intent);
            }
        }
    }
}
