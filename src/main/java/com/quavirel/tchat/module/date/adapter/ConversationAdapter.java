/*
 * Binds a paged list of DateItemBean entries to conversation rows, and the item's type (0, 2 or 3)
 * picks how each row looks. getView reuses recycled rows through a ConversationViewHolder kept in
 * the view tag. It then sets the icon, status text, action button and unread badge for that type.
 * After that it sets the time line from the conversation's time state, the read-state badge and
 * the display name. Clicks and long clicks go to listener objects built from this adapter and the
 * row position, and the screen width read in the constructor limits how wide the name text can
 * grow.
 */
package com.quavirel.tchat.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.DateItemBean;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.TimeFormatter;

import frame.base.ListCallback;
import frame.base.bean.PageList;

public class ConversationAdapter extends ListCallback<DateItemBean> {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Screen width in pixels, read once from the default display at construction, so later size
	 * changes are not picked up.
	 */
	int screenWidth;
	Handler handler;
	

	public ConversationAdapter(Handler handler,Context context,
			PageList<DateItemBean> p) {
		super(context, p);
		this.handler=handler;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.screenWidth=((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)) 
				.getDefaultDisplay().getWidth();
	}

	@Override
	public String getDefaultPageKey() {
		return "0";
	}

	@Override
	public String getItemKey(DateItemBean val) {
		return null;
	}

