/*
 * Collects what a member's home page shows into one serializable object, filled field by field
 * through setters. Many fields have two setters and a getter under another name, all touching one
 * field: setGiftNo and setLevel write giftNo, which getLevel reads; setDateId and setCreateTime
 * write dateId; setDateReplyId and setUpdateTime write dateReplyId; setAgreePay and setScore write
 * agreePay. The last setter to run decides the value. Fields such as isFriend, dateNo and
 * dateTheme have setters but no getter here.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A member's home page: the member, the latest date, theme and dynamic, photos and the gift
 * images (read as tags). The follow and blacklist states are read back as height and weight.
 */
public class PersonalHome implements Serializable {

    private static final long serialVersionUID = 1L;

    private TchatUser user;
    private AppointmentMessage lastDate;
    private DateThemeInfo theme;
    private Dynamic dynamic;
    private List<PicInfo> pics;
    private String[] tags;
    /**
     * Boxed Integer, so a page with no gift count gives null from getLevel rather than 0.
     */
    private Integer giftNo;
    private int count;
    private int rank;
    private Integer isFollow;
    private Integer isFriend;
    private Integer isBlack;
    /**
     * A primitive long, so a page with no date reads 0 from both getDateId and getCreateTime.
     */
    private long dateId;
    private long dateReplyId;
    private double agreePay;
    private Integer dateNoAll;
    private int dateNo;
    private String dateTheme;

    public TchatUser getUser() {
        return user;
    }

    public void setUser(TchatUser user) {
        this.user = user;
    }

    /**
     * Returns lastDate, which only setLastDate writes.
     */
    public AppointmentMessage getAppointment() {
        return lastDate;
    }

    public void setLastDate(AppointmentMessage lastDate) {
        this.lastDate = lastDate;
    }

    public DateThemeInfo getTheme() {
        return theme;
    }

    public void setTheme(DateThemeInfo theme) {
        this.theme = theme;
    }

    /**
     * Returns the value given to setDynamic, or null when none was set.
     */
    public Dynamic getLatestDynamic() {
        return dynamic;
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    public List<PicInfo> getPics() {
        return pics;
    }

    public void setPics(List<PicInfo> pics) {
        this.pics = pics;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void setGiftImgs(String[] tags) {
        this.tags = tags;
    }

    /**
     * Returns giftNo; after setGiftNo(3), for example, getLevel gives 3.
     */
    public Integer getLevel() {
        return giftNo;
    }

    public void setGiftNo(Integer giftNo) {
        this.giftNo = giftNo;
    }

    public void setLevel(Integer giftNo) {
        this.giftNo = giftNo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public Integer getHeight() {
        return isFollow;
    }

    public void setIsFollow(Integer isFollow) {
        this.isFollow = isFollow;
    }

    public void setHeight(Integer isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsFriend(Integer isFriend) {
        this.isFriend = isFriend;
    }

    public Integer getBlackState() {
        return isBlack;
    }

    public Integer getWeight() {
        return isBlack;
    }

    public void setIsBlack(Integer isBlack) {
        this.isBlack = isBlack;
    }

    public void setWeight(Integer isBlack) {
        this.isBlack = isBlack;
    }

    public long getDateId() {
        return dateId;
    }

    /**
     * Same field as getDateId: after setDateId(42), getCreateTime also returns 42.
     */
    public long getCreateTime() {
        return dateId;
    }

    public void setDateId(long dateId) {
        this.dateId = dateId;
    }

    public void setCreateTime(long dateId) {
        this.dateId = dateId;
    }

    public long getUpdateTime() {
        return dateReplyId;
    }

    public void setDateReplyId(long dateReplyId) {
        this.dateReplyId = dateReplyId;
    }

    public void setUpdateTime(long dateReplyId) {
        this.dateReplyId = dateReplyId;
    }

    /**
     * Returns agreePay, written by both setAgreePay and setScore.
     */
    public double getScore() {
        return agreePay;
    }

    public void setAgreePay(double agreePay) {
        this.agreePay = agreePay;
    }

    public void setScore(double agreePay) {
        this.agreePay = agreePay;
    }

    /**
     * Returns dateNoAll, which only setDateNoAll writes; it is null until that runs.
     */
    public Integer getVisitCount() {
        return dateNoAll;
    }

    public void setDateNoAll(Integer dateNoAll) {
        this.dateNoAll = dateNoAll;
    }

    public void setDateNo(int dateNo) {
        this.dateNo = dateNo;
    }

    public void setDateTheme(String dateTheme) {
        this.dateTheme = dateTheme;
    }
}
