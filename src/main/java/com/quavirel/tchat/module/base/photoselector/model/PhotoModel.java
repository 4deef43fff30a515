package com.quavirel.tchat.module.base.photoselector.model;

import java.io.Serializable;

/**
 * One picture on the device: its file path and whether it is picked.
 */
public class PhotoModel implements Serializable {

    /**
     * Fixed so stored PhotoModels stay readable as long as the fields keep their names and types.
     */
    private static final long serialVersionUID = 1L;

    private String originalPath;
    /**
     * Starts false, since the constructor does not set it.
     */
    private boolean checked;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
