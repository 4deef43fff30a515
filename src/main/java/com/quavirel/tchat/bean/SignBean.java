/*
 * Holds a sign-in gift's name, image, kind and amount, read back as getTitle, getContent, getCount
 * and getScore.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class SignBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String giftName;
    private String giftImg;
    private int giftKind;
    /**
     * A double, so amounts can be fractional: setGiftNum(2.5) makes getScore return 2.5.
     */
    private double giftNum;

    public String getTitle() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getContent() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public int getCount() {
        return giftKind;
    }

    public void setGiftKind(int giftKind) {
        this.giftKind = giftKind;
    }

    public double getScore() {
        return giftNum;
    }

    public void setGiftNum(double giftNum) {
        this.giftNum = giftNum;
    }
}
