package com.quavirel.tchat.module.base.photoselector.model;

/**
 * One picture folder on the device: its name (the folder's name), the number of pictures in it
 * and the path of its newest picture, shown as the cover.
 */
public class AlbumModel {

    private String name;
    /**
     * Shown in brackets after the name in the folder list, e.g. "Camera (42)".
     */
    private int count;
    private String recent;

    public AlbumModel(String name, int count, String recent) {
        this.name = name;
        this.count = count;
        this.recent = recent;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /**
     * The count only grows; nothing here lowers or resets it.
     */
    public void increaseCount() {
        count++;
    }

    public String getRecent() {
        return recent;
    }
}
