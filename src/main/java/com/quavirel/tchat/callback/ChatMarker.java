/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.quavirel.tchat.callback;

public interface ChatMarker {
}
