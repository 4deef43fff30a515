/*
 * Implements the kit's conversation listener. A portrait tap opens a home page and returns true,
 * or returns false when it opens nothing; message clicks always return false and are left to the
 * kit.
 */
package com.quavirel.tchat.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavirel.tchat.module.user.activity.MeHomeActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;

import core.util.PreferenceStore;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * A tap on a head in a chat opens that user's home page: the own one, or the other's (whose id
 * the page reads from "othersHome_userId").
 */
class ConversationBehaviorListener implements RongIM.ConversationBehaviorListener {

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo) {
        // Without user info for the tapped head, or without a logged-in user, nothing opens.
        if (userInfo == null || MyApplication.currentUser == null) {
            return false;
        }
        Class<?> target;
        // Ids are compared as strings, so the logged-in id is turned into text first: 42 matches
        // "42".
        if (userInfo.getUserId().equals(String.valueOf(MyApplication.getUserIdValue()))) {
            target = MeHomeActivity.class;
        } else {
            // Written before the activity starts so that the page can read it; parseLong throws on
            // a non-numeric id.
            PreferenceStore.putLong("othersHome_userId", Long.parseLong(userInfo.getUserId()));
            target = TchatOthersHomeActivity.class;
        }
        context.startActivity(new Intent(context, target));
        return true;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }
}
