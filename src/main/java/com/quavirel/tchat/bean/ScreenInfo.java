package com.quavirel.tchat.bean;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.io.Serializable;

/**
 * The screen's size in pixels (width the shorter side, height the longer) and density.
 * screenWidth/screenHeight are the names some screens read for width/height; both pairs are
 * filled from the display when the object is made.
 */
public class ScreenInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Largest bitmap side drawn without scaling down: the texture size every GL device takes. */
    private static final int MAX_BITMAP_SIDE = 2048;

    public int width;
    public int height;
    public int screenWidth;
    public int screenHeight;
    public float density;
    public float scale;
    public int maxSize = MAX_BITMAP_SIDE;
    public int maxTextureSize = MAX_BITMAP_SIDE;
    /** Height of the video area in a dynamic: a square as wide as the screen. */
    public int videoHeight;

    public ScreenInfo() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // min and max make width the short side whatever the orientation is at construction. A
        // 1080x1920 display gives width 1080 and height 1920 either way.
        width = Math.min(metrics.widthPixels, metrics.heightPixels);
        height = Math.max(metrics.widthPixels, metrics.heightPixels);
        screenWidth = width;
        screenHeight = height;
        videoHeight = width;
        density = metrics.density;
    }

    public int dpToPx(int dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values. For example, dp 3 at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * density + 0.5f);
    }

    /**
     * dp and dp2px are other names for dpToPx.
     */
    public int dp(int dp) {
        return dpToPx(dp);
    }

    public int dp2px(int dp) {
        return dpToPx(dp);
    }
}
