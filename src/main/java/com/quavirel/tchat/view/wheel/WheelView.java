/*
 * The wheel's position is currentItem plus offset; scrollRows folds each whole row of offset into
 * currentItem, then clamps or wraps it. Drags call scrollRows directly. Flings and the settle
 * animation run through the Scroller, which computeScroll drains each frame by passing the change
 * since lastScrollY. When the scroller has stopped and no finger is down, computeScroll starts a
 * 200 ms scroll that brings the offset back to zero. onDraw paints seven rows around the center,
 * and the row within half a row of the center gets the value color and size.
 */
package com.quavirel.tchat.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A vertical picker wheel: five rows, the middle one is the current item. Dragged or flung, it
 * settles on the nearest item; cyclic wheels wrap around at both ends.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private int itemColor = 0xff999999;
    private int valueColor = 0xff333333;
    private float itemSize;
    private float valueSize;
    /** Pixels the rows are moved up from their resting place (toward the next items). */
    private int offset;
    /**
     * The Scroller's previous Y; reset to 0 before each fling or settle, because both start from
     * 0.
     */
    private int lastScrollY;
    /**
     * Keeps the settle from starting while a finger is still dragging.
     */
    private boolean touching;
    private Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnValueChangedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The sizes use scaledDensity, so they follow the user's font scale.
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        itemSize = 14 * sp;
        valueSize = 16 * sp;
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A finger down stops any fling or settle, so the wheel is held in place.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, so offset grows and later items
                // rise into the middle.
                scrollRows((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // Velocity is negated so a fling runs the same way as a drag. The bounds span
                // nearly the whole int range, so only scrollRows stops a non-cyclic wheel at its
                // ends.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7fffffff, 0x7fffffff);
                invalidate();
                return true;
            }
        });
    }

    public interface OnValueChangedListener {
        void onValueChanged(String newValue);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        offset = 0;
        // Pulls currentItem into range for a shorter list; an empty adapter leaves it as it is.
        if (adapter.getItemsCount() > 0 && currentItem >= adapter.getItemsCount()) {
            currentItem = adapter.getItemsCount() - 1;
        }
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        // Any running animation is stopped before the Scroller is replaced.
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Example with count 12: -1 becomes (-1 + 12) % 12 = 11, and 25 becomes 1.
            index = (index % count + count) % count;
        }
        // Zeroing offset centers the new item exactly; the listener is called only when the item
        // really changes.
        offset = 0;
        if (index != currentItem) {
            currentItem = index;
            notifyChanged();
        }
        invalidate();
    }

    public void setItemColor(int color) {
        itemColor = color;
        invalidate();
    }

    public void setValueColor(int color) {
        valueColor = color;
        invalidate();
    }

    public void setItemSize(float size) {
        itemSize = size;
        requestLayout();
    }

    public void setValueSize(float size) {
        valueSize = size;
        requestLayout();
    }

    private int getItemHeight() {
        // Example: 16sp at scaledDensity 3 is 48 px, which gives 96 px rows and a 480 px wheel
        // plus padding.
        return (int) (Math.max(itemSize, valueSize) * 2);
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onValueChanged(adapter.getItem(currentItem));
        }
    }

    /** Moves the rows by dy pixels, stepping the current item each time a whole row passes. */
    private void scrollRows(int dy) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        offset += dy;
        // Division truncates toward zero, so steps and the offset left over share a sign, and the
        // offset stays strictly between -itemHeight and itemHeight. For example, with 96 px rows,
        // offset 30 plus dy 200 gives 230, which is 2 steps with 38 left over.
        int steps = offset / itemHeight;
        int index = currentItem + steps;
        offset -= steps * itemHeight;
        if (cyclic) {
            index = (index % count + count) % count;
        } else if (index <= 0 && (index < 0 || offset < 0)) {
            index = 0;
            offset = 0;
            scroller.forceFinished(true);
        } else if (index >= count - 1 && (index > count - 1 || offset > 0)) {
            index = count - 1;
            offset = 0;
            scroller.forceFinished(true);
        }
        if (index != currentItem) {
            currentItem = index;
            notifyChanged();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || !isEnabled()) {
            return false;
        }
        int action = event.getAction();
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        // An UP or CANCEL that the detector did not turn into a fling only invalidates; the redraw
        // then runs computeScroll, which starts the settle.
        if (!gestureDetector.onTouchEvent(event) && !touching) {
            invalidate();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Scroller positions count from 0, so only the change since the last frame is passed
            // on.
            scrollRows(y - lastScrollY);
            lastScrollY = y;
            postInvalidate();
        } else if (!touching && offset != 0) {
            // Settles on the nearest row.
            int itemHeight = getItemHeight();
            // With 96 px rows: offset 60 (over half a row) gives target 36, which reaches the next
            // item; -60 gives -36; 30 gives -30, back to rest. Reaching exactly a full row lets
            // scrollRows step the item and zero the offset.
            int target = Math.abs(offset) > itemHeight / 2 ? (offset > 0 ? itemHeight - offset : -itemHeight - offset) : -offset;
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, target, 200);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = adapter == null ? 0 : adapter.getItemsCount();
        int itemHeight = getItemHeight();
        int centerY = getHeight() / 2;
        float centerX = getWidth() / 2f;
        paint.setColor(itemColor);
        // Two lines frame the middle row.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        if (count == 0) {
            return;
        }
        // half is 3, so one extra row is drawn beyond each edge to fill the gap while the rows are
        // shifted.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // y is the center of row i, moved up by offset.
            int y = centerY + i * itemHeight - offset;
            boolean selected = Math.abs(y - centerY) < itemHeight / 2;
            paint.setColor(selected ? valueColor : itemColor);
            paint.setTextSize(selected ? valueSize : itemSize);
            // Subtracting half of ascent plus descent centers the glyphs on y instead of using it
            // as the baseline.
            canvas.drawText(adapter.getItem(index), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
