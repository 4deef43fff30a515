/*
 * Adapts the platform OverScroller to the shared scroller interface, forwarding position queries,
 * fling with over-scroll bounds, and forced finish straight to it.
 */
package com.quavirel.tchat.module.base.view.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class OverScrollerCompat extends ScrollerCompatBase {
	/**
	 * Protected so the API 14 subclass can call it directly from its own computeScrollOffset.
	 */
	protected final OverScroller overScroller;

	// When set, one extra offset step is consumed before the real computation.
	private boolean needsReset = false;

	public OverScrollerCompat(final Context context) {
		super();
		overScroller = new OverScroller(context);
	}

	@Override
	public boolean computeScrollOffset() {
		// When the flag is set, one offset computation is discarded first and the flag is cleared
		// at once, so the discard happens a single time and the caller gets the following step.
		if (needsReset) {
			overScroller.computeScrollOffset();
			needsReset = false;
		}
		return overScroller.computeScrollOffset();
	}

	@Override
	public int getCurrX() {
		return overScroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return overScroller.getCurrY();
	}

	@Override
	public boolean isFinished() {
		return overScroller.isFinished();
	}

	@Override
	public void fling(final int startX, final int startY, final int velocityX,
			final int velocityY, final int minX, final int maxX,
			final int minY, final int maxY, final int overX, final int overY) {
		overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
				minY, maxY, overX, overY);
	}

	@Override
	public void forceFinished(final boolean finished) {
		overScroller.forceFinished(finished);
	}

}
