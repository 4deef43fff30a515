/*
 * Builds a date card with a title, an interest count or empty hint, a like toggle, and a row of up
 * to six participant avatars. setData fills everything and lays out the row. addAvatar adds or
 * drops one avatar and holds the row to six views, turning the last slot into a mask when more
 * users exist. The two click listeners report taps to the shared Handler. The like icon's tag, "0"
 * or "1", holds the toggle state; setData, setLiked and ToggleClickListener all read or write it.
 */
package com.quavirel.tchat.module.date.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import java.util.List;

import common.util.Logger;

public class DateCardView {
    public View rootView;
    public SimpleDraweeView avatarView;
    private TextView titleText;
    public LinearLayout avatarContainer;
    private RelativeLayout emptyHint;
    private LinearLayout emptyLayout;
    private TextView hintText;
    private LinearLayout countLayout;
    private TextView levelText;
    private LinearLayout addLayout;
    ImageView likeIcon;
    private int visibleCount = 1;
    /**
     * Total interest count. addAvatar reads it to decide whether the sixth slot becomes a mask or
     * which entries refill the row. The field is public and addAvatar never changes it.
     */
    public long interestCount;
    /**
     * Set by setData. When liked, addAvatar's removal path reads userList entries one position
     * further along.
     */
    private boolean liked;
    Context context;
    /**
     * The list last given to setData, possibly reordered there; addAvatar refills slots from it by
     * index.
     */
    private List<TchatUser> userList;
    Handler handler;

