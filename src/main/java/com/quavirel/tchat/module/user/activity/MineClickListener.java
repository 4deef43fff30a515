/*
 * Routes clicks on the profile screen to other screens. Several pairs of view ids share a target.
 * Some entries first log an analytics event or reset shared application state before opening the
 * next activity. Clicks on ids not listed here do nothing.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.module.date.activity.CreateDateListActivity;
import com.quavirel.tchat.module.find.activity.TchatGainFcionActivity;
import com.quavirel.tchat.module.find.activity.TchatSignActivity;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.module.pay.activity.PrepaidActivity;
import com.quavirel.tchat.module.setting.TchatSettingActivity;
import com.quavirel.tchat.utils.MyApplication;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.EventTracker;

import java.util.Vector;

class MineClickListener implements View.OnClickListener {

    final MineActivity activity;

    MineClickListener(MineActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tchat_btn_signed:
        case R.id.mine_lay_sign:
            activity.openActivity(TchatSignActivity.class);
            break;
        case R.id.tchat_btn_gold:
        case R.id.mine_coin:
            MobclickAgent.onEvent(activity.getContext(), "wo_lingyinbi_01");
            // The coin screen receives "page_tag" set to "mine".
            activity.openActivity(TchatGainFcionActivity.class, "page_tag", "mine");
            break;
        case R.id.tchat_btn_recharge:
        case R.id.mine_recharge:
            activity.openActivity(PrepaidActivity.class);
            break;
        case R.id.tchat_btn_voucher:
            // This entry logs through EventTracker rather than MobclickAgent.
            EventTracker.trackMineToStamp();
            activity.openActivity(MyStampActivity.class);
            break;
        case R.id.tchat_btn_vip:
        case R.id.mine_lay_vip:
            // Clears the application-wide member page data before the member screen opens; that
            // screen receives "is_show_free_desc" set to "no".
            MyApplication.memberPageData = null;
            activity.openActivity(MemberActivity.class, "is_show_free_desc", "no");
            break;
        case R.id.tchat_btn_follows:
            // Resets the shared new-follow counter to 0 as the follows list opens; the dates entry
            // does the same for the new-date counter.
            MyApplication.appSettings.setNewFollowCount(0);
            activity.openActivity(MyFollowsActivity.class);
            break;
        case R.id.tchat_btn_pack:
        case R.id.mine_gift:
            // When the config is disabled, the pack screen is not opened and only a toast is
            // shown.
            if (!MyApplication.isConfigDisabled()) {
                MobclickAgent.onEvent(activity.getContext(), "wo_daoju_01");
                // Clears the shared previous user and installs a fresh empty goods list before the
                // pack screen opens.
                MyApplication.previousUser = null;
                MyApplication.goodsList = new Vector<>();
                activity.openActivity(PackageActivity.class);
            } else {
                activity.showToast(activity.getString(2131559811));
            }
            break;
        case R.id.tchat_btn_exchange:
            activity.openActivity(ExchangeCodeActivity.class);
            break;
        case R.id.tchat_btn_dates:
            MyApplication.appSettings.setNewDateCount(0);
            activity.openActivity(CreateDateListActivity.class);
            break;
        case R.id.tchat_btn_head:
        case R.id.mine_lay_profile:
            activity.openActivity(MeHomeActivity.class);
            break;
        case R.id.tchat_btn_settings:
            activity.openActivity(TchatSettingActivity.class);
            break;
        }
    }

}
