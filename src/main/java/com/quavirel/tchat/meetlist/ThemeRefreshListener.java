package com.quavirel.tchat.meetlist;

import android.os.Handler;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.RequestFactory;
import com.quavirel.tchat.net.NetworkUtils;

import core.net.http.ApiRequest;

import frame.view.RefreshListView;

class ThemeRefreshListener implements RefreshListView.OnRefreshListener {
    final ThemeListFragment owner;

    ThemeRefreshListener(ThemeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.cancelRequest("loadmore");
        owner.listView.onLoadMoreComplete();
        if (NetworkUtils.isNetworkAvailable(owner.getActivity())) {
            ApiRequest request = RequestFactory.themeList(1);
            owner.showLoading();
            request.send(owner, 21, "refresh");
        } else {
            new Handler().postDelayed(new DelayedFinishRefresh(this), 200);
            owner.showMessage(owner.getString(R.string.bad_connection_1));
        }
    }
}
