/*
 * Single click handler for the settings rows, dispatching on view id. Most rows open another
 * screen. Clearing the cache shows a loading dialog and starts ClearCacheThread, and the update
 * row sends a version check with sequence 113, which TchatSettingActivity.onResponse handles.
 */
package com.quavirel.tchat.module.setting;

import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.exchange.activity.TchatCashSetActivity;
import com.quavirel.tchat.module.user.activity.BlackListActivity;
import com.quavirel.tchat.module.user.activity.PhoneBoundActivity;

class SettingClickListener implements View.OnClickListener {

    final TchatSettingActivity activity;

    SettingClickListener(TchatSettingActivity tchatSettingActivity) {
        activity = tchatSettingActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button: {
                //顶部标题栏返回按钮
                activity.finish();
            }
            break;
            case R.id.black_list_layout: {
                //黑名单界面
                activity.openActivity(BlackListActivity.class);
            }
            break;
            case R.id.clear_cache_layout: {
                activity.showLoading(activity.getString(R.string.clearing));
                new ClearCacheThread(this).start();
            }
            break;

            case R.id.phone_bound_layout: {
                // 手机绑定
                // 判断当前是否绑定
                if (activity.phoneBound) {
                    activity.openActivity(TchatCashSetActivity.class, "newBindPhone", activity.phoneNumber);
                } else {
                    activity.openActivity(PhoneBoundActivity.class);
                }

            }
            break;
            case R.id.feedback_layout: {
                //意见反馈
                activity.openActivity(FeedBackActivity.class);
            }
            break;
            // The activity registers the divider for clicks, but this branch does nothing.
            case R.id.divider: {
            }
            break;
            case R.id.version_update_layout: {
                activity.showLoading("updateVersions");
                ApiRequest.checkUpdate("android").send(activity.getContext(), 113, "updateVersions");
            }
            break;
            default:
                break;
        }
    }

}
