/*
 * TimerTask that clears the shared soundSuppressed flag, letting the next push notification use
 * sound or vibration again.
 */
package com.quavirel.tchat.recevier;

import java.util.TimerTask;

/**
 * 重置通知声音的标记，一秒钟内只有一次提醒
 */
final class ResetVoiceFlagTask extends TimerTask {
        @Override
        public void run() {
            RongIMNotificationReceiver.CustomRongNotificationInterface.soundSuppressed = false;
        }
    }
