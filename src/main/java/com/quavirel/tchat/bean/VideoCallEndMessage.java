package com.quavirel.tchat.bean;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Rong custom message put in a private conversation when a video call ends; content holds the
 * text shown for it.
 */
@MessageTag(value = "TC:VideoCallEnd", flag = MessageTag.ISCOUNTED)
public class VideoCallEndMessage extends MessageContent {

    /**
     * Null until set; the notice template turns a null into an empty summary.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
