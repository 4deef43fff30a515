/*
 * When an invite message is sent, adds a row to the activity's invite list and refreshes its
 * adapter. The attach and error callbacks do nothing.
 */
package com.quavirel.tchat.module.agoracall.activity;

import com.quavirel.tchat.R;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.Map;

class MessageSendCallback implements IRongCallback.ISendMessageCallback  {
    final ChatSingleCallActivity activity;
    final String imageUrl;

    MessageSendCallback(ChatSingleCallActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onAttached(Message message) {

    }
    @Override
    public void onSuccess(Message arg0) {
        // Each success adds one row, with the invite_talk text under "txt" and the image URL under
        // "img". Repeated sends therefore add repeated rows.
        Map<String, Object> map = new HashMap<>();
        map.put("txt", activity.getString(R.string.invite_talk));
        map.put("img", this.imageUrl);
        activity.inviteList.add(map);
        activity.inviteAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

    }
}
