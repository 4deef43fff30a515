/*
 * When the image controller reports a failure, sets the detail header's background image again
 * from the Uri given at construction. The failed id passed to onFailure is not used.
 */
package com.quavirel.tchat.dynamic.comment;

import android.net.Uri;

import com.facebook.drawee.controller.BaseControllerListener;

class ImageLoadFailureListener extends BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> {
    final Uri uri;
    final DynamicDetailFragment fragment;

    ImageLoadFailureListener(DynamicDetailFragment fragment, Uri uri) {
            this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void onFailure(String uri, Throwable throwable) {
            this.fragment.detailHeader.bgImage.setImageURI(this.uri);
    }
}
