/*
 * Abstracts the fling scroller the photo view needs. getScroller chooses an implementation by
 * platform level, and FlingRunnable drives the returned one frame by frame through fling,
 * computeScrollOffset and the current-position getters.
 */
package com.quavirel.tchat.module.base.view.photoview.scroller;

import android.content.Context;
import android.os.Build;

/**
 * The fling scroller used by the photo view, over Scroller or OverScroller by platform level.
 */
public abstract class ScrollerCompatBase {

    public static ScrollerCompatBase getScroller(Context context) {
        if (Build.VERSION.SDK_INT < 9) {
            return new ScrollerCompat(context);
        } else if (Build.VERSION.SDK_INT < 14) {
            return new OverScrollerCompat(context);
        } else {
            return new IcsOverScrollerCompat(context);
        }
    }

    /**
     * FlingRunnable stops when this returns false.
     */
    public abstract boolean computeScrollOffset();

    /**
     * Positions and limits are in scroll pixels and velocities in pixels per second; overX and
     * overY are overscroll distances.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                               int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
