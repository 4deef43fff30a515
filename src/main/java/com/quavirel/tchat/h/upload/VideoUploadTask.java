/*
 * Uploads a media file for a PublishImgFileBean and reports the outcome to a Handler as message
 * 201 with a Boolean obj. run sends the upload with request code 201; onResponse accepts only that
 * code with ret 0, then copies the returned video_pic fields into the bean and deletes the
 * compressed copy. Errors, null JSON, a non-zero ret and other codes report false.
 */
package com.quavirel.tchat.h.upload;

import android.os.Handler;
import android.text.TextUtils;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.dynamic.bean.PublishImgFileBean;

import core.callback.RequestCallback;
import core.net.http.ApiResponse;
import common.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * 模块：视频上传
 */
public class VideoUploadTask extends ApiCallback {

	RequestCallback requestCallback = new UploadRequestCallback(this);
	private PublishImgFileBean fileBean;
	private Handler handler;


	public VideoUploadTask(Handler handler, PublishImgFileBean fileBean) {

		this.handler = handler;
		this.fileBean = fileBean;

	}
	
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		
		JSONObject json = response.getJson();
		Logger.debug("json", json + "");
		
		if (json == null) {
			notifyResult(false);
			return;
		}

		int ret = json.optInt("ret");
		switch (requestCode) {
		case 201:
			if (0 == ret) {
				
				JSONObject imgJo = json.optJSONObject("video_pic");

				fileBean.setFileName(imgJo.optString("file_name"));
				fileBean.setImgUrl(imgJo.optString("img_url"));
				fileBean.setImgSmallUrl(imgJo.optString("img_small_url"));


				// 删除本地保存的文件
				if (!TextUtils.isEmpty(fileBean.getCompressPath())) {
					File file = new File(fileBean.getCompressPath());
					if (file.exists()) file.delete();
				}


				notifyResult(true);
			}else {
				notifyResult(false);
			}
			break;
		default:
			notifyResult(false);
			break;
			
		}
		
	}

	@Override
	public void run() {
		super.run();
		try {
			
			File file = null;
			// The compressed copy is preferred; if its path is empty or the file is missing, the
			// original path is uploaded.
			if (!TextUtils.isEmpty(fileBean.getCompressPath())) {
				file = new File(fileBean.getCompressPath());
			}
			ApiRequest.uploadImage(null == file || !file.exists() ? new File(fileBean.getPath()) : file, 0, null, null, requestCallback, fileBean.getWidth(), fileBean.getHeight(), fileBean.getDuration())
					.send(this, 201, "uploadImg");
			
		} catch (FileNotFoundException e) {
			// Reached when the upload request cannot open the file; failure is still reported so
			// the caller's handler gets a result.
			e.printStackTrace();
			notifyResult(false);
		}
		
	}

	private void notifyResult(boolean result) {
		// what is 201 and obj is the boxed result.
		handler.obtainMessage(201, result).sendToTarget();
	}
	
	@Override
	public void onError(int requestId) {
		notifyResult(false);
	}
	
}
