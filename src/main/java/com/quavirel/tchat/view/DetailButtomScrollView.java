package com.quavirel.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The bottom bar of a detail screen: two pages side by side, the comment input (open) and the
 * extra actions beside it. When sliding is allowed the user drags between them; a drag longer than
 * slideOffset dp switches page, a shorter one springs back. scrollOffset is where the bar was
 * left, shared by every bar (0 is open).
 */
public class DetailButtomScrollView extends HorizontalScrollView {

    /**
     * In dp; turned into pixels when a drag ends. For example, 36 dp at density 3 is 108 px.
     */
    public static int slideOffset = 36;
    /**
     * Static, so a bar laid out later starts where the last bar was left.
     */
    public static int scrollOffset;

    private boolean slide = true;
    private int downScrollX;
    /**
     * Only the first layout restores scrollOffset; later layouts keep the current position.
     */
    private boolean placed;

    public DetailButtomScrollView(Context context) {
        this(context, null);
    }

    public DetailButtomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
        if (!slide) {
            open();
        }
    }

    public boolean isOpened() {
        return getScrollX() == 0;
    }

    public void open() {
        scrollOffset = 0;
        smoothScrollTo(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!placed) {
            placed = true;
            scrollTo(scrollOffset, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The drag is measured from the scroll position at touch-down, even when a child goes
            // on to take the touch.
            downScrollX = getScrollX();
        }
        return slide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slide) {
            // With sliding off, the bar takes no touches itself.
            return false;
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The far page is the content width minus the view width, never negative; it is 0 when
            // there is no child.
            int end = getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth() - getWidth()) : 0;
            int threshold = (int) (slideOffset * getResources().getDisplayMetrics().density);
            int moved = getScrollX() - downScrollX;
            int target = downScrollX;
            // A drag not past the threshold goes back to where it began.
            if (Math.abs(moved) > threshold) {
                target = moved > 0 ? end : 0;
            }
            // super is not called on up or cancel, so the base class never flings. The bar rests
            // only at 0, at the far end or where the drag began.
            scrollOffset = target;
            smoothScrollTo(target, 0);
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
