/*
 * Submit handler for the date-scoring dialog: with no score chosen it shows a prompt, otherwise it
 * closes the dialog and sends the score for the selected reply's date under request code 117.
 */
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
            if (handler.owner.topDialogView.score == null) {
                handler.owner.showToast(handler.owner.getString(R.string.please_select_score));
            }else{
                handler.owner.topDialogView.dismiss();
                handler.owner.showLoading("scoreDate");
                // The score is scaled by 20, so a choice of 4 is sent as 80.
                ApiRequest.scoreDate(handler.owner.topDialogView.score * 20, handler.owner.selectedReply.getDate().getSponsor().getUserId(),handler.owner.selectedReply.getDate().getDateId())   //生成Api请求
                    .send(handler.owner.getContext(), 117,"scoreDate");
            }
        }
    }
