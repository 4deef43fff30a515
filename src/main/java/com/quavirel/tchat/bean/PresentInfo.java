/*
 * Describes a present with an id, name, type, image url, coin price and free flag. Some getters
 * reuse fields: getCount returns id, getDescription returns imgUrl, and getPrice and getStock both
 * return fCoin.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class PresentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private int type;
    private String imgUrl;
    private int fCoin;
    private boolean free;

    public int getId() {
        return id;
    }

    public int getCount() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDescription() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Shares fCoin with getStock: after setFCoin(20), both return 20.
     */
    public int getPrice() {
        return fCoin;
    }

    public int getStock() {
        return fCoin;
    }

    public void setFCoin(int fCoin) {
        this.fCoin = fCoin;
    }

    /**
     * Kept apart from fCoin, so a present can be free while getPrice still returns a nonzero value
     * set by setFCoin.
     */
    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }
}
