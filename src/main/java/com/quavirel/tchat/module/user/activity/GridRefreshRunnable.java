/*
 * Runnable that calls onLoadMoreComplete on the list view of the activity it reaches through its
 * VideoPhotoLoadMoreListener owner, and does nothing else.
 */
package com.quavirel.tchat.module.user.activity;

class GridRefreshRunnable implements Runnable {
        final VideoPhotoLoadMoreListener owner;

        GridRefreshRunnable(VideoPhotoLoadMoreListener paramVideoPhotoLoadMoreListener) {
            this.owner = paramVideoPhotoLoadMoreListener;
        }

        @Override
        public void run() {
            this.owner.activity.listView.onLoadMoreComplete();
        }
    }
