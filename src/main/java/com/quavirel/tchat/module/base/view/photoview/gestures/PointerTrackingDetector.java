/*
 * Extends the base detector to follow one pointer through multi-touch. Each event first updates
 * which pointer id is active, then caches that pointer's index, and only then goes to the base
 * class. The overridden coordinate getters read the cached index, so they follow the chosen
 * finger.
 */
package com.quavirel.tchat.module.base.view.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

import com.quavirel.tchat.module.base.view.photoview.MotionEventUtils;

@TargetApi(5)
public class PointerTrackingDetector extends BaseTouchDetector {

	// -1 means no active pointer
	private int activePointerId = -1;
	/**
	 * Index of the active pointer in the current event; recomputed for every event because indices
	 * shift as fingers are added or lifted.
	 */
	private int activePointerIndex = 0;

	public PointerTrackingDetector(final Context context) {
		super(context);
	}

	@Override
	float getActiveX(final MotionEvent ev) {
		try {
			// An invalid cached index, such as -1 from a failed lookup, makes this throw; the
			// event's primary coordinate is used instead.
			return ev.getX(activePointerIndex);
		} catch (Exception e) {
			return ev.getX();
		}
	}

	@Override
	float getActiveY(final MotionEvent ev) {
		try {
			return ev.getY(activePointerIndex);
		} catch (Exception e) {
			return ev.getY();
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				activePointerId = ev.getPointerId(0);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activePointerId = -1;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				final int pointerIndex = MotionEventUtils.getPointerIndex(ev.getAction());
				final int pointerId = ev.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					// A pointer-up event means at least two fingers are down, so the other finger
					// takes over: lifting index 0 picks 1, any other picks 0. The last touch point
					// moves to it so the next drag delta does not jump.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					activePointerId = ev.getPointerId(newPointerIndex);
					lastTouchX = ev.getX(newPointerIndex);
					lastTouchY = ev.getY(newPointerIndex);
				}
				break;
		}
		// With no active pointer, id 0 is looked up instead.
		activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
		return super.onTouchEvent(ev);
	}
}
