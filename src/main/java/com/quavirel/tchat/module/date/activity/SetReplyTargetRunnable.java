package com.quavirel.tchat.module.date.activity;

/**
 * Points the comment input at the user the screen was opened to answer.
 */
class SetReplyTargetRunnable implements Runnable {
    final DetailTestActivitiy activity;

    SetReplyTargetRunnable(DetailTestActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // replyUser is read when this task runs, not when it is created.
        activity.setReplyTarget(activity.replyUser);
    }
}
