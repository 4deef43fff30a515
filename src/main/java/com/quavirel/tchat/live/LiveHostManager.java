package com.quavirel.tchat.live;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.UserInfoData;
import com.boblive.plugin.base.BaseManager;
import com.boblive.plugin.body.ui.video1to1.VideoChatViewActivity;
import com.quavirel.tchat.utils.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host side of the live plugin: starts the plugin, tells its accounts from the app's own
 * (live accounts chat under their plugin id with a one-letter prefix), opens its video chat and
 * keeps the profile the plugin shares with the host.
 */
public class LiveHostManager {

    private static LiveHostManager instance;
    private Application application;
    private Activity activity;

    public static synchronized LiveHostManager getInstance() {
        // Made lazily; synchronized so that concurrent first calls share one instance.
        if (instance == null) {
            instance = new LiveHostManager();
        }
        return instance;
    }

    public void init2(Application application) {
        // Must run before getPreferences, which reads this application.
        this.application = application;
        BaseManager.getInstance().init(application);
    }

    public SharedPreferences getPreferences() {
        return application.getSharedPreferences("live_host", Context.MODE_PRIVATE);
    }

    /** The screen the plugin works on (its dialogs and results come back to it). */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** True for a chat id of a live-plugin account: a letter prefix before the plugin's user id. */
    public boolean isValidAccount(String id) {
        // False while the plugin is disabled. It needs at least two chars and a non-digit first
        // char: "a123" is a live account, while "123" and "a" are not.
        return HostCommUtils.getInstance().getEnable() && !TextUtils.isEmpty(id) && id.length() > 1
                && !Character.isDigit(id.charAt(0));
    }

    /** No plugin user yet: the plugin is started on this screen so that it signs the user in. */
    public void jumpToWelcome(Activity activity, boolean fromHost, boolean needLogin) {
        setActivity(activity);
        BaseManager.getInstance().init(activity.getApplication());
        // Signs in only when asked and a user is loaded; the user id goes as a string.
        if (needLogin && MyApplication.currentUser != null) {
            HostCommUtils.getInstance().login("" + MyApplication.currentUser.getUserId(), MyApplication.currentUser.getToken());
        }
    }

    /** Opens the plugin's one-to-one video chat with the live user. */
    public void startVideoChat(Activity activity, String liveId, JSONObject user) {
        Intent intent = new Intent(activity, VideoChatViewActivity.class);
        intent.putExtra("live_id", liveId);
        // The profile travels as JSON text in the extra.
        intent.putExtra("user_info", user.toString());
        activity.startActivity(intent);
    }

    /** Keeps the edited profile for the plugin and passes a changed nickname to the plugin user. */
    public void syncUserInfo(UserInfoData original, UserInfoData edited) throws JSONException {
        JSONObject json = edited.toJson();
        // The whole edited profile replaces the stored one; apply writes it in the background.
        getPreferences().edit().putString("user_info_json", json.toString()).apply();
        String nickname = json.optString("nickname");
        // Only a changed nickname reaches the plugin, and only while the plugin has a user.
        if (!TextUtils.equals(original.toJson().optString("nickname"), nickname)
                && HostCommUtils.getInstance().getmUserMode() != null) {
            HostCommUtils.getInstance().getmUserMode().setNickname(nickname);
        }
    }
}
