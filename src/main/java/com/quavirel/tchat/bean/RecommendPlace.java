/*
 * Describes a recommended place for a date theme: theme id, image, title, city, coordinates,
 * address and an enabled flag. getName returns the theme title. The description and date type id
 * have setters but are not read back here.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class RecommendPlace implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive long, so an unset theme id reads 0.
     */
    private long themeId;
    private String imgUrl;
    private String themeTitle;
    private String themeDescription;
    private String city;
    private long dateTypeId;
    /**
     * Boxed Doubles, so a place without coordinates gives null from getLatitude and getLongitude,
     * distinct from a real 0.0.
     */
    private Double latitude;
    private Double longitude;
    private String address;
    /**
     * False until setEnabled(true) runs.
     */
    private boolean enabled;

    public long getThemeId() {
        return themeId;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Reads themeTitle: setThemeTitle("Lake") makes getName return "Lake".
     */
    public String getName() {
        return themeTitle;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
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

    public void setDateTypeId(long dateTypeId) {
        this.dateTypeId = dateTypeId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
