/*
 * Adapts the plain Scroller to the shared scroller interface; every call forwards directly to it.
 */
package com.quavirel.tchat.module.base.view.photoview.scroller;

import android.content.Context;
import android.widget.Scroller;

// A wrapper of Scroller - fling ignores over-scroll parameters.
public class ScrollerCompat extends ScrollerCompatBase {
	private final Scroller scroller;

	public ScrollerCompat(final Context context) {
		super();
		scroller = new Scroller(context);
	}

	@Override
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}

	@Override
	public int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}

	@Override
	public boolean isFinished() {
		return scroller.isFinished();
	}

	@Override
	public void fling(final int startX, final int startY, final int velocityX,
			final int velocityY, final int minX, final int maxX,
			final int minY, final int maxY, final int overX, final int overY) {
		// Scroller.fling takes no over-scroll amounts, so overX and overY are dropped and the
		// fling stops at the min and max bounds themselves instead of running past them.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
				maxY);
	}

	@Override
	public void forceFinished(final boolean finished) {
		scroller.forceFinished(finished);
	}
}
