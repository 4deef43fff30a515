package lib.widget;

import android.view.View;

/**
 * Passes a click on to the wrapped listener only when the interval has passed since the last
 * click it passed on, so a quick second tap does not repeat the action.
 */
public class CouponReceiveClickListener implements View.OnClickListener {

    /**
     * Milliseconds, compared against System.currentTimeMillis.
     */
    private static final long DEFAULT_INTERVAL = 1000;

    private final View.OnClickListener listener;
    private final long interval;
    private long lastClickTime;

    public CouponReceiveClickListener(View.OnClickListener listener, long interval) {
        this.listener = listener;
        this.interval = interval;
    }

    public CouponReceiveClickListener(View.OnClickListener listener) {
        this(listener, DEFAULT_INTERVAL);
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Zero means nothing was passed on yet, so the first click always goes through. Dropped
        // clicks do not restart the interval.
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        listener.onClick(v);
    }
}
