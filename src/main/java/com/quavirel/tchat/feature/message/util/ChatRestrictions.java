package com.quavirel.tchat.feature.message.util;

import com.quavirel.tchat.utils.MyApplication;

/**
 * Rules on what chatting costs.
 */
public class ChatRestrictions {

    /**
     * True when each message to the target costs a stamp: the user's config turns stamp chat on
     * (usestamp_chat), and the target is not the service account, whose chat is free.
     */
    public static boolean isPaidChat(String targetId) {
        // Without a loaded config nothing is paid, and with stamp chat off every chat is free.
        return MyApplication.userDataConfig != null && MyApplication.userDataConfig.isUseStampChat()
                && !ChatHistoryChecker.isOfficial(targetId);
    }
}
