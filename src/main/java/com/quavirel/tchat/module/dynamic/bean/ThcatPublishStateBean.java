package com.quavirel.tchat.module.dynamic.bean;

import java.io.Serializable;
import java.util.List;

public class ThcatPublishStateBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<PublishImgFileBean> images;
    private int state;
    private int type;
    private String text;
    private String videoPath;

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
}
