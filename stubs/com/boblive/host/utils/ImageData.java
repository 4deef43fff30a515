// Stand-in for the live plugin's ImageData (a picture of the plugin user's profile).
package com.boblive.host.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageData {
    private String picUrl;
    private String thumbUrl;
    private String npicUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setNpicUrl(String npicUrl) {
        this.npicUrl = npicUrl;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("pic_url", picUrl).put("thumb_url", thumbUrl).put("npic_url", npicUrl);
    }
}
