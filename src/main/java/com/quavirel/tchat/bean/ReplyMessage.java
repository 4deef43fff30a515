/*
 * Holds one reply with its sender, text, voice clip, gift and payment details. Some values answer
 * to two names: getReplyId and getId both return replyId, getContent and getMessage both return
 * message, and setGift and setGoods both write the gift that getGoods reads. dateTheme, isAgreed,
 * isTop, payMode and phone have setters but no getters.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

/**
 * A reply to a date: who replied, the reply id, the message (read as content), voice, gift and price.
 */
public class ReplyMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private TchatUser replyer;
    private String replyId;
    private String message;
    private String audioUrl;
    /**
     * Boxed, so a reply without voice gives null from getVoiceLength rather than 0.
     */
    private Integer audioLength;
    private String dateTheme;
    private Goods gift;
    private int isAgreed;
    private int isTop;
    /**
     * Boxed Double returned by getPrice; null when setNeedPay was never called or was given null.
     */
    private Double needPay;
    private int payMode;
    private String phone;
    private int status;
    private int count;

    public TchatUser getUser() {
        return replyer;
    }

    public void setReplyer(TchatUser replyer) {
        this.replyer = replyer;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getId() {
        return replyId;
    }

    public String getContent() {
        return message;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVoiceUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public Integer getVoiceLength() {
        return audioLength;
    }

    public void setAudioLength(Integer audioLength) {
        this.audioLength = audioLength;
    }

    public void setDateTheme(String dateTheme) {
        this.dateTheme = dateTheme;
    }

    public Goods getGoods() {
        return gift;
    }

    public void setGift(Goods gift) {
        this.gift = gift;
    }

    public void setGoods(Goods gift) {
        this.gift = gift;
    }

    public void setIsAgreed(int isAgreed) {
        this.isAgreed = isAgreed;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public Double getPrice() {
        return needPay;
    }

    public void setNeedPay(Double needPay) {
        this.needPay = needPay;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The attached gift's picture: the link the applicant list opens (message 43). */
    public String getLink() {
        // A reply with no gift yields a null link instead of throwing; otherwise the result is
        // whatever the gift's getImage returns.
        return gift == null ? null : gift.getImage();
    }

    /**
     * No setter in this class writes count, so it holds the int default 0 unless deserialization
     * restores a value.
     */
    public int getCount() {
        return count;
    }
}
