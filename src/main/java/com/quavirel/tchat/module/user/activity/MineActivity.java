/*
 * Builds the user's own profile page: onCreate either restarts this activity when no user is
 * logged in or inflates the layout and wires every row to one shared click listener. Which rows
 * show depends on the global config in MyApplication, read in initViews and partly again in
 * onResume. Each resume redraws the avatar, id, capped balance and sign arrow from the cached
 * current user, refreshes badges and asks for a fresh balance, which onResponse handles under id
 * 111. launchState, set in onCreate, decides in onDestroy whether the first-launch preference is
 * cleared.
 */
package com.quavirel.tchat.module.user.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseWithRedActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.ui.widget.MainTabView;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.umeng.analytics.MobclickAgent;

import common.image.ImageLoader2;
import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.PreferenceStore;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MineActivity extends BaseWithRedActivity {

	private RelativeLayout coinLayout, signLayout, profileLayout, orderLayout, rechargeLayout, shopLayout, vipLayout, feedbackLayout, inviteLayout, certifyLayout, giftLayout;
	private ImageView avatarView, vipIconView;
	private TextView idText, fansCountText;
	private TextView followBadgeText, unreadText, dotText, messageBadgeText;
	/**
	 * Groups thousands with commas and drops decimals, so 12345 shows as "12,345".
	 */
	Format moneyFormat = new DecimalFormat("#,##0");
	/**
	 * One listener instance, built with this activity, serves every clickable row wired in
	 * initViews.
	 */
	View.OnClickListener clickListener = new MineClickListener(this);
	/**
	 * 0 when the layout was built in onCreate, 1 when the activity finished early for lack of a
	 * user; only onDestroy reads it.
	 */
	private int launchState;
	
	// Signing is needed unless today's date plus the user id was already stored as the last sign day
	private Boolean isSignNeeded(){
		// With no logged-in user there is nothing to sign, so the answer is false.
		if(MyApplication.currentUser != null){
			SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd");
			// The stored key joins the date and the user id, so another account on the same device
			// and day still counts as unsigned.
			if((yearFormat.format(new Date()) + MyApplication.currentUser.getUserId()).equals(PreferenceStore.getString("sign_day"))){
				return false;
			}else{
				return true;
			}
		}else{
			return false;
		}
	}
	
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		handleBack();
		return true;
	}
	
	@Override
	public void refreshBadges() {
		// Each badge is recomputed from appSettings, so repeated calls simply reflect the latest
		// counts.
		if(MyApplication.appSettings.getUnreadCount() > 0) {
			unreadText.setVisibility(View.VISIBLE);
			unreadText.setText(MyApplication.appSettings.getUnreadCount() + "");
		}else {
			unreadText.setVisibility(View.GONE);
		}
		
		// Messages and notices share one badge that carries no number and shows when their sum is
		// above zero.
		if((MyApplication.appSettings.getMessageCount() + MyApplication.appSettings.getNoticeCount()) > 0) {
			messageBadgeText.setVisibility(View.VISIBLE);
		}else {
			messageBadgeText.setVisibility(View.GONE);
		}
		
		if(MyApplication.appSettings.hasNewFollow()) {
			followBadgeText.setVisibility(View.VISIBLE);
		}else {
			followBadgeText.setVisibility(View.GONE);
		}
		
		if(MyApplication.appSettings.isDotHidden()){
			dotText.setVisibility(View.GONE);
		}else{
			dotText.setVisibility(View.VISIBLE);
		}
	}

	void initViews() {
		followBadgeText = (TextView) findViewById(R.id.mine_follow_badge);
		unreadText = (TextView) findViewById(R.id.mine_unread);
		messageBadgeText = (TextView) findViewById(R.id.mine_message_badge);
		dotText = (TextView) findViewById(R.id.mine_dot);
		fansCountText = (TextView) findViewById(R.id.mine_fans_count);
		mainTabView = new MainTabView(getContext(), findViewById(R.id.mine_tabview));
		
		coinLayout = (RelativeLayout) findViewById(R.id.mine_coin);
		coinLayout.setOnClickListener(clickListener);
		
		profileLayout = (RelativeLayout) findViewById(R.id.mine_lay_profile);
		profileLayout.setOnClickListener(clickListener);
		orderLayout = (RelativeLayout) findViewById(R.id.mine_order);
		orderLayout.setOnClickListener(clickListener);
		rechargeLayout = (RelativeLayout) findViewById(R.id.mine_recharge);
		rechargeLayout.setOnClickListener(clickListener);
		idText = (TextView) findViewById(R.id.mine_text_id);
		avatarView = (ImageView) findViewById(R.id.iv_icon);
		signLayout = (RelativeLayout) findViewById(R.id.mine_lay_sign);
		signLayout.setOnClickListener(clickListener);
		
		giftLayout = (RelativeLayout) findViewById(R.id.mine_gift);
		giftLayout.setOnClickListener(clickListener);
		
		feedbackLayout = (RelativeLayout) findViewById(R.id.mine_lay_feedback);
		feedbackLayout.setOnClickListener(clickListener);
		vipLayout = (RelativeLayout) findViewById(R.id.mine_lay_vip);
		vipLayout.setOnClickListener(clickListener);
		inviteLayout = (RelativeLayout) findViewById(R.id.mine_wechat_share);
		inviteLayout.setOnClickListener(clickListener);
		shopLayout = (RelativeLayout) findViewById(R.id.mine_shop);
		shopLayout.setOnClickListener(clickListener);
		vipIconView = (ImageView) findViewById(R.id.mine_title_bottom_arrow);
		vipIconView.setOnClickListener(clickListener);
		certifyLayout = (RelativeLayout) findViewById(R.id.mine_lay_certification);
		certifyLayout.setOnClickListener(clickListener);
		// The rows that have no layout of their own are their labels.
		for (int id : new int[]{R.id.tchat_btn_voucher, R.id.tchat_btn_follows, R.id.tchat_btn_exchange, R.id.tchat_btn_dates, R.id.tchat_btn_settings}) {
			findViewById(id).setOnClickListener(clickListener);
		}
		
		// When payments are hidden the paid rows go away; the gift row can still be made visible
		// again below if gifts are open.
		if(MyApplication.userDataConfig != null) {
			if(MyApplication.userDataConfig.isPayHidden()){
				shopLayout.setVisibility(View.GONE);
				inviteLayout.setVisibility(View.GONE);
				vipLayout.setVisibility(View.GONE);
				coinLayout.setVisibility(View.GONE);
				giftLayout.setVisibility(View.GONE);
			}
		}
		
		// The VIP and shop rows end up hidden whatever the config checks above decided.
		vipLayout.setVisibility(View.GONE);
		shopLayout.setVisibility(View.GONE);
		
		// Only certify status 1 shows the certification row; any other value, or no config at all,
		// hides it.
		if(MyApplication.userDataConfig != null && MyApplication.userDataConfig.getCertifyStatus() == 1) {
			certifyLayout.setVisibility(View.VISIBLE);
		} else {
			certifyLayout.setVisibility(View.GONE);
		}
		
		signLayout.setVisibility(!MyApplication.isConfigDisabled() ? View.VISIBLE : View.GONE);
		
		// This uses the same null check on userDataConfig as above.
		if(MyApplication.userDataConfig != null && MyApplication.userDataConfig.isGiftOpen()){
			// Gift modes 0 and 2 show the row outright, mode 1 also needs isGiftAllowed, and any
			// other mode leaves the earlier visibility as it was.
			if(MyApplication.userDataConfig.getGiftMode() == 0 || (MyApplication.userDataConfig.getGiftMode() == 1 && MyApplication.isGiftAllowed()) || MyApplication.userDataConfig.getGiftMode() == 2 ){
				giftLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The message count is reset before any view exists, so the first refreshBadges call sees
		// zero for it.
		MyApplication.appSettings.setMessageCount(0);
		Logger.debug("onCreate", "onCreate");
		// Without a user, another instance of this activity is started and this one finishes with
		// no layout, and launchState 1 tells onDestroy to leave the first-launch flag alone.
		if (MyApplication.currentUser == null) {
			IntentUtils.startActivity(getContext(), MineActivity.class);
			launchState = 1;
			finish();
		}else {
			setContentView(R.layout.tchat_mine);
			launchState = 0;
			initViews();
		}
	}

	@Override
	protected void onDestroy() {
		Logger.debug("onDestroy", "onDestroy");
		// The flag defaults to true and is cleared only when an instance that built its views is
		// destroyed.
		if (PreferenceStore.getBoolean("mine_isFirstLaunch", true)) {
			if (launchState == 0) {
				PreferenceStore.putBoolean("mine_isFirstLaunch", false);
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Logger.debug("onResume", "onResume");
		super.onResume();
		
		mainTabView.refreshLiveTab();
		
		// Same gift rule as in initViews; here it can only make the row visible, never hide it.
		if(MyApplication.userDataConfig != null && MyApplication.userDataConfig.isGiftOpen()){
			if(MyApplication.userDataConfig.getGiftMode() == 0 || (MyApplication.userDataConfig.getGiftMode() == 1 && MyApplication.isGiftAllowed()) || MyApplication.userDataConfig.getGiftMode() == 2 ){
				giftLayout.setVisibility(View.VISIBLE);
			}
		}
		
		MobclickAgent.onEvent(getContext(), "wo_zhuye_01");
		mainTabView.selectTab(mainTabView.mineTab);

		if (MyApplication.currentUser != null) {
			
			Logger.debug("xxx", MyApplication.currentUser.getAvatar());
			
			// The default avatar drawable serves as the placeholder, and 200 is passed through to
			// the loader.
			new ImageLoader2(MyApplication.currentUser.getAvatar(), "photo").display(avatarView, R.drawable.default_avatar_normal, 200);
			
			idText.setText("ID:" + MyApplication.currentUser.getUserId());
			
			// Balances above 1,000,000 are capped, so 1234567 shows "1,000,000+" while 5230 shows
			// "5,230".
			if(MyApplication.currentUser.getCoinBalance() > 1000000) {
				fansCountText.setText(moneyFormat.format(1000000) + "+");
			}else {
				fansCountText.setText(moneyFormat.format(MyApplication.currentUser.getCoinBalance()) + "");
			}
			
			// The arrow uses the selected drawable while today's sign is still pending.
			vipIconView.setImageResource(isSignNeeded() ? R.drawable.mine_arrow_selected : R.drawable.mine_arrow_unselect);
		}
		
		refreshBadges();
		
		ApiRequest.refreshMoney().send(getContext(), 111, "refreshMoney");
	}

	@Override
	protected void onStart() {
		Logger.debug("onStart", "onStart");
		super.onStart();
	}

	@Override
	public void onResponse(ApiResponse response, int requestId) {
		super.onResponse(response, requestId);
		JSONObject s = response.getJson();
		switch(requestId) {
		case 111:
			if(s.optInt("ret") == 0) {
				Double coin = s.optDouble("coin");
				Double fcoin = s.optDouble("fcoin");
				Double stamp = s.optDouble("stamp");
				
				if(fcoin != null && MyApplication.currentUser != null) {
					// Stores the new fcoin and stamp on the cached user, then redraws the balance
					// with the same cap as onResume.
					MyApplication.updateBalance(null, fcoin, stamp);
					
					if(MyApplication.currentUser.getCoinBalance() > 1000000) {
						fansCountText.setText(moneyFormat.format(1000000) + "+");
					}else {
						fansCountText.setText(moneyFormat.format(MyApplication.currentUser.getCoinBalance()) + "");
					}
				}
			}
			break;
		case 222:
			int ret = s.optInt("ret");
			
			break;
		}
	}

	@Override
	public void onReload() {
		
	}

	@Override
	public void onRequestError(int errorCode) {
		
	}

}
