/*
 * Opens a profile screen when a comment author's avatar is tapped. It starts MeHomeActivity if the
 * author's id matches the signed-in user, otherwise TchatOthersHomeActivity.
 */
package com.quavirel.tchat.module.date.adapter;

import android.content.Intent;
import android.view.View;

import com.quavirel.tchat.bean.Comments;
import com.quavirel.tchat.module.user.activity.MeHomeActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

class AvatarClickListener2 implements View.OnClickListener {
    final HotCommentAdapter adapter;
    final Comments comments;

    AvatarClickListener2(HotCommentAdapter adapter, Comments comments) {
        this.adapter = adapter;
        this.comments = comments;
    }

    @Override
    public void onClick(View v) {
        long userId = comments.getCommentPeople().getUserId();
        //判断是否是自己
        if (userId == MyApplication.getUserIdValue().longValue()) {
            Intent intent = new Intent(adapter.context, MeHomeActivity.class);
            adapter.context.startActivity(intent);
        } else {
            // The other user's id is passed through PreferenceStore under othersHome_userId, not
            // as an Intent extra, so it has to be written before the activity is started.
            PreferenceStore.putLong("othersHome_userId", userId);
            Intent intent = new Intent(adapter.context, TchatOthersHomeActivity.class);
            adapter.context.startActivity(intent);
        }
    }
}
