/*
 * Keeps a per-conversation record of a failed reply in preferences: a failed send stores author,
 * line, text and the send code joined by "|", and a successful send writes null under the same
 * key.
 */
package com.quavirel.tchat.module.message.activity;

import com.quavirel.tchat.utils.MyApplication;

import common.util.Logger;
import core.util.PreferenceStore;
import io.rong.imlib.RongIMClient;

class QaReplyErrorLogger extends RongIMClient.SendMessageCallback {
    final TChatFragmentActivity activity;
    final String author;
    final String line;
    final String text;

    QaReplyErrorLogger(TChatFragmentActivity tChatFragmentActivity, String author, String line, String text) {
        this.activity = tChatFragmentActivity;
        this.author = author;
        this.line = line;
        this.text = text;
    }

    @Override
    public void onError(Integer num, RongIMClient.ErrorCode errorCode) {
        Logger.debug("xxx", "QA回复失败");
        // Same key as QaReplyCallback, but the third field is the message text rather than a type,
        // and no panel state changes.
        PreferenceStore.putString("jm_QA_error_content" + MyApplication.currentUser.getId().longValue() + this.activity.targetUserId, this.author + "|" + this.line + "|" + this.text + "|" + num);
    }

    @Override
    public void onSuccess(Integer num) {
        Logger.debug("xxx", "QA回复成功");
        PreferenceStore.putString("jm_QA_error_content" + MyApplication.currentUser.getId().longValue() + this.activity.targetUserId, (String) null);
    }
}
