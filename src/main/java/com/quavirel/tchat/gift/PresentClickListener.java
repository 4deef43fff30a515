/*
 * Forwards a tap on a present row to the adapter's listener, with the position captured when the
 * row was bound, and does not change the selection itself.
 */
package com.quavirel.tchat.gift;

import android.view.View;

class PresentClickListener implements View.OnClickListener {
    final PresentAdapter adapter;
    final int position;

    PresentClickListener(PresentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onPresentSelected(position);
    }
}
