package com.quavirel.tchat.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quavirel.tchat.module.base.activity.TchatHomeActivity;
import com.quavirel.tchat.module.user.activity.MeHomeActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

/**
 * A user's name inside a comment: a tap opens that user's home page (one's own page for oneself).
 * The time of the last tap is kept so the comment row's own click can ignore the same touch.
 */
public class UserClickSpan extends ClickableSpan {

    /**
     * Static, so all spans share one value; each tap overwrites it.
     */
    public static long lastClickTime;

    private final Context context;
    private final String userId;

    public UserClickSpan(Context context, String userId, String name) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onClick(View widget) {
        // Stamped first, for every branch including the signed-out one, so the row's click sees
        // this touch as taken.
        lastClickTime = System.currentTimeMillis();
        Intent intent = new Intent();
        // Signed out: the tap leads to the home screen and userId is not read.
        if (MyApplication.currentUser == null) {
            intent.setClass(context, TchatHomeActivity.class);
        } else if (TextUtils.equals(userId, "" + MyApplication.currentUser.getUserId())) {
            intent.setClass(context, MeHomeActivity.class);
        } else {
            // Reached only for another user's id, which must parse as a long; otherwise
            // NumberFormatException is thrown and nothing opens.
            PreferenceStore.putLong("othersHome_userId", Long.parseLong(userId));
            intent.setClass(context, TchatOthersHomeActivity.class);
        }
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
