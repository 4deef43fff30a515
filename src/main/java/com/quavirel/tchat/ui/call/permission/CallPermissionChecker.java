package com.quavirel.tchat.ui.call.permission;

import com.quavirel.tchat.utils.MyApplication;

/**
 * Whether the server turned calls on for the current user: the config marks talk enabled when it
 * carries a talk_config section.
 */
public class CallPermissionChecker {

    /**
     * No config yet, or a null talk flag, counts as not allowed.
     */
    public static boolean isCallAllowed() {
        return MyApplication.userDataConfig != null
                && Boolean.TRUE.equals(MyApplication.userDataConfig.getTalkEnabled());
    }

    /** Turns calls off until the next config arrives, so a logged-out user's setting is not kept. */
    public static void reset() {
        // With no config loaded, isCallAllowed already refuses calls.
        if (MyApplication.userDataConfig != null) {
            MyApplication.userDataConfig.setTalkEnabled(Boolean.FALSE);
        }
    }
}
