package com.quavirel.tchat.dynamic.comment;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;
import com.quavirel.tchat.utils.MyApplication;

import lib.image.BitmapScaler;

/**
 * A picture larger than the screen can draw is scaled down and shown in its place.
 */
class ImageRequestListener extends BasePostprocessor {
    final DynamicDetailFragment fragment;

    ImageRequestListener(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void process(Bitmap bitmap) {
        int maxSize = MyApplication.screenInfo.maxSize;
        if (bitmap.getWidth() > maxSize || bitmap.getHeight() > maxSize) {
            final Bitmap scaled = BitmapScaler.scale(bitmap, Math.min(bitmap.getWidth(), maxSize),
                    Math.min(bitmap.getHeight(), maxSize));
            if (scaled != null) {
                fragment.detailHeader.bgImage.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.detailHeader.bgImage.setImageBitmap(scaled);
                    }
                });
            }
        }
    }

    @Override
    public String getName() {
        return "detailResizePostprocessor";
    }
}
