/*
 * Turns a long press on a reply row into message code 50 for the reply adapter's handler, filtered
 * by the row's status.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

class ItemLongClickListener implements android.view.View.OnLongClickListener
{

    final ReplyAdapter adapter;
    final int position;

    ItemLongClickListener(ReplyAdapter adapter, int i)
    {
        this.adapter = adapter;
        position = i;
    }

    @Override
    public boolean onLongClick(View view)
    {
        int i = adapter.getItemAt(position).getStatus();
        if(i == 0 || i == 4 || i == 5) {
            //只有状态为0、4、5的消息才允许删除
            adapter.handler.obtainMessage(50, adapter.getItemAt(position)).sendToTarget();
        }
        // Returning false leaves the long press unconsumed by this listener.
        return false;
    }
}
