/*
 * Refresh callback for the interest list: it cancels the request tagged "refresh" and ends the
 * list's refresh state at once. It then asks for the theme user list from the activity's cursor,
 * passing 32 and the tag "loadmore" to send.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Handler;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.net.NetworkUtils;

import frame.view.RefreshListView;

class InterestRefreshListener implements RefreshListView.RefreshCallback {

    final InterestListActivity activity;

    InterestRefreshListener(InterestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {

        activity.cancelRequest("refresh");

        activity.listView.onRefreshComplete();

        if (NetworkUtils.isNetworkAvailable(activity.getContext())) {

            ApiRequest.getThemeUserList(activity.themeId, activity.cursor,
                    activity.sex.intValue()).send(activity.getContext(),
                    32, "loadmore");

        } else {

            // Without network it posts FinishLoadMoreRunnable after 200 ms and shows the error
            // toast; the no-argument Handler binds to the calling thread's Looper.
            new Handler().postDelayed(new FinishLoadMoreRunnable(this), 200L);

            activity.showToast(activity.getString(R.string.error_message));

        }

    }
}
