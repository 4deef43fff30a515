/*
 * Callback contract for chat events: clicks on a user, sent messages, received errors and refresh
 * requests.
 */
package com.quavirel.tchat.callback;

import com.quavirel.tchat.bean.TchatUser;

public interface ChatEventListener {
    void onUserClicked(TchatUser user);

    void onMessageSent(String message);

    void onErrorReceived(String error);

    void onRefresh();
}