    public DateCardView(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_date_card, null);
        bindViews();
    }

    private void bindViews() {
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.date_item_avatar);
        titleText = (TextView) rootView.findViewById (R.id.date_item_title);
        emptyHint = (RelativeLayout) rootView.findViewById(R.id.date_item_empty_layout);
        countLayout = (LinearLayout) rootView.findViewById(R.id.interest_count_layout);
        levelText = (TextView) rootView.findViewById(R.id.interest_count_text);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_interest_layout);
        hintText = (TextView) rootView.findViewById(R.id.empty_interest_hint);
        avatarContainer = (LinearLayout) rootView.findViewById(R.id.user_avatar_container);
        addLayout = (LinearLayout) rootView.findViewById(R.id.interest_add_layout);
        likeIcon = (ImageView) rootView.findViewById(R.id.date_item_add_icon);
        // Starts as "0" (not liked), so the tag checks in ToggleClickListener and setLiked work
        // before setData runs.
        likeIcon.setTag("0");
        addLayout.setOnClickListener(new ToggleClickListener(this));
        // Taps on the avatar row, and on each avatar (see the end of addAvatar), post message 12
        // to the handler.
        avatarContainer.setOnClickListener(new SendClickListener(this));
    }


    /**
     * type 1 adds an avatar for user and type 0 removes the first avatar. index is used as the
     * insert position only while the row holds one to five views.
     */
    public void addAvatar(int type, TchatUser user, int index) {

        View avatarLayout = LayoutInflater.from(context).inflate(R.layout.view_date_interest_avatar, null);
        SimpleDraweeView draweeView = (SimpleDraweeView) avatarLayout.findViewById(R.id.user_avatar_view);
        RelativeLayout maskLayout = (RelativeLayout) avatarLayout.findViewById(R.id.user_avatar_mask);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int viewIndex = 0;
        // Adding with one to five views puts the avatar at index with an 11dp right gap. With no
        // views, it goes in at 0 with no gap, so the first avatar added ends up rightmost as later
        // ones are inserted in front of it.
        if (1 == type) {
            if (avatarContainer.getChildCount() > 0 && avatarContainer.getChildCount() < 6) {
                if (user != null)
                    draweeView.setImageURI(Uri.parse(UrlUtils.getFullUrl(user.getAvatar())));
                layoutParams.setMargins(0, 0, MyApplication.screenInfo.dpToPx(11), 0);
                viewIndex = index == 0 ? 0 : index;
            } else if (avatarContainer.getChildCount() == 6) {
                if (user != null) {
                    if (interestCount >= 7) {
                        Logger.debug("interestNum >= 7", "5");
                        avatarContainer.removeViewAt(4);
                        // The recursive call finds five views and takes the first branch. The
                        // return means this call's own avatarLayout is never added.
                        addAvatar(1, user, 0);
                        return;
                    } else {
                        Logger.debug("interestNum >= 7", "2");
                        avatarContainer.removeViews(4, 2);
                        addAvatar(1, user, 0);
                    }
                } else {
                    avatarContainer.removeViewAt(5);
                }
                maskLayout.setVisibility(View.VISIBLE);
                draweeView.setVisibility(View.GONE);
                viewIndex = 5;
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                if(user != null)
                    draweeView.setImageURI(Uri.parse(UrlUtils.getFullUrl(user.getAvatar())));
                layoutParams.setMargins(0, 0, 0, 0);
            }
            avatarLayout.setLayoutParams(layoutParams);
            avatarContainer.addView(avatarLayout, viewIndex);
        } else if (type == 0) {
            if (avatarContainer.getChildCount() > 0 && avatarContainer.getChildCount() < 6) {
                avatarContainer.removeViewAt(0);
            } else if (avatarContainer.getChildCount() == 6) {
                // With exactly seven users, the mask and the first avatar go, leaving four views,
                // and two users are added at 4 and 5, so all six slots show avatars. This reads
                // entries 4 and 5, or 5 and 6 when liked, so userList needs six entries, or seven
                // when liked.
                if (interestCount == 7) {
                    avatarContainer.removeViewAt(5);
                    avatarContainer.removeViewAt(0);
                    if (liked) {
                        addAvatar(1, userList.get(5), 4);
                        addAvatar(1, userList.get(6), 5);
                    } else {
                        addAvatar(1, userList.get(4), 4);
                        addAvatar(1, userList.get(5), 5);
                    }

                } else if (interestCount > 7) {
                    avatarContainer.removeViewAt(0);
                    if(liked) {
                        addAvatar(1, userList.get(5), 4);
                    } else {
                        user = userList.get(4);
                        addAvatar(1, user, 4);
                    }

                } else {
                    avatarContainer.removeViewAt(0);
                }

            }
        }

        // Gives the new avatar the same send action as the row. In the removal path this view is
        // never added to the row.
        avatarLayout.setOnClickListener(new SendClickListener(this));
    }

    /**
     * Avatars are inserted into whatever the row already holds, and the row is not cleared first.
     */
    public void setData(String title, List<TchatUser> userList, boolean liked, long interestCount) {
        this.interestCount = interestCount;
        setInterestCount(interestCount);
        this.liked = liked;
        if (liked) {
            likeIcon.setImageResource(R.drawable.icon_like);
            likeIcon.setTag("1");
        } else {
            likeIcon.setImageResource(R.drawable.icon_unlike);
            likeIcon.setTag("0");
        }

        if(userList != null && userList.size() > 0) {
            // When the current user is among the likers, their entry moves to index 0 of the
            // caller's list, which is changed in place. Example: [A, B, Me] becomes [Me, A, B].
            if (liked && MyApplication.currentUser != null) {
                // 提到队列最前
                int index = -1;
                for (int i = 0; i < userList.size(); i++) {
                    if (MyApplication.getUserIdValue().longValue() == userList.get(i).getUserId().longValue()) {
                        index = i;
                        break;
                    }
                }
                // An index of -1 means not found and 0 means already first; both leave the list as
                // it is.
                if (-1 != index && index > 0) {
                    TchatUser moveUser = userList.get(index);
                    userList.remove(index);
                    userList.add(0, moveUser);
                }
            }
            this.userList = userList;
            // Index of the last user to show, so at most six avatars are placed. Example: 9 users
            // gives 5 (entries 0-5), and 3 users gives 2 (entries 0-2).
            int count = userList.size() > 6 ? 5 : userList.size() - 1;
            // Walks backwards and inserts each avatar at 0, so the row ends up in list order.
            // After entry 0, a count above six adds a null user; for a full row, that turns the
            // sixth slot into a mask.
            for (int i = count; i >= 0; i--) {
                addAvatar(1, userList.get(i), 0);
                if (i == 0 && interestCount > 6) {
                    addAvatar(1, null, 0);
                }
            }
        }


        titleText.setText(title);
    }

    /**
     * A zero count shows the empty hint and hides the count. Otherwise the count is formatted into
     * the interest_count string, and Html.fromHtml renders that string's HTML markup.
     */
    public void setInterestCount(long count) {
        if (0 == count) {
            emptyLayout.setVisibility(View.VISIBLE);
            countLayout.setVisibility(View.GONE);
        } else {
            levelText.setText(Html.fromHtml(String.format(context.getString(R.string.interest_count), count)));
            emptyLayout.setVisibility(View.GONE);
            countLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes only the icon and its tag, and only when the tag differs; the liked field used by
     * addAvatar keeps its setData value. Values other than 0 and 1 are ignored, and a null value
     * throws NullPointerException on unboxing.
     */
    public void setLiked(Integer value) {
        if(value == 1) {
            if(!"1".equals(likeIcon.getTag())) {
                likeIcon.setImageResource(R.drawable.icon_like);
                likeIcon.setTag("1");
            }
        } else if(value == 0) {
            if(!"0".equals(likeIcon.getTag())) {
                likeIcon.setImageResource(R.drawable.icon_unlike);
                likeIcon.setTag("0");
            }
        }
    }
}
