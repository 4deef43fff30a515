/*
 * Click handler for one ConversationAdapter row that posts message code 51 to the owner's handler
 * with the item at the stored position.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

class AdapterItemSecondClickListener implements View.OnClickListener {
    final com.quavirel.tchat.module.date.adapter.ConversationAdapter owner;

    final int position;

    AdapterItemSecondClickListener(com.quavirel.tchat.module.date.adapter.ConversationAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
      public void onClick(View view) {
        owner.handler.obtainMessage(51, owner.getItemAt(position)).sendToTarget();
    }
}
