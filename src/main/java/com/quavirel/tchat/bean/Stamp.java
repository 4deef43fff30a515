/*
 * Groups three lists: pay tags, privilege blocks and introduction entries. They are read back as
 * getTags, getPrivileges and getPhoneBillNames.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public class Stamp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A Vector, whose methods are synchronized, unlike the ArrayList fields beside it; all three
     * stay null until their setters run.
     */
    private Vector<PayTagInfo> payTags;
    private ArrayList<Privileges> privileges;
    private ArrayList<PhoneBillName> introduces;

    public Vector<PayTagInfo> getTags() {
        return payTags;
    }

    public void setPayTags(Vector<PayTagInfo> payTags) {
        this.payTags = payTags;
    }

    public ArrayList<Privileges> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(ArrayList<Privileges> privileges) {
        this.privileges = privileges;
    }

    public ArrayList<PhoneBillName> getPhoneBillNames() {
        return introduces;
    }

    public void setIntroduces(ArrayList<PhoneBillName> introduces) {
        this.introduces = introduces;
    }
}
