/*
 * Scrolls detailListView so item x has its top offset pixels above the list's bottom edge; with a
 * height of 1200 and an offset of 300, the item's top sits at 900.
 */
package com.quavirel.tchat.module.date.activity;

class ScrollRunnable implements Runnable {
        final DetailTestActivitiy activity;
        final int x;
        final int offset;

        ScrollRunnable(DetailTestActivitiy activity, int x, int offset) {
            this.activity = activity;
            this.x = x;
            this.offset = offset;
        }

        @Override
        public void run() {
            int height = activity.detailListView.getHeight();
            activity.detailListView.setSelectionFromTop(x, height - offset);
        }
    }
