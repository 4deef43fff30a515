/*
 * Opens the home screen of the shown dynamic's author, and does nothing while no user is signed
 * in. The ids are compared as text. The signed-in user's own dynamic opens MeHomeActivity. For any
 * other author, the id is first written to the preference store under "othersHome_userId", and
 * then TchatOthersHomeActivity starts for a result with request code 200.
 */
package com.quavirel.tchat.dynamic.comment;

import android.content.Intent;
import android.view.View;

import com.quavirel.tchat.module.user.activity.MeHomeActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

class OpenUserHomeListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    OpenUserHomeListener(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        Intent mIntent = new Intent();
        if(MyApplication.currentUser != null) {
            if((""+this.fragment.dynamic.getUser().getUserId()).equals("" + MyApplication.currentUser.getUserId().longValue())) {
                mIntent.setClass(this.fragment.getActivity(), MeHomeActivity.class);
                this.fragment.getActivity().startActivity(mIntent);
            } else {
                PreferenceStore.putLong("othersHome_userId", Long.valueOf(this.fragment.dynamic.getUser().getUserId().longValue()).longValue());
                mIntent.setClass(this.fragment.getActivity(), TchatOthersHomeActivity.class);
                this.fragment.getActivity().startActivityForResult(mIntent, 200);
            }
        }
    }
}
