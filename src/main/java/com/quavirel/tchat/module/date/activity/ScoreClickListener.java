package com.quavirel.tchat.module.date.activity;

import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;

class ScoreClickListener implements View.OnClickListener {
        final ReplyDateHandler handler;

        ScoreClickListener(ReplyDateHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onClick(View paramView) {
            // Requires a score to be chosen before the dialog closes or any request is sent.
            if (handler.activity.topDialogView.selectedScore == null) {
                handler.activity.showToast(handler.activity.getString(R.string.please_select_score));
            }else{
                handler.activity.topDialogView.dismiss();
                handler.activity.showLoading("scoreDate");
                // The selected score is multiplied by 20, e.g. 5 becomes 100. The reply is handled
                // under request code 117.
                ApiRequest.scoreDate(handler.activity.topDialogView.selectedScore * 20, handler.activity.selectedReply.getDateInfo().getUser().getUserId(),handler.activity.selectedReply.getDateInfo().getId())   //生成Api请求
                    .send(handler.activity.getContext(), 117,"scoreDate");
            }
        }
    }
