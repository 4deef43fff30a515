/*
 * Extends ImageLoader2, passes both constructors' arguments straight to the parent, and adds one
 * load method that delegates to display.
 */
package lib.image;

import android.widget.ImageView;

import common.image.ImageLoader2;

/**
 * ImageLoader2 with a load that shows no placeholder.
 */
public class ImageLoader3 extends ImageLoader2 {

    public ImageLoader3(String url, Object key) {
        super(url, key);
    }

    public ImageLoader3(String url, Object key, int unused) {
        super(url, key, unused);
    }

    /**
     * Calls display with the view, 0 as the middle argument, and the given size.
     */
    public void load(ImageView view, int size) {
        display(view, 0, size);
    }
}
