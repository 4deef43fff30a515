/*
 * Dispatches actions from the list of dates the current user created, keyed by msg.what. Each case
 * first stores the tapped DateItemBean from msg.obj into activity.item. Other screens get their
 * inputs through PreferenceStore keys written just before they are opened. The dialogs created
 * here receive callbacks (CreateDateDialogCallback, ScoreDateClickListener,
 * DateTypePickerCallback) that read activity.item back through this handler, so the item must be
 * set before each dialog is shown.
 */
package com.quavirel.tchat.module.date.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.DateItemBean;
import com.quavirel.tchat.module.date.view.ChoiceDialog;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;
import com.quavirel.tchat.module.date.view.RatingDialog;
import com.quavirel.tchat.module.user.activity.MeHomeActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

import java.util.Objects;

class CreateDateListHandler extends Handler {

    final CreateDateListActivity activity;

    CreateDateListHandler(CreateDateListActivity activity) {
        this.activity = activity;
    }

    /**
     * Shared across messages; only code 33 assigns and launches it.
     */
    Intent intent;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 33 resets the item's status to 0 and redraws the list. It then opens the reply
            // list for that date, with the current user as sponsor and request code 3 for the
            // result.
            case 33:
                activity.item = (DateItemBean) msg.obj;
                activity.item.setStatus(0);
                activity.adapter.notifyDataSetChanged();
                intent = new Intent(activity, ReplyListActivity.class);
                PreferenceStore.putLong("replyList_dateId", activity.item.getAppointment().getId().longValue());
                PreferenceStore.putLong("replyList_sponsorUserId", MyApplication.currentUser.getUserId().longValue());
                PreferenceStore.putString("replyList_pageTag", "CreateDateList");
                PreferenceStore.putInt("replyList_dateStatus", 0);
                activity.startActivityForResult(intent, 3);
                break;
            // Code 50 builds a new confirmation dialog on every message; confirming it sends the
            // frozenDate request.
            case 50:
                activity.item = (DateItemBean) msg.obj;
                activity.dialog2 = new ConfirmActionDialog(activity, R.style.Theme_CustomDialog);
                activity.dialog2.setMessage(activity.getString(2131558651));
                activity.dialog2.setOnConfirmListener(new CreateDateDialogCallback(this));
                activity.dialog2.show();
                break;
            // Code 51 opens a new rating dialog whose cancelButton view submits the score.
            case 51:
                activity.item = (DateItemBean) msg.obj;
                activity.dialog = new RatingDialog(activity, R.style.Theme_CustomDialog);
                activity.dialog.cancelButton.setOnClickListener(new ScoreDateClickListener(this));
                activity.dialog.show();
                break;
            // Code 34 opens the user's own home page when the date's owner is the current user.
            // Otherwise it stores the owner's id and opens the other-user home page.
            // Objects.equals compares the boxed ids by value.
            case 34:
                activity.item = (DateItemBean) msg.obj;
                if (Objects.equals(activity.item.getUser().getUserId(), MyApplication.currentUser.getUserId())) {
                    activity.openActivity(MeHomeActivity.class);
                } else {
                    PreferenceStore.putLong("othersHome_userId", activity.item.getUser().getUserId().longValue());
                    activity.openActivity(TchatOthersHomeActivity.class);
                }
                break;
            // Code 52 refreshes the picker data on every message. The choice dialog is created
            // only on the first such message and reused afterwards, with dayStr[1] as its initial
            // value, so dayStr needs at least two entries.
            case 52:
                activity.item = (DateItemBean) msg.obj;
                activity.initPickerData();
                if (activity.dView == null) {
                    activity.dView = ChoiceDialog.create(activity.getContext(), R.style.Theme_CustomDialog, activity.dayStr[1], activity.dayStr, activity.timeStr);
                    activity.dView.setOnPickListener(new DateTypePickerCallback(this));
                }
                activity.dView.show();
                break;
            // Code 36 stores the appointment id, the current user id as issuer and the page tag,
            // then opens the detail screen.
            case 36:
                activity.item = (DateItemBean) msg.obj;
                PreferenceStore.putLong("appointmentID", activity.item.getAppointment().getId().longValue());
                PreferenceStore.putLong("issueID", MyApplication.currentUser.getUserId().longValue());
                PreferenceStore.putString("pageTag", "CreateDateList");
                activity.openActivity(DetailTestActivitiy.class);
                break;
            default:
        }
    }
}
