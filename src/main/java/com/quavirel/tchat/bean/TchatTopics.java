/*
 * Holds a topic with a primitive id, an image, text and a collected flag. getTopicId and getId
 * both return the id, and getName and getContent both return the text.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class TchatTopics implements Serializable {

    private static final long serialVersionUID = 1L;

    private long topicId;
    private String topicImg;
    private String topicContent;
    /**
     * Set through setIsMyCollect, but no getter here reads it.
     */
    private boolean isMyCollect;

    public long getTopicId() {
        return topicId;
    }

    public long getId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    public String getName() {
        return topicContent;
    }

    public String getContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public void setIsMyCollect(boolean isMyCollect) {
        this.isMyCollect = isMyCollect;
    }
}
