/*
 * Feeds an animated expandable list of payment groups, where each group holds a list of options.
 * Group rows show an icon, a title and an optional label, and arrow-type groups fade an indicator
 * in or out as they expand or collapse. Child rows are inline forms, either bank card or recharge
 * card, chosen by option id. Each submit button gets a listener that calls back into this
 * adapter's validate methods and then posts results through the shared handler. Message 444
 * carries validation errors, 114 a bank card and 115 a recharge card.
 */
package com.quavirel.tchat.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.module.pay.view.AnimatedExpandableListView;
import com.quavirel.tchat.pay.model.PayGroup;
import com.quavirel.tchat.utils.UrlUtils;

import java.util.List;

public class PayChannelExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableAdapter {

	/**
	 * Group view type values returned by getGroupType; only 0 and 1 are ever returned, matching
	 * getGroupTypeCount.
	 */
	private final int GROUP_TYPE_PLAIN = 0;
	private final int GROUP_TYPE_WITH_ARROW = 1;
	private final int GROUP_TYPE_OTHER = 2;
	/**
	 * Child view type values returned by getRealChildType, which range over 0 to 2, matching
	 * getRealChildTypeCount.
	 */
	private final int CHILD_TYPE_BANK_CARD = 0;
	private final int CHILD_TYPE_RECHARGE_CARD = 1;
	private final int CHILD_TYPE_UNKNOWN = 2;
	
	private Context context;
	private List<PayGroup> groups;
	/**
	 * Package-visible so the submit listeners can post to it directly.
	 */
	Handler handler;
	/**
	 * Only stored and read through setExpanded and isExpanded; nothing in this class changes it or
	 * redraws because of it.
	 */
	private boolean expanded = false;
	
	public PayChannelExpandableAdapter(Context context, List<PayGroup> groups, Handler callback) {
		
		this.context = context;
		this.groups = groups;
		handler = callback;
		
	}
	
	public boolean isExpanded() {
		return expanded;
	}

	/** Cleared while an order request is in flight, so a second tap submits nothing. */
	private boolean clickable = false;

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are the group's options, indexed directly, so an out-of-range position throws
		// from the list.
		return groups.get(groupPosition).options.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	/**
	 * Group id 2 maps to the arrow view type; any other id uses the plain view type.
	 * getGroupTypeCount returns 2 to match.
	 */
	@Override
	public int getGroupType(int groupPosition) {
		int type = groups.get(groupPosition).id;
		if (type == 1)
			return GROUP_TYPE_PLAIN;
		else
		if (type == 2)
			return GROUP_TYPE_WITH_ARROW;
		else
			return GROUP_TYPE_PLAIN;
	}
	@Override
	public int getGroupTypeCount() {
		return 2;
	}
	/**
	 * Ids are plain positions (see getGroupId and getChildId), so they are not stable across data
	 * changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		GroupHolder holder = null;
		
		// A recycled row already carries its GroupHolder as its tag, so lookups by id happen only
		// once, when the row is inflated.
		if (convertView == null) {
			
			holder = new GroupHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pay_channel_payment_group, null);
			holder.iconView = (SimpleDraweeView) convertView.findViewById(R.id.item_pay_channel_payment_group_icon_sdv);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_pay_channel_payment_group_title_tv);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.item_pay_channel_payment_group_subtitle_tv);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.item_pay_channel_payment_group_arrow_iv);
			convertView.setTag(holder);
		}
		else {
			holder = (GroupHolder) convertView.getTag();
		}
		
		PayGroup group = (PayGroup) getGroup(groupPosition);
		
		holder.titleView.setText(group.title);
		// The icon URL comes from group.subtitle, while the subtitle view shows group.label and is
		// hidden when the label is empty.
		String url = UrlUtils.getFullUrl(group.subtitle);
		holder.iconView.setImageURI(url);
		
		if (!TextUtils.isEmpty(group.label)) {
			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setText(group.label);
		}
		else
			holder.subtitleView.setVisibility(View.GONE);
		
        // The arrow tag records whether the "expanded" animation has already been applied
        if (getGroupType(groupPosition) == GROUP_TYPE_WITH_ARROW) {
        	// The tag stops the fade from repeating on every rebind. For example, the first bind
        	// after expanding sets the tag and fades in, and later expanded binds see the tag and
        	// skip the animation.
        	if (isExpanded && holder.arrowView.getTag() == null) {
        		holder.arrowView.setTag(new Object());
                animateIndicator(holder.arrowView, R.anim.fade_in);
            } else if (!isExpanded && holder.arrowView.getTag() != null) {
            	holder.arrowView.setTag(null);
                animateIndicator(holder.arrowView, R.anim.fade_out);
            }
        }
        
		return convertView;
	}
	class GroupHolder {
		SimpleDraweeView iconView;
		TextView titleView;
		TextView subtitleView;
		ImageView arrowView;
	}
	/**
	 * Covers the three child types 0 to 2, including the unknown type that renders an empty view.
	 */
	@Override
	public int getRealChildTypeCount() {
		return 3;
	}
    private void animateIndicator(ImageView indicator, int resource) {
        Animation animation = AnimationUtils.loadAnimation(context, resource);
        // Keeps the final frame of the fade applied after the animation ends, so the arrow stays
        // in its faded state.
        animation.setFillAfter(true);
        indicator.startAnimation(animation);
    }
	@Override
	public int getRealChildrenCount(int groupPosition) {
		return groups.get(groupPosition).options.size();
	}

