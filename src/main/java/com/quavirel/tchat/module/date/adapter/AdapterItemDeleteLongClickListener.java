/*
 * Long-click handler for one ConversationAdapter row that posts message code 50 with the row's
 * item, but only when that item's status is 0 or 3.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

class AdapterItemDeleteLongClickListener implements View.OnLongClickListener {
    final com.quavirel.tchat.module.date.adapter.ConversationAdapter owner;

    final int position;

    AdapterItemDeleteLongClickListener(com.quavirel.tchat.module.date.adapter.ConversationAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
      public boolean onLongClick(View view) {
        switch (owner.getItemAt(position).getStatus()) {
            case 0: 
            case 3: 
                // Cases 0 and 3 fall through to the default, so every status returns false and the
                // long press is never reported as consumed.
                owner.handler.obtainMessage(50, owner.getItemAt(position)).sendToTarget();
            
            default: 
                return false;
        }
    }
}
