// Stand-in for the live plugin's ClickControlUtil: drops a click that comes within a second of the last one.
package com.boblive.host.utils;

import android.os.SystemClock;

public class ClickControlUtil {
    private long lastClick = -1000L;

    /** True when the click is locked out (too soon after the previous accepted one). */
    public boolean checkClickLock() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < 1000L) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
