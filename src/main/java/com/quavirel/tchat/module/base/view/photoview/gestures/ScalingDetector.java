/*
 * Adds pinch scaling on top of pointer tracking. Every event goes to a platform
 * ScaleGestureDetector first, then through pointer and base handling, and isScaling reports
 * whether that detector has a gesture in progress.
 */
package com.quavirel.tchat.module.base.view.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
public class ScalingDetector extends PointerTrackingDetector {
	protected final ScaleGestureDetector scaleDetector;

	public ScalingDetector(final Context context) {
		super(context);
		final ScaleListener scaleListener = new ScaleListener(this);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
