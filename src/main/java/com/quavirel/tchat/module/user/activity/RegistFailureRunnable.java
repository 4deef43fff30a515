/*
 * Reports a failed registration by clearing the loading state and showing the failure toast,
 * reaching the activity through the registration click listener it holds.
 */
package com.quavirel.tchat.module.user.activity;

import com.quavirel.tchat.R;

class RegistFailureRunnable implements Runnable {

    final TchatRegistActivity.RegistClickListener host;

    RegistFailureRunnable(TchatRegistActivity.RegistClickListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.dismissLoading();
        host.activity.showToast(host.activity.getString(R.string.tchat_regist_failure));
    }

}
