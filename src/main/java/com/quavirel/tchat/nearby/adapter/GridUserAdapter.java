/*
 * Shows a paged list of users as a grid with three users in each list row. Each slot shows a
 * user's avatar, verification badge, gender and online icons, age, distance and a contact button.
 * getCount turns the user count into a row count, and getView maps row n to users 3n, 3n+1 and
 * 3n+2, hiding the second or third slot when the list runs out. Every tap becomes a Handler
 * message whose what field is a numeric action code. That code is picked per user from match
 * status, greet flag, call permission and VIP level, so the screen that owns the handler does the
 * actual work.
 */
package com.quavirel.tchat.nearby.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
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
import com.quavirel.tchat.ui.call.permission.CallPermissionChecker;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import frame.base.ListCallback;
import frame.base.bean.PageList;

import java.text.DecimalFormat;

public class GridUserAdapter extends ListCallback<TchatUser> {

	/**
	 * Receives every click message built by GridItemClickListener; it comes from the caller and
	 * must be non-null before any cell is tapped, since onClick calls it directly.
	 */
	private Handler handler;
	/**
	 * Side length in pixels of each square cell, computed once in the constructor and not
	 * recomputed while this adapter lives.
	 */
	private int itemWidth;
	
	public GridUserAdapter(Context context, PageList<TchatUser> users, String request,Handler handler) {
		super(context, users, request);
		this.context = context;
		this.handler = handler;
		
		// Screen width minus 20 dp of margin, split three ways with integer division: on a 1080 px
		// screen where dpToPx(20) gives 60, this is (1080 - 60) / 3 = 340 px per cell.
		itemWidth = (MyApplication.screenInfo.screenWidth - MyApplication.screenInfo.dpToPx(20)) / 3;
	}
	
	@Override
	public String getPageKey() {
		// Hands ListCallback the page list's current page key for paging.
		return getPageList().pageKey;
	}

	// Each row shows three users
	@Override
	public int getCount() {
		// Ceiling division by three: 7 users give (7 + 2) / 3 = 3 rows, the last holding only
		// index 6; 6 users give 2 rows; 0 users give 0 rows.
		return (pageList.size() + 2) / 3;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index, not a user; getView and the click listeners fetch users through
		// getItemAt instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Action codes chosen for the current row's three buttons. These fields are shared across
	 * getView calls, but every branch assigns them before use and each listener copies the value
	 * when it is built, so binding a later row does not change an earlier button's action.
	 */
	private int firstAction = 0;
	private int secondAction = 0;
	private int thirdAction = 0;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
		// Inflates and looks up views only when no recycled row is offered. A recycled row keeps
		// its holder, sizes and last-bound state, which is why every branch below sets visibility,
		// background, text and icon explicitly rather than relying on layout defaults.
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_user_list_item_layout, null);
			holder.column1Container = convertView.findViewById(R.id.grid_user_list_item_column1);
			holder.column2Container = convertView.findViewById(R.id.grid_user_list_item_column2);
			holder.column3Container = convertView.findViewById(R.id.grid_user_list_item_column3);
			holder.avatar1 = convertView.findViewById(R.id.grid_user_list_item_phone_avatar1);
			holder.avatar2 = convertView.findViewById(R.id.grid_user_list_item_phone_avatar2);
			holder.avatar3 = convertView.findViewById(R.id.grid_user_list_item_phone_avatar3);
			
			// Forces each column to a square of itemWidth by itemWidth; this is done only on
			// inflation because recycled rows keep these parameters.
			holder.column1Container.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
			holder.column2Container.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
			holder.column3Container.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
			
			holder.slot1Layout  = convertView.findViewById(R.id.grid_user_list_items_slot_a);
			holder.slot2Layout  = convertView.findViewById(R.id.grid_user_list_items_slot_b);
			holder.slot3Layout  = convertView.findViewById(R.id.grid_user_list_items_slot_c);
			
