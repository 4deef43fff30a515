package com.quavirel.tchat.utils;

import com.quavirel.tchat.view.TextureVideoView;

/**
 * The video view that is playing now, so a screen that opens or pauses can pause it.
 */
public class VideoPlaybackManager {
    /**
     * Starts null; one static slot, so setting another view replaces the one kept before.
     */
    public static TextureVideoView currentVideoView;
}
