/*
 * Applies a loaded bitmap to a photo pager page on the handler's thread. A message with code 100
 * carries a map holding the PhotoView ("pimg"), the bitmap, the Fresco thumbnail view ("simg") and
 * a progress image ("limg"). A null map or any other code is ignored.
 */
package com.quavirel.tchat.module.date.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.module.base.view.photoview.PhotoView;

import java.util.concurrent.ConcurrentHashMap;

class ImageLoadHandler extends Handler {

    final HeadImageDetailActivity.PhotoPagerAdapter parent;

    ImageLoadHandler(HeadImageDetailActivity.PhotoPagerAdapter adapter) {
        this.parent = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            final ConcurrentHashMap<String, Object> objMap = (ConcurrentHashMap<String, Object>) msg.obj;
            if (objMap != null) {
                final PhotoView img = (PhotoView) objMap.get("pimg");
                final Bitmap bitmap = (Bitmap) objMap.get("bitmap");
                // The thumbnail is cleared and hidden only when both the view and the bitmap are
                // present, so a missing bitmap leaves the thumbnail visible.
                if (img != null && bitmap != null) {
                    img.setImageBitmap(bitmap);
                    SimpleDraweeView thumbImg = (SimpleDraweeView) objMap.get("simg");
                    if (thumbImg != null) {
                        thumbImg.setImageBitmap(null);
                        thumbImg.setVisibility(View.GONE);
                    }
                }
                // The progress animation is stopped and hidden whether or not a bitmap arrived.
                // Its drawable must be an AnimationDrawable, or the cast throws.
                final ImageView loadProgressImage = (ImageView) objMap.get("limg");
                if (loadProgressImage != null) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) loadProgressImage.getDrawable();
                    animationDrawable.stop();
                    loadProgressImage.setVisibility(View.GONE);
                }
            }
        }
    }
}