			holder.badge1 = convertView.findViewById(R.id.grid_user_list_item_badge1);
			holder.sexIcon1 = convertView.findViewById(R.id.grid_user_list_item_gender_icon1);
			holder.onlineIcon1 = convertView.findViewById(R.id.grid_user_list_item_status_icon1);
			holder.age1 = convertView.findViewById(R.id.grid_user_list_item_age1);
			holder.distance1 = convertView.findViewById(R.id.grid_user_list_item_distance1);
			
			holder.badge2 = convertView.findViewById(R.id.grid_user_list_item_badge2);
			holder.sexIcon2 = convertView.findViewById(R.id.grid_user_list_item_gender_icon2);
			holder.onlineIcon2 = convertView.findViewById(R.id.grid_user_list_item_status_icon2);
			holder.age2 = convertView.findViewById(R.id.grid_user_list_item_age2);
			holder.distance2 = convertView.findViewById(R.id.grid_user_list_item_distance2);
			
			holder.badge3 = convertView.findViewById(R.id.grid_user_list_item_badge3);
			holder.sexIcon3 = convertView.findViewById(R.id.grid_user_list_item_gender_icon3);
			holder.onlineIcon3 = convertView.findViewById(R.id.grid_user_list_item_status_icon3);
			holder.age3 = convertView.findViewById(R.id.grid_user_list_item_age3);
			holder.distance3 = convertView.findViewById(R.id.grid_user_list_item_distance3);
			
			holder.button1 = convertView.findViewById(R.id.grid_user_list_item_contact_btn1);
			holder.button2 = convertView.findViewById(R.id.grid_user_list_item_contact_btn2);
			holder.button3 = convertView.findViewById(R.id.grid_user_list_item_contact_btn3);
			
			holder.actionIcon1 = convertView.findViewById(R.id.grid_user_list_item_contact_btn_icon1);
			holder.actionIcon3 = convertView.findViewById(R.id.grid_user_list_item_contact_btn_icon3);
			holder.actionIcon2 = convertView.findViewById(R.id.grid_user_list_item_contact_btn_icon2);
			
			holder.actionText1 = convertView.findViewById(R.id.grid_user_list_item_contact_btn_text1);
			holder.actionText3 = convertView.findViewById(R.id.grid_user_list_item_contact_btn_text3);
			holder.actionText2 = convertView.findViewById(R.id.grid_user_list_item_contact_btn_text2);
			
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		
		
		// Slot one is never empty: position is at most ceil(size / 3) - 1, so position * 3 is at
		// most size - 1 and always a valid index.
		TchatUser user = getItemAt(position * 3);
		
		holder.avatar1.setImageURI(Uri.parse(UrlUtils.getFullUrl(user.getAvatar())));
		
		Integer verifiedFlag = user.getVerifiedFlag();
		// A null or non-positive flag hides the badge; any positive value shows it.
		if (verifiedFlag != null && verifiedFlag.intValue() > 0) {
			holder.badge1.setVisibility(View.VISIBLE);
			holder.badge1.setBackgroundResource(R.drawable.badge);
		} else {
			holder.badge1.setVisibility(View.GONE);
		}
		
		// Gender 1 shows the male icon, 2 the female icon, and any other value hides the icon.
		if (user.getGender().equals(1)) {
    		holder.sexIcon1.setVisibility(View.VISIBLE);
    		holder.sexIcon1.setImageResource(R.drawable.male);
    	} else if (user.getGender().equals(2)) {
    		holder.sexIcon1.setVisibility(View.VISIBLE);
    		holder.sexIcon1.setImageResource(R.drawable.female);
    	} else {
    		holder.sexIcon1.setVisibility(View.GONE);
    	}
		
		// Online status 0 shows the offline icon; every other value counts as online.
		if (user.getOnlineStatus().intValue() == 0) {
			holder.onlineIcon1.setImageResource(R.drawable.icon_offline);
		} else {
			holder.onlineIcon1.setImageResource(R.drawable.icon_online);
		}
		
		holder.age1.setText("" + user.getAge());
		
