/*
 * After a greeting is sent, sets a preference flag, writes the chat cache for the viewed user,
 * marks the conversation, and then fetches its two latest messages so LatestMessagesCallback can
 * decide whether greeting stays possible. A failed send only shows a toast and leaves the cache
 * untouched.
 */
package com.quavirel.tchat.module.user.activity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import com.quavirel.tchat.R;
import com.quavirel.tchat.utils.ChatCacheUtils;

import core.util.PreferenceStore;

import java.util.concurrent.ConcurrentHashMap;

class SayHelloCallback extends RongIMClient.SendMessageCallback {

    final TchatOthersHomeActivity activity;
    final Integer nextStep;

    SayHelloCallback(TchatOthersHomeActivity activity, Integer nextStep) {
        this.activity = activity;
        this.nextStep = nextStep;
    }

    @Override
    public void onSuccess(Integer t) {
        PreferenceStore.putBoolean("fresh_feel_is_say_hello_op", true);

        activity.paramsMap = ChatCacheUtils.getContactInfo(activity.user.getUserId().longValue() + "");
        // With no cached record, a full map is built and saved. Otherwise only selected fields go
        // through saveContact, with null in the other slots.
        if (activity.paramsMap == null) {
            activity.paramsMap = new ConcurrentHashMap<String, Object>();
            // Missing values fall back to defaults: online status "3", next step "2" and sex "2".
            // For example, nextStep 5 is stored as "5".
            activity.paramsMap.put("other_user_online", (activity.user.getOnlineStatus() != null) ? (activity.user.getOnlineStatus() + "") : "3");
            activity.paramsMap.put("contact_state", "0");
            activity.paramsMap.put("next_step", (nextStep == null) ? "2" : (nextStep + ""));
            activity.paramsMap.put("is_active", true);
            activity.paramsMap.put("other_user_sex", (activity.user.getSex() != null) ? (activity.user.getSex() + "") : "2");
            ChatCacheUtils.saveChatCache(activity.user.getUserId().longValue() + "", activity.paramsMap);
        } else {
            ChatCacheUtils.saveContact(activity.user.getUserId().longValue() + "", null, (nextStep == null) ? "2" : (nextStep + ""), true,
                    (activity.user.getOnlineStatus() != null) ? (activity.user.getOnlineStatus() + "") : "3",
                    (activity.user.getSex() == null) ? "2" : (activity.user.getSex() + ""), null, null, null);
        }

        ChatCacheUtils.markConversation(activity.user.getUserId().longValue() + "", 1);
        // Two messages are enough to tell whether anything besides the greeting exists.
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, activity.user.getUserId().longValue() + "", 2,
                new LatestMessagesCallback(this));
    }

    @Override
    public void onError(Integer t, RongIMClient.ErrorCode e) {
        activity.showToast(activity.getString(R.string.tchat_chat_send_fail));
    }

}
