/*
 * Click handler for the cancel button of an interest cell with an appointment. It stores that
 * appointment id, the user's id as issueID and the page tag "InterestList" in PreferenceStore,
 * then starts DetailTestActivitiy.
 */
package com.quavirel.tchat.module.date.adapter;

import android.content.Intent;
import android.view.View;

import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.date.activity.DetailTestActivitiy;

import core.util.PreferenceStore;

class InterestDetailClickListener implements View.OnClickListener {

    final InterestGridAdapter adapter;
    final int position;
    final TchatUser user;

    InterestDetailClickListener(InterestGridAdapter adapter, int position, TchatUser user) {
        this.adapter = adapter;
        this.position = position;
        this.user = user;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        intent.setClass(adapter.context, DetailTestActivitiy.class);
        // The position is looked up in the adapter's list at click time, so it indexes whatever
        // list the adapter holds at that moment.
        PreferenceStore.putLong("appointmentID", adapter.interests.get(position).getAppointmentId());
        PreferenceStore.putLong("issueID", user.getUserId().longValue());
        PreferenceStore.putString("pageTag", "InterestList");

        adapter.context.startActivity(intent);

    }
}
