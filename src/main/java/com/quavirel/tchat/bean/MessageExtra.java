/*
 * Serializable holder of a chat message's extra values. Each setter is named after a JSON key, and
 * each getter may read under another name: getTag returns extraType, getPrice returns endTimestamp
 * and getTimestamp returns dateId. Some fields keep a same-named getter too, so two getters read
 * one value.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The extra JSON of a chat message (ResponseParser.parseMessageExtra); the chat screen reads its
 * values under its own names.
 */
public class MessageExtra implements Serializable {

    private static final long serialVersionUID = 1L;

    private String extraType;
    private String replayExtra;
    private String helloContent;
    /**
     * An Integer, so it is null until set. getNextStep and getQuantity both return it, and
     * unboxing either to int throws on null.
     */
    private Integer nextStep;
    private List<QuestionOption> options;
    /**
     * Exposed through getCount as a plain int, so an unset value reads as 0.
     */
    private int fromTypeIsRobot;
    private int strategyType;
    /**
     * getPrice returns this long unchanged. For example, setEndTimestamp(1500) makes getPrice()
     * return 1500.
     */
    private long endTimestamp;
    private Goods gift;
    private String sendUserName;
    /**
     * Read by both getDateId and getTimestamp.
     */
    private long dateId;
    /**
     * Read by both getReplyId and getStartTime.
     */
    private long replyId;
    private long sendUserId;
    /**
     * Read by both getThemeId and getDuration.
     */
    private long themeId;
    private boolean enabled;

    public String getTag() {
        return extraType;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    public String getHint() {
        return replayExtra;
    }

    public void setReplayExtra(String replayExtra) {
        this.replayExtra = replayExtra;
    }

    public String getRemark() {
        return helloContent;
    }

    public void setHelloContent(String helloContent) {
        this.helloContent = helloContent;
    }

    public Integer getNextStep() {
        return nextStep;
    }

    public Integer getQuantity() {
        return nextStep;
    }

    public void setNextStep(Integer nextStep) {
        this.nextStep = nextStep;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    public int getCount() {
        return fromTypeIsRobot;
    }

    public void setFromTypeIsRobot(int fromTypeIsRobot) {
        this.fromTypeIsRobot = fromTypeIsRobot;
    }

    public int getLevel() {
        return strategyType;
    }

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }

    public long getPrice() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public Goods getGoods() {
        return gift;
    }

    public void setGift(Goods gift) {
        this.gift = gift;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public long getDateId() {
        return dateId;
    }

    public long getTimestamp() {
        return dateId;
    }

    public void setDateId(long dateId) {
        this.dateId = dateId;
    }

    public long getReplyId() {
        return replyId;
    }

    public long getStartTime() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public long getThemeId() {
        return themeId;
    }

    public long getDuration() {
        return themeId;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getImageUrl() {
        // Returns null when no gift is set instead of throwing. Otherwise it returns the Goods
        // object's own getImageUrl.
        return gift == null ? null : gift.getImageUrl();
    }
}
