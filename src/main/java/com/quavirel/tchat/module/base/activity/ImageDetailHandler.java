/*
 * Message 100 carries a Bitmap. A non-null bitmap goes into the photo view, and the drawee view is
 * cleared and hidden. The loading animation stops and its view hides even when the bitmap is null.
 */
package com.quavirel.tchat.module.base.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ImageDetailHandler extends Handler {
	final ImageDetailActivity activity;

	ImageDetailHandler(ImageDetailActivity imageDetailActivity) {
		activity = imageDetailActivity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			Bitmap bitmap = (Bitmap) msg.obj;
			if (bitmap != null) {
				activity.photoView.setImageBitmap(bitmap);
				activity.draweeView.setImageBitmap(null);
				activity.draweeView.setVisibility(View.GONE);
			}
			activity.loadingAnimation.stop();
			activity.loadingView.setVisibility(View.GONE);
		}
	}
}
