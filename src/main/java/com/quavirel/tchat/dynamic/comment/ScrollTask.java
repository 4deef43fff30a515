package com.quavirel.tchat.dynamic.comment;

import com.quavirel.tchat.utils.MyApplication;

/*滚动到顶部的任务*/
class ScrollTask implements Runnable {
	/**
	 * Runs after a delay, once the input is closed, so the bottom bar of the user's dynamics
	 * screen shows again.
	 */
	final DynamicCommentFragment owner;

	ScrollTask(DynamicCommentFragment paramDynamicCommentFragment) {
		this.owner = paramDynamicCommentFragment;
	}

	@Override
	public void run() {
		// The bar exists only on the user's own page.
		if (this.owner.myselfActivity != null && MyApplication.currentUser != null
				&& MyApplication.currentUser.getUserId().equals(this.owner.userId)) {
			this.owner.myselfActivity.showBottomBar();
		}
	}
}
