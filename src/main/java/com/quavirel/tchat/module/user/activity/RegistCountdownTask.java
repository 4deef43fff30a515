/*
 * Timer tick for the registration countdown. It decrements the counter; below 1 it cancels the
 * timer and posts 145, otherwise it posts 144. Starting from 2, the ticks give 144 at 1 and then
 * 145 at 0.
 */
package com.quavirel.tchat.module.user.activity;

import java.util.TimerTask;

class RegistCountdownTask extends TimerTask {

    final TchatRegistActivity activity;

    RegistCountdownTask(TchatRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdown--;
        if (activity.countdown < 1) {
            activity.countdownTimer.cancel();
            activity.handler.sendEmptyMessage(145);
        } else {
            activity.handler.sendEmptyMessage(144);
        }
    }

}
