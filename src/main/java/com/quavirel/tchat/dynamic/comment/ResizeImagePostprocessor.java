/*
 * Shrinks oversized images for the detail header background as a step in the image pipeline.
 * Scaling happens only when the width or height exceeds screenInfo.maxSize. The target starts at
 * half the screen size, and each oversized side is capped at maxSize. The scaled copy is then set
 * on the header image.
 */
package com.quavirel.tchat.dynamic.comment;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;
import com.quavirel.tchat.utils.MyApplication;

import lib.image.BitmapScaler;
import common.util.Logger;

class ResizeImagePostprocessor extends BasePostprocessor {
    final DynamicDetailFragment fragment;

    ResizeImagePostprocessor(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void process(Bitmap bitmap) {
        if(bitmap.getWidth() > MyApplication.screenInfo.maxSize || bitmap.getHeight() > MyApplication.screenInfo.maxSize) {
            Logger.debug("process", "w | h too large");
            // For example, with maxSize 2048 and a 1080 by 1920 screen, a 3000 by 1500 bitmap
            // targets 2048 by 960, because only its width is over the limit.
            int targetWidth = MyApplication.screenInfo.width / 2;
            int targetHeight = MyApplication.screenInfo.height / 2;
            if(bitmap.getWidth() > MyApplication.screenInfo.maxSize) {
                targetWidth = MyApplication.screenInfo.maxSize;
            }

            if(bitmap.getHeight() > MyApplication.screenInfo.maxSize) {
                targetHeight = MyApplication.screenInfo.maxSize;
            }

            final Bitmap scaled = BitmapScaler.scale(bitmap, targetWidth, targetHeight);
            // A null scale result leaves the header image unchanged. Postprocessors run on a
            // pipeline thread, so the view is set on the main thread.
            if(scaled != null) {
                this.fragment.detailHeader.bgImage.post(new Runnable() {
                    public void run() {
                        fragment.detailHeader.bgImage.setImageBitmap(scaled);
                    }
                });
            }
        }

    }

    @Override
    public String getName() {
        return "redMeshPostprocessor";
    }
}
