/*
 * Turns item messages from the reply-date list into actions, keyed on message.what. Each case
 * first stores message.obj as the owner's selectedReply, so the dialogs and callbacks created here
 * act on that item. A case either opens a confirmation or rating dialog, opens another screen with
 * its inputs written to PreferenceStore, or calls requestConfirm directly. Codes without a case
 * are ignored.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.DateMessage;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;
import com.quavirel.tchat.module.date.view.RatingDialog;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import com.quavirel.tchat.utils.AnalyticsEvents;

import core.util.PreferenceStore;

class ReplyDateHandler extends Handler {
    final ReplyDateListActivity owner;

    ReplyDateHandler(ReplyDateListActivity replydatelistactivity) {
        super();
        this.owner = replydatelistactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        default:
            break;

        case 50:
            owner.selectedReply = (DateMessage)message.obj;
            // This case and case 37 both use deleteDialogView, so each new dialog replaces the
            // reference to the previous one; only the title and the confirm listener differ.
            owner.deleteDialogView = new ConfirmActionDialog(owner, 2131624115);
            owner.deleteDialogView.setTitleText(owner.getString(R.string.confirm_cancel_reply));
            owner.deleteDialogView.setOnConfirmListener(new ReplyListCallback(this));
            owner.deleteDialogView.show();
            break;

        case 10:
            AnalyticsEvents.trackReplyAccept();
            owner.selectedReply = (DateMessage)message.obj;
            // Sends the request directly, without a dialog; case 11 makes the same call with the
            // values 3 and 118.
            owner.requestConfirm(owner.selectedReply.getId(), 2, 119);
            break;

        case 33:
            owner.selectedReply = (DateMessage)message.obj;
            // The sponsor's user id is written under othersHome_userId before the profile screen
            // starts.
            PreferenceStore.putLong("othersHome_userId", owner.selectedReply.getDate().getSponsor().getUserId().longValue());
            owner.openActivity(TchatOthersHomeActivity.class);
            break;

        case 35:
            owner.selectedReply = (DateMessage)message.obj;
            // Inputs for the detail screen: the date id and a pageTag naming this list as the
            // caller.
            PreferenceStore.putLong("appointmentID", owner.selectedReply.getDate().getDateId().longValue());
            PreferenceStore.putString("pageTag", "ReplyDateList");
            owner.openActivity(DetailTestActivitiy.class);
            break;

        case 37:
            owner.selectedReply = (DateMessage)message.obj;
            owner.deleteDialogView = new ConfirmActionDialog(owner, 2131624115);
            owner.deleteDialogView.setTitleText(owner.getString(R.string.confirm_decline_reply));
            owner.deleteDialogView.setOnConfirmListener(new DismissCallback(this));
            owner.deleteDialogView.show();
            break;

        case 11:
            owner.selectedReply = (DateMessage)message.obj;
            owner.requestConfirm(owner.selectedReply.getId(), 3, 118);
            break;

        case 51:
            owner.selectedReply = (DateMessage)message.obj;
            owner.topDialogView = new RatingDialog(owner, 2131624115);
            // Only the rating dialog's cancel button gets a listener here.
            owner.topDialogView.cancelButton.setOnClickListener(new ScoreClickListener(this));
            owner.topDialogView.show();
            break;
        }
    }
}
