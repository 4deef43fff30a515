package com.quavirel.tchat.module.base.view.photoview;

import android.view.MotionEvent;

/**
 * MotionEvent helpers for the photo view gestures.
 */
public class MotionEventUtils {

    /** The pointer index carried in a pointer action. */
    public static int getPointerIndex(int action) {
        // For example, ACTION_POINTER_DOWN for the second finger carries index 1 in bits 8 to 15.
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
