/*
 * Opens a profile screen from the seller area of a third-column goods cell. Without a logged-in
 * user it starts the home activity; if the seller is that user it opens their own page; for any
 * other seller whose id exceeds 10000 it saves the id under "othersHome_userId" and opens the
 * other-user page.
 */
package com.quavirel.tchat.adapter;

import android.content.Intent;
import android.view.View;

import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.module.base.activity.TchatHomeActivity;
import com.quavirel.tchat.module.user.activity.MeHomeActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

class GoodsShopClickListener implements View.OnClickListener {

    final GoodsListAdapter adapter;
    final Goods goods;

    GoodsShopClickListener(GoodsListAdapter adapter, Goods goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivity(adapter.context, TchatHomeActivity.class);
        } else if (goods.getSeller().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
            //当登录用户是自己
            intent.setClass(adapter.context, MeHomeActivity.class);
            adapter.context.startActivity(intent);
        } else if (goods.getSeller().getUserId() > 10000L) {
            // Ids are compared through longValue, because == on two Long objects compares
            // references rather than values; ids of 10000 or less fall through with no action.
            PreferenceStore.putLong("othersHome_userId", goods.getSeller().getUserId().longValue());
            intent.setClass(adapter.context, TchatOthersHomeActivity.class);
            adapter.context.startActivity(intent);
        }
    }

}
