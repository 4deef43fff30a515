/*
 * Receives cache-size results from CacheSizeThread on the handler's looper thread and writes them
 * into the settings screen's cache label. Both message kinds end the loading indicator: what 1
 * carries the size string in obj, and what 0 marks a failed calculation and clears the label.
 */
package com.quavirel.tchat.module.setting;

import android.os.Handler;
import android.os.Message;

class CacheSizeHandler extends Handler {

    final TchatSettingActivity activity;

    CacheSizeHandler(TchatSettingActivity tchatSettingActivity) {
        activity = tchatSettingActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.dismissLoading();
            activity.cacheSizeText.setText("");
            // 计算缓存时发生异常时，更新空间信息后，直接返回
            break;

        case 1:
            activity.dismissLoading();
            String size = (String) msg.obj;
            if (size == null) {
                activity.cacheSizeText.setText("");
            } else {
                activity.cacheSizeText.setText(size);
            }
            break;

        default:
            break;
        }
    }
}
