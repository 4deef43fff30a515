/*
 * Adapter that lays out interests three to a row inside a plain list: each list position is one
 * row, and row r shows items 3r, 3r+1 and 3r+2. Every cell shows the user's avatar, an unread
 * badge and either a join or a cancel button, depending on whether the interest has an appointment
 * id. Avatar and join clicks go out as handler messages 11 and 12, while cancel opens the detail
 * screen directly. Cell width is fixed once from the screen width and also used as the avatar
 * height, which makes the images square.
 */
package com.quavirel.tchat.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.Interest;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import common.image.DraweeControllerFactory;

import java.util.ArrayList;
import java.util.List;

public class InterestGridAdapter extends BaseAdapter {

    Context context;
    Handler handler;
    List<Interest> interests = new ArrayList<>();
    private int itemWidth;

    public InterestGridAdapter(Context context, List<Interest> interests, Handler mHandler) {
        this.context = context;
        this.handler = mHandler;
        // A null list becomes an empty one, so getCount returns 0.
        if (interests != null) {
            this.interests = interests;
        } else {
            this.interests = new ArrayList<>();
        }

        ScreenInfo screenInfo = MyApplication.screenInfo;
        // Three equal cells across the screen after 36 dp of margins. Example: a width of 1080 and
        // a 36 dp value of 108 give (1080 - 108) / 3 = 324.
        this.itemWidth = (screenInfo.screenWidth - screenInfo.dpToPx(36)) / 3;
    }

    @Override
    public int getCount() {
        // Rows are rounded up: 7 items give 9 / 3 = 3 rows, 6 give 8 / 3 = 2, and 0 give 0.
        return (this.interests.size() + 2) / 3;
    }

    @Override
    public Object getItem(int position) {
        return interests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        InterestViewHolder holder;

        View view;

        // Width and avatar height are applied only when a row is inflated; recycled rows keep
        // them, since itemWidth never changes.
        if (convertView == null) {

            holder = new InterestViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.item_interest, null);

            holder.leftContainer = (LinearLayout) view.findViewById(R.id.interest_left_container);

            holder.leftAvatar = (SimpleDraweeView) view.findViewById(R.id.interest_left_avatar_image);

            holder.leftJoinButton = (Button) view.findViewById(R.id.interest_left_join_button);

            holder.leftCancelButton = (Button) view.findViewById(R.id.interest_left_cancel_button);

            holder.leftBadge = (ImageView) view.findViewById(R.id.interest_left_badge);

            holder.middleContainer = (LinearLayout) view.findViewById(R.id.interest_middle_container);

            holder.middleAvatar = (SimpleDraweeView) view.findViewById(R.id.interest_middle_avatar_image);

            holder.middleJoinButton = (Button) view.findViewById(R.id.interest_middle_join_button);

            holder.middleCancelButton = (Button) view.findViewById(R.id.interest_middle_cancel_button);

            holder.middleBadge = (ImageView) view.findViewById(R.id.interest_middle_badge);

            holder.rightContainer = (LinearLayout) view.findViewById(R.id.interest_right_container);

            holder.rightAvatar = (SimpleDraweeView) view.findViewById(R.id.interest_right_avatar_image);

            holder.rightJoinButton = (Button) view.findViewById(R.id.interest_right_join_button);

            holder.rightCancelButton = (Button) view.findViewById(R.id.interest_right_cancel_button);

            holder.rightBadge = (ImageView) view.findViewById(R.id.interest_right_badge);

            holder.leftContainer.getLayoutParams().width = itemWidth;

            holder.middleContainer.getLayoutParams().width = itemWidth;

            holder.rightContainer.getLayoutParams().width = itemWidth;

            holder.leftAvatar.getLayoutParams().height = itemWidth;

            holder.middleAvatar.getLayoutParams().height = itemWidth;

            holder.rightAvatar.getLayoutParams().height = itemWidth;

            view.setTag(holder);

        } else {

            view = convertView;

            holder = (InterestViewHolder) view.getTag();
        }

