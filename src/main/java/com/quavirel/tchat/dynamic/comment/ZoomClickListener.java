/*
 * Flips the current user's like on the dynamic: the flag, the count and the liked-users list
 * change locally and the detail redraws before the request goes out, whose reply reaches the
 * fragment under code 113.
 */
package com.quavirel.tchat.dynamic.comment;

import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.utils.MyApplication;

/**
 * The like button: the like is flipped and counted locally at once, then sent (reply 113).
 */
class ZoomClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    ZoomClickListener(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without a logged-in user or a liked-users list there is nothing to change, so the tap is
        // ignored.
        if (MyApplication.currentUser == null || fragment.dynamic.getLikedUsers() == null) {
            return;
        }
        // A null flag counts as not liked.
        boolean liked = fragment.dynamic.getLiked() != null && fragment.dynamic.getLiked();
        if (liked) {
            fragment.dynamic.setLiked(Boolean.FALSE);
            fragment.dynamic.setLikeCount(fragment.dynamic.getLikeCount() - 1);
            // Walks backwards so a removal does not shift entries still to be checked; every entry
            // with the current user's id goes, e.g. the count drops from 5 to 4 and the user's
            // entry at index 1 is removed.
            for (int i = fragment.dynamic.getLikedUsers().size() - 1; i >= 0; i--) {
                TchatUser user = fragment.dynamic.getLikedUsers().get(i);
                if (user.getUserId() != null && user.getUserId().equals(MyApplication.currentUser.getUserId())) {
                    fragment.dynamic.getLikedUsers().remove(i);
                }
            }
            fragment.favoriteButton.setBackgroundResource(R.drawable.svg_action_bar_icon_normal);
        } else {
            fragment.dynamic.setLiked(Boolean.TRUE);
            fragment.dynamic.setLikeCount(fragment.dynamic.getLikeCount() + 1);
            TchatUser user = new TchatUser();
            user.setUserId(MyApplication.currentUser.getUserId());
            user.setName(MyApplication.currentUser.getName());
            user.setAvatar(MyApplication.currentUser.getAvatar());
            fragment.dynamic.getLikedUsers().add(0, user);
            fragment.favoriteButton.setBackgroundResource(R.drawable.svg_action_bar_icon_select);
        }
        fragment.refreshDetail();
        // 0 likes, 1 takes the like back (as the list's like button sends it).
        ApiRequest.updateLike(fragment.dynamic.getDynamicId(), liked ? 1 : 0).send(fragment, 113);
    }
}
