package com.quavirel.tchat.dynamic.comment;

import android.net.Uri;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * When the large picture fails to load, the small one is shown.
 */
class ImageControllerListener extends BaseControllerListener<ImageInfo> {
    final DynamicDetailFragment fragment;
    final Uri uri;

    ImageControllerListener(DynamicDetailFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        fragment.detailHeader.bgImage.setImageURI(uri);
    }
}
