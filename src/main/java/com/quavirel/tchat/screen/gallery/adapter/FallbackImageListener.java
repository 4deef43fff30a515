/*
 * Listens to the gif controller that MultiPictureAdapter sets on the shared thumbnail view. If
 * that load fails, it shows the low-resolution image URI in the thumbnail.
 */
package com.quavirel.tchat.screen.gallery.adapter;

import android.net.Uri;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class FallbackImageListener extends BaseControllerListener<ImageInfo> {
    final MultiPictureAdapter adapter;
    final Uri uri;

    FallbackImageListener(MultiPictureAdapter adapter, Uri uri) {
        this.adapter = adapter;
        this.uri = uri;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // The failure is replaced by a plain URI load of the small image.
        adapter.thumbnail.setImageURI(uri);
    }
}
