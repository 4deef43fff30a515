/*
 * Serializable snapshot of one post with no logic of its own. It holds the post's text, topics,
 * images or video with cover ids and urls, an upload state, a type and an add mode. The meaning of
 * the state, type and addMode numbers is set by the code that reads them. getState and getStatus
 * return the same field.
 */
package com.quavirel.tchat.module.dynamic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThcatPublishStateBean implements Serializable {

    /**
     * Fixed serial version, so stored entries keep deserializing when fields change compatibly; a
     * different value makes Java reject older data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * null until setImages is called; the setter keeps the caller's list itself, so later changes
     * to that list show through this bean.
     */
    private List<PublishImgFileBean> images;
    /**
     * int fields default to 0, so a fresh bean reads as state 0, type 0 and addMode 0 until they
     * are set.
     */
    private int state;
    private int type;
    private String text;
    private String videoPath;
    private String videoId;
    private String videoUrl;
    private String videoCover;
    private long videoDuration;
    private String coverId;
    private String coverUrl;
    private String mediaData;
    private int addMode;
    /**
     * Declared as ArrayList rather than List, so the getter and setter take the concrete type,
     * which is itself Serializable.
     */
    private ArrayList<String> topics;

    public List<PublishImgFileBean> getImages() {
        return images;
    }

    public void setImages(List<PublishImgFileBean> images) {
        this.images = images;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getCoverId() {
        return coverId;
    }

    public void setCoverId(String coverId) {
        this.coverId = coverId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMediaData() {
        return mediaData;
    }

    public void setMediaData(String mediaData) {
        this.mediaData = mediaData;
    }

    public int getAddMode() {
        return addMode;
    }

    public void setAddMode(int addMode) {
        this.addMode = addMode;
    }

    public ArrayList<String> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<String> topics) {
        this.topics = topics;
    }
}
