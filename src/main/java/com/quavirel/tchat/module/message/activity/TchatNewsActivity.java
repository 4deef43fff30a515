/*
 * Message-center screen. Without a current user id it restarts itself and finishes. Otherwise it
 * binds the tab bar, title menu and VIP badge, then sets up a single-page ViewPager holding a
 * RongIM ConversationListFragment configured through URI query parameters. Unread counts are
 * refreshed when the view is set up, on resume and when the page is selected: while RongIM is
 * connected the total comes back through UnreadCountCallback, and otherwise message 120 goes to
 * UnreadHandler. The title menu toggles a popup, built on first use, whose item fetches the
 * conversation list through ConversationListCallback.
 */
package com.quavirel.tchat.module.message.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseWithRedActivity;
import com.quavirel.tchat.callback.ChatMarker;
import com.quavirel.tchat.module.pay.view.MessageDialog;
import com.quavirel.tchat.ui.widget.MainTabView;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.module.date.adapter.ReplyMessageAdapter;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.PreferenceStore;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.json.JSONObject;

/**
 * 消息中心
 */
public class TchatNewsActivity extends BaseWithRedActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ChatMarker {

	private ViewPager pager;
	private Fragment currentFragment;
	private ConversationPagerAdapter pagerAdapter;

	private LinearLayout menuAnchor;

	private View popupView;
	private PopupWindow popupWindow;
	/**
	 * True until togglePopup builds the popup; it is reset to true if the window is found null, so
	 * the next tap rebuilds it.
	 */
	private boolean popupNeedsInit = true;

	/**
	 * Visible only for users with a VIP level, as set in onResume; tapping it opens the read-tip
	 * dialog.
	 */
	private RelativeLayout unreadBadge;

	/**
	 * 消息中心未读消息
	 */
	Handler messageHandler = new UnreadHandler(this);

	/**
	 * Both results are ignored.
	 */
	class BooleanResultCallback extends RongIMClient.ResultCallback<Boolean> {

		@Override
		public void onSuccess(Boolean var) {
		}

		@Override
		public void onError(RongIMClient.ErrorCode var) {
		}
	}

	BooleanResultCallback unreadCallback;

	int selectedTab;

