/*
 * Adds pull-to-refresh and load-more to a ListView, using one spinner row as a non-selectable
 * header and another as the footer. A negative top padding equal to the header's height hides the
 * header. Dragging down at the top of the list reduces that padding, and letting go at zero or
 * above starts a refresh. The list is its own scroll listener and forwards every event to an
 * optional outer one; it starts a load when scrolling stops at the end. Callers must call
 * onRefreshComplete and onLoadMoreComplete, because nothing else clears the refreshing or loading
 * state.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A ListView with pull-to-refresh (a spinner header pulled down from the top) and load-more (a
 * spinner footer shown when the list is scrolled to its end).
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /** A listener of either kind may be set for either action; it is told when that happens. */
    public interface Listener {
    }

    public interface RefreshCallback extends Listener {
        void onRefresh();
    }

    public interface LoadMoreCallback extends Listener {
        void onLoadMore();
    }

    /**
     * IDLE hides the header, PULLING shows part of it during a drag, and REFRESHING shows all of
     * it until onRefreshComplete.
     */
    private static final int IDLE = 0;
    private static final int PULLING = 1;
    private static final int REFRESHING = 2;

    private LinearLayout header;
    private LinearLayout footer;
    private int headerHeight;
    private int state = IDLE;
    /**
     * Y of the touch where the pull began, or -1 while no pull is tracked.
     */
    private float downY = -1;
    private boolean canRefresh;
    private boolean canLoadMore;
    /**
     * Stops a second load-more from starting before onLoadMoreComplete.
     */
    private boolean loadingMore;
    /**
     * Which method gets called depends on the interface the object implements, not on the field
     * that holds it.
     */
    private Listener refreshCallback;
    private Listener loadMoreCallback;
    private AbsListView.OnScrollListener scrollListener;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40dp in pixels: at density 2.0, size is 80 and headerHeight is 80 + 20 = 100, the
        // spinner plus its 10px top and bottom padding.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        headerHeight = size + size / 4;
        header = spinnerRow(context, size);
        footer = spinnerRow(context, size);
        // The footer row stays in the list, but its spinner is hidden until a load starts.
        footer.getChildAt(0).setVisibility(View.GONE);
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        setHeaderTop(-headerHeight);
        // The list listens to itself, and an outer listener goes through setOnMyScrollListener so
        // this one stays in place.
        super.setOnScrollListener(this);
    }

    private LinearLayout spinnerRow(Context context, int size) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, size / 8, 0, size / 8);
        row.addView(new ProgressBar(context), new LinearLayout.LayoutParams(size, size));
        return row;
    }

    private void setHeaderTop(int top) {
        // Only the top padding changes, and the bottom padding stays at size/8.
        header.setPadding(0, top, 0, header.getPaddingBottom());
    }

    public void setOnRefreshListener(Listener callback) {
        refreshCallback = callback;
    }

    public void setOnLoadListener(Listener callback) {
        loadMoreCallback = callback;
    }

    private static void tell(Listener listener) {
        // A listener that implements both interfaces gets only onRefresh.
        if (listener instanceof RefreshCallback) {
            ((RefreshCallback) listener).onRefresh();
        } else if (listener instanceof LoadMoreCallback) {
            ((LoadMoreCallback) listener).onLoadMore();
        }
    }

    /** Scroll events of the list are passed on to this listener too. */
    public void setOnMyScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /** Shows the refreshing header and asks the refresh listener for new data. */
    public void refresh() {
        state = REFRESHING;
        setHeaderTop(0);
        setSelection(0);
        tell(refreshCallback);
    }

    public void onRefreshComplete() {
        state = IDLE;
        setHeaderTop(-headerHeight);
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        footer.getChildAt(0).setVisibility(View.GONE);
    }

    /** Back to rest: nothing refreshing or loading, header hidden. */
    public void reset() {
        onRefreshComplete();
        onLoadMoreComplete();
        downY = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canRefresh && state != REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull is tracked only when the touch starts with the header row, position
                    // 0, in view.
                    downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If the list reaches its top during the drag, the pull is measured from that
                    // point.
                    if (downY < 0 && getFirstVisiblePosition() == 0) {
                        downY = ev.getY();
                    }
                    // Half the finger's travel: a drag of 200px with headerHeight 100 gives pull
                    // 100 and top padding 0, so the header is fully out.
                    int pull = downY < 0 ? 0 : (int) (ev.getY() - downY) / 2;
                    if (pull > 0 && getFirstVisiblePosition() == 0) {
                        state = PULLING;
                        setHeaderTop(pull - headerHeight);
                        // Consumes the move, so the list does not scroll while the header is
                        // pulled.
                        return true;
                    } else if (state == PULLING) {
                        state = IDLE;
                        setHeaderTop(-headerHeight);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downY = -1;
                    if (state == PULLING) {
                        // Letting go with the header fully out starts the refresh, and a shorter
                        // pull springs back.
                        if (header.getPaddingTop() >= 0) {
                            refresh();
                        } else {
                            onRefreshComplete();
                        }
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // getCount includes the header and the footer, so this fires only when the footer row is
        // in view.
        if (scrollState == SCROLL_STATE_IDLE && canLoadMore && !loadingMore && state == IDLE
                && loadMoreCallback != null && getLastVisiblePosition() >= getCount() - 1) {
            loadingMore = true;
            footer.getChildAt(0).setVisibility(View.VISIBLE);
            // A pure RefreshCallback gets onRefresh through tell. A listener of neither kind gets
            // no call, but the footer spinner still shows until onLoadMoreComplete.
            if (loadMoreCallback instanceof LoadMoreCallback) {
                ((LoadMoreCallback) loadMoreCallback).onLoadMore();
            } else {
                tell(loadMoreCallback);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only forwarded; load-more is decided in onScrollStateChanged.
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
