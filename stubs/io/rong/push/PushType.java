// Stand-in for the Rong IM SDK (written from the app's calls): the channel a push came through.
package io.rong.push;

public enum PushType {
    RONG
}
