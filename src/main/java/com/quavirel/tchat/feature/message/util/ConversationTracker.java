package com.quavirel.tchat.feature.message.util;

import frame.analytics.EventTracker;

/**
 * Counts the opening of chats in the analytics.
 */
public class ConversationTracker {

    /** A chat with anyone but the service account was looked at ("nonAdminMailSee"). */
    public static void track(String targetId) {
        // Service account chats are not counted; a null target counts as someone else.
        if (!ChatHistoryChecker.isOfficial(targetId)) {
            EventTracker.trackNonAdminMailSee();
        }
    }
}
