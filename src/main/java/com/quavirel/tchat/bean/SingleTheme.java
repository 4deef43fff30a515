/*
 * Carries one date theme: a title image, a description, a title and a paged list of hot places.
 * These are read back as getImageUrl, getDescription, getSubtitle and getPlaces.
 */
package com.quavirel.tchat.bean;

import frame.base.bean.PageList;
import java.io.Serializable;

public class SingleTheme implements Serializable {

    private static final long serialVersionUID = 1L;

    private String themeTitleImg;
    private String themeDescription;
    private String themeTitle;
    /**
     * Holds the PageList given to setHotPlaces and returns it as is; null until that setter runs.
     */
    private PageList<HotPlace> hotPlaces;

    public String getImageUrl() {
        return themeTitleImg;
    }

    public void setThemeTitleImg(String themeTitleImg) {
        this.themeTitleImg = themeTitleImg;
    }

    public String getDescription() {
        return themeDescription;
    }

    public void setThemeDescription(String themeDescription) {
        this.themeDescription = themeDescription;
    }

    public String getSubtitle() {
        return themeTitle;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }

    public PageList<HotPlace> getPlaces() {
        return hotPlaces;
    }

    public void setHotPlaces(PageList<HotPlace> hotPlaces) {
        this.hotPlaces = hotPlaces;
    }
}
