/*
 * Payment screen for publishing a date. It prices the date from the user's configured date price,
 * lets the user apply voucher coins as a discount, and either submits the date or sends the user
 * to recharge. State lives in view tags: the checkbox tag is "selected" or "unselected", and the
 * button tag is "pay" or "charge", set by updatePaymentState and read on click. Submitting first
 * uploads a cached image if there is one (event 333), whose success sends the create request
 * (event 112); without an image the create request goes out directly.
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
import com.quavirel.tchat.bean.CreateDate;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.module.pay.activity.RechargeVoiceActivity;
import com.quavirel.tchat.ui.widget.DateTabView;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import core.net.http.ApiResponse;
import core.util.ObjectCache;
import core.util.PreferenceStore;
import frame.analytics.EventTracker;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class ChargeCreateDateActivity extends BaseActivity implements View.OnClickListener
{
	private RelativeLayout vipBanner;
	private TextView memberLinkView;
	private TextView costView;
	private TextView insufficientHint;
	private TextView priceRangeView;
	private TextView discountAmountView;
	private TextView couponCountView;
	private TextView balanceView;
	private TextView ownedCoinsView;
	private Button actionButton;
	private String[] optionLabels = MyApplication.getInstance().getResources()
			.getStringArray(R.array.my_date_list_second_title_arr);
	/**
	 * Amount due in the rmb unit after any voucher discount; shown in costView and written into
	 * the date data on submit.
	 */
	private long payAmount;
	private ImageView selectCheckbox;
	private DateTabView couponPanel;

	/**
	 * 可用于抵扣的总金币
	 */
	private long usableCoins = 0;
	/**
	 * 抵扣额度换算（能抵扣的总的额度（虚拟的金币））
	 */
	private long discountUnits = 0;
	/**
	 * Date price times ten, in voucher-coin terms; a price of 20 gives 200.
	 */
	private long totalPrice;
	private long replyDateId;
	/**
	 * Image picked on the previous screen, read from the object cache; when non-null it is
	 * uploaded before the date is created.
	 */
	private File uploadImageFile;
	private String uploadedFileName;
	/**
	 * Form data for the date read from the object cache; the pay figures and uploaded file name
	 * are written into it before sending.
	 */
	private CreateDate createDateData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jm_create_date_payment);
		
		initCouponPanel();
		initViews();
		loadCachedData();
	}

	@Override
	protected void onResume() {
		// Balances are recomputed on every resume so changes made on the recharge or membership
		// screens show when the user comes back.
		replyDateId = PreferenceStore.getLong("ReplyDate_dateId");
		
		refreshBalances();
		
		super.onResume();
	}

	@Override
	public void onResponse(ApiResponse response, int eventId)
	{
		JSONObject root = response.getJson();
		switch (eventId) {
		// Free-reply result: on success balances are updated, the free-reply count drops by one
		// and is saved, and this screen closes after opening the free-reply page.
		case 901:
			dismissLoading();
			if(root.optInt("ret") == 0)
			{
				MyApplication.updateBalance(root.optDouble("coin"),root.optDouble("fcoin"), null);
				openActivity(FreeReplyDateActivity.class);
				MyApplication.userDataConfig.setFreeReplyCount(MyApplication.userDataConfig.getFreeReplyCount() - 1);
				MyApplication.saveUserData();
				finish();
			}
			else
			{
				showToast(root.optString("msg"));
			}
			break;

		// Image upload result. On success the loading dialog stays up while the returned file name
		// goes into the date data and the create request is sent as event 112; only failure
		// dismisses it here.
		case 333:
			if (root.optInt("ret") == 0)
			{
				uploadedFileName = response.getJson().optString("file_name");
				createDateData.imageName = uploadedFileName;
				ApiRequest.createDate(createDateData).send(getContext(), 112, "createdate");
			}
			else
			{
				dismissLoading();
				showToast(response.getJson().optString("msg"));
			}
			break;

		// Create-date result; the loading dialog is dismissed in both branches.
		case 112:
			dismissLoading();
			// 约会发布成功
			if (root.optInt("ret") == 0)
			{
				// 发布成功后返回时清空上一次约会信息
				showToast(getString(R.string.create_date_publish_success));

				// Stores the phone, the new date id, the publisher's user id and a page tag for
				// the screens that follow.
				PreferenceStore.putString("create_date_phone", ""
						+ createDateData.phone);
				PreferenceStore.putLong("appointmentID", response.getJson().optLong(
						"date_id"));
				PreferenceStore.putLong("issueID",
						MyApplication.getUserIdValue().longValue());
				PreferenceStore.putString("pageTag", "CreateDate");

				PreferenceStore.putString("date_theme_adress", null);
				PreferenceStore.putString("date_theme_latitude", null);
				PreferenceStore.putString("date_theme_longitude", null);
				PreferenceStore.putString("date_theme_id", null);
				PreferenceStore.putString("date_theme_img_url", null);

				// CLEAR_TOP drops screens stacked above the existing create-date screen and
				// SINGLE_TOP hands this intent to that instance instead of making a new one; the
				// extra marks success.
				Intent intent = new Intent(getContext(),
						CreateDateActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("create_am_success", "yes");
				getContext().startActivity(intent);

				// Counts the new date and applies the coin balances returned by the server.
				MyApplication.userDataConfig.setCreatedDateCount(MyApplication.userDataConfig
						.getCreatedDateCount() + 1);

				MyApplication.updateBalance(root.optDouble("coin"),root.optDouble("fcoin"), null);

				AnalyticsEvents.trackDatePublished();
				EventTracker.trackCreateDate();
				finish();
			}
			else
			{
				showToast(response.getJson().optString("msg"));
			}
			break;
		}
	}

	private void initViews()
	{
		vipBanner = (RelativeLayout) findViewById(R.id.vipnotice_layout);
		memberLinkView = (TextView) findViewById(R.id.member_link_view);
		actionButton = (Button) findViewById(R.id.payment_button);
		costView = (TextView) findViewById(R.id.cost_view);
		insufficientHint = (TextView) findViewById(R.id.insufficient_hint);
		discountAmountView = (TextView) findViewById(R.id.discount_amount_view);
		couponCountView = (TextView) findViewById(R.id.coupon_count_view);
		balanceView = (TextView) findViewById(R.id.balance_view);
		priceRangeView = (TextView) findViewById(R.id.range_price_view);
		ownedCoinsView = (TextView) findViewById(R.id.owned_coins_view);
		selectCheckbox = (ImageView) findViewById(R.id.payment_voucher_select);
		// Must be set before refreshBalances below, which reads this tag to choose the pay amount;
		// starting unselected means no discount applies.
		selectCheckbox.setTag("unselected");

		selectCheckbox.setOnClickListener(this);

		actionButton.setOnClickListener(this);
		memberLinkView.setOnClickListener(this);

		// The VIP upsell banner is shown only to non-VIP users.
		if (MyApplication.isVip())
		{
			vipBanner.setVisibility(View.GONE);
		}
		else {
			vipBanner.setVisibility(View.VISIBLE);
		}
		
		refreshBalances();
	}
	
	private void loadCachedData()
	{
		// Both values are read from the object cache by key; submitCreateDate writes into
		// createDateData, so it must be present by then.
		uploadImageFile = new ObjectCache<File>().get("jm_create_date_uploadimg_file");
		createDateData = new ObjectCache<CreateDate>().get("jm_create_date_common_data");
	}

	private void onActionClick()
	{
		// The tag set by updatePaymentState decides the action: "pay" submits, "charge" opens
		// recharge and passes this screen as the class to jump to on success.
		String actionType = (String) actionButton.getTag();

		if (TextUtils.equals(actionType, "pay"))
		{
			submitCreateDate(1);
		}
		else if (TextUtils.equals(actionType, "charge"))
		{
			// 去充值
			AnalyticsEvents.trackRechargeEntry();
			openActivity(RechargeVoiceActivity.class,
					"jump_class_after_openvip_success",
					ChargeCreateDateActivity.class);
		}
	}

	/**
	 * 刷新余额
	 */
	private void refreshBalances()
	{
		// Must run first: it fills totalPrice and discountUnits, which updatePaymentState at the
		// end depends on.
		calculateDiscount();
		// VIP and normal users see different coupon-count wording.
		int couponFormatResId = MyApplication.isVip() ? R.string.format_golden_coupon_count_vip
				: R.string.format_golden_coupon_count_normal;
		String couponCount = UrlUtils.formatString(getContext(),
				new String[] { MyApplication.userDataConfig.getCouponCount() + "" },
				couponFormatResId);
		couponCountView.setText(couponCount);

		balanceView.setText(UrlUtils.formatAmount(MyApplication.userDataConfig.getDatePrice()
				.doubleValue()) + getString(R.string.rmb_unit));

		String ownedCoins = UrlUtils.formatString(getContext(), new String[] { UrlUtils
				.formatAmount(MyApplication.currentUser.getVoucherCoin().doubleValue()) + "" }, R.string.format_owned_coins);
		ownedCoinsView.setText(ownedCoins);

		// Reuses the checkbox's current tag so a refresh keeps the user's discount choice.
		Object selectedState = selectCheckbox.getTag();
		updatePaymentState(selectedState);
	}

	private void updatePaymentState(Object paymentType)
	{
		String actionType = (String) paymentType;
		// 如果没有选中抵扣卷
		if (TextUtils.equals(actionType, "unselected")) {
			// Without the voucher the full price is due: totalPrice 200 gives payAmount 20.
			payAmount = totalPrice / 10;
		}
		// 如果选中了抵扣卷
		else if (TextUtils.equals(actionType, "selected"))
		{
			// With the voucher the discount is subtracted: totalPrice 200 and discountUnits 13
			// give 7, and full voucher cover gives 0. A tag matching neither string leaves
			// payAmount at its last value.
			payAmount = totalPrice / 10 - discountUnits;
		}

		costView.setText(payAmount + getString(R.string.rmb_unit));

		// Compares the user's spendable coins, not voucher coins, with payAmount; equal counts as
		// enough.
		long ownedCoins = Long.parseLong(UrlUtils
				.formatAmount(MyApplication.currentUser.getCoin().doubleValue()));
		if (ownedCoins >= payAmount)
		{
			insufficientHint.setVisibility(View.GONE);
			actionButton.setText(R.string.payment);
			actionButton.setTag("pay");
		}
		else
		{
			insufficientHint.setVisibility(View.VISIBLE);
			actionButton.setText(R.string.recharge);
			actionButton.setTag("charge");
		}
	}

	/**
	 * 选择优惠卷并提交约会
	 */
	private void submitCreateDate(int coupon)
	{
		// The discount sent is in voucher coins (usableCoins), while payAmount is in price units;
		// with no voucher selected it stays 0.
		long discount = 0;
		Object selectedState = selectCheckbox.getTag();
		boolean isCouponSelected = TextUtils.equals((String) selectedState, "selected");
		if (isCouponSelected)
		{
			discount = usableCoins;
		}

		showLoading(getString(R.string.data_waitting));

		// The long values become doubles through their string forms to fit the CreateDate fields.
		createDateData.payAmount = Double.parseDouble(payAmount + "");
		createDateData.discountAmount = Double.parseDouble(discount + "");

		// With a cached image the upload goes first and the create request is sent from its
		// response; otherwise the date is created right away.
		if (uploadImageFile != null)
		{
			try {
				ApiRequest.uploadImage(uploadImageFile).send(getContext(), 333, "upload_img");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				dismissLoading();
				showToast(e.getMessage());
			}
		}
		else {
			ApiRequest.createDate(createDateData).send(getContext(), 112, "createdate");
		}
	}

	private void initCouponPanel()
	{
		// Reuses the date tab view layout inside the coupon panel: footer and title shown, create
		// button hidden, footer clicks routed to onClick.
		couponPanel = new DateTabView(getContext(), findViewById(R.id.coupon_panel));
		couponPanel.footerView.setVisibility(View.VISIBLE);
		couponPanel.titleView.setVisibility(View.VISIBLE);
		couponPanel.createButton.setVisibility(View.GONE);
		couponPanel.footerView.setOnClickListener(this);
		couponPanel.titleView.setText(R.string.free_reply_coupon_explain);
	}

	private void calculateDiscount()
	{
		// Date price read as a whole number of units, then scaled by ten into coin terms.
		long balanceValue = Long.parseLong(UrlUtils.formatAmount(
				MyApplication.userDataConfig.getDatePrice().doubleValue()));

		totalPrice = balanceValue * 10L;
		long ownedCoins = Long.parseLong(UrlUtils.formatAmount(
				MyApplication.currentUser.getVoucherCoin().doubleValue()));
		// Voucher coins covering the full price discount all of it: price 20 (200 coins) with 250
		// voucher coins uses 200 coins and discounts 20.
		if (ownedCoins >= totalPrice) {
			usableCoins = totalPrice;
			discountUnits = totalPrice / 10L;
		}
		else {
			// Otherwise only whole tens count, since ownedCoins / 10 is integer division: 135
			// voucher coins give 13 units of discount and 130 coins used.
			discountUnits = Long.parseLong(UrlUtils.formatAmount(Math.floor(Double.parseDouble(ownedCoins / 10 + ""))));
			usableCoins = discountUnits * 10;
		}

		String discountLabel = UrlUtils.formatString(getContext(), new String[]{
				usableCoins + "", discountUnits + ""}, R.string.format_discount_coins);
		priceRangeView.setText(discountLabel);

		String discountDetail = "-" + discountUnits + getString(R.string.rmb_unit);
		discountAmountView.setText(discountDetail);
	}

	@Override
	public void onClick(View view)
	{
		Object selectedState;
		switch (view.getId())
		{
		case R.id.footerView:
			finish();
			break;

		case R.id.payment_voucher_select:
			selectedState = selectCheckbox.getTag();
			// Toggling flips the tag, icon and discount line together, then recomputes the price
			// for the new state.
			if (TextUtils.equals((CharSequence) selectedState,
					"unselected"))
			{
				selectCheckbox.setImageResource(R.drawable.jm_fill_the_offline_date_checkbox_selected);
				selectCheckbox.setTag("selected");

				discountAmountView.setVisibility(View.VISIBLE);

				updatePaymentState("selected");
			}
			else if (TextUtils.equals((CharSequence) selectedState,
					"selected")) {
				selectCheckbox.setImageResource(R.drawable.jm_fill_the_offline_date_checkbox_unselected);
				selectCheckbox.setTag("unselected");

				discountAmountView.setVisibility(View.GONE);

				updatePaymentState("unselected");
			}
			break;

		case R.id.payment_button:
			onActionClick();
			break;

		// Opens the membership page, passing the create-date screen under the jump-after-VIP
		// extra.
		case R.id.member_link_view:
			openActivity(MemberActivity.class, "jump_class_after_openvip_success",
					CreateDateActivity.class);
			break;

		default:
			break;
		}
	}
}
