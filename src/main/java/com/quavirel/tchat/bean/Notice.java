/*
 * Carries a notice's content, tag and type as plain serializable fields with matching accessors.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class Notice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private String tag;
    private int type;

    public String getContent() {
        return content;
    }

    /**
     * Reads the content field, so getUrl and getContent always return the same string.
     */
    public String getUrl() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
