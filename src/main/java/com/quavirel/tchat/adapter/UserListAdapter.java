/*
 * Binds one user per row: avatar, name, age, signature, gender badge, red-dot badge, level tag and
 * a single action button chosen by the user's relation. Rows are recycled through UserViewHolder,
 * so each bind resets every visibility and replaces every listener. Taps on the row and on the
 * follow, block and report buttons go to listener objects built from this adapter and the user.
 * Paging keys come from the superclass page list, starting at "1".
 */
package com.quavirel.tchat.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import frame.base.ListCallback;
import frame.base.bean.PageList;

public class UserListAdapter extends ListCallback<TchatUser> {

    Context context;
    Handler handler;

    public UserListAdapter(Context context, PageList<TchatUser> list, Handler handler, String type) {
        // The type string is passed through to the superclass unchanged.
        super(context, list, type);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getPageKey() {
        return this.getPageList().pageKey;
    }

    @Override
    public String getItemKey(TchatUser item) {
        return "" + item.getUserId();
    }

    @Override
    public String getDefaultPageKey() {
        return "1";
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        UserViewHolder viewHolder;
        if (view == null) {
            viewHolder = new UserViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item_user, null);
            viewHolder.ageText = (TextView) view.findViewById(R.id.tchat_user_adapter_age);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tchat_user_adapter_name);
            viewHolder.signText = (TextView) view.findViewById(R.id.tchat_user_adapter_sign);

            viewHolder.blockButton = (Button) view.findViewById(R.id.tchat_userlist_adapter_block);
            viewHolder.reportButton = (Button) view.findViewById(R.id.tchat_userlist_adapter_report);
            viewHolder.followButton = (Button) view.findViewById(R.id.tchat_userlist_adapter_follow);

            viewHolder.avatarView = (SimpleDraweeView) view.findViewById(R.id.tchat_user_adapter_avatar);
            viewHolder.badgeView = (ImageView) view.findViewById(R.id.tchat_user_adapter_badge);
            viewHolder.levelText = (TextView) view.findViewById(R.id.tchat_user_adapter_level);

            viewHolder.genderLayout = (LinearLayout) view.findViewById(R.id.tchat_user_adapter_gender);
            viewHolder.genderIcon = (ImageView) view.findViewById(R.id.tchat_user_adapter_gender_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (UserViewHolder) view.getTag();
        }
        // Each row's user is read through getItemAt by row position.
        TchatUser item = getItemAt(position);

        viewHolder.avatarView.setImageURI(Uri.parse(UrlUtils.getFullUrl(item.getAvatar())));

        // Concatenating with an empty string turns the values into text, so a null shows as "null"
        // and a numeric age is set as digits rather than taken as a string resource id by
        // setText(int).
        viewHolder.nameText.setText(item.getName() + "");
        viewHolder.ageText.setText(item.getAge() + "");
        viewHolder.signText.setText(item.getSign() + "");
        // Gender must be non-null, since it is unboxed; 0 selects the female drawables and 1 the
        // male ones, and any other value leaves them unchanged.
        if (item.getGender().intValue() == 0) {
            viewHolder.genderLayout.setBackgroundResource(R.drawable.user_info_gender_female);
            viewHolder.genderIcon.setImageResource(R.drawable.icon_female);
        } else if (item.getGender().intValue() == 1) {
            viewHolder.genderLayout.setBackgroundResource(R.drawable.user_info_gender_male);
            viewHolder.genderIcon.setImageResource(R.drawable.icon_male);
        }
        // 小红点
        if (item.getBadge() != null && item.getBadge().intValue() > 0) {
            // 显示小红点
            viewHolder.badgeView.setVisibility(View.VISIBLE);
            viewHolder.badgeView.setBackgroundResource(R.drawable.badge_red);
        } else {
            // A null badge or a count of 0 or less hides the red dot.
            viewHolder.badgeView.setVisibility(View.GONE);
        }
        // 设置等级
        if (item.getLevel() != null) {
            viewHolder.levelText.setVisibility(View.VISIBLE);
            // The level is used as an index into MyApplication.tagArrayB, so it must lie within
            // that array's bounds.
            viewHolder.levelText.setText(MyApplication.tagArrayB[item.getLevel()]);
        } else {
            viewHolder.levelText.setVisibility(View.GONE);
        }

        // 进入他人主页
        view.setOnClickListener(new ProfileClickListener(this, item));

        // All three buttons are hidden first so a recycled row never keeps the button of the user
        // it showed before; exactly one is then shown.
        viewHolder.reportButton.setVisibility(View.GONE);
        viewHolder.blockButton.setVisibility(View.GONE);
        viewHolder.followButton.setVisibility(View.GONE);
        // Relation 2 shows follow, 0 shows block and any other value shows report.
        if (item.getRelation() == 2) {
            viewHolder.followButton.setVisibility(View.VISIBLE);
        }
        else if (item.getRelation() == 0) {
            viewHolder.blockButton.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.reportButton.setVisibility(View.VISIBLE);
        }
        // 关注用户
        viewHolder.followButton.setOnClickListener(new FollowClickListener(this, item));
        // 封禁用户
        viewHolder.blockButton.setOnClickListener(new BlockClickListener(this, item));
        // 举报
        viewHolder.reportButton.setOnClickListener(new ReportClickListener(this, item));
        return view;
    }

    /**
     * Caches the child views of one user row.
     */
    class UserViewHolder {

        private TextView ageText;
        private TextView nameText;
        private TextView signText;
        private Button reportButton;
        private Button blockButton;
        private Button followButton;
        private SimpleDraweeView avatarView;
        private ImageView badgeView;
        private TextView levelText;
        private LinearLayout genderLayout;
        private ImageView genderIcon;
    }

}
