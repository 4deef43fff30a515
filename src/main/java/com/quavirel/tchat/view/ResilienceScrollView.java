/*
 * Drags are handled in onTouchEvent. While the scroll view sits at its top or bottom edge, a drag
 * outward moves the first child's content with scrollTo and is consumed, so the ScrollView itself
 * does not scroll. On release or cancel, a step size is computed and message 0 goes to the
 * ScrollHandler built with this view. scrollOffset, scrollStep and scrolling are package-visible
 * and shared with that handler.
 */
package com.quavirel.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose content can be pulled past its top or bottom edge, at half the finger's
 * speed, and springs back (ScrollHandler) when released.
 */
public class ResilienceScrollView extends ScrollView {

    View scrollContent;
    int scrollOffset;
    int scrollStep;
    boolean scrolling;
    /**
     * -1 means no finger position is known, so a MOVE that comes without an earlier DOWN takes its
     * own position as the start and does not jump.
     */
    private float lastY = -1;
    private final ScrollHandler handler = new ScrollHandler(this);

    public ResilienceScrollView(Context context) {
        this(context, null);
    }

    public ResilienceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns off the platform's own edge effect, so only the pull below is shown at the edges.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is moved; with no child, scrollContent stays null and every touch
        // goes straight to ScrollView.
        if (getChildCount() > 0) {
            scrollContent = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollContent == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrolling = false;
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getY();
                }
                // Positive when the finger moves up; for example, lastY 300 and a new y of 280
                // give dy 20.
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                boolean atTop = getScrollY() == 0;
                boolean atBottom = getScrollY() + getHeight() >= scrollContent.getHeight();
                // Once pulled, every move feeds the offset, even back past zero, until release.
                // The integer halving drops odd pixels: dy -21 adds -10, and dy 1 adds 0.
                if (scrollOffset != 0 || atTop && dy < 0 || atBottom && dy > 0) {
                    scrollOffset += dy / 2;
                    scrollContent.scrollTo(0, scrollOffset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (scrollOffset != 0) {
                    // About 20 steps of 5 ms back to the resting place.
                    scrollStep = scrollOffset / 20;
                    // Offsets under 20 pixels would give a step of 0; it is forced to 1 or -1 with
                    // the offset's sign, so the return still moves.
                    if (scrollStep == 0) {
                        scrollStep = scrollOffset > 0 ? 1 : -1;
                    }
                    scrolling = true;
                    handler.sendEmptyMessage(0);
                }
                break;
        }
        // DOWN, UP and moves that were not consumed still reach ScrollView.
        return super.onTouchEvent(ev);
    }
}
