package com.quavirel.tchat.bean;

import java.io.Serializable;

/**
 * A recharge card entered by the user: its number and the amount typed.
 */
public class RechangeCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardNo;
    /**
     * The amount stays the text that was typed. Nothing here parses it, so it may be empty or not
     * a number.
     */
    private String amount;

    public RechangeCard(String cardNo, String amount) {
        this.cardNo = cardNo;
        this.amount = amount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getAmount() {
        return amount;
    }
}