		// Distance is treated as metres and shown in kilometres with one decimal place and at
		// least one integer digit, so 1234 becomes "1.2km"; the same formatter is reused for slots
		// two and three.
		DecimalFormat decimalFormat = new DecimalFormat("######0.0");
		holder.distance1.setText(decimalFormat.format(user.getDistance().doubleValue() / 1000.0) + "km");
		
		// Tapping the cell itself always sends code 35 with the user's absolute list index, here
		// position * 3.
		holder.column1Container.setOnClickListener(new GridItemClickListener(35, position * 3, 0, user));
		
		// Picks the button style and action code. Whenever CallPermissionChecker.isCallAllowed()
		// and MyApplication.hasVipLevel() both hold, every branch ends with the msg text, mic icon
		// and code 41. Otherwise a positive match status gives the grey video-chat button and code
		// 33, match status 0 with greet flag 1 gives the already-greeted text and code 0, and
		// anything else gives the red hello button and code 34.
		if (user.getMatchStatus() > 0) {
			if (CallPermissionChecker.isCallAllowed() && MyApplication.hasVipLevel()) {
				holder.button1.setBackgroundResource(R.drawable.red_button_normal_icon_rectangle_selector);
				holder.actionText1.setTextColor(Color.parseColor("#fea736"));
				holder.actionIcon1.setVisibility(View.VISIBLE);
				holder.actionText1.setText(R.string.msg);
				holder.actionIcon1.setImageResource(R.drawable.chat_bottom_btn_mic);
				
				firstAction = 41;
			} else {
				holder.button1.setBackgroundResource(R.drawable.gray_rectangle_select);
				holder.actionText1.setText(R.string.action_video_chat);
				holder.actionText1.setTextColor(context.getResources().getColor(R.color.gray_fe_text));
				holder.actionIcon1.setVisibility(View.GONE);
				
				firstAction = 33;
			}
		} else {
			if (user.getMatchStatus() == 0 && user.getGreetFlag() == 1) {
				if (CallPermissionChecker.isCallAllowed() && MyApplication.hasVipLevel()) {
					holder.button1.setBackgroundResource(R.drawable.red_button_normal_icon_rectangle_selector);
					holder.actionText1.setTextColor(Color.parseColor("#fea736"));
					holder.actionIcon1.setVisibility(View.VISIBLE);
					holder.actionText1.setText(R.string.msg);
					holder.actionIcon1.setImageResource(R.drawable.chat_bottom_btn_mic);
					
					firstAction = 41;
				} else {
					holder.button1.setBackgroundColor(Color.parseColor("#00000000"));
					holder.actionText1.setText(R.string.allready_say_hello);
					holder.actionText1.setTextColor(context.getResources().getColor(R.color.gray_99_text));
					holder.actionIcon1.setVisibility(View.GONE);
					
					firstAction = 0;
				}
			} else {
				// The red style is set before the permission check because both outcomes of that
				// check share it.
				holder.button1.setBackgroundResource(R.drawable.red_button_normal_icon_rectangle_selector);
				holder.actionText1.setTextColor(Color.parseColor("#fea736"));
				holder.actionIcon1.setVisibility(View.VISIBLE);

				if (CallPermissionChecker.isCallAllowed() && MyApplication.hasVipLevel()) {
					holder.actionText1.setText(R.string.msg);
					holder.actionIcon1.setImageResource(R.drawable.chat_bottom_btn_mic);
					
					firstAction = 41;
				} else {
					holder.actionText1.setText(R.string.hello);
					holder.actionIcon1.setImageResource(R.drawable.hello);
					
					firstAction = 34;
				}
			}
		}
		
		// Registered after the branches so it carries whichever code they chose; a code of 0 is
		// posted like any other.
		holder.button1.setOnClickListener(new GridItemClickListener(firstAction, position * 3, 0, user));
		
