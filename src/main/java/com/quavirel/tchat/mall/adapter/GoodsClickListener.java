/*
 * Handles a click on a banner tile. It stores a jump-mall record of type 3 carrying the banner's
 * id in MyApplication, then starts the mall detail activity from the adapter's context. Type 3 is
 * one of the values GoodsListFragment.createRequest maps to thirdTypeGoodsRequest.
 */
package com.quavirel.tchat.mall.adapter;

import android.view.View;

import com.quavirel.tchat.module.mall.activity.TchatMallDetailActivity;
import com.quavirel.tchat.module.mall.bean.TchatJumpMall;
import com.quavirel.tchat.bean.BannerItem;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

class GoodsClickListener implements View.OnClickListener {
    final BannerItem banner;
    final BannerAdapter adapter;

    GoodsClickListener(BannerAdapter adapter, BannerItem banner) {
        this.adapter = adapter;
        this.banner=banner;
    }
    @Override
    public void onClick(View v) {
        MyApplication.setJumpMall(new TchatJumpMall(3,"", Long.valueOf(banner.id)));
        IntentUtils.startActivity(adapter.context,TchatMallDetailActivity.class);
    }
}
