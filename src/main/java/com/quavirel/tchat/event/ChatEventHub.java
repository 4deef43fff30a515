package com.quavirel.tchat.event;

import com.quavirel.tchat.callback.ChatEventListener;

/**
 * Holds the chat screen in front (set on resume, cleared on pause), to which chat events such as
 * a user tap, a sent message or a title text are raised.
 */
public class ChatEventHub {

    /**
     * One hub per process, made eagerly when the class loads.
     */
    private static final ChatEventHub instance = new ChatEventHub();

    private ChatEventListener listener;

    public static ChatEventHub getInstance() {
        return instance;
    }

    public void setListener(ChatEventListener listener) {
        // The screen sets itself on resume and null on pause, so only the one in front gets
        // events.
        this.listener = listener;
    }

    /** The chat screen in front, or null when none is. */
    public ChatEventListener getListener() {
        return listener;
    }
}
