/*
 * Holds a question option's id, content and title, each with two getters: getScore returns the id,
 * getText the content and getImageUrl the title.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class QuestionOption implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String content;
    private String title;

    public long getId() {
        return id;
    }

    /**
     * After setId(5), getScore also returns 5, since both read id.
     */
    public long getScore() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public String getText() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
