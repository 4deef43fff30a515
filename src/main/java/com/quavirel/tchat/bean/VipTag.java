/*
 * Serializable record of one VIP package whose getters often carry names other than their fields:
 * getStatus reads isFree, getPricePrefix and getIcon read moneySymbol, getPrice reads priceHcoin,
 * getDetail and getCode read priceText, and getSortOrder reads recommend.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

/**
 * One VIP package of the membership screen.
 */
public class VipTag implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id is a primitive long, so an id that was never set reads 0 rather than null.
     */
    private long id;
    private String descr;
    /**
     * Exposed only through getStatus, which returns this int unchanged.
     */
    private int isFree;
    private int isGive;
    private int type;
    private String text2;
    private String text3;
    private String text4;
    private String text5;
    private String returnPhoneBillTips;
    private String returnPhoneBillTips2;
    /**
     * Backs both getPricePrefix and getIcon, so changing it changes what both return.
     */
    private String moneySymbol;
    /**
     * This is what getPrice returns; priceRmb beside it is a separate value that getPrice does not
     * read.
     */
    private double priceHcoin;
    private double priceRmb;
    /**
     * getDetail and getCode both return this same text.
     */
    private String priceText;
    /**
     * Returned unchanged by getSortOrder.
     */
    private int recommend;
    private int returnPhoneBill;
    private String name;
    private String group;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescription() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public int getStatus() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setIsGive(int isGive) {
        this.isGive = isGive;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public void setText4(String text4) {
        this.text4 = text4;
    }

    public void setText5(String text5) {
        this.text5 = text5;
    }

    public void setReturnPhoneBillTips(String returnPhoneBillTips) {
        this.returnPhoneBillTips = returnPhoneBillTips;
    }

    public void setReturnPhoneBillTips2(String returnPhoneBillTips2) {
        this.returnPhoneBillTips2 = returnPhoneBillTips2;
    }

    public String getPricePrefix() {
        return moneySymbol;
    }

    public String getIcon() {
        return moneySymbol;
    }

    public void setMoneySymbol(String moneySymbol) {
        this.moneySymbol = moneySymbol;
    }

    public double getPrice() {
        return priceHcoin;
    }

    public void setPriceHcoin(double priceHcoin) {
        this.priceHcoin = priceHcoin;
    }

    public void setPriceRmb(double priceRmb) {
        this.priceRmb = priceRmb;
    }

    public String getDetail() {
        return priceText;
    }

    public String getCode() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public int getSortOrder() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setReturnPhoneBill(int returnPhoneBill) {
        this.returnPhoneBill = returnPhoneBill;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same effect as setName: both write name, which getName returns.
     */
    public void setText(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }
}
