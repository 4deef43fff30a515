/*
 * Renders a paged list of users from item_hot_new on top of ListCallback, which supplies rows
 * through getItemAt and the page list through getPageList. Each row shows a name, info, an avatar,
 * a VIP badge and a tag. A tap goes through UserSelectListener, which records the user in
 * selectedUser and sends message 111 to the handler.
 */
package com.quavirel.tchat.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.utils.MyApplication;

import common.image.ImageLoader2;
import frame.base.ListCallback;
import frame.base.bean.PageList;

public class UserPageAdapter extends ListCallback<TchatUser> {

	private Context context;
	/**
	 * The last user tapped, set by UserSelectListener before its message is sent; it stays null
	 * until a tap.
	 */
	public TchatUser selectedUser;

	Handler handler;

	public UserPageAdapter(Context context, PageList<TchatUser> mTchatMoost,
			Handler handler) {
		super(context, mTchatMoost);
		this.context = context;

		this.handler = handler;
	}

	@Override
	public String getPageKey() {
		return getPageList().pageKey;
	}

	@Override
	public String getDefaultPageKey() {
		return "1";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows cache their views in a ViewHolder tag, and recycled rows reuse it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_hot_new, null);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.hotContainer);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.nameView);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.avatarView);
			holder.infoView = (TextView) convertView
					.findViewById(R.id.infoView);
			holder.tagView = (TextView) convertView.findViewById(R.id.hotTagView);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.vipIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TchatUser user = getItemAt(position);

		user.getSex().intValue();

		// Any non-null, non-zero VIP value shows the badge, negative values included.
		if (user.getVip() != null && user.getVip() != 0) {
			holder.vipIcon.setVisibility(View.VISIBLE);
			holder.vipIcon.setBackgroundResource(R.drawable.ic_user_vip);
		} else {
			holder.vipIcon.setVisibility(View.GONE);
		}

		// Tag index 0 is treated like null and hides the tag. Other values index
		// MyApplication.tagArrayB and must be in range.
		if (user.getTagIndex() != null && user.getTagIndex() != 0) {
			holder.tagView.setVisibility(View.VISIBLE);
			holder.tagView.setText(MyApplication.tagArrayB[user.getTagIndex()]);
		} else {
			holder.tagView.setVisibility(View.GONE);
		}

		holder.nameView.setText(user.getName());
		holder.infoView.setText(user.getInfo());

		// The second argument is the avatar string with "p" appended, e.g. "a.jpg" gives "a.jpgp".
		ImageLoader2 loader2 = new ImageLoader2(user.getAvatar(),
				user.getAvatar() + "p");

		loader2.display(holder.avatarView, R.drawable.pic_holder, 200);

		convertView.setOnClickListener(new UserSelectListener(this, user));

		return convertView;
	}

	class ViewHolder {
		private LinearLayout container;
		private TextView nameView;
		private TextView infoView;
		private ImageView avatarView;
		public TextView tagView;
		public ImageView vipIcon;
	}

	@Override
	public String getItemKey(TchatUser d) {
		return null;
	}

}
