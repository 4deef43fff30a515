/*
 * Dispatches messages of DateThemeDetailActivity. Interest changes go to the server through
 * ApiRequest.setThemeInterest with request code 201 and tag "date_theme_detail_interest", after
 * showLoading is shown with the same tag. Taps on a user or on the interest list open other
 * screens and pass ids through PreferenceStore. Codes not listed do nothing.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.user.activity.MeHomeActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

class ThemeDetailHandler extends Handler {

    private final DateThemeDetailActivity activity;

    ThemeDetailHandler(DateThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 111:
                // Message 111 always sends status 0, the same request that case 10 sends for
                // action 1.
                activity.interestAction = 1;
                activity.showLoading("date_theme_detail_interest");
                // themeId is parsed as a long, so a null or non-numeric id throws
                // NumberFormatException.
                ApiRequest.setThemeInterest(Long.parseLong(activity.themeId), 0)
                        .send(activity.getContext(), 201, "date_theme_detail_interest");
                break;
            case 10:// 感兴趣、取消感兴趣
                // obj must be an Integer. Action 1 sends status 0 and any other value sends 1, so
                // action 2 gives status 1.
                activity.interestAction = (Integer) msg.obj;
                int interestStatus = 1;
                if (activity.interestAction == 1) { // 感兴趣
                    interestStatus = 0;
                }

                activity.showLoading("date_theme_detail_interest");
                ApiRequest.setThemeInterest(Long.parseLong(activity.themeId), interestStatus)
                        .send(activity.getContext(), 201, "date_theme_detail_interest");
                break;

            case 15:
            // Codes 14 and 15 are accepted and ignored.
            case 14:
                break;

            case 11:
                TchatUser user = (TchatUser) msg.obj;
                // Without a logged-in user, IntentUtils opens login instead of a profile, with
                // "goBackOnlyFinish" and this detail screen to go on to.
                if (MyApplication.currentUser == null) {
                    IntentUtils.startActivity(activity.getContext(), DateThemeDetailActivity.class, "goBackOnlyFinish", true);
                    return;
                }
                // Both ids are unboxed with longValue, so equal ids compare as equal.
                if (user.getUserId().longValue() == MyApplication.getUserIdValue().longValue()) { // 是自己，跳转到个人主页
                    activity.openActivity(MeHomeActivity.class);
                } else {
                    // The other user's id is stored under "othersHome_userId" before that profile
                    // screen is opened.
                    PreferenceStore.putLong("othersHome_userId", user.getUserId().longValue());
                    activity.openActivity(TchatOthersHomeActivity.class);
                }

                break;
            case 12:
                // Stores the theme id as a String under "interestlist_theme_id", the same key
                // SingleThemeHandler writes before it opens InterestListActivity.
                PreferenceStore.putString("interestlist_theme_id", activity.themeId);
                activity.openActivity(InterestListActivity.class);
                break;
        }

    }
}
