/*
 * Serializable record of one image picked for a post: local path, compressed-copy path, size, a
 * duration, file name and the full and small remote urls. compressPath and duration have getters
 * only, and imgSmallUrl has a setter only.
 */
package com.quavirel.tchat.module.dynamic.bean;

import java.io.Serializable;

public class PublishImgFileBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;
    private String compressPath;
    /**
     * width is an int and height a double, so width / height is still a floating division; for
     * example, 3 / 2.0 gives 1.5.
     */
    private int width;
    private double height;
    private long duration;
    private String fileName;
    private String imgUrl;
    private String imgSmallUrl;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgSmallUrl(String imgSmallUrl) {
        this.imgSmallUrl = imgSmallUrl;
    }
}