        // The first item of this row, so the left cell is always filled because getCount keeps 3 *
        // position below the size. Example: with 7 items, row 2 starts at 6, so 7 and 8 are past
        // the end and the middle and right cells are hidden.
        int firstPosition = 3 * position;

        bindCell(firstPosition, holder.leftAvatar, holder.leftJoinButton, holder.leftCancelButton, holder.leftBadge);

        // Visibility is reset in both branches, so a recycled full row hides the cells it no
        // longer needs.
        if (firstPosition + 1 >= interests.size()) {

            holder.middleContainer.setVisibility(View.GONE);

        } else {

            holder.middleContainer.setVisibility(View.VISIBLE);

            bindCell(firstPosition + 1, holder.middleAvatar, holder.middleJoinButton, holder.middleCancelButton, holder.middleBadge);

        }

        if (firstPosition + 2 >= interests.size()) {

            holder.rightContainer.setVisibility(View.GONE);

        } else {

            holder.rightContainer.setVisibility(View.VISIBLE);

            bindCell(firstPosition + 2, holder.rightAvatar, holder.rightJoinButton, holder.rightCancelButton, holder.rightBadge);
        }

        return view;
    }

    /**
     * Binds one cell to the interest at index; listeners are rebuilt on each bind so they capture
     * this index and user.
     */
    private void bindCell(final int index, SimpleDraweeView avatarImage, Button joinButton, Button cancelButton, ImageView badgeImage) {

        TchatUser user = interests.get(index).getUser();

        // The image request is sized itemWidth by itemWidth, matching the square cell.
        avatarImage.setController(DraweeControllerFactory.create(avatarImage, Uri.parse(UrlUtils.getFullUrl(user.getAvatar())), itemWidth, itemWidth));

        avatarImage.setOnClickListener(new AvatarClickListener(this, user));

        Integer unreadCount = user.getUnreadCount();

        // A null unread count counts as none; the badge shows only for a positive count.
        if (unreadCount != null && unreadCount.intValue() > 0) {
            badgeImage.setVisibility(View.VISIBLE);
            badgeImage.setBackgroundResource(R.drawable.date_unread_count_img);
        } else {
            badgeImage.setVisibility(View.GONE);
        }

        // A positive appointment id hides join and shows cancel, which opens the detail screen.
        // Zero or less shows join, which posts message 12 to the handler.
        if (interests.get(index).getAppointmentId() > 0L) {

            joinButton.setVisibility(View.GONE);

            cancelButton.setVisibility(View.VISIBLE);

            cancelButton.setOnClickListener(new InterestDetailClickListener(this, index, user));

        } else {

            joinButton.setVisibility(View.VISIBLE);

            cancelButton.setVisibility(View.GONE);

            joinButton.setOnClickListener(new JoinClickListener(this, user));

        }

    }

    /**
     * Stores the given list reference and calls notifyDataSetChanged, so rows are rebuilt from it.
     */
    public void setInterests(List<Interest> interests) {
        this.interests = interests;
        notifyDataSetChanged();
    }

    /**
     * Cached views of one row: a container, an avatar, join and cancel buttons and a badge for
     * each of the left, middle and right cells.
     */
    public static class InterestViewHolder {
        public LinearLayout leftContainer;
        public SimpleDraweeView leftAvatar;
        private Button leftJoinButton;
        private Button leftCancelButton;
        private ImageView leftBadge;
        public LinearLayout middleContainer;
        public SimpleDraweeView middleAvatar;
        private Button middleJoinButton;
        private Button middleCancelButton;
        private ImageView middleBadge;
        public LinearLayout rightContainer;
        public SimpleDraweeView rightAvatar;
        private Button rightJoinButton;
        private Button rightCancelButton;
        private ImageView rightBadge;
    }
}
