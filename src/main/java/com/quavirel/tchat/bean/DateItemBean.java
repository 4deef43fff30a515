/*
 * Serializable row of a date list. It pairs an AppointmentMessage with its TchatUser and adds
 * price, quantity, unread reply count, status and type, each written by a setter and read by a
 * getter.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class DateItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One field behind getAppointment, getThemeInfo and getConversation. setAppointment therefore
     * changes what all three return.
     */
    private AppointmentMessage appointment;
    private TchatUser user;
    private double price;
    private int quantity;
    private int newReplyNumber;
    private int status;
    private int type;

    public AppointmentMessage getAppointment() {
        return appointment;
    }

    public AppointmentMessage getThemeInfo() {
        return appointment;
    }

    public AppointmentMessage getConversation() {
        return appointment;
    }

    public void setAppointment(AppointmentMessage appointment) {
        this.appointment = appointment;
    }

    public TchatUser getUser() {
        return user;
    }

    public void setUser(TchatUser user) {
        this.user = user;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Returns newReplyNumber as stored by setNewReplyNumber. For example, setNewReplyNumber(2)
     * makes the unread count 2.
     */
    public int getUnreadCount() {
        return newReplyNumber;
    }

    public void setNewReplyNumber(int newReplyNumber) {
        this.newReplyNumber = newReplyNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
