/*
 * Serializable bundle of the VIP screen's data: the package list, the privileges, the phone-bill
 * names and a cash coupon, each stored as the reference its setter receives.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Vip implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<VipTag> payTags;
    private ArrayList<Privileges> privileges;
    private ArrayList<PhoneBillName> phoneBillNames;
    private UserCashCoupon cashCoupon;

    /**
     * Returns the payTags list itself under another name than its setter setPayTags, so a caller
     * that changes the list changes the stored one.
     */
    public ArrayList<VipTag> getTags() {
        return payTags;
    }

    public void setPayTags(ArrayList<VipTag> payTags) {
        this.payTags = payTags;
    }

    public ArrayList<Privileges> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(ArrayList<Privileges> privileges) {
        this.privileges = privileges;
    }

    public ArrayList<PhoneBillName> getPhoneBillNames() {
        return phoneBillNames;
    }

    public void setPhoneBillNames(ArrayList<PhoneBillName> phoneBillNames) {
        this.phoneBillNames = phoneBillNames;
    }

    public UserCashCoupon getCashCoupon() {
        return cashCoupon;
    }

    public void setCashCoupon(UserCashCoupon cashCoupon) {
        this.cashCoupon = cashCoupon;
    }
}
