// Stand-in for the live plugin's host bridge HostCommUtils: no plugin is loaded; the plugin user is
// the host user its welcome screen signed in (login), its session that user's token, and it keeps the
// messages the host relays; other calls into the plugin do nothing.
package com.boblive.host.utils;

import android.app.Activity;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class HostCommUtils {
    private static final HostCommUtils INSTANCE = new HostCommUtils();

    public static HostCommUtils getInstance() {
        return INSTANCE;
    }

    public boolean getEnable() {
        return true;
    }

    /** The signed-in plugin user's session, or null before the welcome screen signed one in. */
    public String getSession() {
        return userMode == null ? null : userMode.token;
    }

    private UserMode userMode;
    private final List<Message> receivedMessages = new ArrayList<Message>();

    public UserMode getmUserMode() {
        return userMode;
    }

    /** The plugin's welcome screen signs the host's user in under the host's id and token. */
    public void login(String id, String token) {
        userMode = new UserMode();
        userMode.id = id;
        userMode.token = token;
    }

    public void setCoins(double coins) {
    }

    public void openRechargeActivity(Activity activity, int type) {
    }

    /** The plugin keeps the Rong messages the host relays to it, oldest first. */
    public void receivedMessage(Message message) {
        receivedMessages.add(message);
    }

    public List<Message> getReceivedMessages() {
        return receivedMessages;
    }

    /** The plugin's signed-in user. */
    public static class UserMode {
        private String id;
        private String nickname;
        private String token;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
