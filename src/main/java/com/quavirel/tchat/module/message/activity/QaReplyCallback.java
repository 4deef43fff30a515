/*
 * Finishes a question-and-answer reply sent through RongIMClient: on both success and error,
 * success() first moves the chat panel on according to type. Type 1 saves the contact as state
 * "1", reports it to the server and clears the extra's options, while type 2 drops the cached
 * extra. A failed send also stores the reply details in preferences under a key built from the
 * current user and the target, and a successful type-1 send is tracked.
 */
package com.quavirel.tchat.module.message.activity;

import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.ChatCacheUtils;
import com.quavirel.tchat.utils.MyApplication;

import common.util.Logger;
import core.util.ObjectCache;
import core.util.PreferenceStore;
import io.rong.imlib.RongIMClient;

import java.util.List;

class QaReplyCallback extends RongIMClient.SendMessageCallback {
    final TChatFragmentActivity activity;
    final String author;
    final String line;
    /**
     * 1 or 2 selects a branch in success(); any other value changes nothing there but is still
     * written into the error record.
     */
    final int type;

    QaReplyCallback(TChatFragmentActivity tChatFragmentActivity, int type, String author, String line) {
        this.activity = tChatFragmentActivity;
        this.type = type;
        this.author = author;
        this.line = line;
    }

    private void success() {
        switch (this.type) {
            case 1:
                ChatCacheUtils.saveContact(this.activity.targetUserId, "1", (String) null, (Boolean) false, null, null, null, null, null);
                this.activity.requestContactSaved(1, 200, null, true);
                // VIP users get chat; others trigger the VIP block event and, with auto-reply on,
                // get the flagged record and the default panel, otherwise the pay panel with the
                // wait text.
                if (MyApplication.isVip()) {
                    this.activity.applyState(this.activity.stateChat, (String) null);
                } else {
                    if (MyApplication.userDataConfig.isAutoReply()) {
                        ChatCacheUtils.updateState(this.activity.targetUserId, (Boolean) true);
                        this.activity.applyState(this.activity.stateDefault, (String) null);
                    } else {
                        this.activity.applyState(this.activity.statePay, MyApplication.userDataConfig.getWaitText());
                    }
                    AnalyticsEvents.trackSayHelloVipBlock();
                }
                // With options null, a later code 11 sayhello message for this extra no longer
                // leads to the question panel.
                this.activity.messageExtra.setOptions((List) null);
                ObjectCache.put(this.activity.cacheKey, this.activity.messageExtra);
                return;
            case 2:
                if (MyApplication.isVip()) {
                    this.activity.applyState(this.activity.stateChat, (String) null);
                } else {
                    this.activity.applyState(this.activity.statePay, MyApplication.userDataConfig.getWaitText());
                    AnalyticsEvents.trackSayHelloVipBlock();
                }
                // Type 2 removes the extra under cacheKey instead of updating it.
                ObjectCache.remove(this.activity.cacheKey);
                return;
            default:
                return;
        }
    }

    @Override
    public void onError(Integer num, RongIMClient.ErrorCode errorCode) {
        // success() runs before the error is recorded, so the panel changes exactly as after a
        // successful send.
        success();
        Logger.debug("xxx", "QA回复失败");
        // The record is author|line|type|code, e.g. type 1 failing with code 5 ends in "|1|5"; the
        // key joins prefix, user id and target id with no separator.
        PreferenceStore.putString("jm_QA_error_content" + MyApplication.currentUser.getId().longValue() + this.activity.targetUserId, this.author + "|" + this.line + "|" + this.type + "|" + num);
    }

    @Override
    public void onSuccess(Integer num) {
        success();
        Logger.debug("xxx", "QA回复成功");
        if (this.type == 1) {
            AnalyticsEvents.trackSayHelloReplyHello();
        }
    }
}
