/*
 * Serializable record that pairs a theme (id, title, description, city, image URL) with a user
 * (id, name, head URL, sex, age). Some getters use other names: getTitle reads themeTitle,
 * getRemark reads themeDescription, and getImage and getImgUrl both read imgUrl.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class WantGo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * themeId, userId, sex and age are primitives, so a value that was never set reads 0 and never
     * null.
     */
    private long themeId;
    private String themeTitle;
    private String themeDescription;
    private String city;
    private long userId;
    private String userName;
    private String imgUrl;
    private String headUrl;
    private int sex;
    private int age;

    public long getThemeId() {
        return themeId;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    /**
     * Returns themeTitle; its setter is setThemeTitle.
     */
    public String getTitle() {
        return themeTitle;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }

    /**
     * Returns themeDescription under the name remark.
     */
    public String getRemark() {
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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImage() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
