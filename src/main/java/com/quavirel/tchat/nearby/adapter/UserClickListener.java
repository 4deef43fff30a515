/*
 * Opens a profile screen when a row of a UserListAdapter is tapped. The user is looked up through
 * owner.getItemAt(position) at click time and their ID is saved to PreferenceStore. The target
 * screen depends on whether anyone is logged in and whether the tapped user is the current user.
 */
package com.quavirel.tchat.nearby.adapter;

import android.content.Intent;
import android.view.View;

import com.quavirel.tchat.module.base.activity.TchatHomeActivity;
import com.quavirel.tchat.module.user.activity.MeHomeActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

class UserClickListener
    implements android.view.View.OnClickListener
{

    final UserListAdapter owner;
    final int position;

    public void onClick(View view)
    {
        Intent intent = new Intent();
        // Saved before the login check, so the ID is written even when no user is logged in.
        PreferenceStore.putString("personaldetail_tu_id", (new StringBuilder()).append("").append(owner.getItemAt(position).getUserId()).toString());
        if(MyApplication.currentUser == null)
        {
            IntentUtils.startActivity(owner.context, TchatHomeActivity.class);
            return;
        }
        // Compares IDs as primitive long values, so equal IDs match even when they are different
        // Long objects.
        if(owner.getItemAt(position).getUserId().longValue() == MyApplication.currentUser.getUserId().longValue())
        {
            intent.setClass(owner.context, MeHomeActivity.class);
            owner.context.startActivity(intent);
            return;
        } else
        {
            // Only the other-user path also stores the ID as a long under a second key before
            // launching.
            PreferenceStore.putLong("othersHome_userId", owner.getItemAt(position).getUserId().longValue());
            intent.setClass(owner.context, TchatOthersHomeActivity.class);
            owner.context.startActivity(intent);
            return;
        }
    }

    UserClickListener(UserListAdapter userlistadapter, int i)
    {
        owner = userlistadapter;
        position = i;
    }
}
