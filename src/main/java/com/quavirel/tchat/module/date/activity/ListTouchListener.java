/*
 * Watches touches on the theme detail list and shows or hides the publish button by the vertical
 * direction of a swipe. Coordinates are kept in activity fields between events.
 */
package com.quavirel.tchat.module.date.activity;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {

    private final DateThemeDetailActivity activity;

    ListTouchListener(DateThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // ACTION_DOWN writes lastX/lastY and ACTION_MOVE writes touchDownX/touchDownY, so at
            // ACTION_UP touchDownY holds the latest move position.
            case MotionEvent.ACTION_DOWN:
                activity.lastX = event.getX();
                activity.lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                activity.touchDownX = event.getX();
                activity.touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:


                // A downward move of more than 25 px shows the button (e.g. down at y 100, last
                // move at 140). An upward move of more than 25 px hides it. Smaller moves change
                // nothing.
                if (activity.touchDownY - activity.lastY > 0 && Math.abs(activity.touchDownY - activity.lastY) > 25) {
                    activity.showPublishButton();
                } else if (activity.touchDownY - activity.lastY < 0 && Math.abs(activity.touchDownY - activity.lastY) > 25) {
                    activity.hidePublishButton();
                }

                break;

            default:
                break;
        }
        // Returning false leaves the event to the list, so it still scrolls.
        return false;
    }
}
