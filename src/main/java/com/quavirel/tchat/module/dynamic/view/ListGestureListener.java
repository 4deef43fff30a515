/*
 * Gesture callbacks for HVListView. Down and fling events go back to the list. Scrolls add their
 * distance to the list's nextX under its lock and request a layout. Taps and long presses are
 * hit-tested against the visible children to fire the item listeners with an adapter position.
 */
package com.quavirel.tchat.module.dynamic.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ListGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HVListView list;

    ListGestureListener(HVListView lv) {
        this.list = lv;
    }

    /**
     * Compares the event's raw screen coordinates with the child's screen bounds, so both sides
     * use the same coordinate space.
     */
    private boolean isTouchInside(MotionEvent e, View child) {
        Rect childRect = new Rect();
        int[] location = new int[2];
        child.getLocationOnScreen(location);
        childRect.set(location[0], location[1], location[0] + child.getWidth(),
                location[1] + child.getHeight());
        if (childRect.contains((int) e.getRawX(), (int) e.getRawY())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return this.list.handleDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return this.list.handleFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        for (int i = 0; i < this.list.getChildCount(); i++) {
            View child = this.list.getChildAt(i);
            if (isTouchInside(e, child)) {
                if (this.list.onItemLongClickListener != null) {
                    // The adapter position is leftIndex + 1 + i: with leftIndex 4, the third
                    // visible child (i = 2) is position 7. Only the first child hit fires.
                    this.list.onItemLongClickListener.onItemLongClick(list, child, list.leftIndex + 1 + i, this.list.adapter.getItemId(list.leftIndex + 1 + i));
                }
                break;
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (this.list) {
            // A positive distanceX, with the finger moving left, increases nextX. The lock is the
            // same list monitor that AdapterDataObserver takes.
            this.list.nextX += (int) distanceX;
        }
        this.list.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        for (int i = 0; i < this.list.getChildCount(); i++) {
            View child = this.list.getChildAt(i);
            if (isTouchInside(e, child)) {
                if (this.list.onItemClickListener != null) {
                    this.list.onItemClickListener.onItemClick(list, child, list.leftIndex + 1 + i, this.list.adapter.getItemId(list.leftIndex + 1 + i));
                }
                if (this.list.onItemSelectedListener != null) {
                    this.list.onItemSelectedListener.onItemSelected(list, child, list.leftIndex + 1 + i, this.list.adapter.getItemId(list.leftIndex + 1 + i));
                }
                break;
            }
        }
        // Returns true even when no child was hit, consuming the tap.
        return true;
    }

}
