/*
 * Load-more callback for the interest list: it cancels the request tagged "loadmore" and ends the
 * list's load-more state at once. It then asks for the theme user list from cursor 0 with the
 * activity's sex value, passing 31 and the tag "refresh" to send.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Handler;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.net.NetworkUtils;

import frame.view.RefreshListView;

class InterestLoadMoreListener implements RefreshListView.LoadMoreCallback {

    final InterestListActivity activity;

    InterestLoadMoreListener(InterestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {

        activity.cancelRequest("loadmore");

        activity.listView.onLoadMoreComplete();

        if (NetworkUtils.isNetworkAvailable(activity.getContext())) {

            ApiRequest.getThemeUserList(activity.themeId, 0L, activity.sex.intValue()).send(
                    activity.getContext(), 31,
                    "refresh");

        } else {

            // Without network it posts StopRefreshRunnable2 after 200 ms and shows the error
            // toast; the no-argument Handler binds to the calling thread's Looper.
            new Handler().postDelayed(new StopRefreshRunnable2(this), 200L);

            activity.showToast(activity.getString(R.string.error_message));

        }

    }
}
