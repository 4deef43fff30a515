/*
 * AdapterView that lays its children side by side and scrolls them by a pixel offset. currentX is
 * the offset already drawn and nextX the target. Each onLayout moves from one to the other: it
 * drops children that left the screen into a reuse queue, adds adapter views at both edges, then
 * positions all children. A GestureDetector with a ListGestureListener feeds handleDown and
 * handleFling, which stop or start the Scroller. Setting dataChanged makes the next layout rebuild
 * every child at the current offset.
 */
package com.quavirel.tchat.module.dynamic.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Horizontally scrolling list of adapter views (the devsmart HVListView) for the picture
 * strips of the dynamics. Rows that leave the screen are recycled; scrolling can be turned off
 * when all items fit (setIsNeedScroll).
 */
public class HVListView extends AdapterView<ListAdapter> {
    ListAdapter adapter;
    /**
     * Adapter position of the nearest hidden item left of the shown children; -1 means none, so
     * fillList adds nothing on the left.
     */
    int leftIndex = -1;
    /**
     * Adapter position of the next item to add on the right; it equals the count once the last
     * item is placed.
     */
    private int rightViewIndex = 0;
    private int currentX;
    int nextX;
    /**
     * Largest allowed offset. It is unknown until the last item is measured, so it starts
     * unbounded.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * x of the first child's left edge; it is 0 or negative while that child is scrolled partly
     * off screen.
     */
    private int displayOffset = 0;
    private Scroller scroller;
    private GestureDetector gesture;
    /**
     * Views dropped from either edge. fillList hands them back to the adapter as convertView, and
     * poll gives null when the queue is empty.
     */
    private Queue<View> removedViews = new LinkedList<View>();
    OnItemSelectedListener onItemSelectedListener;
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;
    boolean dataChanged = false;
    private boolean needScroll = true;
    private DataSetObserver dataObserver = new AdapterDataObserver(this);

    public HVListView(Context context) {
        this(context, null);
    }

    public HVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Resets the offsets and indexes and builds a new Scroller and GestureDetector. Children are
     * kept here, so callers that change data also remove them.
     */
    private synchronized void initView() {
        leftIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gesture = new GestureDetector(getContext(), new ListGestureListener(this));
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = listAdapter;
        // The old adapter is unregistered first so its changes stop reaching this view; reset then
        // clears the children and returns the offset to 0.
        adapter.registerDataSetObserver(dataObserver);
        reset();
    }

    synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
    }

    private void addAndMeasureChild(View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Children without params fill the parent. They are then measured AT_MOST the view's
            // size, so a child can be narrower than the strip but never wider.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // After a data change, all children are dropped but the old offset becomes the target, so
        // the refilled list reopens where it was rather than at 0.
        if (dataChanged) {
            int oldCurrentX = currentX;
            initView();
            removeAllViewsInLayout();
            nextX = oldCurrentX;
            dataChanged = false;
        }
        // While a fling runs, the Scroller supplies this frame's target offset.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // With scrolling off, the strip stays at offset 0 whatever the Scroller or scrollToOffset
        // asked for.
        if (!needScroll) {
            nextX = 0;
        }
        // Clamping at either end also stops the fling, so no more layouts are posted once the edge
        // is reached.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // dx is this frame's shift, and a positive value moves the content right. For example,
        // currentX 100 and nextX 160 give dx -60, which moves the children 60 px left.
        int dx = currentX - nextX;
        // Removal, filling and positioning all use the same dx before any child moves, so edges
        // are tested where they will be after the shift.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        // While the Scroller still runs, a LayoutRequester is posted so that the fling continues
        // on a later frame.
        if (!scroller.isFinished()) {
            post(new LayoutRequester(this));
        }
    }

    private void fillList(int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        // Adds items on the right while the last child's right edge, after the shift, lies inside
        // the width.
        while (edge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View view = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(view, -1);
            edge += view.getMeasuredWidth();
            // maxX is set only when the last item is placed: it is the offset that puts that
            // item's right edge on the view's right edge. For example, currentX 0, edge 900 and
            // width 600 give 300. Content narrower than the view gives a negative value, which is
            // clamped to 0.
            if (rightViewIndex == adapter.getCount() - 1) {
                maxX = currentX + edge - getWidth();
            }
            if (maxX < 0) {
                maxX = 0;
            }
            rightViewIndex++;
        }
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        // Adds earlier items while the first child's left edge, after the shift, would leave a
        // gap. Each added item moves displayOffset left by its width, so positionItems starts it
        // off screen.
        while (edge + dx > 0 && leftIndex >= 0) {
            View view = adapter.getView(leftIndex, removedViews.poll(), this);
            addAndMeasureChild(view, 0);
            edge -= view.getMeasuredWidth();
            leftIndex--;
            displayOffset -= view.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child is gone once its right edge after the shift is at or left of 0. Its width moves
        // displayOffset right, because the next child becomes the first.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // A child whose left edge reaches the width is dropped, and rightViewIndex steps back so
        // that fillList adds it again when it returns.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // displayOffset moves by this frame's dx. Children are then laid out from it in order,
            // each at its measured size and aligned to the top.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                // Each child starts after the previous child's measured width plus its right
                // padding, so that padding is added again as a gap between children.
                left += childWidth + child.getPaddingRight();
            }
        }
    }

    /** Whether the strip scrolls; off, it stays at its start and only passes taps to its items. */
    public void setIsNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    /** Scrolls the strip so that it starts x pixels in. */
    public synchronized void scrollToOffset(int x) {
        // The offset is clamped to 0..maxX at the next layout, but only once maxX is known; with
        // scrolling off it goes back to 0.
        nextX = x;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first, and the gesture detector sees every event too; the event
        // counts as handled if either one used it.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gesture.onTouchEvent(ev);
        return handled;
    }

    boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            // The fling starts from the target offset with the velocity negated, so a leftward
            // swipe (negative velocityX) raises the offset, bounded to 0..maxX. The lock matches
            // onLayout, which reads the same Scroller.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    boolean handleDown(MotionEvent e) {
        // A touch stops any running fling at once; returning true marks the down as handled, so
        // the detector goes on to see the rest of the gesture.
        scroller.forceFinished(true);
        return true;
    }
}
