package com.quavirel.tchat.utils;

import android.net.Uri;

import common.util.Logger;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * Result of connecting the logged-in user to Rong; on success the user's own name and head are
 * given to the kit.
 */
class ConnectCallback extends RongIMClient.ConnectCallback {

    @Override
    public void onSuccess(String userId) {
        Logger.debug("RongIM", "connected " + userId);
        // With no logged-in user nothing is cached, and the kit keeps what it had.
        if (MyApplication.currentUser != null) {
            UserInfo info = new UserInfo(userId, MyApplication.currentUser.getName(),
                    Uri.parse(UrlUtils.getFullUrl(MyApplication.currentUser.getAvatar())));
            // Stored in the app's cache and in the kit's, so both show the current name and head.
            MyApplication.userInfoCache.put(userId, info);
            RongIM.getInstance().refreshUserInfoCache(info);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Logger.error("RongIM", "connect failed: " + errorCode);
    }

    @Override
    public void onTokenIncorrect() {
        // A refused token is only logged; no new connection is tried here.
        Logger.error("RongIM", "token refused");
    }
}
