/*
 * Serializable detail of one date theme: title, subtitle, city and address, image, a price range,
 * description sections, start and end times, participants, distance, and the viewer's favorite,
 * joined, liked and signed-up flags. Server-named setters such as setThemeTitle, setLocCity,
 * setLocAddress, setTitleBgImg, setMyInterest and setInterestList write the same fields as the
 * plain setters. setLatitude and setLongitude also overwrite maxPrice and minPrice, so the last
 * writer decides each getter. Several fields, plain and server-named, have setters but no getter
 * here.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DateThemeDetail implements Serializable {

    private String title;
    private String subtitle;
    private String location;
    private String address;
    private boolean favorite;
    private boolean joined;
    private boolean liked;
    private Long themeId;
    private String image;
    /**
     * minPrice and maxPrice are Double and stay null until a setter runs; setLongitude and
     * setLatitude also write them.
     */
    private Double minPrice;
    private Double maxPrice;
    private String description;
    private List<LongContentSection> contentSections;
    private long startTime;
    private long endTime;
    private boolean signedUp;
    private int minPeople;
    private int maxPeople;
    private List<TchatUser> participants;
    /**
     * As a primitive double, getDistance returns 0.0 until setDistance runs.
     */
    private double distance;

    public DateThemeDetail() {
    }

    public void setMaxPrice(Double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Double getMinPrice() {
        return minPrice;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Creates and stores an empty list on the first call when none was set, so callers always get
     * a non-null list they can add to. getSections returns the raw field and can still be null.
     */
    public List<LongContentSection> getContentSections() {
        if (contentSections == null) {
            contentSections = new ArrayList<>();

        }
        return contentSections;
    }

    public String getTitle() {
        return title;
    }

    private static final long serialVersionUID = -8967597606493943551L;

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isSignedUp() {
        return signedUp;
    }

    public void setThemeId(Long themeId) {
        this.themeId = themeId;
    }

    public void setMinPrice(Double minPrice) {
        this.minPrice = minPrice;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Double getMaxPrice() {
        return maxPrice;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getDescription() {
        return description;
    }

    public void setMinPeople(int minPeople) {
        this.minPeople = minPeople;
    }

    public void setMaxPeople(int maxPeople) {
        this.maxPeople = maxPeople;
    }

    public void setSignedUp(boolean signedUp) {
        this.signedUp = signedUp;
    }


    public void setContentSections(List<LongContentSection> contentSections) {
        this.contentSections = contentSections;
    }


    public void setParticipants(List<TchatUser> participants) {
        this.participants = participants;
    }

    public List<TchatUser> getParticipants() {
        return participants;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }


    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Of the fields from here on, only interestNum has a getter, getTotalCount. latitude and
     * longitude reach readers through maxPrice and minPrice, and the rest have setters only.
     */
    private long interestNum;
    private int age;
    private int sex;
    private String headUrl;
    private long userId;
    private String userName;
    private long dateTypeId;
    private Double latitude;
    private Double longitude;
    private double shareReward;
    private boolean shareWeiXin;
    private boolean shareWeiBo;
    private boolean shareQQZone;

    /**
     * setInterestNum is the only writer of the value returned here.
     */
    public long getTotalCount() {
        return interestNum;
    }

    public void setInterestNum(long interestNum) {
        this.interestNum = interestNum;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDateTypeId(long dateTypeId) {
        this.dateTypeId = dateTypeId;
    }

    /** Also the point's latitude the screens read through getMaxPrice. */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
        // Example: setMaxPrice(200.0) followed by setLatitude(31.2) leaves getMaxPrice() at 31.2,
        // while the reverse order leaves it at 200.0.
        this.maxPrice = latitude;
    }

    /** Also the point's longitude the screens read through getMinPrice. */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
        // In the same way, setMinPrice and setLongitude share minPrice, so call order decides
        // getMinPrice.
        this.minPrice = longitude;
    }

    public void setShareReward(double shareReward) {
        this.shareReward = shareReward;
    }

    public void setShareWeiXin(boolean shareWeiXin) {
        this.shareWeiXin = shareWeiXin;
    }

    public void setShareWeiBo(boolean shareWeiBo) {
        this.shareWeiBo = shareWeiBo;
    }

    public void setShareQQZone(boolean shareQQZone) {
        this.shareQQZone = shareQQZone;
    }

    /**
     * Unlike getContentSections, returns null when no sections were set and creates nothing.
     */
    public List<LongContentSection> getSections() {
        return contentSections;
    }

    /**
     * Accepts only an ArrayList and stores it in the same field as setContentSections.
     */
    public void setThemeContent(ArrayList<LongContentSection> themeContent) {
        this.contentSections = themeContent;
    }

    /**
     * Returns description, the same as getDescription.
     */
    public String getSummary() {
        return description;
    }

    /**
     * Returns the same list as getParticipants; setParticipants and setInterestList both replace
     * it.
     */
    public List<TchatUser> getUserList() {
        return participants;
    }

    public void setInterestList(List<TchatUser> interestList) {
        this.participants = interestList;
    }

    /**
     * Writes favorite, the field setFavorite also writes, so the later call wins.
     */
    public void setMyInterest(boolean myInterest) {
        this.favorite = myInterest;
    }

    /**
     * setAddress writes the same address, and no getter in this class returns it.
     */
    public void setLocAddress(String locAddress) {
        this.address = locAddress;
    }

    public void setLocCity(String locCity) {
        this.location = locCity;
    }

    public void setThemeTitle(String themeTitle) {
        this.title = themeTitle;
    }

    public void setTitleBgImg(String titleBgImg) {
        this.image = titleBgImg;
    }
}
