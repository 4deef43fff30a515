/*
 * Hands each pinch step of a ScaleGestureDetector to the gesture listener of the ScalingDetector
 * it was made for, with the step's scale factor and focus point.
 */
package com.quavirel.tchat.module.base.view.photoview.gestures;

import android.view.ScaleGestureDetector;

/**
 * Passes pinch steps of the ScalingDetector to its gesture listener.
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final ScalingDetector detector;

    ScaleListener(ScalingDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector) {
        float scaleFactor = scaleDetector.getScaleFactor();
        // A NaN or infinite ratio returns false, so the detector keeps accumulating span.
        // Returning true marks the step handled, and the next factor is then measured from this
        // span.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            return false;
        }
        this.detector.listener.onScale(scaleFactor, scaleDetector.getFocusX(), scaleDetector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleDetector) {
    }
}
