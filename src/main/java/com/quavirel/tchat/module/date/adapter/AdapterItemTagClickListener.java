/*
 * Click handler that writes an error-level log line and then posts message code 52 to the owning
 * ConversationAdapter's handler, with the stored position as arg1, 0 as arg2 and the row's item as
 * the payload.
 */
package com.quavirel.tchat.module.date.adapter;

import android.util.Log;
import android.view.View;

class AdapterItemTagClickListener implements View.OnClickListener {
    final com.quavirel.tchat.module.date.adapter.ConversationAdapter owner;

    final int position;

    AdapterItemTagClickListener(com.quavirel.tchat.module.date.adapter.ConversationAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
      public void onClick(View view) {
        Log.e("xxx","52");
        owner.handler.obtainMessage(52,position,0, owner.getItemAt(position)).sendToTarget();
    }
}
