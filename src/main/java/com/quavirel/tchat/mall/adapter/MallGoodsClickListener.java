/*
 * Opens the mall detail screen for one brand. On a tap it stores a jump record built from what 2,
 * an empty string and the brand id as a long in application state, then starts
 * TchatMallDetailActivity from the adapter's context.
 */
package com.quavirel.tchat.mall.adapter;

import android.view.View;

import com.quavirel.tchat.bean.BrandInfo;
import com.quavirel.tchat.module.mall.activity.TchatMallDetailActivity;
import com.quavirel.tchat.module.mall.bean.TchatJumpMall;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

class MallGoodsClickListener implements View.OnClickListener {
    final GoodsAdapter adapter;
    final BrandInfo goods;

    MallGoodsClickListener(GoodsAdapter adapter, BrandInfo goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        TchatJumpMall bean = new TchatJumpMall(2, "", Long.valueOf(goods.id).longValue());
        // The jump record is stored before the activity starts, so it is already in place when the
        // launch happens.
        MyApplication.setJumpMall(bean);
        IntentUtils.startActivity(adapter.context, TchatMallDetailActivity.class);
    }
}
