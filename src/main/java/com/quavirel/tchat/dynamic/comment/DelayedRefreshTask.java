package com.quavirel.tchat.dynamic.comment;

/**
 * Run a moment after the input is opened: the list is scrolled to its end, where the comments are.
 */
class DelayedRefreshTask implements Runnable {
    final DynamicDetailFragment fragment;

    DelayedRefreshTask(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This runs later, so the list or its adapter may not exist by then.
        if (fragment.listView != null && fragment.listView.getAdapter() != null) {
            fragment.listView.setSelection(fragment.listView.getAdapter().getCount() - 1);
        }
    }
}
