/*
 * Timer tick for the resend-code countdown. It decrements the shared counter; below zero it
 * cancels the timer and posts 145, otherwise it posts 144 so the handler refreshes the label.
 */
package com.quavirel.tchat.module.user.activity;

import java.util.TimerTask;

class FindPassCountdownTask extends TimerTask {

    final FindPassActivity activity;

    FindPassCountdownTask(FindPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdown--;
        if (activity.countdown < 0) {
            activity.countdownTimer.cancel();
            activity.handler.sendEmptyMessage(145);
        } else {
            activity.handler.sendEmptyMessage(144);
        }
    }

}
