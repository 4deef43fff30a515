/*
 * Eases a ResilienceScrollView back to offset 0. Each message moves scrollOffset by scrollStep,
 * scrolls the content there, and posts the next message 5 ms later.
 */
package com.quavirel.tchat.view;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    final ResilienceScrollView scrollView;

    ScrollHandler(ResilienceScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loop ends once the offset reaches 0 or the view stops scrolling.
        if (this.scrollView.scrollOffset == 0 || !this.scrollView.scrolling) {
            return;
        }
        this.scrollView.scrollOffset -= this.scrollView.scrollStep;
        // If a step would overshoot past zero, the offset is clamped to 0. Example: offset 12 with
        // step 5 goes to 7, then 2, then -3, which is clamped to 0, so the next message stops.
        if (this.scrollView.scrollStep < 0 && this.scrollView.scrollOffset > 0
                || this.scrollView.scrollStep > 0 && this.scrollView.scrollOffset < 0) {
            this.scrollView.scrollOffset = 0;
        }
        this.scrollView.scrollContent.scrollTo(0, this.scrollView.scrollOffset);
        this.sendEmptyMessageDelayed(0, 5);
    }
}
