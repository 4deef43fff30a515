package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.api.ApiRequest;
import common.util.Logger;

/**
 * Sends a like for one user, for use from DetailHandler posts.
 */
class ZanRunnable implements Runnable {

	final DetailHandler owner ;
	final long targetId ;
	
	ZanRunnable(DetailHandler owner, long userId) {
		this.owner = owner ;
		this.targetId = userId ;
	}
	@Override
	public void run() {
		Logger.debug("HttpRequestBean","zan");
		ApiRequest.like(Long.valueOf(targetId)).send(owner.activity.getContext(),
				999);
	}

}
