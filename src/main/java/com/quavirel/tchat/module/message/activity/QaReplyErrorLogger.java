package com.quavirel.tchat.module.message.activity;

import com.quavirel.tchat.utils.MyApplication;

import common.util.Logger;
import core.util.PreferenceStore;
import io.rong.imlib.RongIMClient;

/**
 * Send callback for a QA reply that stores the failed reply under a key of user id plus target id.
 */
class QaReplyErrorLogger extends RongIMClient.SendMessageCallback {
    final TChatFragmentActivity this$0;
    final String val$author;
    final String val$line;
    final String val$text;

    QaReplyErrorLogger(TChatFragmentActivity tChatFragmentActivity, String str, String str2, String str3) {
        this.this$0 = tChatFragmentActivity;
        this.val$author = str;
        this.val$line = str2;
        this.val$text = str3;
    }

    @Override
    public void onError(Integer num, RongIMClient.ErrorCode errorCode) {
        Logger.debug("xxx", "QA回复失败");
        // Stored as author|line|text|message id, joined with pipes; a field containing "|" would
        // blur the split.
        PreferenceStore.putString("jm_QA_error_content" + MyApplication.currentUser.getId().longValue() + this.this$0.targetUserId, this.val$author + "|" + this.val$line + "|" + this.val$text + "|" + num);
    }

    @Override
    public void onSuccess(Integer num) {
        Logger.debug("xxx", "QA回复成功");
        // A success clears the saved failure for this conversation.
        PreferenceStore.putString("jm_QA_error_content" + MyApplication.currentUser.getId().longValue() + this.this$0.targetUserId, (String) null);
    }
}
