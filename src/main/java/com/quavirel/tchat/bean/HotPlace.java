/*
 * Serializable theme place whose fields are set under the theme's own names and read back under
 * place-style names: getName gives the title, getAddress the description, getVisitCount the hot
 * number and getUserCount the interest number. Several fields have two setters or two getters over
 * the same value, so a write through either alias is seen by both readers.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A place of a theme: its cover, title, the members interested in it and whether the user is one
 * of them.
 */
public class HotPlace implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Returned by both getThemeId and getId.
     */
    private long themeId;
    /**
     * Backs both getImgUrl and getCover.
     */
    private String imgUrl;
    private String themeTitle;
    private String themeDescription;
    private String city;
    private int hotNum;
    /**
     * Written by both setInterestNum and setUserCount. It is kept apart from interestList, so
     * setting the list does not change this count, and the two can disagree.
     */
    private int interestNum;
    private List<TchatUser> interestList;
    /**
     * Shared by isInterested and isFollowed, and written by setMyInterest and setInterested.
     */
    private boolean myInterest;
    private double shareReward;
    /**
     * getUser and getOwner return this same TchatUser.
     */
    private TchatUser user;

    public long getThemeId() {
        return themeId;
    }

    public long getId() {
        return themeId;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCover() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return themeTitle;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }

    public String getAddress() {
        return themeDescription;
    }

    public void setThemeDescription(String themeDescription) {
        this.themeDescription = themeDescription;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getVisitCount() {
        return hotNum;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public int getUserCount() {
        return interestNum;
    }

    public void setInterestNum(int interestNum) {
        this.interestNum = interestNum;
    }

    public void setUserCount(int interestNum) {
        this.interestNum = interestNum;
    }

    public List<TchatUser> getUsers() {
        return interestList;
    }

    public void setInterestList(List<TchatUser> interestList) {
        this.interestList = interestList;
    }

    public void setUsers(List<TchatUser> interestList) {
        this.interestList = interestList;
    }

    public boolean isInterested() {
        return myInterest;
    }

    public boolean isFollowed() {
        return myInterest;
    }

    public void setMyInterest(boolean myInterest) {
        this.myInterest = myInterest;
    }

    public void setInterested(boolean myInterest) {
        this.myInterest = myInterest;
    }

    public void setShareReward(double shareReward) {
        this.shareReward = shareReward;
    }

    public TchatUser getUser() {
        return user;
    }

    public TchatUser getOwner() {
        return user;
    }

    public void setUser(TchatUser user) {
        this.user = user;
    }
}
