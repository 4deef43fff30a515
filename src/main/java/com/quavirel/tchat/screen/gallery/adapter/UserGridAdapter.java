/*
 * Binds users to avatar cells built in code. On each tap the user's id is compared with the
 * current user's id to choose between the own home and another user's home.
 */
package com.quavirel.tchat.screen.gallery.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.module.user.activity.MeHomeActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import core.util.PreferenceStore;

import java.util.ArrayList;

import com.quavirel.tchat.bean.TchatUser;

/**
 * The round avatars of the users who liked a dynamic; a tap opens the user's home.
 */
public class UserGridAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<TchatUser> users;

    public UserGridAdapter(Context context, ArrayList<TchatUser> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView view = (SimpleDraweeView) convertView;
        if (view == null) {
            // Converts 36 dp to pixels; at density 3.0 the cell is 108 px square.
            int size = (int) (36 * context.getResources().getDisplayMetrics().density);
            view = new SimpleDraweeView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            // Circle rounding is set only when the view is created, and recycled views keep it.
            view.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        }
        final TchatUser user = users.get(position);
        // UrlUtils turns the avatar path into a full address before it is loaded.
        view.setImageURI(Uri.parse(UrlUtils.getFullUrl(user.getAvatar())));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a current user there is no id to compare, so the tap does nothing.
                if (MyApplication.currentUser == null) {
                    return;
                }
                Intent intent = new Intent();
                // longValue compares the numbers themselves; == on two Long objects would compare
                // references.
                if (user.getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
                    intent.setClass(context, MeHomeActivity.class);
                } else {
                    // The other user's id is passed through PreferenceStore, written before the
                    // activity starts, not as an intent extra.
                    PreferenceStore.putLong("othersHome_userId", user.getUserId().longValue());
                    intent.setClass(context, TchatOthersHomeActivity.class);
                }
                context.startActivity(intent);
            }
        });
        return view;
    }
}
