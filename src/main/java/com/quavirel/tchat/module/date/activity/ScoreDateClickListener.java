/*
 * Submits the rating from the rating dialog. Without a score it shows a toast and leaves the
 * dialog open. Otherwise it closes the dialog, shows loading and sends scoreDate with the score
 * times 20 (a score of 4 becomes 80), the date owner's id and the appointment id, answered with
 * code 117.
 */
package com.quavirel.tchat.module.date.activity;

import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;

class ScoreDateClickListener implements View.OnClickListener {
    final CreateDateListHandler parent;

    ScoreDateClickListener(CreateDateListHandler handler) {
        this.parent = handler;
    }

    @Override
    public void onClick(View view) {
        if (parent.activity.dialog.score == null) {
            parent.activity.showToast(parent.activity.getString(R.string.label_score_empty));
            return;
        }
        parent.activity.dialog.dismiss();
        parent.activity.showLoading("scoreDate");

        ApiRequest request = ApiRequest.scoreDate(parent.activity.dialog.score * 20,
                parent.activity.item.getUser().getUserId(),
                parent.activity.item.getAppointment().getId());
        request.send(parent.activity.getContext(), 117, "scoreDate");
    }
}
