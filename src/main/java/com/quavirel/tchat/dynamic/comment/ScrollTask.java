package com.quavirel.tchat.dynamic.comment;

/*滚动到顶部的任务*/
class ScrollTask implements Runnable {
	/**
	 * Runs after a delay so the owning activity scrolls its list to the top.
	 */
	final DynamicCommentFragment owner;

	ScrollTask(DynamicCommentFragment paramDynamicCommentFragment) {
		this.owner = paramDynamicCommentFragment;
	}

	@Override
	public void run() {
		this.owner.myselfActivity.scrollToTop();
	}
}
