// Stand-in for the live plugin's IGiftModel (gift list, account and sending, results posted to a Handler).
package com.boblive.plugin.body.model.videodating;

import com.boblive.plugin.body.entity.Present;

import java.util.Map;

public interface IGiftModel {
    void loadGifts();

    void loadAccountInfo(String roomId, String userId);

    void sendGift(Present present, String roomId, String callId);

    Map<String, Object> getNumConfig();

    void destroyModel();
}
