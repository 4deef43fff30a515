/*
 * Holds one page of date themes from a paged listing: the themes, the page number, and a flag
 * telling whether a further page exists.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;
import java.util.List;

public class ThemeList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<DateThemeInfo> themes;
    private boolean hasNext;
    private int page;

    public List<DateThemeInfo> getThemes() {
        return themes;
    }

    public void setThemes(List<DateThemeInfo> themes) {
        this.themes = themes;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    /**
     * Reads the one hasNext flag, just as isHasNext does.
     */
    public boolean isMore() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    /**
     * Writes the same flag as setHasNext, so whichever of the two runs last wins.
     */
    public void setMore(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
