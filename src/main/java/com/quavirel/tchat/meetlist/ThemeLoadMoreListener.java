package com.quavirel.tchat.meetlist;

import android.os.Handler;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.RequestFactory;
import com.quavirel.tchat.net.NetworkUtils;

import core.net.http.ApiRequest;

import frame.view.RefreshListView;

class ThemeLoadMoreListener implements RefreshListView.OnLoadListener {
    final ThemeListFragment owner;

    ThemeLoadMoreListener(ThemeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoad() {

        owner.cancelRequest("refresh");
        owner.listView.onRefreshComplete();
        if (NetworkUtils.isNetworkAvailable(owner.getActivity())) {
            ApiRequest request = RequestFactory.themeList(owner.themeList.getPage());
            owner.showLoading();
            request.send(owner, 22, "loadmore");
        } else {
            new Handler().postDelayed(new DelayedFinishLoadMore(this), 200);
            owner.showMessage(owner.getString(R.string.bad_connection_1));
        }
    }
}
