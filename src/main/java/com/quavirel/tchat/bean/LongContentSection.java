package com.quavirel.tchat.bean;

import java.io.Serializable;

/**
 * One part of a long text: its words (read as the title) and/or an image (read as the content)
 * with the image's size.
 */
public class LongContentSection implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private String img;
    private double imgWidth;
    private double imgHeight;

    /**
     * getTitle returns the words, while getContent returns the image.
     */
    public String getTitle() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgWidth(double imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setImgHeight(double imgHeight) {
        this.imgHeight = imgHeight;
    }

    /** The image's width; the screen scales the image by endPosition / startPosition. */
    public int getStartPosition() {
        return (int) imgWidth;
    }

    /**
     * The image's height; the cast truncates toward zero, so 480.9 gives 480.
     */
    public int getEndPosition() {
        return (int) imgHeight;
    }
}
