/*
 * Finishes a photo load when a message with code 100 arrives, using a map that holds the photo
 * view, the bitmap, a placeholder and a loading indicator.
 */
package com.quavirel.tchat.module.user.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.module.base.view.photoview.PhotoView;

import java.util.concurrent.ConcurrentHashMap;

class PhotoLoadHandler extends Handler {

  final PhotoDetailActivity.PhotoPagerAdapter holder;

  PhotoLoadHandler(PhotoDetailActivity.PhotoPagerAdapter holder) {
    this.holder = holder;
  }

  @Override
  public void handleMessage(Message message) {
    if(message.what == 100) {
      // Keys "pimg", "bitmap", "simg" and "limg" hold the photo view, the loaded bitmap, the
      // placeholder view and the loading image.
      ConcurrentHashMap views = (ConcurrentHashMap)message.obj;
      if(views != null) {
        PhotoView photoView = (PhotoView)views.get("pimg");
        Bitmap bitmap = (Bitmap)views.get("bitmap");
        if(photoView != null && bitmap != null) {
          photoView.setImageBitmap(bitmap);
          SimpleDraweeView draweeView = (SimpleDraweeView)views.get("simg");
          if(draweeView != null) {
            // The placeholder is cleared and set to 8, View.GONE, only once a bitmap has been
            // shown.
            draweeView.setImageBitmap((Bitmap)null);
            draweeView.setVisibility(8);
          }
        }

        ImageView loadingView = (ImageView)views.get("limg");
        if(loadingView != null) {
          // The loading animation is stopped and hidden even when no bitmap arrived.
          AnimationDrawable animation = (AnimationDrawable)loadingView.getDrawable();
          animation.stop();
          loadingView.setVisibility(8);
        }

      }
    }
  }
}
