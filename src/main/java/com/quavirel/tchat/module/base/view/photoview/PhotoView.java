/*
 * An ImageView whose image matrix is driven by a PhotoViewAttacher. Each new drawable, resource or
 * URI, and each change of frame, refits the picture and drops any zoom; detaching stops a running
 * fling.
 */
package com.quavirel.tchat.module.base.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that zooms by pinch and double tap and pans by drag and fling.
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is needed for the attacher's setImageMatrix calls to take effect.
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public float getScale() {
        return attacher.getScale();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can set a drawable from attributes before attacher is
        // assigned; this check skips the refit in that case.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Refits only when the bounds actually change, such as on the first layout, so a relayout
        // at the same size keeps the zoom.
        if (changed && attacher != null) {
            attacher.update();
        }
        return changed;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the fling so its runnable stops posting itself once the view leaves the window.
        attacher.cancelFling();
        super.onDetachedFromWindow();
    }
}
