package com.quavirel.tchat.screen.gallery.adapter;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * A postprocessed GIF is decoded as its first frame only, so the large picture of a GIF shows
 * still (the badge marks it).
 */
class GifPostprocessor extends BasePostprocessor {
    final MultiPictureAdapter adapter;

    GifPostprocessor(MultiPictureAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public String getName() {
        // Every instance returns the same fixed name.
        return "gifPostprocessor";
    }
}
