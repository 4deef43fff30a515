/*
 * Serializable reply record whose values are set field by field and read back through getters.
 * Several getters and setters act as aliases over a single field, so a write through one name
 * shows under the others.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

/**
 * A reply to one of the user's dates, with the date it answers.
 */
public class DateMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Returned by both getAppointment and getDate.
     */
    private AppointmentMessage appointment;
    /**
     * Exposed by both getReplyId and getId. setReplyId changes what each returns.
     */
    private String replyId;
    private String replyTime;
    private int isScored;
    private int status;
    private int refreshed;
    private int top;
    private double price;

    public AppointmentMessage getAppointment() {
        return appointment;
    }

    public AppointmentMessage getDate() {
        return appointment;
    }

    public void setAppointment(AppointmentMessage appointment) {
        this.appointment = appointment;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public void setIsScored(int isScored) {
        this.isScored = isScored;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Has the same effect as setStatus: both overwrite the one status field read by getStatus.
     */
    public void updateStatus(int status) {
        this.status = status;
    }

    public void setRefreshed(int refreshed) {
        this.refreshed = refreshed;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
