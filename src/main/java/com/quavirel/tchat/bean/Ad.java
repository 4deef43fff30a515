/*
 * Serializable ad slot record holding an image URL, three tag values, a type, a VIP display flag
 * and app name and description; AppointmentMessage carries one as its ad. Most values come in
 * through setters and go out through getters and toString. afterDateId, appName and appDescription
 * have no setter in this class.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class Ad implements Serializable{
    private static final long serialVersionUID = 2280365764172054983L;
    /**
     * Has no setter or getter here and is read only by toString.
     */
    private Long afterDateId;
    private String imgUrl;
    private String tag;
    private String tag2;
    private int tag3;
    private int type;

    /**
     * desc 是否展示V+相关的广告
     */
    private int vipShow;

    /**
     * desc app相关的
     */
    private String appName;
    private String appDescription;



    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public int getVipShow() {
        return vipShow;
    }

    public String getTag() {
        return tag;
    }

    public String getTag2() {
        return tag2;
    }

    public int getTag3() {
        return tag3;
    }

    public int getType() {
        return type;
    }

    /**
     * Labels imgUrl as img_url and vipShow as isVipShow, and quotes tag3 even though it is an int,
     * so the text does not match the field names one for one.
     */
    @Override
    public String toString() {
        return "Ad{" +
                "afterDateId=" + afterDateId +
                ", img_url='" + imgUrl + '\'' +
                ", type=" + type +
                ", tag='" + tag + '\'' +
                ", tag2='" + tag2 + '\'' +
                ", tag3='" + tag3 + '\'' +
                ", isVipShow=" + vipShow +
                ", appName='" + appName + '\'' +
                ", appDescription='" + appDescription + '\'' +
                '}';
    }

    public void setVipShow(int vipShow) {
        this.vipShow = vipShow;
    }

    public String getAppName() {
        return appName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setTag3(int tag3) {
        this.tag3 = tag3;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Writes the same vipShow field as setVipShow, so either name sets what getVipShow returns,
     * and the later call wins.
     */
    public void setIsVipShow(int isVipShow) {
        this.vipShow = isVipShow;
    }
}
