/*
 * Touch detector contract: accepts events, reports scaling or dragging state, and takes a gesture
 * listener.
 */
package com.quavirel.tchat.module.base.view.photoview.gestures;

import android.view.MotionEvent;

public interface TouchDetector {
	boolean isScaling();

	boolean isDragging();

	boolean onTouchEvent(MotionEvent ev);

	void setOnGestureListener(OnGestureListener listener);
}