	/**
	 * Option id 1 means bank card and 2 means recharge card; other ids map to the unknown type and
	 * get an empty view below.
	 */
	@Override
	public int getRealChildType(int groupPosition, int childPosition) {
		int type = groups.get(groupPosition).options.get(childPosition).id;
		if (type == 1)
			return CHILD_TYPE_BANK_CARD;
		else if (type == 2)
			return CHILD_TYPE_RECHARGE_CARD;
		else
			return CHILD_TYPE_UNKNOWN;
	}

	/**
	 * Inflates one of two child forms by type. A type other than 0 or 1 gets an empty view.
	 */
	@Override
	public View getRealChildView(int groupPosition,
			int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		
		// The type picks both the layout to inflate and the holder class to read back from a
		// recycled view.
		int type = getRealChildType(groupPosition, childPosition);
		BankCardHolder holder0 = null;
		RechargeCardHolder holder1 = null;
		
		if (convertView == null) {
			
			if (type == 0) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_channel_expend_bank_card, null);
				holder0 = new BankCardHolder();
				holder0.submitButton = (Button) convertView.findViewById(R.id.item_pay_channel_expend_bank_card_submit_btn);
				holder0.cardNumber = (EditText) convertView.findViewById(R.id.item_pay_channel_expend_bank_card_cardnumber_et);
				holder0.bankCode = (EditText) convertView.findViewById(R.id.item_pay_channel_expend_bank_card_bankcode_et);
				holder0.phoneNumber = (EditText) convertView.findViewById(R.id.item_pay_channel_expend_bank_card_phone_et);
				holder0.ownerName = (EditText) convertView.findViewById(R.id.item_pay_channel_expend_bank_card_username_et);
				convertView.setTag(holder0);
			}
			else if (type == 1) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_channel_expend_recharge_card, null);
				holder1 = new RechargeCardHolder();
				holder1.submitButton = (Button) convertView.findViewById(R.id.item_pay_channel_expend_recharge_card_submit_btn);
				holder1.cardNumber = (EditText) convertView.findViewById(R.id.item_pay_channel_expend_recharge_card_cardnumber_et);
				holder1.amount = (EditText) convertView.findViewById(R.id.item_pay_channel_expend_recharge_card_balance_et);
				convertView.setTag(holder1);
			}
			else {
				// The unknown-type view gets no tag and no holder, so nothing is bound to it
				// below.
				convertView = new View(context);
			}
		
		}// end if
		else {
			// The cast expects a recycled view inflated for the same child type; that holds when
			// recycling follows getRealChildType and getRealChildTypeCount.
			if (type == CHILD_TYPE_BANK_CARD)
				holder0 = (BankCardHolder) convertView.getTag();
			else
			if (type == CHILD_TYPE_RECHARGE_CARD)
				holder1 = (RechargeCardHolder) convertView.getTag();
		}// end else
			
		// A fresh listener is set on each bind so it points at the holder of the row now shown,
		// replacing any listener from an earlier bind of this view.
		if (type == CHILD_TYPE_BANK_CARD)
			holder0.submitButton.setOnClickListener(new BankCardSubmitListener(this, holder0));
		else if (type == CHILD_TYPE_RECHARGE_CARD)
			holder1.submitButton.setOnClickListener(new RechargeCardSubmitListener(this, holder1));
		
		return convertView;
	}
	
	/**
	 * Checks are made in order, and only the first failure's message is kept. Each of the two
	 * fields must match "[0-9]+", so the whole string must be one or more ASCII digits. For
	 * example, amount "1.5" fails the pattern check, and an empty card number is reported before
	 * the amount is looked at.
	 */
	protected boolean validateRechargeInput(String cardno, String amount) {
		String errorMsg = null;

		if (TextUtils.isEmpty(cardno)) {
			errorMsg = context.getString(R.string.recharge_submit_error_input_cardno);
		} else if (!cardno.matches("[0-9]+")) {
			errorMsg = context.getString(R.string.recharge_submit_error_pattern_cardno);
			
		} else if (TextUtils.isEmpty(amount)) {
			errorMsg = context.getString(R.string.reharge_input_error_amount);
			
		} else if (!amount.matches("[0-9]+")) {
			errorMsg = context.getString(R.string.recharge_input_error_pattern_amount);
		}
		// errorMsg stays null when every check passes, and TextUtils.isEmpty treats null as empty,
		// so a success posts nothing.
		if (!TextUtils.isEmpty(errorMsg)) {
			handler.obtainMessage(444, errorMsg).sendToTarget();
			return false;
		}
		
		return true;
	}
	class RechargeCardHolder {
		Button submitButton;
		EditText cardNumber;
		EditText amount;
	}
	/**
	 * Checks run in order: card number, then bank code, then phone, then owner name. The first
	 * failing check wins. The first three fields must be all digits, while the owner name is only
	 * checked for being non-empty. For example, a card number of "12a4" posts the card pattern
	 * message as 444 and returns false, and the later fields are not examined.
	 */
	protected boolean validateBankCardInput(String cardno, String phone, String userName, String bankCode) {
		String errorMsg = null;
		if (TextUtils.isEmpty(cardno)) {
            errorMsg = context.getString(R.string.bankcard_input_error_card_number) ;
		} else if (!(cardno.matches("[0-9]+"))) {
            errorMsg = context.getString(R.string.recharge_card_input_wrong_number);
		} else if (TextUtils.isEmpty(bankCode)) {
			errorMsg = context.getString(R.string.repay_input_error_bank_code);
		} else if (!bankCode.matches("[0-9]+")){
			errorMsg = context.getString(R.string.repay_input_bank_code_wrong_number);
		}else if (TextUtils.isEmpty(phone)) {
            errorMsg = context.getString(R.string.bankcard_input_error_phone_number);
			
		} else if (!(phone.matches("[0-9]+"))) {
            errorMsg = context.getString(R.string.bankcard_input_wrong_phone);
			
		} else if (TextUtils.isEmpty(userName)) {
            errorMsg = context.getString(R.string.bankcard_input_error_card_username);
		}

		if (!TextUtils.isEmpty(errorMsg)) {
			handler.obtainMessage(444, errorMsg).sendToTarget();
			return false;
		}

		return true;
	}
	
	class BankCardHolder {
		Button submitButton;
		EditText cardNumber;
		EditText phoneNumber;
		EditText bankCode;
		EditText ownerName;
	}

	/**
	 * Does not call notifyDataSetChanged; it only updates the flag that isExpanded returns.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are forms handled by their own buttons, so the list itself never selects
		// them.
		return false;
	}

}// end class
