/*
 * When the input dialog is confirmed, shows a loading indicator and sends editedUser through
 * updateUserInfo with request code 112, as the submit branch of PersonalDetailsClickListener does.
 */
package com.quavirel.tchat.module.user.activity;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.date.view.InputDialog;
import com.quavirel.tchat.utils.MyApplication;

class DateConfirmListener implements InputDialog.OnConfirmListener {
    private final PersonalDetailsEditorActivity activity;

    DateConfirmListener(PersonalDetailsEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.showLoading(activity.getString(2131559099), "");
        // A sex value of 0 is cleared to null before sending; null and other values go out
        // unchanged.
        if (activity.editedUser.getSexValue() != null && activity.editedUser.getSexValue().intValue() == 0) {
            activity.editedUser.setSexValue(null);
        }
        ApiRequest.updateUserInfo(MyApplication.getUserIdValue(), MyApplication.getUserNo(),
                activity.editedUser).send(activity.getContext(), 112);
    }
}
