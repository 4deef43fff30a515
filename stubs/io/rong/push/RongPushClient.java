// Stand-in for the Rong IM SDK (written from the app's calls).
package io.rong.push;

public class RongPushClient {

    /** The conversation type a push belongs to; NONE for pushes sent to the app, not a chat. */
    public enum ConversationType {
        NONE, PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM, APP_PUBLIC_SERVICE, PUBLIC_SERVICE
    }
}
