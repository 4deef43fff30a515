package com.quavirel.tchat.module.message.activity;

import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.ChatCacheUtils;
import com.quavirel.tchat.utils.MyApplication;

import common.util.Logger;
import core.util.ObjectCache;
import core.util.PreferenceStore;
import io.rong.imlib.RongIMClient;

import java.util.List;

/**
 * Callback for question replies; type 1 answers a greeting question and type 2 a final answer.
 */
class QaReplyCallback extends RongIMClient.SendMessageCallback {
    final TChatFragmentActivity this$0;
    final String val$author;
    final String val$line;
    final int val$type;

    QaReplyCallback(TChatFragmentActivity tChatFragmentActivity, int i, String str, String str2) {
        this.this$0 = tChatFragmentActivity;
        this.val$type = i;
        this.val$author = str;
        this.val$line = str2;
    }

    private void success() {
        switch (this.val$type) {
            case 1:
                // Moves the contact to state "1" and sends the reply request before switching
                // views.
                ChatCacheUtils.saveContact(this.this$0.targetUserId, "1", (String) null, (Boolean) false, null, null, null, null, null);
                this.this$0.requestContactSaved(1, 200, null, true);
                if (MyApplication.isVip()) {
                    this.this$0.applyState(this.this$0.stateChat, (String) null);
                } else {
                    // With auto reply on, the waitReply flag is stored so a later code 11 opens
                    // the waiting-for-reply view.
                    if (MyApplication.userDataConfig.isAutoReply()) {
                        ChatCacheUtils.updateState(this.this$0.targetUserId, (Boolean) true);
                        this.this$0.applyState(this.this$0.stateDefault, (String) null);
                    } else {
                        this.this$0.applyState(this.this$0.statePay, MyApplication.userDataConfig.getWaitText());
                    }
                    AnalyticsEvents.trackSayHelloVipBlock();
                }
                // Options are removed and the extra cached again so the question notice is not
                // shown a second time.
                this.this$0.messageExtra.setOptions((List) null);
                ObjectCache.put(this.this$0.cacheKey, this.this$0.messageExtra);
                return;
            case 2:
                if (MyApplication.isVip()) {
                    this.this$0.applyState(this.this$0.stateChat, (String) null);
                } else {
                    this.this$0.applyState(this.this$0.statePay, MyApplication.userDataConfig.getWaitText());
                    AnalyticsEvents.trackSayHelloVipBlock();
                }
                // Type 2 drops the cached extra completely.
                ObjectCache.remove(this.this$0.cacheKey);
                return;
            default:
                return;
        }
    }

    @Override
    public void onError(Integer num, RongIMClient.ErrorCode errorCode) {
        // State moves on even when sending fails; the failure is saved so it can be found later.
        success();
        Logger.debug("xxx", "QA回复失败");
        // The type is stored in the third pipe field where QaReplyErrorLogger stores the text.
        PreferenceStore.putString("jm_QA_error_content" + MyApplication.currentUser.getId().longValue() + this.this$0.targetUserId, this.val$author + "|" + this.val$line + "|" + this.val$type + "|" + num);
    }

    @Override
    public void onSuccess(Integer num) {
        success();
        Logger.debug("xxx", "QA回复成功");
        if (this.val$type == 1) {
            AnalyticsEvents.trackSayHelloReplyHello();
        }
    }
}
