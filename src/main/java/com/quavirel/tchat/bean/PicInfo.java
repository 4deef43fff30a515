/*
 * Holds a photo's ids, urls, counters and display flags, filled by setters and read by getters
 * that often carry other names. Several names share one field: getId reads picId; getThumbUrl and
 * setThumbUrl use smallUrl; getName, setName and setImgUrl use url; getModifyTime reads
 * updateTime. Some values, such as imgIdx, commentNum and viewNum, can be set but are not read
 * back here.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

/**
 * A photo of a member or of a dynamic, with its counters; the photo screens read some of them
 * under their own names.
 */
public class PicInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long ids and times stay null until set, and unboxing such a null into a long throws
     * NullPointerException.
     */
    private Long picId;
    private String smallUrl;
    private String url;
    private Long dynamicId;
    private Long updateTime;
    /**
     * The primitive counters and flags below default to 0 or false when never set.
     */
    private int imgIdx;
    private int zanNum;
    private int commentNum;
    private int viewNum;
    private int photoAudit;
    private int type;
    private int width;
    private boolean cover;
    private boolean selected;
    private String dateTime;
    private String time;
    private String city;

    public Long getId() {
        return picId;
    }

    public void setPicId(Long picId) {
        this.picId = picId;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public String getThumbUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setThumbUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String url) {
        this.url = url;
    }

    public void setImgUrl(String url) {
        this.url = url;
    }

    public Long getDynamicId() {
        return dynamicId;
    }

    /**
     * Returns the dynamicId field: after setDynamicId(7L) this gives 7.
     */
    public Long getCreateTime() {
        return dynamicId;
    }

    public void setDynamicId(Long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public Long getModifyTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setImgIdx(int imgIdx) {
        this.imgIdx = imgIdx;
    }

    /**
     * Returns zanNum, which setZanNum and setHeight both write, so setZanNum(12) makes getHeight
     * return 12.
     */
    public int getHeight() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public void setHeight(int zanNum) {
        this.zanNum = zanNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    /**
     * Returns photoAudit, written by both setPhotoAudit and setReviewState.
     */
    public int getRotation() {
        return photoAudit;
    }

    public void setPhotoAudit(int photoAudit) {
        this.photoAudit = photoAudit;
    }

    public void setReviewState(int photoAudit) {
        this.photoAudit = photoAudit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean getCover() {
        return cover;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }

    /**
     * Defaults to false and changes only through setSelected.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
