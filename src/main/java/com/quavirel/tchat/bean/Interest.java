/*
 * Serializable interest record linking an interest id, a date id and the user. getDateId and
 * getAppointmentId both return the same dateId.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class Interest implements Serializable {

    private static final long serialVersionUID = 1L;

    private long interestId;
    private long dateId;
    private TchatUser user;

    public void setInterestId(long interestId) {
        this.interestId = interestId;
    }

    public long getDateId() {
        return dateId;
    }

    public long getAppointmentId() {
        return dateId;
    }

    public void setDateId(long dateId) {
        this.dateId = dateId;
    }

    public TchatUser getUser() {
        return user;
    }

    public void setUser(TchatUser user) {
        this.user = user;
    }
}
