/*
 * Runnable that hides the registration activity's loading indicator and then shows a toast from a
 * fixed string resource, reaching the activity through the RegistClickListener that created it.
 */
package com.quavirel.tchat.module.user.activity;

class RegistDismissRunnable implements Runnable {
        final TchatRegistActivity.RegistClickListener owner;

        RegistDismissRunnable(TchatRegistActivity.RegistClickListener paramRegistClickListener) {
            this.owner = paramRegistClickListener;
        }

        @Override
        public void run() {
            this.owner.activity.dismissLoading();
            this.owner.activity.showToast(this.owner.activity.getString(2131559677));
        }
    }
