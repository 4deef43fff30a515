package com.quavirel.tchat.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Shows the first frame of a local video in an ImageView; frames are kept in memory by key.
 */
public class ThumbnailLoader {
    /**
     * Holds at most 20 frames: entries are counted, not their byte size.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
    private final String videoPath;
    private final String key;

    public ThumbnailLoader(String videoPath, String key) {
        this.videoPath = videoPath;
        this.key = key;
    }

    /** placeholder is shown until the frame is ready; -1 for none. */
    public void load(final ImageView view, int placeholder) {
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            // The tag is set on a hit too, so a load still running for this view's old key no
            // longer draws over it.
            view.setTag(key);
            view.setImageBitmap(bitmap);
            return;
        }
        if (placeholder != -1) {
            view.setImageResource(placeholder);
        }
        // A recycled row may ask for another video before this one is done.
        view.setTag(key);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath,
                        MediaStore.Images.Thumbnails.MINI_KIND);
                if (frame == null) {
                    // Without a frame the placeholder stays and nothing is cached, so the next
                    // load tries again.
                    return;
                }
                cache.put(key, frame);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Draws only if the view still shows this key.
                        if (key.equals(view.getTag())) {
                            view.setImageBitmap(frame);
                        }
                    }
                });
            }
        }).start();
    }
}
