// Stand-in for the live plugin's GiftModel: without the plugin's service the gift list fails to load (what 1); the other calls get no answer.
package com.boblive.plugin.body.model.videodating;

import android.os.Handler;

import com.boblive.plugin.body.entity.Present;

import java.util.HashMap;
import java.util.Map;

public class GiftModel implements IGiftModel {
    private final Handler handler;

    public GiftModel(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void loadGifts() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void loadAccountInfo(String roomId, String userId) {
    }

    @Override
    public void sendGift(Present present, String roomId, String callId) {
    }

    @Override
    public Map<String, Object> getNumConfig() {
        return new HashMap<String, Object>();
    }

    @Override
    public void destroyModel() {
    }
}
