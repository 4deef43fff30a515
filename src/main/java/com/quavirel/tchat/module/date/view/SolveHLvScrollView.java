/*
 * On a drag, compares the horizontal and vertical travel since the finger went down, and claims
 * the gesture for vertical scrolling only when horizontal travel does not win.
 */
package com.quavirel.tchat.module.date.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that leaves mostly horizontal drags to its children, so a HorizontalListView inside
 * it can scroll.
 */
public class SolveHLvScrollView extends ScrollView {
    private float downX, downY;

    public SolveHLvScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // A move from (100,200) to (160,220) travels 60 across and 20 down, so it is left to
            // the child; a tie goes to the ScrollView.
            if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                return false;
            }
            break;
        default:
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
