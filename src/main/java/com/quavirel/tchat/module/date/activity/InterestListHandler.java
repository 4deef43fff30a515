/*
 * Handles actions on the list of users interested in a theme, keyed by msg.what. Code 11 opens the
 * tapped user's home page. Code 30 scrolls the list to the top and requests the first page again.
 * Code 12 stores the tapped user in activity.user and shows an invite dialog for them.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.date.view.AvatarInputDialog;
import com.quavirel.tchat.module.user.activity.MeHomeActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import core.util.PreferenceStore;

class InterestListHandler extends Handler {

    final InterestListActivity activity;

    InterestListHandler(InterestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                final TchatUser user = (TchatUser) msg.obj;
                // Ids are compared as long values, so equal ids held in separate boxed objects
                // still match.
                if (user.getUserId().longValue() == MyApplication.getUserIdValue().longValue()) {
                    activity.openActivity(MeHomeActivity.class);
                } else {
                    PreferenceStore.putLong("othersHome_userId", user.getUserId().longValue());
                    activity.openActivity(TchatOthersHomeActivity.class);
                }
                break;
            case 30:
                if (activity.listView.getFirstVisiblePosition() > 0) {
                    UrlUtils.stopFling(activity.listView);
                    activity.listView.setSelectionFromTop(0, 0);
                }
                activity.listView.refresh();
                // Requests from offset 0 using the activity's themeId and sex, so activity.sex
                // must be non-null. The reply arrives with code 31 and tag "refresh".
                ApiRequest request = ApiRequest.getThemeUserList(activity.themeId, 0L, activity.sex.intValue());
                request.send(activity.getContext(), 31, "refresh");
                break;
            case 12:
                activity.user = (TchatUser) msg.obj;
                // Inviting yourself is rejected with a toast before any dialog is built.
                if (activity.user.getUserId().longValue() == MyApplication.getUserIdValue().longValue()) {
                    activity.showToast(activity.getString(R.string.label_cannot_share_to_myself));
                    return;
                }
                // The content and image url shown in the dialog come from PreferenceStore under
                // these fixed keys.
                activity.shareTitle = PreferenceStore.getString("yk_theme_detail_invite_title");
                activity.shareContent = PreferenceStore.getString("yk_theme_detail_invite_content");
                activity.shareImageUrl = PreferenceStore.getString("yk_theme_detail_invite_imgurl");
                activity.shareDialog = new AvatarInputDialog(activity.getContext(), R.style.Theme_CustomDialog, activity.shareImageUrl, activity.shareContent);
                // Both buttons share the activity's titleClickListener, which must tell them apart
                // by view. The cancel button is relabeled as the invite action, and the input area
                // is hidden.
                activity.shareDialog.confirmButton.setOnClickListener(activity.titleClickListener);
                activity.shareDialog.cancelButton.setOnClickListener(activity.titleClickListener);
                activity.shareDialog.inputContainer.setVisibility(View.GONE);
                activity.shareDialog.cancelButton.setText(R.string.label_to_invite);
                // A new dialog is built on every such message, so this check applies to the one
                // just created.
                if (!activity.shareDialog.isShowing()) {
                    activity.shareDialog.show();
                }
                break;
            default:
        }
    }


}
