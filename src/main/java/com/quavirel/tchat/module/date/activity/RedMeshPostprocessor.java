/*
 * Fresco postprocessor that logs each call and blurs the decoded bitmap through BitmapUtils.blur
 * with 16 and true, under the name "redMeshPostprocessor".
 */
package com.quavirel.tchat.module.date.activity;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;

import common.util.Logger;

class RedMeshPostprocessor extends BasePostprocessor {

	final DetailTestActivitiy activity ;
	
	RedMeshPostprocessor(DetailTestActivitiy activity) {
		this.activity = activity ;
	}
	@Override
	public void process(Bitmap sourceBitmap) {
		Logger.debug("xxx","process");
		com.quavirel.tchat.utils.BitmapUtils.blur(sourceBitmap,16,true);
	}

	@Override
	public String getName() {
		return "redMeshPostprocessor"; 
	}

}
