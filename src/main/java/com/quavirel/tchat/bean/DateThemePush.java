/*
 * Serializable push of date themes, holding a push id and the list of themes it carries.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;
import java.util.List;

public class DateThemePush implements Serializable {

    private static final long serialVersionUID = 5714927922405506400L;
    private Long pushId;
    private List<DateThemeInfo> themes;

    public Long getPushId() {
        return pushId;
    }

    public List<DateThemeInfo> getThemes() {
        return themes;
    }

    public void setPushId(Long pushId) {
        this.pushId = pushId;
    }


    public void setThemes(List<DateThemeInfo> themes) {
        this.themes = themes;
    }

    /**
     * Stores afterDateId in pushId, where getPushId returns it; setPushId writes the same field.
     */
    public void setAfterDateId(long afterDateId) {
        this.pushId = afterDateId;
    }
}
