/*
 * Counts rapid taps on the settings title and toasts the app channel, keeping its counters on the
 * activity.
 */
package com.quavirel.tchat.module.setting;

import android.view.View;
import android.widget.Toast;

import com.quavirel.tchat.utils.MyApplication;

class DebugModeClickListener implements View.OnClickListener {
	
	final TchatSettingActivity activity;

	DebugModeClickListener(TchatSettingActivity tchatSettingActivity) {
		activity = tchatSettingActivity;
	}

	@Override
	public void onClick(View v) {
		long time = System.currentTimeMillis();
        //点击间隔大于3秒，则重新计数
        if (time - activity.lastClickTime > 3000) {
        	activity.lastClickTime = time;
        	activity.clickCount = 0;
        } else {
        	activity.clickCount++;
            //间隔在3秒之内，点击次数达到10次，弹窗提示渠道号
            if (activity.clickCount == 10) {
                //显示应用渠道号
            	Toast.makeText(activity.getContext(), MyApplication.getChannel() + "", Toast.LENGTH_LONG).show();
            }
        }
	}
}
