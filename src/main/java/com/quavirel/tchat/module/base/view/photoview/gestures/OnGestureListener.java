/*
 * Callbacks a touch detector uses to report drags, flings with start point and velocity, and
 * scaling around a focus point.
 */
package com.quavirel.tchat.module.base.view.photoview.gestures;

public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
		 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
