/*
 * Animation listener for DateThemeDetailActivity: when an animation ends, it hides the activity's
 * publish button and sets its panelState to 2; start and repeat do nothing.
 */
package com.quavirel.tchat.module.date.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画结束后隐藏发布按钮
 */
class DateThemeDetailAnimListener implements Animation.AnimationListener {
	final DateThemeDetailActivity activity;

	DateThemeDetailAnimListener(DateThemeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.publishButton.setVisibility(View.GONE);
		activity.panelState = 2;
	}
}
