package com.quavirel.tchat.feature.message.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavirel.tchat.R;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

/**
 * Facts about one conversation: whether the other side is the service account the config names,
 * and whether a send to it failed and waits to be retried.
 */
public class ChatHistoryChecker {

    /**
     * False when no config is loaded or the id is null; the id must equal the config's service
     * number exactly.
     */
    public static boolean isOfficial(String targetId) {
        return MyApplication.userDataConfig != null && targetId != null
                && targetId.equals(MyApplication.userDataConfig.getServiceNumber());
    }

    /** True when a QA reply or a contact request to the target failed and was kept for a retry. */
    public static boolean showsRefresh(String targetId) {
        // Assumes a signed-in user. Each key joins the prefix, the user id and the target id, so
        // every user and target pair has its own entry.
        long userId = MyApplication.currentUser.getUserId().longValue();
        return !TextUtils.isEmpty(PreferenceStore.getString("jm_QA_error_content" + userId + targetId))
                || !TextUtils.isEmpty(PreferenceStore.getString("jm_request_contact_param" + userId + targetId));
    }

    /** Tells the user that the chat with the service account needs no payment. */
    public static void showRedirectNotice(Activity activity) {
        Toast.makeText(activity, R.string.official_chat_free, Toast.LENGTH_SHORT).show();
    }
}
