/*
 * Backs a list of users with rows from item_hot and fills each row's holder with name, age,
 * detail, avatar, a sex-coloured background, a VIP badge and a tag. UserClickListener and
 * UserLongClickListener turn taps and long presses into messages that carry the row's user to the
 * handler given at construction. setUsers swaps the list and redraws.
 */
package com.quavirel.tchat.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.utils.MyApplication;

import common.image.ImageLoader2;

import java.util.Vector;

public class UserAdapter extends BaseAdapter {

	private Context context;

	public Vector<TchatUser> users;

	Handler handler;

	/**
	 * A null list becomes an empty Vector, so getCount returns 0 instead of failing.
	 */
	public UserAdapter(Context context, Vector<TchatUser> users, Handler handler) {
		if (users == null) {
			users = new Vector<TchatUser>();
		}
		this.context = context;
		this.users = users;
		this.handler = handler;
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
		ViewHolder holder = null;
		// A new row inflates the layout once and caches its views in a ViewHolder tag, and
		// recycled rows reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_hot, null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.tchatNameView);
			holder.infoView = (TextView) convertView
					.findViewById(R.id.tchatAgeView);
			holder.tagView = (TextView) convertView
					.findViewById(R.id.tchatTagView);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.tchatDetailView);
			holder.vipIcon = (ImageView) convertView
					.findViewById(R.id.vipImageView);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.tchatImageView);
			holder.container = (LinearLayout)convertView.findViewById(R.id.layoutItem);
			holder.sexIcon = (ImageView)convertView.findViewById(R.id.iconSex);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TchatUser user = users.get(position);

		// The second argument is the avatar string with the position appended, e.g. avatar "a.jpg"
		// at position 3 gives "a.jpg3".
		ImageLoader2 loader2 = new ImageLoader2(user.getAvatar(),
				user.getAvatar() + position);

		loader2.display(holder.avatarView, R.drawable.default_image, 100);

		// Concatenating with "" turns a null name, age or detail into the text "null" instead of
		// passing null.
		holder.nameView.setText("" + user.getName());
		holder.infoView.setText("" + user.getAge());
		holder.detailView.setText("" + user.getDetail());

		// Sex 0 gets pink styling and 1 gets blue. Any other value sets neither, so a recycled row
		// keeps its previous background and icon.
		if (user.getSex().intValue() == 0) {
			// no:0,表示女生
			holder.container.setBackgroundResource(R.drawable.pink_gradual_back);
			holder.sexIcon.setImageResource(R.drawable.iv_sex_girl_pink);
		} else if (user.getSex().intValue() == 1) {
			holder.container.setBackgroundResource(R.drawable.blue_gradual_back);
			holder.sexIcon.setImageResource(R.drawable.iv_sex_boy_blue);

		}

		// A null or non-positive VIP value hides the badge.
		if (user.getVip() != null && user.getVip() > 0) {
			holder.vipIcon.setVisibility(View.VISIBLE);
			holder.vipIcon.setBackgroundResource(R.drawable.ic_user_vip);
		} else {
			holder.vipIcon.setVisibility(View.GONE);
		}

		if (user.getTagIndex() != null) {
			holder.tagView.setVisibility(View.VISIBLE);
			// The tag index must lie within MyApplication.tagArrayB, or the array access throws.
			holder.tagView.setText(MyApplication.tagArrayB[user.getTagIndex()]);
		} else {
			holder.tagView.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new UserClickListener(this, user));
		convertView.setOnLongClickListener(new UserLongClickListener(this, user));
		return convertView;
	}

	/**
	 * Unlike the constructor, this takes the list as given, so it must not be null.
	 */
	public void setUsers(Vector<TchatUser> users){
		this.users=users;
		super.notifyDataSetChanged();
	}
	class ViewHolder {
		private TextView nameView;
		private TextView infoView;
		private TextView detailView;
		private TextView tagView;
		private ImageView vipIcon;
		private ImageView avatarView;
		private LinearLayout container;
		private ImageView sexIcon;
	}

}
