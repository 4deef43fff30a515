/*
 * Holds an id, a user name and content. getName returns the user name, while getContent and
 * getDisplayName both return content, so the display name is the content text.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class PhoneBillName implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String userName;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public String getDisplayName() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
