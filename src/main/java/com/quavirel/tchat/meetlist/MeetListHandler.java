/*
 * Dispatches the row messages of the city date feed and the confirm of the hide dialog, working
 * through CityDateListFragment's fields. Case 10 stores the row in itemIndex for onConfirm, case
 * 35 stores replyMessage, and case 36 stores joinMessage. Opening a date passes its ids through
 * PreferenceStore, not through the intent.
 */
package com.quavirel.tchat.meetlist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Ad;
import com.quavirel.tchat.bean.AppointmentMessage;
import com.quavirel.tchat.bean.DateThemeInfo;
import com.quavirel.tchat.module.date.activity.DateThemeDetailActivity;
import com.quavirel.tchat.module.date.activity.DetailTestActivitiy;
import com.quavirel.tchat.module.date.activity.SingleThemeActivity;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;

import core.util.PreferenceStore;

/**
 * Row actions of the city date feed: 1 first bind of the top row, 10 long press (hide the date
 * after a confirm; answered as request 4), 34 a theme of the carousel, 35 apply for a date, 36
 * open a date (result 150), 37 an advertised app.
 */
class MeetListHandler extends Handler implements ConfirmActionDialog.OnConfirmListener {
    final CityDateListFragment owner;

    MeetListHandler(CityDateListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Clears the first-launch flag once the top row has been bound for the first time.
                PreferenceStore.putBoolean("datelist_isFirstLaunch", false);
                break;
            case 10:
                // arg1 is the row index, which onConfirm reads again once the user confirms.
                owner.itemIndex = msg.arg1;
                owner.filterView = new ConfirmActionDialog(owner.getActivity(), R.style.Theme_CustomDialog);
                owner.filterView.setTitleText(owner.getString(2131558647));
                owner.filterView.setOnConfirmListener(this);
                owner.filterView.show();
                break;
            case 34:
                DateThemeInfo theme = (DateThemeInfo) msg.obj;
                // Free themes open SingleThemeActivity and the others DateThemeDetailActivity;
                // both get the theme id as a string.
                if (theme.getFree()) {
                    owner.openActivity(SingleThemeActivity.class, "theme_id", theme.getThemeId() + "");
                } else {
                    owner.openActivity(DateThemeDetailActivity.class, "theme_id", theme.getThemeId() + "");
                }
                break;
            case 35:
                // Stored on the fragment before handleItemClick, so the later apply steps can
                // reach it.
                owner.replyMessage = (AppointmentMessage) msg.obj;
                owner.handleItemClick(owner.replyMessage);
                break;
            case 36:
                // obj is the position in cityInfo's appointment list.
                owner.joinMessage = owner.cityInfo.getAppointments().get(((Integer) msg.obj).intValue());
                // The date id, its partner's user id and the page tag go into PreferenceStore
                // before the detail screen opens.
                PreferenceStore.putLong("appointmentID", owner.joinMessage.getDateId().longValue());
                PreferenceStore.putLong("issueID", owner.joinMessage.getPartner().getUserId().longValue());
                PreferenceStore.putString("pageTag", "MeetList");
                owner.callback.onItemRemoved(-1);
                // Request code 150 brings the result back to the fragment's onActivityResult.
                owner.startActivityForResult(new Intent(owner.getActivity(), DetailTestActivitiy.class), 150);
                break;
            case 37:
                Ad ad = (Ad) msg.obj;
                owner.downloadAndInstall(ad.getTag2(), ad.getTag());
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfirm() {
        // Uses the index stored by case 10; the block reply arrives on the fragment as what 4.
        AppointmentMessage message = owner.cityInfo.getAppointments().get(owner.itemIndex);
        ApiRequest.blockDate(message.getDateId().longValue(), 0).send(owner, 4, "blockDate");
    }
}
