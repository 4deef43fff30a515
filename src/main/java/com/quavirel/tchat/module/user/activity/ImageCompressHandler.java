/*
 * Ends the image preview that the compress thread starts. On any message it hides the activity's
 * progress bar and shows the activity's image file in the preview view.
 */
package com.quavirel.tchat.module.user.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import lib.image.BitmapScaler;

/**
 * 图片预览handler
 */
class ImageCompressHandler extends Handler {
	/**
	 * 选择图片页面
	 */
	final SelectImgActivity activity;

	ImageCompressHandler(SelectImgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.progressBar.setVisibility(View.GONE);

		// Reads imageFile after the worker has finished compressImage, so it sees the compressed
		// copy when one was written. A null decode leaves the preview unchanged.
		Bitmap bitmap = BitmapScaler.decodeFile(activity.imageFile, 720);
		//预览图片
		if(bitmap != null){
			activity.previewView.setImageBitmap(bitmap);
		}
	}
}
