/*
 * Reacts to a message sent to activity.targetUser. It records that contact in the chat cache,
 * marks the conversation, and then checks how many messages the conversation holds. On success it
 * either builds a new cache map with default values or updates the stored contact, and then asks
 * RongIM for the latest two messages. ConversationMessagesCallback and RemoveConversationTask
 * carry the flow on from there. It overwrites activity.pendingCache, which the activity's handler
 * also sets.
 */
package com.quavirel.tchat.module.freshfeel.activity;

import com.quavirel.tchat.utils.ChatCacheUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.concurrent.ConcurrentHashMap;

class ChatStateSendCallback extends RongIMClient.SendMessageCallback {
    final TchatNearbyActivity activity;
    /**
     * Saved as a string under next_step, with null falling back to "2". For example, nextStep 5 is
     * saved as "5".
     */
    final Integer nextStep;

    ChatStateSendCallback(TchatNearbyActivity activity, Integer nextStep) {
        this.activity = activity;
        this.nextStep = nextStep;
    }

    @Override
    public void onSuccess(Integer arg0) {
        String otherUserSex;
        String otherUserOnline;
        activity.pendingCache = ChatCacheUtils.getContactInfo(activity.targetUser.getUserId().longValue() + "");
        // With no cached entry yet, the map is built here from defaults and saved whole. Online
        // becomes "3" and sex becomes "2" when the user leaves them null, contact_state is "0" and
        // is_active is true.
        if (activity.pendingCache == null) {
            activity.pendingCache = new ConcurrentHashMap<>();
            activity.pendingCache.put("other_user_online", activity.targetUser.getOnlineState() == null ? "3" : activity.targetUser.getOnlineState().intValue() + "");
            activity.pendingCache.put("contact_state", "0");
            activity.pendingCache.put("next_step", nextStep == null ? "2" : nextStep.intValue() + "");
            activity.pendingCache.put("is_active", true);
            otherUserSex = "2";
            if (activity.targetUser.getSex() != null) {
                otherUserSex = activity.targetUser.getSex().intValue() + "";
            }
            activity.pendingCache.put("other_user_sex", otherUserSex);
            ChatCacheUtils.saveChatCache(activity.targetUser.getUserId().longValue() + "", activity.pendingCache);
        } else {
            // An existing entry is updated through saveContact with the same derived values. The
            // null arguments are passed as they stand.
            String nextStepStr = nextStep == null ? "2" : nextStep.intValue() + "";
            otherUserOnline = "3";
            if (activity.targetUser.getOnlineState() != null) {
                otherUserOnline = activity.targetUser.getOnlineState().intValue() + "";
            }
            otherUserSex = "2";
            if (activity.targetUser.getSex() != null) {
                otherUserSex = activity.targetUser.getSex().intValue() + "";
            }
            ChatCacheUtils.saveContact(activity.targetUser.getUserId().longValue() + "", null, nextStepStr, Boolean.valueOf(true), otherUserOnline, otherUserSex, null, null, null);
        }
        ChatCacheUtils.markConversation(activity.targetUser.getUserId().longValue() + "", Integer.valueOf(1));
        // Asks for at most two recent messages, which is enough to tell whether the conversation
        // holds more than one.
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, activity.targetUser.getUserId().longValue() + "", 2, new ConversationMessagesCallback(this));
    }

    /**
     * Send failures are ignored, so in that case nothing is cached or marked.
     */
    @Override
    public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
    }
}
