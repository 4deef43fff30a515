/*
 * Dispatches clicks on the theme detail page by comparing view ids with the activity's buttons.
 * Back sets the result and finishes, and scroll-to-top smooth-scrolls the list. The address row
 * opens DateMapActivity. Publish stores theme values in PreferenceStore and opens
 * CreateDateActivity.
 */
package com.quavirel.tchat.module.date.activity;

import android.content.Intent;
import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

/**
 * 约会主题事件监听
 */
class ThemeDetailClickListener implements View.OnClickListener {
    final DateThemeDetailActivity activity;

    ThemeDetailClickListener(DateThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == activity.backButton.getId()) {// 返回
            // returnResult must come before finish so the hasInterest result is delivered.
            activity.returnResult();
            activity.finish();
        } else if (v.getId() == activity.scrollToTopButton.getId()) {// 回到顶部
            activity.listView.smoothScrollToPosition(0);
        } else if (v.getId() == activity.addressLayout.getId()) {// 查看地图
            Intent intent = new Intent(activity, DateMapActivity.class);
            // The min-price value goes out as the longitude and the max-price value as the
            // latitude, under the keys DateMapActivity reads. An empty description makes the map
            // page reverse-geocode an address.
            intent.putExtra("addressLongitude", activity.themeDetail.getMinPrice());
            intent.putExtra("addressLatitude", activity.themeDetail.getMaxPrice());
            intent.putExtra("address", activity.themeDetail.getDescription());
            intent.putExtra("place", activity.themeDetail.getTitle());
            intent.putExtra("title", activity.getString(R.string.my_activity));
            activity.startActivity(intent);
        } else if (v.getId() == activity.publishButton.getId()) {// 发起约会
            if (activity.themeDetail == null) {
                return;
            }
            PreferenceStore.putString("date_theme_id", "" + activity.themeId);
            PreferenceStore.putString("date_theme_adress", activity.themeDetail.getTitle());
            // Null coordinates are stored as null. The other values are joined with "", so a null
            // among them becomes the text "null".
            PreferenceStore.putString("date_theme_latitude", activity.themeDetail.getMaxPrice() == null ? null : "" + activity.themeDetail.getMaxPrice());
            PreferenceStore.putString("date_theme_longitude", activity.themeDetail.getMinPrice() == null ? null : "" + activity.themeDetail.getMinPrice());
            PreferenceStore.putString("date_theme_img_url", "" + activity.themeDetail.getSubtitle());
            PreferenceStore.putString("date_theme_type_id", "" + activity.themeDetail.getEndTime());
            if (MyApplication.currentUser != null) {
                // This flag makes DateThemeDetailActivity.onResume post message 111 on return if
                // the user has still not signed up.
                if (!activity.themeDetail.isSignedUp()) {
                    PreferenceStore.putBoolean("interest_" + MyApplication.getUserIdValue().longValue(), true);
                }
            }
            activity.openActivity(CreateDateActivity.class);
        }
    }
}
