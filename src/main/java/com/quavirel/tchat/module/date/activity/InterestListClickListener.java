/*
 * Shared click handler for InterestListActivity that dispatches on the clicked view id. The footer
 * and one more id close the floating layout when it is up. When no float is shown, the footer
 * finishes the activity instead. The other id also saves the sex choice and sends message 30 to
 * the activity's handler. Of the two share dialog buttons, one only dismisses the dialog and the
 * other sends its text as a chat invite before dismissing it.
 */
package com.quavirel.tchat.module.date.activity;

import android.text.TextUtils;
import android.view.View;

import com.quavirel.tchat.R;

import core.util.PreferenceStore;

class InterestListClickListener implements View.OnClickListener {

    final InterestListActivity activity;

    InterestListClickListener(InterestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.footerView:
                if (activity.floatShown) {
                    activity.dismissFloat(activity.floatLayout);
                } else {
                    activity.finish();
                }
                break;
            case 2131232620:
                if (activity.floatShown) {
                    activity.dismissFloat(activity.floatLayout);
                    activity.saveSexChoice();
                    activity.mHandler.obtainMessage(30).sendToTarget();
                }
                break;
            case R.id.dialog_avatar_btn_confirm:
                if (activity.shareDialog != null && activity.shareDialog.isShowing()) {
                    activity.shareDialog.dismiss();
                }
                break;
            case R.id.dialog_avatar_btn_cancel:
                String shareText;
                // Typed text wins; an empty input or a missing dialog falls back to the stored
                // invite title.
                if (activity.shareDialog != null && !TextUtils.isEmpty(activity.shareDialog.inputView.getText().toString())) {
                    shareText = activity.shareDialog.inputView.getText().toString();
                } else {
                    shareText = PreferenceStore.getString("yk_theme_detail_invite_title");
                }

                activity.sendInviteToChat(shareText);

                activity.shareDialog.dismiss();
                break;
            default:
                break;
        }

    }
}
