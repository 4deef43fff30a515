/*
 * Places the item at the fragment's position so its top sits offset pixels above the bottom edge
 * of the list. With a list height of 1600 and an offset of 400, the top lands at 1200.
 */
package com.quavirel.tchat.dynamic.comment;

import common.util.Logger;

class ScrollToSelectionTask implements Runnable {
    final DynamicCommentFragment fragment;

    ScrollToSelectionTask(DynamicCommentFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        int height = this.fragment.listView.getHeight();
        Logger.debug("xxxxxxxxxx", "h:" + height + "   vh:" + this.fragment.offset);
        this.fragment.listView.setSelectionFromTop(this.fragment.position, height - this.fragment.offset);
    }
}
