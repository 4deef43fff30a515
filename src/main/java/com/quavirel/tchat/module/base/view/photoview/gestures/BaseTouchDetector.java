/*
 * Turns a single pointer's touch stream into drag and fling callbacks. ACTION_DOWN starts a
 * VelocityTracker and records the point. Moves become onDrag calls once they pass the touch slop.
 * ACTION_UP reports a fling if the tracked speed is high enough, and both up and cancel release
 * the tracker. getActiveX and getActiveY are the hooks a subclass overrides to follow another
 * pointer.
 */
package com.quavirel.tchat.module.base.view.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Single-pointer drag and fling detection; subclasses add pointer tracking and pinch.
 */
public class BaseTouchDetector implements TouchDetector {

    /**
     * Called without a null check, so it must be set before the first move arrives.
     */
    protected OnGestureListener listener;
    float lastTouchX;
    float lastTouchY;
    final float touchSlop;
    final float minimumVelocity;
    private VelocityTracker velocityTracker;
    private boolean dragging;

    public BaseTouchDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Both values are scaled to the screen density by ViewConfiguration.
        this.minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        this.touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                lastTouchX = getActiveX(ev);
                lastTouchY = getActiveY(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = getActiveX(ev);
                float y = getActiveY(ev);
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;
                // lastTouch stays at the down point until dragging starts, so the slop is measured
                // from there. With slop 16, a move of (10, 12) has length 15.6 and waits; (12, 13)
                // has length 17.7 and starts the drag, and the first onDrag gets the whole (12,
                // 13).
                if (!dragging) {
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastTouchX = x;
                    lastTouchY = y;
                    if (velocityTracker != null) {
                        // Movement is tracked only while dragging, plus the down and up events.
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture releases the tracker without reporting a fling.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    lastTouchX = getActiveX(ev);
                    lastTouchY = getActiveY(ev);
                    velocityTracker.addMovement(ev);
                    // Units of 1000 give pixels per second, the same units as minimumVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vX = velocityTracker.getXVelocity();
                    float vY = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity) {
                        // Velocities are negated for the scroller: a finger moving left (negative
                        // vX) gives a positive scroll velocity.
                        listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                    }
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Always consumes the event.
        return true;
    }
}
