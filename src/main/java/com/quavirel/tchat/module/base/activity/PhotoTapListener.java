/*
 * Ends ImageDetailActivity from the photo view's tap callback; the tap position is ignored, so a
 * tap anywhere on the photo closes it.
 */
package com.quavirel.tchat.module.base.activity;

import android.view.View;

import com.quavirel.tchat.module.base.view.photoview.PhotoViewAttacher;

/**
 * A tap on the picture closes the viewer.
 */
class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final ImageDetailActivity activity;

    PhotoTapListener(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        activity.finish();
    }
}