		// The second slot exists only if index position * 3 + 1 is inside the list. With 7 users,
		// row 2 checks 7 >= 7 and hides it. INVISIBLE rather than GONE keeps the slot's space, so
		// the remaining slot stays in its column.
		if (position * 3 + 1 >= pageList.size()) {
			holder.slot2Layout.setVisibility(View.INVISIBLE);
		} else {
			// Made visible again because a recycled row may come from a short last row where this
			// slot was hidden.
			holder.slot2Layout.setVisibility(View.VISIBLE);
			TchatUser user2 = getItemAt(position * 3 + 1);
			
			holder.avatar2.setImageURI(Uri.parse(UrlUtils.getFullUrl(user2.getAvatar())));
			
			Integer verifiedFlag2 = user2.getVerifiedFlag();
			if (verifiedFlag2 != null && verifiedFlag2.intValue() > 0) {
				holder.badge2.setVisibility(View.VISIBLE);
				holder.badge2.setBackgroundResource(R.drawable.badge);
			} else {
				holder.badge2.setVisibility(View.GONE);
			}
			
			if (user2.getGender().equals(1)) {
				holder.sexIcon2.setVisibility(View.VISIBLE);
				holder.sexIcon2.setImageResource(R.drawable.male);
	    	} else if (user2.getGender().equals(2)) {
	    		holder.sexIcon2.setVisibility(View.VISIBLE);
	    		holder.sexIcon2.setImageResource(R.drawable.female);
	    	} else {
	    		holder.sexIcon2.setVisibility(View.GONE);
	    	}

			if (user2.getOnlineStatus().intValue() == 0) {
				holder.onlineIcon2.setImageResource(R.drawable.icon_offline);
			} else {
				holder.onlineIcon2.setImageResource(R.drawable.icon_online);
			}
			
			holder.age2.setText("" + user2.getAge());
			
			holder.distance2.setText(decimalFormat.format(user2.getDistance().doubleValue() / 1000.0) + "km");
			
			// Cell tap for the second slot sends code 35 with index position * 3 + 1.
			holder.column2Container.setOnClickListener(new GridItemClickListener(35, position * 3 + 1, 0, user2));
			
			// Same selection rules as slot one, written into secondAction.
			if (user2.getMatchStatus() > 0) {
				if (CallPermissionChecker.isCallAllowed() && MyApplication.hasVipLevel()) {
					holder.button2.setBackgroundResource(R.drawable.red_button_normal_icon_rectangle_selector);
					holder.actionText2.setTextColor(Color.parseColor("#fea736"));
					holder.actionIcon2.setVisibility(View.VISIBLE);
					holder.actionText2.setText(R.string.msg);
					holder.actionIcon2.setImageResource(R.drawable.chat_bottom_btn_mic);
					
					secondAction = 41;
				} else {
					holder.button2.setBackgroundResource(R.drawable.gray_rectangle_select);
					holder.actionText2.setText(R.string.action_video_chat);
					holder.actionText2.setTextColor(context.getResources().getColor(R.color.gray_fe_text));
					holder.actionIcon2.setVisibility(View.GONE);
					
					secondAction = 33;
				}
			} else {
				if (user2.getMatchStatus() == 0 && user2.getGreetFlag() == 1) {
					if (CallPermissionChecker.isCallAllowed() && MyApplication.hasVipLevel()) {
						holder.button2.setBackgroundResource(R.drawable.red_button_normal_icon_rectangle_selector);
						holder.actionText2.setTextColor(Color.parseColor("#fea736"));
						holder.actionIcon2.setVisibility(View.VISIBLE);
						holder.actionText2.setText(R.string.msg);
						holder.actionIcon2.setImageResource(R.drawable.chat_bottom_btn_mic);
						
						secondAction = 41;
					} else {
						holder.button2.setBackgroundColor(Color.parseColor("#00000000"));
						holder.actionText2.setText(R.string.allready_say_hello);
						holder.actionText2.setTextColor(context.getResources().getColor(R.color.gray_99_text));
						holder.actionIcon2.setVisibility(View.GONE);
						
						secondAction = 0;
					}
				} else {
					holder.button2.setBackgroundResource(R.drawable.red_button_normal_icon_rectangle_selector);
					holder.actionText2.setTextColor(Color.parseColor("#fea736"));
					holder.actionIcon2.setVisibility(View.VISIBLE);

					if (CallPermissionChecker.isCallAllowed() && MyApplication.hasVipLevel()) {
						holder.actionText2.setText(R.string.msg);
						holder.actionIcon2.setImageResource(R.drawable.chat_bottom_btn_mic);
						
						secondAction = 41;
					} else {
						holder.actionText2.setText(R.string.hello);
						holder.actionIcon2.setImageResource(R.drawable.hello);
						
						secondAction = 34;
					}
				}
			}
			
			holder.button2.setOnClickListener(new GridItemClickListener(secondAction, position * 3 + 1, 0, user2));
		}
		
