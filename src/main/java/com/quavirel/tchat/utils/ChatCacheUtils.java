package com.quavirel.tchat.utils;

import android.content.Context;
import android.os.Handler;

import com.quavirel.tchat.bean.TchatUser;

import java.util.concurrent.ConcurrentHashMap;

import common.util.Logger;
import core.util.ObjectCache;
import core.util.PreferenceStore;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

/**
 * The state of each chat of the logged-in user with one partner, kept in ObjectCache: contact_state
 * ("0" none, "1" asked, "2" agreed), next_step, is_active, other_user_online, other_user_sex,
 * reply_statu, agree_statu, date_id, theme_id, response_theme, waitReply. Also sends the chat
 * messages that change that state.
 */
public class ChatCacheUtils {

    private static String key(String targetId) {
        // The key includes the logged-in user's id, so two accounts on one device keep separate
        // state for the same partner.
        return "chat_cache_" + MyApplication.getUserIdValue() + "_" + targetId;
    }

    /** Null until something was saved for this partner. */
    public static ConcurrentHashMap<String, Object> getContactInfo(String targetId) {
        return new ObjectCache<ConcurrentHashMap<String, Object>>().get(key(targetId));
    }

    public static void saveChatCache(String targetId, ConcurrentHashMap<String, Object> cache) {
        ObjectCache.put(key(targetId), cache);
    }

    /** Writes the given key/value pairs; a null value leaves that field as it is. */
    private static void update(String targetId, Object... pairs) {
        // Each update reads the whole map for this partner and writes the whole map back.
        ConcurrentHashMap<String, Object> cache = getContactInfo(targetId);
        if (cache == null) {
            cache = new ConcurrentHashMap<String, Object>();
        }
        // pairs alternates key and value. An odd count throws on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            // A field, once set, can be changed here but never removed.
            if (pairs[i + 1] != null) {
                cache.put((String) pairs[i], pairs[i + 1]);
            }
        }
        // Saved even when every value was null, which creates an empty entry for a new partner.
        saveChatCache(targetId, cache);
    }

    public static void saveContact(String targetId, String contactState, String nextStep, Boolean isActive,
                                   String otherUserOnline, String otherUserSex, Boolean replied, Boolean agreed,
                                   String dateId) {
        update(targetId, "contact_state", contactState, "next_step", nextStep, "is_active", isActive,
                "other_user_online", otherUserOnline, "other_user_sex", otherUserSex, "reply_statu", replied,
                "agree_statu", agreed, "date_id", dateId);
    }

    /** The date part: whether the user replied to / agreed on the date with this id. */
    public static void saveContact(String targetId, String contactState, Boolean replied, Boolean agreed,
                                   String dateId) {
        // The other fields pass null and so keep their stored values.
        saveContact(targetId, contactState, null, null, null, null, replied, agreed, dateId);
    }

    /** The theme invitation part. */
    public static void updateState(String targetId, String contactState, String themeId, Boolean responded) {
        update(targetId, "contact_state", contactState, "theme_id", themeId, "response_theme", responded);
    }

    /** Set when the partner's auto reply is awaited. */
    public static void updateState(String targetId, Boolean waitReply) {
        update(targetId, "waitReply", waitReply);
    }

    public static void markConversation(String targetId, int mark) {
        // Always written, since an int is never null.
        update(targetId, "conversation_mark", Integer.valueOf(mark));
    }

    /** The conversation list reloads the next time the news tab is opened. */
    public static void refreshConversation(String targetId) {
        // The flag covers the whole list, whatever targetId is.
        PreferenceStore.putBoolean("News_clear", true);
    }

    /** Sends a text with its extra to the partner; on success handler gets message what. */
    public static void sendText(String text, String targetId, String extra, Handler handler, int what) {
        TextMessage message = TextMessage.obtain(text);
        message.setExtra(extra);
        send(targetId, message, handler, what);
    }

    /**
     * Sends a picture card (title, text, image) with its extra to the user; on success handler gets
     * message what.
     */
    public static void sendMessage(Context context, String text, String title, String imageUrl, TchatUser user,
                                   String extra, boolean flag, Handler handler, int what) {
        RichContentMessage message = RichContentMessage.obtain(title, text, imageUrl);
        message.setExtra(extra);
        // user must not be null; its id, as text, is the target.
        send(user.getUserId() + "", message, handler, what);
    }

    private static void send(String targetId, MessageContent content, Handler handler, int what) {
        // Always a private chat; the outcome arrives in SentCallback.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, content, null, null,
                new SentCallback(handler, what), null);
    }

    static class SentCallback extends RongIMClient.SendMessageCallback {
        final Handler handler;
        final int what;

        SentCallback(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public void onSuccess(Integer messageId) {
            // With a null handler, success goes unreported.
            if (handler != null) {
                handler.sendEmptyMessage(what);
            }
        }

        @Override
        public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
            // Errors only reach the log; the handler never hears, so it must not wait for a reply.
            Logger.error("ChatCacheUtils", "send failed: " + errorCode);
        }
    }
}
