/*
 * Lays out user avatars in a list where each row holds up to six square cells. getCount reports
 * rows rather than users, and getView binds each row's users from the page list starting at index
 * row * 6. Slots past the end of the list are hidden and their click handlers cleared, because
 * recycled rows may still hold earlier bindings. bindItem loads each avatar at cell size, shows
 * the badge when the user's honor count is positive, and attaches a UserClickListener. Row views
 * are cached in a GridHolder kept as the row's tag.
 */
package com.quavirel.tchat.screen.gallery.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import frame.base.ListCallback;
import frame.base.bean.PageList;
import common.image.DraweeControllerFactory;

/**
 * Desc: 头像适配器
 */

public class AvatarGridAdapter  extends ListCallback<TchatUser>{

    /**
     * The side of one square cell. On a screen 1080 wide, (1080 - 5) / 6 rounds down to 179.
     */
    private int itemSize;

    public AvatarGridAdapter(Context context, PageList<TchatUser> users) {
        super(context, users);
        this.context = context;
        this.itemSize = (MyApplication.screenInfo.width - 5) / 6;
    }

    @Override
    public int getCount() {
        // The number of rows, rounded up: 13 users give (13 + 5) / 6 = 3 rows, and an empty list
        // gives 0.
        return (pageList.size() + 5) / 6;
    }

    @Override
    public Object getItem(int i) {
        // Returns the row index rather than a user, because a row stands for up to six users.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        GridHolder holder = null;
        if (convertView == null) {
            holder = new GridHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.user_avatar_grid_item, null);
            holder.cell1 = (RelativeLayout) convertView.findViewById(R.id.cellLayout1);
            holder.cell2 = (RelativeLayout) convertView.findViewById(R.id.cellLayout2);
            holder.cell3 = (RelativeLayout) convertView.findViewById(R.id.cellLayout3);
            holder.cell4 = (RelativeLayout) convertView.findViewById(R.id.cellLayout4);
            holder.cell5 = (RelativeLayout) convertView.findViewById(R.id.cellLayout5);
            holder.cell6 = (RelativeLayout) convertView.findViewById(R.id.cellLayout6);

            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.rowLayout);
            // Setting the row height to the cell width makes the cells square.
            holder.rowLayout.getLayoutParams().height = itemSize;

            holder.photo1 = (SimpleDraweeView) convertView.findViewById(R.id.photo1);
            holder.photo2 = (SimpleDraweeView) convertView.findViewById(R.id.photo2);
            holder.photo3 = (SimpleDraweeView) convertView.findViewById(R.id.photo3);
            holder.photo4 = (SimpleDraweeView) convertView.findViewById(R.id.photo4);
            holder.photo5 = (SimpleDraweeView) convertView.findViewById(R.id.photo5);
            holder.photo6 = (SimpleDraweeView) convertView.findViewById(R.id.photo6);

