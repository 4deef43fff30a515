// Stand-in for the live plugin's ILiveCloseListener (told when the live session closes).
package com.boblive.host.utils.common;

public interface ILiveCloseListener {
    void liveClosed();
}
