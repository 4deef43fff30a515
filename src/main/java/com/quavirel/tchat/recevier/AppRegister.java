/*
 * onReceive has an empty body, so every broadcast delivered to this receiver is ignored.
 */
package com.quavirel.tchat.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