            holder.badge1 = (ImageView) convertView.findViewById(R.id.badge1);
            holder.badge2 = (ImageView) convertView.findViewById(R.id.badge2);
            holder.badge3 = (ImageView) convertView.findViewById(R.id.badge3);
            holder.badge4 = (ImageView) convertView.findViewById(R.id.badge4);
            holder.badge5 = (ImageView) convertView.findViewById(R.id.badge5);
            holder.badge6 = (ImageView) convertView.findViewById(R.id.badge6);

            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }
        // Slot 1 is always bound: a row i exists only when i * 6 is below the list size, so that
        // index holds a user.
        int from = i * 6;
        bindItem(from, holder.photo1, holder.cell1, holder.badge1);
        from++;
        // Each later slot is bound only while its index is in range. Otherwise its photo and badge
        // are hidden and its click listener removed. With 8 users, row 1 binds indices 6 and 7 and
        // hides slots 3 to 6.
        if (from < pageList.size()) {
            holder.photo2.setVisibility(View.VISIBLE);
            bindItem(from, holder.photo2, holder.cell2, holder.badge2);
        } else {
            holder.photo2.setVisibility(View.GONE);
            holder.badge2.setVisibility(View.GONE);
            holder.cell2.setOnClickListener(null);
        }
        from++;
        if (from < pageList.size()) {
            holder.photo3.setVisibility(View.VISIBLE);
            bindItem(from, holder.photo3, holder.cell3, holder.badge3);
        } else {
            holder.photo3.setVisibility(View.GONE);
            holder.badge3.setVisibility(View.GONE);
            holder.cell3.setOnClickListener(null);
        }
        from++;
        if (from < pageList.size()) {
            holder.photo4.setVisibility(View.VISIBLE);
            bindItem(from, holder.photo4, holder.cell4, holder.badge4);
        } else {
            holder.photo4.setVisibility(View.GONE);
            holder.badge4.setVisibility(View.GONE);
            holder.cell4.setOnClickListener(null);
        }
        from++;
        if (from < pageList.size()) {
            holder.photo5.setVisibility(View.VISIBLE);
            bindItem(from, holder.photo5, holder.cell5, holder.badge5);
        } else {
            holder.photo5.setVisibility(View.GONE);
            holder.badge5.setVisibility(View.GONE);
            holder.cell5.setOnClickListener(null);
        }
        from++;
        if (from < pageList.size()) {
            holder.photo6.setVisibility(View.VISIBLE);
            bindItem(from, holder.photo6, holder.cell6, holder.badge6);
        } else {
            holder.photo6.setVisibility(View.GONE);
            holder.badge6.setVisibility(View.GONE);
            holder.cell6.setOnClickListener(null);
        }

        return convertView;
    }

    @Override
    public String getPageKey() {
        // Paging takes its key from the page list; getDefaultPageKey supplies null when there is
        // none.
        return getPageList().pageKey;
    }

    // 监听用户点击
    private void bindItem(int index, SimpleDraweeView photo, RelativeLayout cell, ImageView badge) {
        // The index must be in range; getView checks this for slots 2 to 6, and the row count
        // ensures it for slot 1.
        TchatUser user = getItemAt(index);
        Uri uri = Uri.parse(UrlUtils.getFullUrl(user.getAvatar()));
        // The avatar is requested at cell size, so the decoded bitmap matches the cell rather than
        // the source image.
        photo.setController(DraweeControllerFactory.create(photo, uri, itemSize, itemSize));
        Integer honorNum = user.getHonorNum();
        // A null honor count is treated like zero, and the badge is hidden.
        if (honorNum != null && honorNum > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setBackgroundResource(R.drawable.tou_icon_small);
        } else {
            badge.setVisibility(View.GONE);
        }

        // A new listener is made on every bind, so a recycled cell opens the user it shows now.
        cell.setOnClickListener(new UserClickListener(this, user));
    }

    @Override
    public String getItemKey(TchatUser user) {
        // The user id as a string is the key that identifies each item.
        return user.getUserId() + "";
    }

    @Override
    public String getDefaultPageKey() {
        return null;
    }


    /**
     * Holds the six cells, photos and badges of one row, plus the row layout whose height is set
     * once when the row is inflated.
     */
    public static class GridHolder {
        public RelativeLayout cell1;
        public RelativeLayout cell2;
        public RelativeLayout cell3;
        public RelativeLayout cell4;
        public RelativeLayout cell5;
        public RelativeLayout cell6;

        public SimpleDraweeView photo1;
        public SimpleDraweeView photo2;
        public SimpleDraweeView photo3;
        public SimpleDraweeView photo4;
        public SimpleDraweeView photo5;
        public SimpleDraweeView photo6;


        public ImageView badge1;
        public ImageView badge2;
        public ImageView badge3;
        public ImageView badge4;
        public ImageView badge5;
        public ImageView badge6;

        public LinearLayout rowLayout;
    }

}
