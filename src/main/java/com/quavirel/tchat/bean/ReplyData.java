/*
 * Pairs a reply message with the list of members who replied. setReplyPersons and setUsers both
 * write the one list that getUsers returns.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until one of the two setters runs.
     */
    private List<TchatUser> replyPersons;
    private ReplyMessage message;

    public List<TchatUser> getUsers() {
        return replyPersons;
    }

    public void setReplyPersons(List<TchatUser> replyPersons) {
        this.replyPersons = replyPersons;
    }

    public void setUsers(List<TchatUser> replyPersons) {
        this.replyPersons = replyPersons;
    }

    public ReplyMessage getMessage() {
        return message;
    }

    public void setMessage(ReplyMessage message) {
        this.message = message;
    }
}
