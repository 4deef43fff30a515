/*
 * Runs after a greeting to the viewed user is sent successfully. It records local chat state for
 * that contact, then checks whether the conversation should be removed. It sets a preference flag,
 * writes or updates the cached contact entry, marks the conversation with 1, and fetches the last
 * two messages for LatestMessagesCallback to inspect. Send errors are ignored.
 */
package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.utils.ChatCacheUtils;

import core.util.PreferenceStore;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.concurrent.ConcurrentHashMap;

class SayHelloSendCallback extends RongIMClient.SendMessageCallback {
    final HeadImageDetailActivity activity;
    final Integer nextStep;

    SayHelloSendCallback(HeadImageDetailActivity activity, Integer nextStep) {
        this.activity = activity;
        this.nextStep = nextStep;
    }

    @Override
    public void onSuccess(Integer integer) {
        final Boolean isActive = true;
        PreferenceStore.putBoolean("fresh_feel_is_say_hello_op", true);
        ConcurrentHashMap<String, Object> map = ChatCacheUtils.getContactInfo(activity.user.getUserId().longValue() + "");
        // With no cached entry, a new map is saved with string defaults for missing data: online
        // status "3", sex "2", and next step "2" when nextStep is null. contact_state starts at
        // "0".
        if (map == null) {
            map = new ConcurrentHashMap<>();
            map.put("other_user_online", activity.user.getOnlineStatus() != null ?
                    activity.user.getOnlineStatus() + "" : "3");
            map.put("contact_state", "0");
            map.put("next_step", nextStep == null ? "2" : nextStep + "");
            map.put("is_active", isActive);
            map.put("other_user_sex", activity.user.getSex() != null ? activity.user.getSex() + "" : "2");
            ChatCacheUtils.saveChatCache(activity.user.getUserId().longValue() + "", map);
        } else {
            // With an existing entry, saveContact is called using the same defaults as the
            // new-entry branch.
            ChatCacheUtils.saveContact(activity.user.getUserId().longValue() + "",
                    null,
                    nextStep == null ? "2" : nextStep + "",
                    isActive,
                    activity.user.getOnlineStatus() != null ? activity.user.getOnlineStatus() + "" : "3",
                    activity.user.getSex() == null ? "2" : activity.user.getSex() + "",
                    null, null, null
            );
        }
        ChatCacheUtils.markConversation(activity.user.getUserId().longValue() + "", 1);
        LatestMessagesCallback callback = new LatestMessagesCallback(this);
        // Two messages are requested so the callback can tell whether the greeting is the only
        // message in the conversation.
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, activity.user.getUserId().longValue() + "", 2, callback);
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
    }
}
