package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.api.ApiRequest;
import base.util.Logger;

/**
 * Sends a like for one user, for use from DetailTestHandler posts.
 */
class ZanRunnable implements Runnable {

	final DetailTestHandler owner ;
	final long targetId ;
	
	ZanRunnable(DetailTestHandler owner, long userId) {
		this.owner = owner ;
		this.targetId = userId ;
	}
	@Override
	public void run() {
		Logger.debug("HttpRequestBean","zan");
		ApiRequest.like(Long.valueOf(targetId)).execute(owner.activity.getActivity(),
				999);
	}

}
