/*
 * Picks a touch detector by the running SDK level: below 5 the base detector, below 8 pointer
 * tracking, otherwise scaling; then attaches the listener before returning it.
 */
package com.quavirel.tchat.module.base.view.photoview.gestures;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {
	public static TouchDetector create(final Context context,
			final OnGestureListener listener) {
		TouchDetector d;

		final int version = Build.VERSION.SDK_INT;
		if (version < 5) {
			d = new BaseTouchDetector(context);
		} else {
			if (version < 8) {
				d = new PointerTrackingDetector(context);
			} else {
				d = new ScalingDetector(context);
			}
		}

		d.setOnGestureListener(listener);
		return d;
	}
}
