// Stand-in for the live plugin's UserInfoData: the profile the host shares with the plugin, read from and written to JSON.
package com.boblive.host.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class UserInfoData {
    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();
    private ImageData avatar;

    public void setDataFromJson(JSONObject json) throws JSONException {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, json.get(key));
        }
        JSONObject avatarJson = (JSONObject) fields.remove("avatar");
        if (avatarJson != null) {
            avatar = new ImageData();
            avatar.setPicUrl(avatarJson.optString("pic_url", null));
            avatar.setThumbUrl(avatarJson.optString("thumb_url", null));
            avatar.setNpicUrl(avatarJson.optString("npic_url", null));
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject(fields);
        return avatar == null ? json : json.put("avatar", avatar.toJson());
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        fields.put("nickname", nickName);
    }

    public void setAge(Object age) {
        fields.put("age", age);
    }

    public void setSex(Object sex) {
        fields.put("sex", sex);
    }

    public void setBirth(long birth) {
        fields.put("birth", birth);
    }

    public void setSign(String sign) {
        fields.put("sign", sign);
    }

    public void setRelationship(Object relationship) {
        fields.put("relationship", relationship);
    }

    public void setPersonality(Object personality) {
        fields.put("personality", personality);
    }

    public void setHeight(int height) {
        fields.put("height", height);
    }

    public void setWeight(int weight) {
        fields.put("weight", weight);
    }

    public void setHobby(String hobby) {
        fields.put("hobby", hobby);
    }

    public void setPlace(String place) {
        fields.put("place", place);
    }

    public void setJob(String job) {
        fields.put("job", job);
    }
}
