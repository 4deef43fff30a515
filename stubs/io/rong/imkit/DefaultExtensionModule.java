// Stand-in for the Rong IM SDK (written from the app's calls).
package io.rong.imkit;

import io.rong.imlib.model.Message;

/**
 * The kit's own module, registered by RongIM.init. Its real work (the input bar's plugins and
 * emoji) has no counterpart here, so it does nothing on these events.
 */
public class DefaultExtensionModule implements IExtensionModule {

    @Override
    public void onConnect(String token) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onReceivedMessage(Message message) {
    }
}
