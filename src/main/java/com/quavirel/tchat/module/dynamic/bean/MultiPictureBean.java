/*
 * Serializable holder for one picture of a dynamic: full and small urls, size, index, display
 * texts and a selection flag. Several accessors alias one field. getImgUrl, getBigUrl and
 * getLargeUrl all read imgUrl, and setImgUrl and setUrl both write it. setImgSmallUrl and
 * setThumbUrl both write imgSmallUrl, and setImgWidth and setWidth both write imgWidth. dateTime,
 * city and updateTime have no setter in this class.
 */
package com.quavirel.tchat.module.dynamic.bean;

import java.io.Serializable;

public class MultiPictureBean implements Serializable {

    /**
     * Fixed so that serialized instances keep loading after compatible field changes; changing it
     * makes Java reject data written with the old value.
     */
    private static final long serialVersionUID = 1L;

    private String imgUrl;
    private String imgSmallUrl;
    private double imgWidth;
    private double imgHeight;
    private int imgIdx;
    private String time;
    private String title;
    private String dateTime;
    private String city;
    /**
     * Boxed Long, so it is null rather than 0 when no value was given.
     */
    private Long updateTime;
    /**
     * Not transient, so the selection state is serialized along with the picture data.
     */
    private boolean selected;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBigUrl() {
        return imgUrl;
    }

    public String getLargeUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSmallUrl() {
        return imgSmallUrl;
    }

    public void setImgSmallUrl(String imgSmallUrl) {
        this.imgSmallUrl = imgSmallUrl;
    }

    public void setThumbUrl(String imgSmallUrl) {
        this.imgSmallUrl = imgSmallUrl;
    }

    public double getWidth() {
        return imgWidth;
    }

    public void setImgWidth(double imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setWidth(double imgWidth) {
        this.imgWidth = imgWidth;
    }

    public double getHeight() {
        return imgHeight;
    }

    public void setImgHeight(double imgHeight) {
        this.imgHeight = imgHeight;
    }

    /**
     * getId returns imgIdx, the picture's index, not a separate id field.
     */
    public int getId() {
        return imgIdx;
    }

    public void setImgIdx(int imgIdx) {
        this.imgIdx = imgIdx;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getCity() {
        return city;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** A picture is animated when its url ends in .gif. */
    public boolean isGif() {
        // A null url gives false. The url is lowercased first, so "A.GIF" counts, but "a.gif?x=1"
        // does not because the check looks only at the very end.
        return imgUrl != null && imgUrl.toLowerCase().endsWith(".gif");
    }
}
