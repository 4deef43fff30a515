/*
 * Worker thread that runs the activity's compressImage off the main thread, then sends message 11
 * to the activity's handler to show the result.
 */
package com.quavirel.tchat.module.user.activity;

/**
 * 图片压缩 线程
 */
class ImageCompressThread extends Thread {
	/**
	 * 选择图片页面
	 */
	final SelectImgActivity activity;

	ImageCompressThread(SelectImgActivity activity) {
		this.activity = activity;
	}


	@Override
	public void run() {
		activity.compressImage();
		activity.handler.sendEmptyMessage(11);
	}
}
