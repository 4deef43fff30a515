/*
 * Owns the zoom and pan state of an ImageView and feeds it from touch. onTouch passes each event
 * to a platform GestureDetector, which handles single and double taps, and to a TouchDetector that
 * calls back onDrag, onFling and onScale. Each gesture edits suppMatrix. checkAndDisplayMatrix
 * then clamps the result against the view and sets baseMatrix followed by suppMatrix as the image
 * matrix. Flings run as a FlingRunnable posted on the view, one at a time through flingRunnable.
 * update must be called after the drawable or the size changes.
 */
package com.quavirel.tchat.module.base.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.quavirel.tchat.module.base.view.photoview.gestures.GestureDetectorFactory;
import com.quavirel.tchat.module.base.view.photoview.gestures.OnGestureListener;
import com.quavirel.tchat.module.base.view.photoview.gestures.TouchDetector;
import com.quavirel.tchat.module.base.view.photoview.scroller.ScrollerCompatBase;

/**
 * The zoom and pan logic of PhotoView: the drawable is fitted to the view (FIT_CENTER), then a
 * user matrix of scale and translation is applied on top, kept inside the view's bounds.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

    /** A tap on the picture; x and y are fractions of the picture's width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * These scales apply to suppMatrix alone, so 1.0 means the fitted picture, not its pixel size.
     */
    static final float MIN_SCALE = 1.0f;
    static final float MID_SCALE = 1.75f;
    static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    /**
     * Fits the drawable to the view; only update sets it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix; every gesture edits this matrix.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Shared result of getDisplayRect, overwritten on each call, so its values must not be kept
     * across calls.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final TouchDetector touchDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;
    private FlingRunnable flingRunnable;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        touchDetector = GestureDetectorFactory.create(imageView.getContext(), this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    RectF rect = getDisplayRect();
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                                (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Cycles through 1.75, then 3, then back to 1, always about the tap point. From
                // scale 1 the factor is 1.75, from 1.75 it is 3 / 1.75 ≈ 1.71, and from 3 it is 1
                // / 3.
                float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // The length of the matrix's x axis, which equals the scale factor when there is no
        // rotation.
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    /** Refits the drawable to the view and drops any zoom; called when the drawable or size changes. */
    public void update() {
        Drawable d = imageView.getDrawable();
        // Content size inside the padding. With no drawable, a zero size or an unsized drawable,
        // the base matrix stays identity.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER fits the whole picture and centres it: 2000 x 1000 into 1000 x 1000 scales by
            // 0.5 and leaves 250 px above and below.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        // Dropping the zoom here is why every new drawable or size starts out fitted.
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }

    void cancelFling() {
        if (flingRunnable != null) {
            // Stops the scroller and clears flingRunnable, so any pending run sees it is no longer
            // current and returns.
            flingRunnable.scroller.forceFinished(true);
            flingRunnable = null;
        }
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    private Matrix getDrawMatrix() {
        // Base first, then supp: the user's zoom acts in view coordinates on top of the fitted
        // picture.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** Keeps the picture inside the view (centred when smaller), then shows the matrix. */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float viewWidth = imageView.getWidth();
            float viewHeight = imageView.getHeight();
            float deltaX = 0;
            float deltaY = 0;
            // Each axis is handled on its own. A picture no larger than the view is centred:
            // height 500 in 1000 with top 100 moves down 150. A larger picture only has gaps
            // closed: top 30 moves up 30.
            if (rect.height() <= viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
            if (rect.width() <= viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
            // The correction is folded into suppMatrix, so later gestures start from the clamped
            // position.
            suppMatrix.postTranslate(deltaX, deltaY);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Without a drawable the touch is not consumed and passes on.
        if (imageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (parent != null) {
                // Stops the parent, such as a pager, from taking the gesture; onDrag hands the
                // gesture back at an edge.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            cancelFling();
        } else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
                && getScale() < MIN_SCALE) {
            // A pinch left below the fitted size (it can go down to 0.5) springs back to fitted on
            // release.
            suppMatrix.reset();
            checkAndDisplayMatrix();
        }
        // Both detectors see every event, and returning true keeps the event stream coming to this
        // listener.
        gestureDetector.onTouchEvent(ev);
        touchDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Skips drags during a pinch, so the focus-point scaling is not shifted.
        if (touchDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        // Lets a pager take the gesture once the picture is at its edge.
        RectF rect = getDisplayRect();
        ViewParent parent = imageView.getParent();
        if (parent != null && rect != null
                && ((dx >= 1f && rect.left >= 0) || (dx <= -1f && rect.right <= imageView.getWidth()))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        flingRunnable = new FlingRunnable();
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        // Scroller coordinates are the negated picture offset, so rect.left -300 starts at x 300.
        // The range runs from 0 to the overflow: width 2000 in a 1000 px view allows up to 1000,
        // and an axis that fits gets range 0 and does not move.
        int startLeft = Math.round(-rect.left);
        int startTop = Math.round(-rect.top);
        int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
        int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
        flingRunnable.currentX = startLeft;
        flingRunnable.currentY = startTop;
        // No overscroll. The velocities arrive already negated from the touch detector, so a
        // leftward swipe scrolls toward larger x.
        flingRunnable.scroller.fling(startLeft, startTop, Math.round(velocityX), Math.round(velocityY),
                0, maxX, 0, maxY, 0, 0);
        imageView.post(flingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Zooming in stops once the scale reaches MAX_SCALE, and zooming out once it reaches
        // MIN_SCALE / 2. A single step can pass the limit: 2.9 times 1.1 gives 3.19.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    private class FlingRunnable implements Runnable {
        final ScrollerCompatBase scroller = ScrollerCompatBase.getScroller(imageView.getContext());
        int currentX;
        int currentY;

        @Override
        public void run() {
            // Stops once a newer fling replaces this one, or once it is cancelled or finished.
            if (flingRunnable != this || scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // Moves the picture by the step's change in scroll position with the sign reversed:
            // scroll x rising by 10 shifts the picture 10 px left.
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            checkAndDisplayMatrix();
            currentX = newX;
            currentY = newY;
            // Posts itself for the next animation frame until the scroller finishes.
            imageView.postOnAnimation(this);
        }
    }
}
