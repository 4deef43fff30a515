/*
 * Serializable page of Dynamic items with a has-next flag and a page number, each readable through
 * two getter names.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDynamicList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Dynamic> dynamics;
    private boolean hasNext;
    private int page;

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<Dynamic> dynamics) {
        this.dynamics = dynamics;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean hasMore() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getPage() {
        return page;
    }

    /**
     * Returns the stored page unchanged, not page + 1. For example, after setPage(2) both getPage
     * and getNextPage give 2.
     */
    public int getNextPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
