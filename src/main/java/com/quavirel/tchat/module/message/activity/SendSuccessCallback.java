/*
 * On a successful send, confirms to the user, hides the goods list, flags the contact record and
 * passes the cached extra string to onMessageSent; send errors are ignored.
 */
package com.quavirel.tchat.module.message.activity;

import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.utils.ChatCacheUtils;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;
import io.rong.imlib.RongIMClient;

class SendSuccessCallback extends RongIMClient.SendMessageCallback {
    final TChatFragmentActivity activity;

    SendSuccessCallback(TChatFragmentActivity tChatFragmentActivity) {
        this.activity = tChatFragmentActivity;
    }

    @Override
    public void onError(Integer num, RongIMClient.ErrorCode errorCode) {
    }

    @Override
    public void onSuccess(Integer num) {
        this.activity.showToast(this.activity.getString(R.string.send_success));
        this.activity.goodsListStub.setVisibility(View.GONE);
        ChatCacheUtils.saveContact(this.activity.targetUserId, (String) null, (String) null, (Boolean) true, null, null, null, null, null);
        // The key joins the prefix, the current user id and the target id, so each conversation
        // has its own entry.
        this.activity.onMessageSent(PreferenceStore.getString("jm_message_extra_cache_" + MyApplication.getUserIdValue().longValue() + this.activity.targetUserId));
    }
}
