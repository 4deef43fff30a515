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

/**
 * Routes list row actions by message code; each case first stores msg.obj as the current date in
 * dateFilter.
 */
class CreateDateListHandler extends Handler {

    final CreateDateListActivity activity;

    CreateDateListHandler(CreateDateListActivity activity) {
        this.activity = activity;
    }

    Intent intent;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 33 clears the date status and opens the reply list, passing ids through
            // PreferenceStore rather than intent extras.
            case 33:
                activity.dateFilter = (DateItemBean) msg.obj;
                activity.dateFilter.setStatus(0);
                activity.adapter.notifyDataSetChanged();
                intent = new Intent(activity, ReplyListActivity.class);
                PreferenceStore.put("replyList_dateId", activity.dateFilter.getAppointment().getId().longValue());
                PreferenceStore.put("replyList_sponsorUserId", MyApplication.currentUser.getUserId().longValue());
                PreferenceStore.put("replyList_pageTag", "CreateDateList");
                // This status 0 matches the setStatus(0) set on the item above.
                PreferenceStore.put("replyList_dateStatus", 0);
                activity.startActivityForResult(intent, 3);
                break;
            case 50:
                activity.dateFilter = (DateItemBean) msg.obj;
                activity.frozenDialog = new ConfirmActionDialog(activity, R.style.Theme_CustomDialog);
                // Raw string resource id; it shifts if the resources are renumbered.
                activity.frozenDialog.setMessage(activity.getString(2131558651));
                activity.frozenDialog.setOnConfirmListener(new CreateDateDialogCallback(this));
                activity.frozenDialog.show();
                break;
            case 51:
                activity.dateFilter = (DateItemBean) msg.obj;
                activity.dayDialog = new RatingDialog(activity, R.style.Theme_CustomDialog);
                // The score handler goes on cancelButton, so that button submits the rating.
                activity.dayDialog.cancelButton.setOnClickListener(new ScoreDateClickListener(this));
                activity.dayDialog.show();
                break;
            case 34:
                activity.dateFilter = (DateItemBean) msg.obj;
                // Objects.equals compares boxed ids safely; comparing with == would test object
                // identity.
                if (Objects.equals(activity.dateFilter.getUser().getUserId(), MyApplication.currentUser.getUserId())) {
                    activity.startPage(MeHomeActivity.class);
                } else {
                    PreferenceStore.put("othersHome_userId", activity.dateFilter.getUser().getUserId().longValue());
                    activity.startPage(TchatOthersHomeActivity.class);
                }
                break;
            case 52:
                activity.dateFilter = (DateItemBean) msg.obj;
                activity.loadOptions();
                // The choice dialog is built once with the labels loaded at that moment; later
                // loadOptions() calls do not rebuild it.
                if (activity.tabView == null) {
                    activity.tabView = ChoiceDialog.create(activity.getContext(), R.style.Theme_CustomDialog, activity.dayLabels[1], activity.dayLabels, activity.timeLabels);
                    activity.tabView.setOnPickListener(new DateTypePickerCallback(this));
                }
                activity.tabView.show();
                break;
            case 36:
                activity.dateFilter = (DateItemBean) msg.obj;
                // The date detail page reads these three keys, with the current user saved as the
                // issuer.
                PreferenceStore.put("appointmentID", activity.dateFilter.getAppointment().getId().longValue());
                PreferenceStore.put("issueID", MyApplication.currentUser.getUserId().longValue());
                PreferenceStore.put("pageTag", "CreateDateList");
                activity.startPage(DetailTestActivitiy.class);
                break;
            default:
        }
    }
}
