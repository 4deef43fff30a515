/*
 * Over-scroller variant for API 14 and up whose offset computation calls the wrapped OverScroller
 * directly, without the parent's extra step.
 */
package com.quavirel.tchat.module.base.view.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class IcsOverScrollerCompat extends OverScrollerCompat {

    public IcsOverScrollerCompat(final Context context) {
	super(context);
    }

    @Override
    public boolean computeScrollOffset() {
	return overScroller.computeScrollOffset();
    }

}
