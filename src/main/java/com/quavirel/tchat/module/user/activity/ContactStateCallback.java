/*
 * After a message to the viewed user is sent, sets a preference flag and updates the cached
 * contact record, keyed by the user id as a decimal string. Send errors are ignored.
 */
package com.quavirel.tchat.module.user.activity;

import android.text.TextUtils;

import com.quavirel.tchat.utils.ChatCacheUtils;

import core.util.PreferenceStore;

import io.rong.imlib.RongIMClient;

class ContactStateCallback extends RongIMClient.SendMessageCallback {

    final TchatOthersHomeActivity activity;

    ContactStateCallback(TchatOthersHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer t) {
        PreferenceStore.putBoolean("fresh_feel_click_agree_date_op", true);

        activity.paramsMap = ChatCacheUtils.getContactInfo(activity.user.getUserId().longValue() + "");
        // Only a contact state other than "1" and "2" is written as "1". When the state is already
        // "1" or "2", the state slot is passed as null and the sex is still written, so those two
        // values are never replaced by this path.
        if (!TextUtils.equals("1", (String) activity.paramsMap.get("contact_state")) &&
                !TextUtils.equals("2", (String) activity.paramsMap.get("contact_state"))) {
            ChatCacheUtils.saveContact(activity.user.getUserId().longValue() + "", "1", null, null, null, activity.user.getSex().intValue() + "", false, true, null);
        } else {
            ChatCacheUtils.saveContact(activity.user.getUserId().longValue() + "", null, null, null, null, activity.user.getSex().intValue() + "", false, true, null);
        }

    }

    @Override
    public void onError(Integer t, RongIMClient.ErrorCode e) {
    }

}
