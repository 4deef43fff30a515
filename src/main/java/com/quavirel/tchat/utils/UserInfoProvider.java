package com.quavirel.tchat.utils;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.h.upload.ApiCallback;
import com.quavirel.tchat.parser.ResponseParser;

import core.net.http.ApiResponse;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * Names and heads of chat partners for the kit: from the cache, else asked from the server and
 * handed to the kit when the answer comes.
 */
class UserInfoProvider implements RongIM.UserInfoProvider {

    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfo info = MyApplication.userInfoCache.get(userId);
        if (info == null) {
            // On a miss, null goes back to the kit now, and the callback refreshes the kit's cache
            // when the server answers. Each miss before that answer sends another request.
            ApiRequest.getUserInfo(userId).send(new UserInfoCallback(userId), 601);
        }
        return info;
    }

    static class UserInfoCallback extends ApiCallback {
        final String userId;

        UserInfoCallback(String userId) {
            this.userId = userId;
        }

        @Override
        public void onResponse(ApiResponse response, int what) {
            // Only ret 0 is stored. A failed answer caches nothing, so the next lookup asks again.
            if (response.getJson() != null && response.getJson().optInt("ret") == 0) {
                UserInfo info = ResponseParser.parseUserInfo(response.getJson());
                MyApplication.userInfoCache.put(userId, info);
                RongIM.getInstance().refreshUserInfoCache(info);
            }
        }
    }
}
