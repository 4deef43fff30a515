/*
 * Gesture callbacks for HorizontalListView. Down and fling events are handed back to the list. A
 * scroll adds the horizontal distance to the list's nextX and requests a layout. Long presses and
 * confirmed single taps are hit-tested against the visible children in screen coordinates, and a
 * hit on child i is reported as adapter position leftViewIndex + 1 + i.
 */
package com.quavirel.tchat.module.date.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override public boolean onDown(MotionEvent e) {
        return listView.onDown(e);
    }

    @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listView.onFling(e1, e2, velocityX, velocityY);
    }

    @Override public void onLongPress(MotionEvent e) {
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            if (isEventInView(e, child)) {
                if (listView.onItemLongClickListener != null) {
                    // With leftViewIndex 4, for example, a long press on child 2 reports position
                    // 7 and the adapter's id for position 7.
                    listView.onItemLongClickListener.onItemLongClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                // The loop stops at the first child that contains the point, so at most one
                // listener call is made.
                break;
            }
        }
    }

    @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized(listView) {
            // The update holds the list's monitor, and the cast truncates the distance, so a step
            // of 0.7 pixels adds 0.
            listView.nextX += (int)distanceX;
        }
        listView.requestLayout();
        return true;
    }

    @Override public boolean onSingleTapConfirmed(MotionEvent e) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (isEventInView(e, child)) {
                if (listView.onItemClickListener != null) {
                    listView.onItemClickListener.onItemClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                if (listView.onItemSelectedListener != null) {
                    listView.onItemSelectedListener.onItemSelected(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                break;
            }
        }
        // The tap counts as consumed even when no child was hit.
        return true;
    }

    /** Determines whether a MotionEvent occurred inside a child View. */
    private boolean isEventInView(MotionEvent e, View child) {
        // The event's raw screen coordinates are compared with the child's on-screen bounds, so
        // the list's own offset does not matter; Rect.contains includes the left and top edges and
        // excludes the right and bottom edges.
        Rect viewRect = new Rect();
        int[] childPosition = new int[2];
        child.getLocationOnScreen(childPosition);
        int left = childPosition[0];
        int right = left + child.getWidth();
        int top = childPosition[1];
        int bottom = top + child.getHeight();
        viewRect.set(left, top, right, bottom);
        return viewRect.contains((int) e.getRawX(), (int) e.getRawY());
    }
}
