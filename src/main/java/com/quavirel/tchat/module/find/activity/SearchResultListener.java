/*
 * Receives the search fragment's empty and not-empty load notifications and takes no action on
 * either.
 */
package com.quavirel.tchat.module.find.activity;

import com.quavirel.tchat.h.sign.list.SignListFragment;

class SearchResultListener implements SignListFragment.LoadStateListener {
    final TchatSearchActivity activity;

    SearchResultListener(TchatSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNotEmpty() {

    }
}
