// Stand-in for the Rong IM SDK (written from the app's calls).
package io.rong.push.notification;

import io.rong.push.RongPushClient;

import java.io.Serializable;

/** A push notification, carried in the "message" extra of the push intents. */
public class PushNotificationMessage implements Serializable {

    private RongPushClient.ConversationType conversationType;
    private String pushTitle;
    private String pushContent;
    private String senderName;
    private String pushData;

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(RongPushClient.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getPushData() {
        return pushData;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    @Override
    public String toString() {
        return "PushNotificationMessage{" + conversationType + ", " + senderName + ": " + pushTitle + " / " + pushContent + "}";
    }
}