	@Override
	public String getPageKey() {
		// Reads the key straight from the current page list each time, so it follows any update to
		// that list's pageKey field.
		return getPageList().pageKey;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		ConversationViewHolder holder = null;
		// A new row is inflated and its children looked up only once; the holder saved with setTag
		// lets recycled rows skip findViewById.
		if (v == null) {
			v = inflater.inflate(R.layout.adapter_conversation_item, null);
			holder = new ConversationViewHolder();
			holder.itemHeadView = (RelativeLayout) v.findViewById(R.id.headview);
			holder.headIconFrame=(LinearLayout) v.findViewById(R.id.head_icon_frame);
			holder.headIconView = (ImageView) v.findViewById(R.id.head_icon);
			holder.headNameView = (TextView) v.findViewById(R.id.head_name);
			holder.headTitleView = (TextView) v.findViewById(2131230932);
			holder.headTimeView = (TextView) v.findViewById(R.id.head_time);
			holder.headReadStateView  = (TextView) v.findViewById(R.id.head_readstate);
			holder.contentLastFavoriteView = (TextView) v.findViewById(R.id.contentlast_favorite_bt);
			holder.contentLastFavoriteRoot =(RelativeLayout) v.findViewById(R.id.contentlast_favorite_root);
			holder.newMessagCount = (TextView) v.findViewById(R.id.message_count);
			v.setTag(holder);
		} else {
			holder = (ConversationViewHolder) v.getTag();
		}
		// Reset on every bind because type 0 with a reject state and type 3 change this colour,
		// and a recycled row would otherwise keep it.
		holder.headNameView.setTextColor(context.getResources().getColor(R.color.main_black));
		
		
		// Type picks the row style: 0 has a white background with the icon 20dp down, 2 has white
		// with 34dp, and 3 has grey #f0f0f0 with 48dp.
		if (getItemAt(position).getType()==0) {
			
				
				holder.itemHeadView.setBackgroundColor(Color.parseColor("#ffffff"));
				
				RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					// The 13dp left margin is the same for every type; only the top margin
					// differs.
					lp.setMargins(MyApplication.screenInfo.dpToPx(13), MyApplication.screenInfo.dpToPx(20), 0, 0);
				holder.headIconFrame.setLayoutParams(lp);
				// Type 0 takes its icon from iconResMapP, while types 2 and 3 use iconResMapQ;
				// both are keyed by the conversation's icon type.
				holder.headIconView.setImageResource(MyApplication.iconResMapP.get(getItemAt(position).getConversation().getIconType()));	
				// A reject state of 1 shows the refusal text in the menu-item colour; any other
				// value shows the pass title in the black set above.
				if(getItemAt(position).getConversation().getRejectState()==1){
					holder.headNameView.setText(R.string.chat_msg_state_your_unagree_content);
					holder.headNameView.setTextColor(context.getResources().getColor(R.color.main_menu_item));
				}else{
					holder.headNameView.setText(R.string.chat_msg_state_you_pass_title);
				}
				
				// The badge is hidden first and shown again only for a positive unread count, so 0
				// or less leaves both the badge and the action button hidden.
				holder.newMessagCount.setVisibility(View.GONE);
				if (getItemAt(position).getUnreadCount() > 0) {
					holder.newMessagCount.setVisibility(View.VISIBLE);
					// Concatenating with an empty string makes the int count text; passing the int
					// on its own would be read as a string resource id.
					holder.newMessagCount.setText(""+getItemAt(position).getUnreadCount());
					holder.contentLastFavoriteRoot.setVisibility(View.VISIBLE);
					holder.contentLastFavoriteView.setText(R.string.sharelike_item_corrbutton_view);
					holder.contentLastFavoriteView.setTextColor(Color
							.parseColor("#ffffff"));
					holder.contentLastFavoriteView
							.setBackgroundResource(R.drawable.default_sharebtnself_cor);
					// The listener captures this row's position, so it is rebuilt on every bind to
					// match the recycled row's current item.
					holder.contentLastFavoriteRoot
							.setOnClickListener(new AdapterItemClickListener(ConversationAdapter.this, position));
					
					
				} else {
					holder.contentLastFavoriteRoot.setVisibility(View.GONE);
					holder.newMessagCount.setVisibility(View.GONE);
				}
				holder.itemHeadView
						.setOnLongClickListener(new AdapterItemLongClickListener(ConversationAdapter.this, position));
		} else if (getItemAt(position).getType() == 2) {
		
				
				holder.itemHeadView.setBackgroundColor(Color.parseColor("#ffffff"));
				RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.setMargins(MyApplication.screenInfo.dpToPx(13), MyApplication.screenInfo.dpToPx(34), 0, 0);
				holder.headIconFrame.setLayoutParams(lp);
				holder.headIconView.setImageResource(MyApplication.iconResMapQ.get(getItemAt(position).getConversation().getIconType()));
				holder.headNameView.setText(R.string.chat_msg_state_your_agree_title);
				holder.contentLastFavoriteRoot.setVisibility(View.VISIBLE);
				holder.newMessagCount.setVisibility(View.GONE);
				// Status 1 hides the action button; any other status shows it in the normal style
				// with a second-kind click listener.
				if (getItemAt(position).getStatus()==1) {
					holder.contentLastFavoriteRoot.setVisibility(View.GONE);
				}else{
					holder.contentLastFavoriteRoot.setVisibility(View.VISIBLE);
					holder.contentLastFavoriteView.setText(R.string.sharelike_item_normalbutton_view);
					holder.contentLastFavoriteView.setTextColor(context.getResources().getColor(R.color.main_black));
					holder.contentLastFavoriteView
							.setBackgroundResource(R.drawable.default_sharebtnelse);
					holder.contentLastFavoriteRoot
							.setOnClickListener(new AdapterItemSecondClickListener(ConversationAdapter.this, position));
					
				}
			
		}else if (getItemAt(position).getType() == 3) {
			
				
				holder.itemHeadView.setBackgroundColor(Color.parseColor("#f0f0f0"));
				RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.setMargins(MyApplication.screenInfo.dpToPx(13), MyApplication.screenInfo.dpToPx(48), 0, 0);
				holder.headIconFrame.setLayoutParams(lp);
				holder.headIconView.setImageResource(MyApplication.iconResMapQ.get(getItemAt(position).getConversation().getIconType()));
				holder.headNameView.setTextColor(Color.parseColor("#a7a6a8"));
				holder.headNameView.setText(R.string.chat_msg_sate_you_blacklist_title);
				holder.contentLastFavoriteRoot.setVisibility(View.VISIBLE);
				holder.contentLastFavoriteView.setText(R.string.chat_msg_state_to_unmask);
				holder.contentLastFavoriteView.setTextColor(context.getResources().getColor(R.color.main_black));
				holder.contentLastFavoriteView
						.setBackgroundResource(R.drawable.default_sharebtnelse);
				holder.contentLastFavoriteRoot
						.setOnClickListener(new AdapterItemTagClickListener(ConversationAdapter.this, position));
				holder.newMessagCount.setVisibility(View.GONE);
		}
		
		// Every time-state branch uses this formatted time except state 0, which formats date and
		// time instead.
		String timedes = TimeFormatter.formatTime(getItemAt(position).getConversation().getTime());
		
		// Time states 1, 3, 4 and 5 append a different suffix after a space, and 2 puts the time
		// inside a format pattern; values outside 0 to 5 leave the text unchanged.
		if (getItemAt(position).getConversation().getTimeState() == 1) {
			holder.headTimeView.setText(timedes+" "+context.getString(R.string.chat_msg_time_chating));
		} else if (getItemAt(position).getConversation().getTimeState() == 2) {
			holder.headTimeView.setText(String.format(context.getString(R.string.chat_msg_time_nochat_hour), timedes));
		} else if (getItemAt(position).getConversation().getTimeState() == 3) {
			holder.headTimeView.setText(timedes+" "+context.getString(R.string.chat_msg_time_calling));
		} else if (getItemAt(position).getConversation().getTimeState() == 4) {
			holder.headTimeView.setText(timedes+" "+context.getString(R.string.chat_msg_time_called));
		} else if (getItemAt(position).getConversation().getTimeState() == 5) {
			holder.headTimeView.setText(timedes+" "+context.getString(R.string.chat_msg_time_called_nochat));
		}else if (getItemAt(position).getConversation().getTimeState() == 0) {
			holder.headTimeView.setText(TimeFormatter.formatDateTime(getItemAt(position).getConversation().getTime()));
		}
		
		
		// A non-zero stop-read time shows the stop drawable with white text; 0 clears the
		// background (resource 0) and uses grey text.
		if(getItemAt(position).getConversation().getStopReadTime()!=0L){
			holder.headReadStateView.setBackgroundResource(R.drawable.readsms_stop);
			holder.headReadStateView.setTextColor(Color.parseColor("#ffffff"));
		}else{
			holder.headReadStateView.setBackgroundResource(0);
			holder.headReadStateView.setTextColor(Color.parseColor("#a7a6a8"));
		}
		holder.headReadStateView.setText(getItemAt(position).getConversation().getReadStateText());
		
		holder.headTitleView.setText(getItemAt(position).getConversation().getDisplayName());
		// Leaves 195dp for the other views on the row: on a 1080px screen where dpToPx(195)
		// returns 585, the name is capped at 495px.
		holder.headTitleView.setMaxWidth(screenWidth-MyApplication.screenInfo.dpToPx(195));
		
		// Set for every type after the type branches, each listener holding this adapter and the
		// row position.
		holder.itemHeadView.setOnClickListener(new AdapterItemDetailClickListener(ConversationAdapter.this, position));
		holder.itemHeadView.setOnLongClickListener(new AdapterItemDeleteLongClickListener(ConversationAdapter.this, position));
		
		return v;
		
		
	}

	/**
	 * Field holder for one row's child views, filled once when the row is inflated and read back
	 * through the view tag.
	 */
	public class ConversationViewHolder {
		RelativeLayout itemHeadView;
		LinearLayout headIconFrame;
		ImageView headIconView;
		TextView headNameView;
		TextView headTitleView;
		TextView headTimeView;
		TextView headReadStateView;
		RelativeLayout contentLastFavoriteRoot;
		TextView contentLastFavoriteView;
		TextView newMessagCount;

	}
	
	

}
