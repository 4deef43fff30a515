/*
 * Binds a paged list of users, one per row, showing avatar, nickname, verification badge, age,
 * tag, signature, distance and gender text. Each bind attaches a new UserClickListener carrying
 * the row position, and that listener opens the matching profile screen. Page and item keys come
 * from the page list and the user ID.
 */
package com.quavirel.tchat.nearby.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import frame.base.ListCallback;
import frame.base.bean.PageList;

import java.text.DecimalFormat;

public class UserListAdapter extends ListCallback<TchatUser> {
	/**
	 * Created once from the constructor's context and reused for every inflation.
	 */
	private LayoutInflater inflater;
		
	public UserListAdapter(Context context,PageList<TchatUser> users) {
		super(context,users);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ListViewHolder holder = null;
		// Inflates and looks up views only when no recycled row is offered; recycled rows reuse
		// the holder from their tag, so every view below is reset on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_list_item_layout,null);
			holder = new ListViewHolder();
			
			holder.rootLayout = convertView.findViewById(R.id.user_list_item_root_layout);
			
			holder.avatar = convertView.findViewById(R.id.user_list_item_avatar);
			holder.nicknameText = convertView.findViewById(R.id.user_list_item_nickname);
			holder.badge = convertView.findViewById(R.id.user_list_item_badge);
			holder.infoLayoutA = convertView.findViewById(R.id.user_list_item_info_layout_a);
			holder.infoTextA = convertView.findViewById(R.id.user_list_item_info_text_a);
			holder.infoLayoutB = convertView.findViewById(R.id.user_lis_item_info_layout_b);
			holder.infoTextB = convertView.findViewById(R.id.user_list_item_info_text_b);
			holder.tagText = convertView.findViewById(R.id.user_list_item_tag);
			holder.signatureText = convertView.findViewById(R.id.user_list_item_signtuare);
			holder.distanceText = convertView.findViewById(R.id.user_list_item_distance);
			holder.genderText = convertView.findViewById(R.id.user_list_item_gender);
			
			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder) convertView.getTag();
		}
		
		// A fresh listener is attached on every bind because a recycled row may now show a
		// different position.
		holder.rootLayout.setOnClickListener(new UserClickListener(this, position));
		
		holder.avatar.setImageURI(Uri.parse(UrlUtils.getFullUrl(getItemAt(position).getAvatar())));
		holder.nicknameText.setText(getItemAt(position).getName());

		// A null or non-positive flag hides the badge; any positive value shows it.
		if (getItemAt(position).getVerifiedFlag() != null && getItemAt(position).getVerifiedFlag().intValue() > 0) {
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setBackgroundResource(R.drawable.badge);
		} else {
			holder.badge.setVisibility(View.GONE);
		}
		// Online status picks which of two info layouts shows the age: 0 uses layout A and any
		// other value uses layout B. The other layout is hidden so a recycled row never shows
		// both. A null age clears the text.
		if (getItemAt(position).getOnlineStatus().intValue() == 0) {
			holder.infoLayoutB.setVisibility(View.GONE);
			holder.infoLayoutA.setVisibility(View.VISIBLE);
			if (getItemAt(position).getAge() != null) {
				holder.infoTextA.setText(getItemAt(position).getAge() + "");
			} else {
				holder.infoTextA.setText("");
			}
		} else {
			holder.infoLayoutA.setVisibility(View.GONE);
			holder.infoLayoutB.setVisibility(View.VISIBLE);
			if (getItemAt(position).getAge() != null) {
				holder.infoTextB.setText(getItemAt(position).getAge() + "");
			} else {
				holder.infoTextB.setText("");
			}
		}
		// A null or zero tag index hides the tag; any other value indexes MyApplication.tagArrayB
		// directly and must be within that array's bounds.
		if (getItemAt(position).getTagIndex() == null || getItemAt(position).getTagIndex().intValue() == 0) {
			holder.tagText.setVisibility(View.GONE);
		} else {
			holder.tagText.setVisibility(View.VISIBLE);
			holder.tagText.setText(MyApplication.tagArrayB[getItemAt(position).getTagIndex().intValue()]);
		}
		holder.signatureText.setText(getItemAt(position).getSignature());
		// Distance is treated as metres and shown in kilometres with exactly two decimals, so 1234
		// becomes "1.23km".
		DecimalFormat decimalFormat = new DecimalFormat("######0.00");
		holder.distanceText.setText(decimalFormat.format(getItemAt(position).getDistance().doubleValue() / 1000.0) + "km");
		// Gender 1 shows the male string, 2 the female string, and any other value the unknown
		// string.
		if (getItemAt(position).getGender().equals(1)) {
			holder.genderText.setText(context.getString(R.string.male));
    	} else if (getItemAt(position).getGender().equals(2)) {
    		holder.genderText.setText(context.getString(R.string.female));
    	} else {
    		holder.genderText.setText(context.getString(R.string.unknown));
    	}
		
		return convertView;
	}
	
	@Override
	public String getPageKey() {
		return getPageList().pageKey;
	}
	
	@Override
	public String getItemKey(TchatUser user) {
		// Identifies a user by the decimal string of its user ID, so ID 42 becomes "42".
		return user.getUserId() + "";
	}


	@Override
	public String getDefaultPageKey() {
		return "0";
	}
	
	/**
	 * Caches one row's view lookups; it is stored as the row view's tag on inflation.
	 */
	public static class ListViewHolder {
		public LinearLayout rootLayout;
		
		public SimpleDraweeView avatar;
		public TextView nicknameText;
		public ImageView badge;
		public RelativeLayout infoLayoutA;
		public TextView infoTextA;
		public RelativeLayout infoLayoutB;
		public TextView infoTextB;
		public TextView tagText;
		public TextView signatureText;
		public TextView distanceText;
		public TextView genderText;
	}
}
