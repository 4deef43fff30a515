/*
 * Decides from the conversation history whether greeting is still allowed. Greeting is disabled
 * only when there is exactly one message, sent by this side as text whose extra JSON has extratype
 * "sayhello". Any other result, including a failed lookup, keeps it allowed.
 */
package com.quavirel.tchat.module.user.activity;

import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SayHelloHistoryCallback extends RongIMClient.ResultCallback<List<Message>> {

    final TchatOthersHomeActivity activity;

    SayHelloHistoryCallback(TchatOthersHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Message> messages) {
        boolean canSendSayHello = true;
        if (messages != null && messages.size() == 1) {
            Message msg = messages.get(0);
            // Received messages and non-text content leave greeting allowed.
            if (msg.getMessageDirection() == Message.MessageDirection.SEND &&
                    msg.getContent() instanceof TextMessage) {
                TextMessage content = (TextMessage) msg.getContent();
                String extra = content.getExtra();
                // Unparseable extra text, and a null extra through the NullPointerException catch,
                // are printed and leave greeting allowed.
                try {
                    JSONObject json = new JSONObject(extra);
                    String extratype = json.optString("extratype");
                    if (TextUtils.equals(extratype, "sayhello")) {
                        canSendSayHello = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
        activity.updateSayHelloState(canSendSayHello);
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
        activity.updateSayHelloState(true);
    }

}
