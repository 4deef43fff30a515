/*
 * Shows a non-VIP user the price of replying to a date and lets them pay it, optionally offsetting
 * part of the price with fcoin. Each refresh recomputes totalPrice, the fcoin offset and payPrice
 * from MyApplication's cached balances. updatePayState then tags the action button "pay" or
 * "charge", depending on whether the coin balance covers payPrice. A pay click sends the purchase
 * request, whose result comes back to onResponse under request code 901; a charge click opens
 * recharge. VIP users are forwarded to FreeReplyDateActivity.
 */
package com.quavirel.tchat.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.module.pay.activity.RechargeVoiceActivity;
import com.quavirel.tchat.ui.widget.DateTabView;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.PreferenceStore;

import org.json.JSONObject;

public class ChargeReplyDateActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout vipBanner;
	private TextView vipText;
	private Button actionButton;

	private TextView priceText;
	private TextView fcoinText;
	private TextView insufficientHint;
	private TextView saveText;
	private TextView discountText;
	private TextView levelText;
	private TextView balanceText;
	private ImageView checkBox;

	private DateTabView bottomPanel;
	/**
	 * Indexed by VIP level minus one in refreshViews, so level 1 maps to the first entry.
	 */
	private String[] levelNames = MyApplication.getInstance().getResources()
			.getStringArray(R.array.level_names);

	private long totalPrice;
	private long discount = 0L; // 可折扣了多少佛币
	private long discountStep = 0L; // 佛币可抵消的金额(佛币/10取整，不超过总价)
	private long payPrice; // 佛币抵消后剩余需支付或折扣后需支付
	private long coinDiscount; // 实际用于抵消的佛币数
	private long dateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.isVip()) {
			openActivity(FreeReplyDateActivity.class);
			finish();
		}
		setContentView(R.layout.activity_charge_reply_date);
		initBottomPanel();
		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// onCreate does not run when an existing instance receives a new intent, so the VIP check
		// is repeated here.
		if (MyApplication.isVip()) {
			openActivity(FreeReplyDateActivity.class);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so the purchase request and the per-date flags stored in
		// onResponse use the most recently saved date id.
		dateId = PreferenceStore.getLong("ReplyDate_dateId");
		refreshViews();
	}

	private void initViews() {
		vipBanner = (RelativeLayout) findViewById(R.id.vip_banner);
		vipText = (TextView) findViewById(R.id.vip_text);
		actionButton = (Button) findViewById(R.id.action_btn);
		priceText = (TextView) findViewById(R.id.tv_pay_price);
		insufficientHint = (TextView) findViewById(R.id.tv_insufficient_hint);
		saveText = (TextView) findViewById(R.id.save_text);
		levelText = (TextView) findViewById(R.id.level_text);
		balanceText = (TextView) findViewById(R.id.balance_text);
		discountText = (TextView) findViewById(R.id.discount_text);
		fcoinText = (TextView) findViewById(R.id.fcoin_text);
		checkBox = (ImageView) findViewById(R.id.checkbox);
		// The offset starts enabled. This tag is the only record of the checkbox state and is read
		// by refreshViews, onClick and buyPrivilege.
		checkBox.setTag("selected");
		checkBox.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		vipText.setOnClickListener(this);

		refreshViews();
	}

	// 刷新界面
	private void refreshViews() {
		// vip状态
		if (MyApplication.isVip()) {
			vipBanner.setVisibility(View.GONE);
		} else {
			vipBanner.setVisibility(View.VISIBLE);
		}
		// Must run before updatePayState below, because payPrice is derived from totalPrice and
		// discountStep set here.
		calculateDiscount();
		levelText.setText(UrlUtils.formatString(getContext(),
				new String[] { levelNames[MyApplication.userDataConfig
						.getVipLevel() - 1] }, R.string.level_to));
		balanceText.setText(UrlUtils.formatAmount(MyApplication.userDataConfig
				.getCoinPrice().doubleValue()) + getString(R.string.money));
		fcoinText
				.setText(UrlUtils.formatString(
						getContext(),
						new String[] { ""
								+ UrlUtils.formatAmount(MyApplication.currentUser
										.getFcoinBalance().doubleValue()) },
						R.string.position_points_can_offset_2));

		updatePayState(checkBox.getTag());
	}

	// 计算折扣
	private void calculateDiscount() {
		Logger.debug("xxx",
				"lllllllllll    " + MyApplication.currentUser.getFcoinBalance());
		// totalPrice is ten times the formatted coin price, in fcoin units; for example, a price
		// of 30 gives 300.
		totalPrice = Long.parseLong(UrlUtils.formatAmount(MyApplication.userDataConfig
				.getCoinPrice().doubleValue())) * 10L;
		long fcoinBalance = Long.parseLong(UrlUtils
				.formatAmount(MyApplication.currentUser.getFcoinBalance().doubleValue()));

		// Example: with totalPrice 300 and 250 fcoin, discountStep is 250/10 = 25 and discount is
		// 250. With 400 fcoin, discount is capped at 300 and discountStep at 30. Integer division
		// already floors, so only whole tens of fcoin count.
		if (fcoinBalance >= totalPrice) {
			discount = totalPrice;
			discountStep = totalPrice / 10L;
		} else {
			discountStep = Long.parseLong(UrlUtils.formatAmount(Math.floor(Double
					.parseDouble("" + fcoinBalance / 10L))));
			discount = discountStep * 10L;
		}

		discountText.setText(UrlUtils.formatString(getContext(), new String[] {
				"" + discount, "" + discountStep }, R.string.discount_info));
		saveText.setText("-" + discountStep + getString(R.string.money));
	}

	// 初始化面板
	private void initBottomPanel() {
		bottomPanel = new DateTabView(getContext(),
				findViewById(R.id.bottom_panel));
		// The bottom panel shows only its title and footer, and a footer click closes the activity
		// through onClick.
		bottomPanel.footerView.setVisibility(View.VISIBLE);
		bottomPanel.titleView.setVisibility(View.VISIBLE);
		bottomPanel.createButton.setVisibility(View.GONE);
		bottomPanel.footerView.setOnClickListener(this);
		bottomPanel.titleView
				.setText(getString(R.string.message_please_recharge));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_btn:
			onActionClick();
			break;
		case R.id.vip_text:
			// MemberActivity receives FreeReplyDateActivity under this extra key as the screen to
			// open after VIP succeeds.
			openActivity(MemberActivity.class,
					"jump_class_after_openvip_success",
					FreeReplyDateActivity.class);
			break;
		case R.id.checkbox:
			// Flips the tag and redraws the price and button; a tag with any other value leaves
			// everything unchanged.
			String tag = (String) checkBox.getTag();
			if (TextUtils.equals(tag, "unselected")) {
				checkBox.setTag("selected");
				saveText.setVisibility(View.VISIBLE);
				updatePayState("selected");
			} else if (TextUtils.equals(tag, "selected")) {
				checkBox.setTag("unselected");
				saveText.setVisibility(View.GONE);
				updatePayState("unselected");
			}
			break;
		case R.id.footerView:
			finish();
			break;
		}
	}

	// 点击支付或充值
	private void onActionClick() {
		String actionButtonTag = (String) actionButton.getTag();
		// The tag set by updatePayState picks the path: enough coin balance means pay, otherwise
		// recharge, with this activity passed as the screen to return to.
		if (TextUtils.equals(actionButtonTag, "pay")) {
			buyPrivilege(1);
		} else if (TextUtils.equals(actionButtonTag, "charge")) {
			AnalyticsEvents.trackUsageGroupC();
			openActivity(RechargeVoiceActivity.class,
					"jump_class_after_openvip_success",
					ChargeReplyDateActivity.class);
		}
	}

	// 通过接口购买相应的特权
	private void buyPrivilege(int thingId) {
		String checkBoxTag = (String) checkBox.getTag();
		// Reset on each purchase so an unchecked box sends no fcoin offset; the value is kept for
		// onResponse to record the pay type.
		coinDiscount = 0L;
		if (TextUtils.equals(checkBoxTag, "selected")) {
			coinDiscount = discount;
		}

		showLoading("buy_privilege_for_one");
		// payPrice and coinDiscount come from the last refresh, and 901 is the request code
		// matched in onResponse.
		ApiRequest.buyPrivilegeForOne(thingId, dateId, Double.parseDouble("" + payPrice),
				Double.parseDouble("" + coinDiscount)).send(getContext(),
				901, "buy_privilege_for_one");
	}

	@Override
	public void onResponse(ApiResponse apiResponse, int reqCode) {
		JSONObject json = apiResponse.getJson();
		switch (reqCode) {
		case 901:
			dismissLoading();
			// ret 0 means success; the returned coin and fcoin balances replace the cached ones
			// before the per-date success flag is stored.
			if (json.optInt("ret") == 0) {
				showToast(getString(R.string.message_buy_privilege_success));
				MyApplication
						.updateBalance(Double.valueOf(json.optDouble("coin")),
								Double.valueOf(json.optDouble("fcoin")), null);
				PreferenceStore.putString("charge_reply_date_success"
						+ dateId, "yes");
				// Pay type 1 means coin only; 2 means an fcoin offset was used.
				PreferenceStore.putString("charge_reply_date_pay_type"
						+ dateId, "" + (coinDiscount == 0L ? 1 : 2));
				openActivity(FreeReplyDateActivity.class);
				finish();
			} else {
				showToast(json.optString("msg"));
			}
			break;
		}
	}

	// 根据判断是否选择抵销佛币来刷新界面
	private void updatePayState(Object tag) {
		if (TextUtils.equals((String) tag, "unselected")) {
			checkBox.setImageResource(R.drawable.checkbox_selected_normal);
			// Without the offset the user pays totalPrice/10, for example 30; with it, 30 - 25 = 5
			// in the example from calculateDiscount.
			payPrice = totalPrice / 10L;
			saveText.setVisibility(View.GONE);
		} else if (TextUtils.equals((String) tag, "selected")) {
			checkBox.setImageResource(R.drawable.checkbox_selected_pressed);
			payPrice = totalPrice / 10L - discountStep;
			saveText.setVisibility(View.VISIBLE);
		}
		priceText.setText(payPrice + getString(R.string.money));

		long balance = Long.parseLong(UrlUtils
				.formatAmount(MyApplication.currentUser.getCoinBalance().doubleValue()));
		// Compares the coin balance with payPrice to choose the button's label and tag, which
		// onActionClick reads; for example, a balance of 5 covers the offset price of 5 but not
		// the full 30.
		if (balance >= payPrice) {
			insufficientHint.setVisibility(View.GONE);
			actionButton.setText(getString(R.string.position_confirm_purchase));
			actionButton.setTag("pay");
		} else {
			insufficientHint.setVisibility(View.VISIBLE);
			actionButton.setText(R.string.message_recharge_now);
			actionButton.setTag("charge");
		}
	}
}
