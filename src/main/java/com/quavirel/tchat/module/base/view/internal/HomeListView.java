/*
 * Adds pull-to-refresh and load-more to the two-column list. A header row with a spinner is hidden
 * by a negative top padding. While the list is at its top, onTouchEvent moves that padding by half
 * the finger's travel. A release once the padding reaches 0 calls onRefresh, and the header stays
 * open until onRefreshComplete. When scrolling settles with the last row shown, onLoadMore is
 * called unless a load or refresh is running; the caller brackets its load with startLoading and
 * stopLoading.
 */
package com.quavirel.tchat.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The home feed list: pulled down from the top it asks its OnRefreshListener for page 1, scrolled
 * to its end it asks its OnLoadMoreListener for the next page; a spinner shows at the top while
 * refreshing and at the bottom while loading (startLoading / stopLoading).
 */
public class HomeListView extends PLA_AbsListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final LinearLayout header;
    private final View footerSpinner;
    /**
     * Spinner size plus a quarter: 40 dp at density 2.0 is 80 px, which gives 100 px. The header's
     * top padding runs from -headerHeight (hidden) to 0 (fully shown).
     */
    private final int headerHeight;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    /**
     * The Y where a pull began, or -1 when no pull is being tracked.
     */
    private float downY = -1;

    public HomeListView(Context context) {
        this(context, null);
    }

    public HomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        headerHeight = size + size / 4;
        header = spinnerRow(context, size);
        LinearLayout footer = spinnerRow(context, size);
        // Only the spinner is hidden, so the footer row keeps its padding and stays the last row.
        footerSpinner = footer.getChildAt(0);
        footerSpinner.setVisibility(View.GONE);
        // Added with isSelectable false, so neither row reacts to item clicks.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        setHeaderTop(-headerHeight);
    }

    private static LinearLayout spinnerRow(Context context, int size) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, size / 8, 0, size / 8);
        row.addView(new ProgressBar(context), new LinearLayout.LayoutParams(size, size));
        return row;
    }

    private void setHeaderTop(int top) {
        // Only the top padding moves; the bottom padding set in spinnerRow is kept.
        header.setPadding(0, top, 0, header.getPaddingBottom());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void startLoading() {
        loading = true;
        footerSpinner.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        loading = false;
        footerSpinner.setVisibility(View.GONE);
    }

    public void onRefreshComplete() {
        // Must follow each onRefresh. Until then touches skip the pull logic and load-more is
        // blocked.
        refreshing = false;
        setHeaderTop(-headerHeight);
    }

    /** Shows the row at position (0 is the top) offset pixels below the top edge. */
    public void scrollToOffset(int position, int offset) {
        setSelectionFromTop(position, offset);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshListener != null && !refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull can only start from the first row; anywhere else the gesture is left
                    // to normal scrolling.
                    downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Starts tracking partway through a gesture, when a scroll upward reaches the
                    // first row.
                    if (downY < 0 && getFirstVisiblePosition() == 0) {
                        downY = ev.getY();
                    }
                    // Half the finger's travel, cast before dividing. With a 100 px header, a 150
                    // px drag gives a pull of 75, so the header top becomes min(75, 100) - 100 =
                    // -25; a drag of 200 px or more shows the header fully.
                    int pull = downY < 0 ? 0 : (int) (ev.getY() - downY) / 2;
                    if (pull > 0 && getFirstVisiblePosition() == 0) {
                        setHeaderTop(Math.min(pull, headerHeight) - headerHeight);
                        // Consuming the move keeps the list from scrolling while the header is
                        // being pulled.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downY = -1;
                    // A header pulled fully open starts a refresh and stays at 0; a partial pull
                    // snaps back to hidden with no refresh.
                    if (header.getPaddingTop() >= 0) {
                        refreshing = true;
                        refreshListener.onRefresh();
                        return true;
                    } else if (header.getPaddingTop() > -headerHeight) {
                        setHeaderTop(-headerHeight);
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollStateChanged(int scrollState) {
        super.onScrollStateChanged(scrollState);
        // Runs only when scrolling settles. getCount includes the header and footer rows, so the
        // condition holds once the footer row is on screen.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading && !refreshing && loadMoreListener != null
                && getLastVisiblePosition() >= getCount() - 1) {
            loadMoreListener.onLoadMore();
        }
    }
}
