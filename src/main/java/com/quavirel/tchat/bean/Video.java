/*
 * Serializable video record in which two accessor names often reach one field: getId, getCoverUrl,
 * getUrl, getTime and getAddress return videoId, imgUrl, videoUrl, dateTime and city, next to the
 * plain getters for the same fields.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

/**
 * A video of the user's video list.
 */
public class Video implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long videoId;
    private String imgUrl;
    private String videoUrl;
    private Long dynamicId;
    /**
     * Read back only through getType; setVideoAudit and setReviewState both write it, so a value
     * set by either one shows in getType.
     */
    private int videoAudit;
    /**
     * updateTime is a Long and dateTime a String, stored independently; nothing here derives one
     * from the other.
     */
    private Long updateTime;
    private String dateTime;
    private String city;
    /**
     * Not marked transient, so it is serialized with the record; setSelected and setChecked both
     * write it.
     */
    private boolean selected;

    public Long getVideoId() {
        return videoId;
    }

    /**
     * Same value as getVideoId, under a second name.
     */
    public Long getId() {
        return videoId;
    }

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCoverUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Long getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(Long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getType() {
        return videoAudit;
    }

    public void setVideoAudit(int videoAudit) {
        this.videoAudit = videoAudit;
    }

    public void setReviewState(int videoAudit) {
        this.videoAudit = videoAudit;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChecked(boolean selected) {
        this.selected = selected;
    }
}
