/*
 * Tracks a sign-in record: points, signed state and total days. isSigned is true only when isSign
 * equals exactly 1, so 0, 2 or any other value reads as not signed.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class SignLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private int giftKind;
    private int giftNum;
    private int isSign;
    private int totalDays;

    public void setGiftKind(int giftKind) {
        this.giftKind = giftKind;
    }

    public int getPoints() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public boolean isSigned() {
        return isSign == 1;
    }

    /** is_today marks the day the next sign-in falls on: read back as totalDays 1. */
    public void setIsToday(boolean isToday) {
        // Overwrites totalDays, so whichever of setTotalDays and setIsToday runs last decides
        // getTotalDays.
        this.totalDays = isToday ? 1 : 0;
    }
}
