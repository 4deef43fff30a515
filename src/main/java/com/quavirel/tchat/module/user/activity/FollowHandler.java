/*
 * Turns follow-list messages into server requests. Each case stores the user from msg.obj as the
 * activity's target, shows a loading state, and sends a follow or unfollow request. The request
 * code and tag let the reply be told apart.
 */
package com.quavirel.tchat.module.user.activity;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.TchatUser;

class FollowHandler extends Handler {

    final MyFollowsActivity activity;

    FollowHandler(MyFollowsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 226:
            activity.targetUser = (TchatUser) msg.obj;
            activity.showLoading("cancelfollow");
            ApiRequest.cancelFollow(activity.targetUser.getUserId()).send(activity.getContext(), 122, "cancelfollow");
            break;
        case 227:
            activity.targetUser = (TchatUser) msg.obj;
            activity.showLoading("follow");
            ApiRequest.follow(activity.targetUser.getUserId()).send(activity.getContext(), 123, "follow");
            break;
        // Like 226, this unfollows, but it uses request code 124 and tag "friend". Its loading tag
        // is "follow".
        case 228:
            activity.targetUser = (TchatUser) msg.obj;
            activity.showLoading("follow");
            ApiRequest.cancelFollow(activity.targetUser.getUserId()).send(activity.getContext(), 124, "friend");
            break;
        }
    }

}
