// Stand-in for the Rong IM SDK (written from the app's calls).
package io.rong.imkit;

import io.rong.imlib.model.Message;

/** A module of the IM kit, told about the connection and the messages received. */
public interface IExtensionModule {

    void onConnect(String token);

    void onDisconnect();

    void onReceivedMessage(Message message);
}