		// Third slot, same rule: with 8 users, row 2 shows index 7 but hides index 8 because 8 >=
		// 8.
		if (position * 3 + 2 >= pageList.size()) {
			holder.slot3Layout.setVisibility(View.INVISIBLE);
		} else {
			holder.slot3Layout.setVisibility(View.VISIBLE);
			TchatUser user3 = getItemAt(position * 3 + 2);
			
			holder.avatar3.setImageURI(Uri.parse(UrlUtils.getFullUrl(user3.getAvatar())));
			
			Integer verifiedFlag3 = user3.getVerifiedFlag();
			if (verifiedFlag3 != null && verifiedFlag3.intValue() > 0) {
				holder.badge3.setVisibility(View.VISIBLE);
				holder.badge3.setBackgroundResource(R.drawable.badge);
			} else {
				holder.badge3.setVisibility(View.GONE);
			}
			
			if (user3.getGender().equals(1)) {
				holder.sexIcon3.setVisibility(View.VISIBLE);
				holder.sexIcon3.setImageResource(R.drawable.male);
	    	} else if (user3.getGender().equals(2)) {
	    		holder.sexIcon3.setVisibility(View.VISIBLE);
	    		holder.sexIcon3.setImageResource(R.drawable.female);
	    	} else {
	    		holder.sexIcon3.setVisibility(View.GONE);
	    	}

			if (user3.getOnlineStatus().intValue() == 0) {
				holder.onlineIcon3.setImageResource(R.drawable.icon_offline);
			} else {
				holder.onlineIcon3.setImageResource(R.drawable.icon_online);
			}
			
			holder.age3.setText("" + user3.getAge());
			
			holder.distance3.setText(decimalFormat.format(user3.getDistance().doubleValue() / 1000.0) + "km");
			
			// Cell tap for the third slot sends code 35 with index position * 3 + 2.
			holder.column3Container.setOnClickListener(new GridItemClickListener(35, position * 3 + 2, 0, user3));
			
			// Same selection rules as slot one, written into thirdAction.
			if (user3.getMatchStatus() > 0) {
				if (CallPermissionChecker.isCallAllowed() && MyApplication.hasVipLevel()) {
					holder.button3.setBackgroundResource(R.drawable.red_button_normal_icon_rectangle_selector);
					holder.actionText3.setTextColor(Color.parseColor("#fea736"));
					holder.actionIcon3.setVisibility(View.VISIBLE);
					holder.actionText3.setText(R.string.msg);
					holder.actionIcon3.setImageResource(R.drawable.chat_bottom_btn_mic);
					
					thirdAction = 41;
				} else {
					holder.button3.setBackgroundResource(R.drawable.gray_rectangle_select);
					holder.actionText3.setText(R.string.action_video_chat);
					holder.actionText3.setTextColor(context.getResources().getColor(R.color.gray_fe_text));
					holder.actionIcon3.setVisibility(View.GONE);
					
					thirdAction = 33;
				}
			} else {
				if (user3.getMatchStatus() == 0 && user3.getGreetFlag() == 1) {
					if (CallPermissionChecker.isCallAllowed() && MyApplication.hasVipLevel()) {
						holder.button3.setBackgroundResource(R.drawable.red_button_normal_icon_rectangle_selector);
						holder.actionText3.setTextColor(Color.parseColor("#fea736"));
						holder.actionIcon3.setVisibility(View.VISIBLE);
						holder.actionText3.setText(R.string.msg);
						holder.actionIcon3.setImageResource(R.drawable.chat_bottom_btn_mic);
						
						thirdAction = 41;
					} else {
						holder.button3.setBackgroundColor(Color.parseColor("#00000000"));
						holder.actionText3.setText(R.string.allready_say_hello);
						holder.actionText3.setTextColor(context.getResources().getColor(R.color.gray_99_text));
						holder.actionIcon3.setVisibility(View.GONE);
						
						thirdAction = 0;
					}
				} else {
					holder.button3.setBackgroundResource(R.drawable.red_button_normal_icon_rectangle_selector);
					holder.actionText3.setTextColor(Color.parseColor("#fea736"));
					holder.actionIcon3.setVisibility(View.VISIBLE);
					
					if (CallPermissionChecker.isCallAllowed() && MyApplication.hasVipLevel()) {
						holder.actionText3.setText(R.string.msg);
						holder.actionIcon3.setImageResource(R.drawable.chat_bottom_btn_mic);
						
						thirdAction = 41;
					} else {
						holder.actionText3.setText(R.string.hello);
						holder.actionIcon3.setImageResource(R.drawable.hello);
						
						thirdAction = 34;
					}
				}
			}
			
			// The listener copies thirdAction now, so a later row binding cannot change this
			// button's code.
			holder.button3.setOnClickListener(new GridItemClickListener(thirdAction, position * 3 + 2, 0, user3));
		}
		
