/*
 * Serializable brand entry with a public id and an image URL, which is stored by setImgUrl and
 * read back through getImageUrl.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class BrandInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    private String imgUrl;

    public String getImageUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setId(String id) {
        this.id = id;
    }
}
