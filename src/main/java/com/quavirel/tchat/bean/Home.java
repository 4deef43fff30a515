/*
 * Serializable home-screen payload combining images, ad settings and ads, a notice, topics and a
 * paged dynamic list. Values are stored through setters. The notice is read back under the name
 * getBanner.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;
import java.util.List;

public class Home implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nearbyImg;
    private String rankingImg;
    private int adIsShow;
    private List<Ad> ads;
    private Notice notice;
    private List<TchatTopic> topics;
    private HomeDynamicList dynamicList;

    public void setNearbyImg(String nearbyImg) {
        this.nearbyImg = nearbyImg;
    }

    public void setRankingImg(String rankingImg) {
        this.rankingImg = rankingImg;
    }

    public void setAdIsShow(int adIsShow) {
        this.adIsShow = adIsShow;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }

    /**
     * Returns the Notice stored by setNotice, not a separate banner object.
     */
    public Notice getBanner() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public List<TchatTopic> getTopics() {
        return topics;
    }

    public void setTopics(List<TchatTopic> topics) {
        this.topics = topics;
    }

    public HomeDynamicList getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(HomeDynamicList dynamicList) {
        this.dynamicList = dynamicList;
    }
}
