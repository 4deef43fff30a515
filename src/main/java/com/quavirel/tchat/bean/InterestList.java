/*
 * Serializable page of Interest entries with a has-next flag and a long id value.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;
import java.util.List;

public class InterestList implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean hasNext;
    private long lastId;
    private List<Interest> interests;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    /**
     * Returns lastId, the value given to setLastId or setTotal, not the list size. For example,
     * after setLastId(57) with 10 interests it returns 57.
     */
    public long getTotal() {
        return lastId;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    public void setTotal(long lastId) {
        this.lastId = lastId;
    }

    public List<Interest> getInterests() {
        return interests;
    }

    public void setInterests(List<Interest> interests) {
        this.interests = interests;
    }
}
