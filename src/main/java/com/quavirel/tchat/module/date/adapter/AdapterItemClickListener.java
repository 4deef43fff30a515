/*
 * Click handler for one row of the owning ConversationAdapter: on click it posts message code 33
 * to the owner's handler, carrying the item at the stored position.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

class AdapterItemClickListener implements View.OnClickListener {
    final com.quavirel.tchat.module.date.adapter.ConversationAdapter owner;

    final int position;

    AdapterItemClickListener(com.quavirel.tchat.module.date.adapter.ConversationAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
      public void onClick(View view) {
        owner.handler.obtainMessage(33, owner.getItemAt(position)).sendToTarget();
    }
}
