/*
 * Shows the detail page's title bar if it is hidden, and does nothing if it is already showing.
 */
package com.quavirel.tchat.dynamic.comment;

class EnsureLoadedTask implements Runnable {
    final DynamicDetailPage fragment;

    EnsureLoadedTask(DynamicDetailPage fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if(!this.fragment.titleBar.isShowing()) {
            this.fragment.titleBar.show();
        }

    }
}
