/*
 * Long-click handler for one ConversationAdapter row: it posts message code 37 with the item at
 * the stored position to the owner's handler and returns true, which consumes the long press.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

class AdapterItemLongClickListener implements View.OnLongClickListener {
    final com.quavirel.tchat.module.date.adapter.ConversationAdapter owner;

    final int position;

    AdapterItemLongClickListener(com.quavirel.tchat.module.date.adapter.ConversationAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
      public boolean onLongClick(View view) {
        owner.handler.obtainMessage(37, owner.getItemAt(position)).sendToTarget();
        return true;
    }
}
