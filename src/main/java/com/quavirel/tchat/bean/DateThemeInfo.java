/*
 * Serializable summary of one date theme for lists: id, name, description, hot, recommended and
 * free flags, capacity, cover image, sort order and a hot count. The fields are public and also
 * have accessors. Server-named setters such as setImgUrl, setIsHot, setIsNew, setHasNodes,
 * setThemeTitle and setThemeType write the same fields as the plain setters, so the later call
 * wins.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class DateThemeInfo implements Serializable{
    private static final long serialVersionUID = -8292686480659838292L;
    public long themeId;
    /**
     * desc 主题名
     */
    public String name;

    /**
     * desc 主题描述
     */
    public String description;

    /**
     * desc 主题热门
     */
    public Boolean hot;

    /**
     * desc 主题推荐
     */
    public Boolean recommended;

    /**
     * desc 人数容量
     */
    public int capacity;
    public String cover;

    /**
     * desc 是否免费
     */
    public Boolean free;

    /**
     * desc 排序
     */
    public int sortOrder;

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public Boolean getRecommended() {
        return recommended;
    }

    public Boolean getHot() {
        return hot;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getCover() {
        return cover;
    }

    public long getThemeId() {
        return themeId;
    }

    public String getDescription() {
        return description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecommended(Boolean recommended) {
        this.recommended = recommended;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setHot(Boolean hot) {
        this.hot = hot;
    }

    public Boolean getFree() {
        return free;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    /**
     * newTheme and themeAddress have no getters, and setThemeAddress writes a value nothing here
     * reads.
     */
    private int hotNum;
    private boolean newTheme;
    private String themeAddress;

    /**
     * Returns hotNum as set by setHotNum, separate from capacity.
     */
    public int getCount() {
        return hotNum;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    /**
     * Returns true only when free holds Boolean.TRUE, so a null free reads as false, whereas
     * getFree returns the null itself.
     */
    public boolean isSingleTheme() {
        return Boolean.TRUE.equals(free);
    }

    /**
     * The node flag lands in free, where isSingleTheme and getFree report it.
     */
    public void setHasNodes(boolean hasNodes) {
        this.free = hasNodes;
    }

    /**
     * Stores the flag in recommended and leaves newTheme unset; getRecommended returns it.
     */
    public void setIsNew(boolean newTheme) {
        this.recommended = newTheme;
    }

    public void setThemeAddress(String themeAddress) {
        this.themeAddress = themeAddress;
    }

    /**
     * getId and getThemeId both return themeId.
     */
    public long getId() {
        return themeId;
    }

    public void setImgUrl(String imgUrl) {
        this.cover = imgUrl;
    }

    public void setIsHot(boolean isHot) {
        this.hot = isHot;
    }

    public void setThemeTitle(String themeTitle) {
        this.name = themeTitle;
    }

    /**
     * Theme type and sort order share sortOrder, so getSortOrder returns whichever was set last.
     */
    public void setThemeType(int themeType) {
        this.sortOrder = themeType;
    }

    public String getImageUrl() {
        return cover;
    }

    public String getTitle() {
        return name;
    }

    public String getSubtitle() {
        return description;
    }
}
