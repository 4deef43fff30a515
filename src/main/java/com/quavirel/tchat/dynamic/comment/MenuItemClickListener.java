package com.quavirel.tchat.dynamic.comment;

import android.view.View;
import android.widget.PopupWindow;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.utils.MyApplication;

/**
 * The menu's one item: on one's own picture or video it deletes it (reply 115), on someone
 * else's it reports the author (reply 114).
 */
class MenuItemClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;
    final PopupWindow popupWindow;
    final Long userId;

    MenuItemClickListener(DynamicDetailFragment fragment, PopupWindow popupWindow, Long userId) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        fragment.setLoadingMessage(null);
        fragment.showLoading();
        // Compared as long values, since == on two Long objects compares identity; userId must not
        // be null. Own dynamic is deleted, another's author reported.
        if (userId.longValue() == MyApplication.getUserIdValue().longValue()) {
            ApiRequest.deleteDynamic(fragment.dynamic.getDynamicId()).send(fragment, 115);
        } else {
            ApiRequest.impeach(userId.longValue()).send(fragment, 114);
        }
    }
}
