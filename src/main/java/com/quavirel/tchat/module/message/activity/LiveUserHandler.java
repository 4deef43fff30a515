/*
 * Starts a video chat through LiveHostManager for code 1000001, shows an error toast for code
 * 1000002 and ignores other codes.
 */
package com.quavirel.tchat.module.message.activity;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.live.LiveHostManager;

import java.util.List;

import org.json.JSONObject;

class LiveUserHandler extends Handler {
    final TChatFragmentActivity activity;

    LiveUserHandler(TChatFragmentActivity tChatFragmentActivity) {
        this.activity = tChatFragmentActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1000001:
                // The list is positional: index 0 goes to startVideoChat as a string, indices 1 to
                // 4 fill nickname, user_id, rc_id and head_url. A failure inside the try is
                // printed, and the chat still starts with whichever fields were already put.
                List list = (List) message.obj;
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("user_id", list.get(2));
                    jSONObject.put("nickname", list.get(1));
                    jSONObject.put("rc_id", list.get(3));
                    jSONObject.put("head_url", list.get(4));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LiveHostManager.getInstance().startVideoChat(this.activity, (String) list.get(0), jSONObject);
                return;
            case 1000002:
                this.activity.showToast("error");
                return;
            default:
                return;
        }
    }
}