	/**
	 * Reports one page, so getItem is only asked for index 0.
	 */
	private class ConversationPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		public ConversationPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 1;
		}

		/**
		 * Page 0 returns currentFragment if it is set, otherwise a new ConversationListFragment.
		 * Its URI passes each of seven conversation types with a value: GROUP and SYSTEM are true
		 * and the other five false. Any other index returns null.
		 */
		@Override
		public Fragment getItem(int arg0) {
			switch (arg0) {
			case 0:
				if (currentFragment == null) {
					ConversationListFragment fragment = new ConversationListFragment();

					Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
							.buildUpon()
							.appendPath("conversationlist")
							.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
							.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")
							.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
							.appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
							.appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
							.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
							.appendQueryParameter(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), "false")
							.build();
					fragment.setUri(uri);
					return fragment;
				}

				return currentFragment;
			default:
				return null;
			}
		}
	}

	/**
	 * With no current user id, the activity starts another instance of itself and finishes before
	 * any layout is set. Otherwise the layout must come before bindViews, and bindViews before
	 * setupPager, because setupPager uses menuAnchor and pager.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (MyApplication.getUserIdValue() == null) {
			com.quavirel.tchat.utils.IntentUtils.startActivity(getContext(), TchatNewsActivity.class);
			finish();
			return;
		}

		setContentView(R.layout.activity_main);
		bindViews();
		setupPager();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Page 0 logs an analytics event, shows the menu anchor and refreshes the unread count.
	 */
	@Override
	public void onPageSelected(int arg0) {
		Logger.debug("xxx", "onPageSelected");
		switch (arg0) {
		case 0:
			AnalyticsEvents.trackNewsPageSelected();
			menuAnchor.setVisibility(View.VISIBLE);
			updateBadge(0);
			break;
		}

	}

	/**
	 * Stops the player held by ReplyMessageAdapter when this screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ReplyMessageAdapter.stopPlayer();
	}

	/**
	 * Requests a RongIM reconnect before the super call when the connection is not CONNECTED, then
	 * marks the news tab selected, refreshes the live tab and badges, and sets badge visibility
	 * from hasVipLevel.
	 */
	@Override
	protected void onResume() {
		if(!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)){
			MyApplication.connectRongIfLoggedIn();
		}

		super.onResume();
		mainTabView.selectTab(mainTabView.newsTab);
		mainTabView.refreshLiveTab();
		refreshBadges();
		unreadBadge.setVisibility(MyApplication.hasVipLevel() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Any key routed here exits the app and is reported as handled.
	 */
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		exitApp();
		return true;
	}

	/**
	 * For request 200 with ret 0, the stored jm_now_time_message and the server's time1 are both
	 * parsed as yyyy-MM-dd HH:mm:ss and passed to daysBetween, whose return value is not used
	 * here; time1 is then stored as the new value. A non-zero ret toasts the server's msg.
	 */
	@Override
	public void onResponse(ApiResponse result, int id) {
		JSONObject obj = result.getJson();
		int ret = obj.optInt("ret");
		switch (id) {
			case 200:
				if (ret == 0) {
					String nowTime = obj.optString("time1");
					UrlUtils.daysBetween(
							UrlUtils.parseDate(PreferenceStore.getString("jm_now_time_message"), "yyyy-MM-dd HH:mm:ss"),
							UrlUtils.parseDate(nowTime, "yyyy-MM-dd HH:mm:ss"));

					PreferenceStore.putString("jm_now_time_message",
							nowTime);
				} else {
					String msg = obj.optString("msg");
					showToast(msg);
				}
				break;
		}
	}

	/**
	 * The page index argument is not used. While RongIM is connected, the total unread count comes
	 * back through UnreadCountCallback; otherwise message 120 is sent to messageHandler instead.
	 */
	private void refreshUnreadCount(int arg0) {
		if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			RongIM.getInstance().getTotalUnreadCount(new UnreadCountCallback(this));
		} else {
			messageHandler.obtainMessage(120).sendToTarget();
		}
	}

	private void updateBadge(int arg0) {
		refreshUnreadCount(arg0);
	}

	/**
	 * Creates the inherited mainTabView over the main_tab view, which onResume later uses.
	 */
	private void bindViews() {
		mainTabView = new MainTabView(getContext(), findViewById(R.id.main_tab));

		menuAnchor = (LinearLayout) findViewById(R.id.news_center_title_right_linear);

		pager = (ViewPager) findViewById(R.id.main_tab_pager);

		unreadBadge = (RelativeLayout) findViewById(R.id.news_center_title_badge_relative);
		unreadBadge.setOnClickListener(this);
	}

	private void bindListeners() {
		menuAnchor.setOnClickListener(this);
	}

	/**
	 * initView runs first because it reads menuAnchor, which bindViews must already have set.
	 */
	private void setupPager() {
		initView();

		pager.setOffscreenPageLimit(1);
		pagerAdapter = new ConversationPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
	}

	private void initView() {
		menuAnchor.setVisibility(View.VISIBLE);
		updateBadge(0);
		bindListeners();
	}

	protected void onDataChanged() {
		refreshRedDot();
	}

	/**
	 * Does nothing until bindViews has set pager.
	 */
	@Override
	public void refreshBadges() {
		if(pager != null){
			refreshUnreadCount(pager.getCurrentItem());
		}
	}

	@Override
	public void onReload() {
	}

	private void showTipDialog(String msg) {
		MessageDialog dialog = new MessageDialog(getContext());
		dialog.setMessage(msg, Gravity.CENTER);
		dialog.setButtonText(getString(R.string.message_center_know_btn));
		dialog.show();
	}

	/**
	 * A badge tap formats the read-tip string with the user's configured value. The popup's all
	 * item closes the popup and fetches the conversation list only while RongIM is connected.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.news_center_title_right_linear:
			// 弹出pop
			togglePopup();
			break;
		case R.id.news_center_title_badge_relative:
			showTipDialog(String.format(getString(R.string.message_center_read_tip),
					MyApplication.userDataConfig.getReadTipValue()));
			break;
		case R.id.news_center_popwindow_all_linear:
			popupWindow.dismiss();
			if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)){
				RongIM.getInstance().getConversationList(new ConversationListCallback(this));
			}
			break;
		}
	}

	/**
	 * On the first call it inflates the popup, makes it focusable and gives it a BitmapDrawable
	 * background. After that, each call shows the popup under menuAnchor if hidden, or dismisses
	 * it if showing.
	 */
	private void togglePopup() {
		Logger.debug("xxx", "showPopWindows");
		if (popupNeedsInit) {
			popupNeedsInit = false;
			popupView = LayoutInflater.from(this).inflate(R.layout.news_center_title_popwindow_layout, null);
			((LinearLayout) popupView.findViewById(R.id.news_center_popwindow_all_linear)).setOnClickListener(this);
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		if(popupWindow == null){
			popupNeedsInit = true;
			return;
		}
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(menuAnchor, 0, 0);
		}
	}

}
