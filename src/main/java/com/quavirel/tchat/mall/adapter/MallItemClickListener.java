/*
 * Opens the mall detail screen for one category tile. On a tap it stores a jump record built from
 * what 1, the item's label as text and the item's id in application state, then starts
 * TchatMallDetailActivity from the adapter's context.
 */
package com.quavirel.tchat.mall.adapter;

import android.view.View;

import com.quavirel.tchat.module.mall.activity.TchatMallActivity;
import com.quavirel.tchat.module.mall.activity.TchatMallDetailActivity;
import com.quavirel.tchat.module.mall.bean.TchatJumpMall;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

class MallItemClickListener implements View.OnClickListener {
    final MallItemAdapter adapter;
    final TchatMallActivity.MallItem item;

    MallItemClickListener(MallItemAdapter adapter, TchatMallActivity.MallItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Joining with an empty string turns the label into text, and a null label gives "null".
        MyApplication.setJumpMall(new TchatJumpMall(1, "" + item.label, item.id));
        IntentUtils.startActivity(adapter.context, TchatMallDetailActivity.class);
    }
}
