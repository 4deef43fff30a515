package com.quavirel.tchat.module.date.activity;

import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;

/**
 * Submit handler for the rating dialog; no score means a toast and the dialog stays open.
 */
class ScoreDateClickListener implements View.OnClickListener {
    final CreateDateListHandler parent;

    ScoreDateClickListener(CreateDateListHandler handler) {
        this.parent = handler;
    }

    @Override
    public void onClick(View view) {
        if (parent.activity.dayDialog.score == null) {
            parent.activity.showToast(parent.activity.getString(R.string.label_score_empty));
            return;
        }
        parent.activity.dayDialog.dismiss();
        parent.activity.setSourceTag("scoreDate");

        // The dialog score is multiplied by 20, so a rating of 4 is sent as 80.
        ApiRequest request = ApiRequest.scoreDate(parent.activity.dayDialog.score * 20,
                parent.activity.dateFilter.getUser().getUserId(),
                parent.activity.dateFilter.getAppointment().getId());
        request.send(parent.activity.getContext(), 117, "scoreDate");
    }
}
