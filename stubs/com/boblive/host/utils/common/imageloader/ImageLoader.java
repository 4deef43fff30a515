// Stand-in for the live plugin's ImageLoader: hands the URL to the Fresco view.
package com.boblive.host.utils.common.imageloader;

import android.net.Uri;

import com.facebook.drawee.view.DraweeView;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(DraweeView view, String url) {
        view.setImageURI(url == null ? null : Uri.parse(url));
    }
}
