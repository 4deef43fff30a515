package com.quavirel.tchat.module.message.activity;

import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.utils.ChatCacheUtils;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;
import io.rong.imlib.RongIMClient;

/**
 * On success marks the contact active and reloads the cached message extra for this user and
 * target; send errors are ignored.
 */
class SendSuccessCallback extends RongIMClient.SendMessageCallback {
    final TChatFragmentActivity this$0;

    SendSuccessCallback(TChatFragmentActivity tChatFragmentActivity) {
        this.this$0 = tChatFragmentActivity;
    }

    @Override
    public void onError(Integer num, RongIMClient.ErrorCode errorCode) {
    }

    @Override
    public void onSuccess(Integer num) {
        this.this$0.showToast(this.this$0.getString(R.string.send_success));
        this.this$0.goodsListStub.setVisibility(View.GONE);
        ChatCacheUtils.saveContact(this.this$0.targetUserId, (String) null, (String) null, (Boolean) true, null, null, null, null, null);
        this.this$0.onMessageSent(PreferenceStore.getString("jm_message_extra_cache_" + MyApplication.getUserIdValue().longValue() + this.this$0.targetUserId));
    }
}