		return convertView;
	}

	/**
	 * Caches one row's view lookups and is stored as the row's tag; fields ending in 1, 2 and 3
	 * belong to the first, second and third slot.
	 */
	public static class GridViewHolder {
		public RelativeLayout column1Container;
		public RelativeLayout column2Container;
		public RelativeLayout column3Container;
		
		public LinearLayout slot1Layout;
		public LinearLayout slot2Layout;
		public LinearLayout slot3Layout;
		
		public SimpleDraweeView avatar1;
		public SimpleDraweeView avatar2;
		public SimpleDraweeView avatar3;
		public ImageView badge1;
		public ImageView badge2;
		public ImageView badge3;
		public ImageView sexIcon1;
		public ImageView sexIcon2;
		public ImageView sexIcon3;
		public ImageView onlineIcon1;
		public ImageView onlineIcon2;
		public ImageView onlineIcon3;
		public TextView age1;
		public TextView age2;
		public TextView age3;	
		public TextView distance1;
		public TextView distance2;
		public TextView distance3;
		
		/**
		 * Container, icon and label of each slot's contact button, restyled on every bind by the
		 * action-code branches.
		 */
		private LinearLayout button1;
		private LinearLayout button2;
		private LinearLayout button3;
		private ImageView actionIcon1;
		private ImageView actionIcon2;
		private ImageView actionIcon3;
		private TextView actionText1;
		private TextView actionText2;
		private TextView actionText3;
	}
	
	@Override
	public String getItemKey(TchatUser user) {
		// Identifies a user by the decimal string of its user ID, so ID 42 becomes "42".
		return user.getUserId() + "";
	}


	@Override
	public String getDefaultPageKey() {
		// Page key "0" is what this adapter reports before any other page key exists.
		return "0";
	}
	
	// Forwards the click as a message (what = action, arg1 = position, obj = user) to the handler
	class GridItemClickListener implements View.OnClickListener {

		/**
		 * All values are fixed at construction, so a click reports the user and index as they were
		 * when the row was bound.
		 */
		TchatUser user;
		int action = 0;
		int position;
		
		public GridItemClickListener(int action, int position, int column, TchatUser user) {
			this.action = action;
			this.user = user;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Sends what = action, arg1 = absolute index, arg2 = 0 and obj = user; the message is
			// delivered on the handler's own thread.
			handler.obtainMessage(action, position, 0, user).sendToTarget();
		}
		
	}
}
