/*
 * Holds a privilege block: a list of content strings read by getPrivilegeNames, an image string
 * read by getRemark, and a title.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Privileges implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null until setContents runs.
     */
    private ArrayList<String> contents;
    private String img;
    private String title;

    public ArrayList<String> getPrivilegeNames() {
        return contents;
    }

    public void setContents(ArrayList<String> contents) {
        this.contents = contents;
    }

    public String getRemark() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
