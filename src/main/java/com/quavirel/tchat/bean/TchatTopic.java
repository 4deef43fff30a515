/*
 * Holds a topic's id, image, text and type. getTitle and getContent both return the topic text,
 * and the image is set but not read back here.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class TchatTopic implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so an unset id gives null from getTopicId.
     */
    private Long topicId;
    private String topicImg;
    private String topicContent;
    private int type;

    public Long getTopicId() {
        return topicId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    public String getTitle() {
        return topicContent;
    }

    public String getContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
