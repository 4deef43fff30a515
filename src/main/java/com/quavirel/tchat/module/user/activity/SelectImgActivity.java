/*
 * Shows a picked image from the "img" extra while ImageCompressThread compresses it in the
 * background; ImageCompressHandler then hides the progress bar and previews imageFile. Files over
 * 200 KB are decoded, re-encoded as JPEG into the image cache directory, and imageFile then points
 * to that copy.
 */
package com.quavirel.tchat.module.user.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.module.base.view.photoview.PhotoView;
import com.quavirel.tchat.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

import lib.image.BitmapScaler;
import common.util.Logger;

/**
 * 查看大图 类
 */
public class SelectImgActivity extends BaseActivity {

    /**
     * 图片路径
     */
    String imagePath;

    /**
     * 加载进度条
     */
    ProgressBar progressBar;

    /**
     * 图片预览
     */
    PhotoView previewView;

    private LinearLayout bottomLayout;

    private Button leftButton;

    private Button rightButton;

    /**
     * 图片文件
     */
    File imageFile;

	/**
	 * 位图文件
	 */
	private Bitmap bitmap;

	/**
	 * 图片handler
	 */
    Handler handler = new ImageCompressHandler(this);

	/**
	 * 初始化控件，并在后台压缩图片
	 */
	void initView() {
        this.progressBar = (ProgressBar) findViewById(R.id.prv_pb);
        this.bottomLayout = (LinearLayout) findViewById(R.id.select_originCommit_layout);
        this.leftButton = (Button) findViewById(R.id.select_btnCancel);
        this.rightButton = (Button) findViewById(R.id.select_btn);
        this.previewView = (PhotoView) findViewById(R.id.prv_img);
        // imagePath must be set before the thread starts, since compressImage builds imageFile
        // from it.
        this.imagePath = getIntent().getStringExtra("img");

        Logger.debug("path", "" + this.imagePath);

        // Compression runs in parallel with the rest of setup; imageFile is only assigned once
        // compressImage runs on the worker.
        ImageCompressThread thread = new ImageCompressThread(this);
        thread.start();

        this.bottomLayout.setOnClickListener(new SelectImgBackListener(this));
        this.leftButton.setOnClickListener(new SelectImgCancelListener(this));
        this.rightButton.setOnClickListener(new SelectImgClickListener(this));
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("SelectImgActivity", "SelectImgActivity");
        setContentView(R.layout.act_select_img);
        initView();
    }

	/**
	 * 压缩图片，以及重置图片
	 */
	final void compressImage() {
		this.imageFile = new File(this.imagePath);
		// Rounds the byte count up to whole KB: 204800 bytes gives 200 and is kept, 204801 gives
		// 201 and is compressed, and an empty or missing file gives 1.
		int size = (int) (((imageFile.length() - 1) / 1024) + 1);
		Logger.debug("图片质量","" + this.imageFile.length());
		if (size > 200) { // 当大于200K,压缩
			Logger.debug("压缩前", imageFile.getAbsolutePath());
			try {
				bitmap = BitmapScaler.decodeFile(this.imageFile, 720);
				// A timestamp in the name gives each run its own cache file, and the parent
				// directory is created if missing.
				File f = new File(MyApplication.imageCacheDir, "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
				if (!f.exists()) {
					f.getParentFile().mkdirs();
					f.createNewFile();
				}
				FileOutputStream out = new FileOutputStream(f);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
				// Replaced only after the write succeeds; any exception, including one from a null
				// decode result, leaves imageFile on the original file.
				this.imageFile = f;
				recycleBitmap();
			} catch (Exception e) {
				Logger.debug("图片解析失败", "图片解析失败");
				recycleBitmap();
			}
		}
		Logger.debug("压缩hou", imageFile.getAbsolutePath());
	}

	/**
	 * Clears the field after recycling, so a second call does nothing.
	 */
	private void recycleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
