// Stand-in for the live plugin's host bridge HostCommUtils: no plugin is loaded, so no session and no plugin user; calls into the plugin do nothing.
package com.boblive.host.utils;

import android.app.Activity;

import io.rong.imlib.model.Message;

public class HostCommUtils {
    private static final HostCommUtils INSTANCE = new HostCommUtils();

    public static HostCommUtils getInstance() {
        return INSTANCE;
    }

    public boolean getEnable() {
        return true;
    }

    public String getSession() {
        return null;
    }

    public UserMode getmUserMode() {
        return null;
    }

    public void setCoins(double coins) {
    }

    public void openRechargeActivity(Activity activity, int type) {
    }

    public void receivedMessage(Message message) {
    }

    /** The plugin's signed-in user. */
    public static class UserMode {
        private String id;
        private String nickname;

        public String getId() {
            return id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
