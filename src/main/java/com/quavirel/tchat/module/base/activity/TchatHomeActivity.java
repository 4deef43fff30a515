/*
 * Main tab screen. On creation it requires a signed-in user, builds the tab views and sends a
 * version check whose reply (request id 112) may show an update dialog. Each resume selects the
 * home tab, posts message 7 to the current handler through refreshNews, and lets switchFragment
 * decide what fills the container. fragmentState records what is showing, so a transaction is
 * issued only when that choice changes. HomeFragment reports back through onEventClick,
 * refreshNews and onSelect.
 */
package com.quavirel.tchat.module.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseWithRedActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.UpdateInfo;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.config.AppConfig;
import com.quavirel.tchat.home.callback.HomeFragment;
import com.quavirel.tchat.ui.widget.MainTabView;
import com.quavirel.tchat.ui.widget.MessageDialog;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.umeng.analytics.MobclickAgent;
import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.PreferenceStore;

import org.json.JSONObject;

public class TchatHomeActivity extends BaseWithRedActivity implements HomeFragment.HomeCallback {

	MessageDialog updateDialog;
	private RelativeLayout contentLayout, msgTab;
	private LinearLayout homeTab;

	/**
	 * 0 means nothing attached yet, 1 means HomeFragment is shown, and 2 means the fragment came
	 * from AppConfig.
	 */
	private int fragmentState = 0;

	/**
	 * Replaceable through setHandler; refreshNews posts to whichever handler is current.
	 */
	private Handler mHandler = new TchatHomeHandler(this);

	UpdateInfo updateInfo;

	private ViewPager.OnPageChangeListener pageChangeListener = new TchatHomePageChangeListener(this);

	private View.OnClickListener tabClickListener = new TabClickListener(this);

	private void initViews() {
		contentLayout = (RelativeLayout) findViewById(R.id.relativeLayout22);
		homeTab = (LinearLayout) findViewById(R.id.ll_home);
		msgTab = (RelativeLayout) findViewById(R.id.rl_msg);
		homeTab.setOnClickListener(tabClickListener);
		msgTab.setOnClickListener(tabClickListener);
		mainTabView = new MainTabView(getContext(), findViewById(R.id.maintab_view));
	}

	/**
	 * Does not call super, so nothing is written to the bundle for this activity or its fragments.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no current user, this activity starts a new instance of itself and finishes the
		// current one before any layout is set.
		if (MyApplication.currentUser == null) {
			IntentUtils.startActivity(getContext(), TchatHomeActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.activity_main_home);
		initViews();
		// Request id 112 routes the reply to the matching branch in onResponse.
		ApiRequest.checkUpdate("android").send(getContext(), 112, "updateVersions");
		AppConfig.releaseContext(getContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		mainTabView.refreshLiveTab();
		MobclickAgent.onEvent(getContext(), "faxian_01");
		mainTabView.selectTab(mainTabView.homeTab);
		refreshNews();
		switchFragment();
	}

	@Override
	public void onResponse(ApiResponse response, int id) {
		super.onResponse(response, id);
		JSONObject ret = response.getJson();
		// For example, a server version "12" against version code 11 stores the latest-version
		// text and shows the dialog, while "11" stores the current-version text. A non-numeric
		// version makes Integer.valueOf throw NumberFormatException.
		if (id == 112 && ret.optInt("ret") == 0) {
			updateInfo = ResponseParser.parseUpdateInfo(response.getJson());
			if (Integer.valueOf(updateInfo.getVersion()) > MyApplication.getInstance().getVersionCode()) {
				PreferenceStore.putString("versionInfo", getString(R.string.version_last));
				showUpdateDialog();
			} else {
				PreferenceStore.putString("versionInfo", getString(R.string.version_cur));
			}
		}
	}

	/**
	 * Any key, not only back, exits the app and is consumed.
	 */
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		exitApp();
		return true;
	}

	/**
	 * Swaps in the new handler and immediately posts message 7 to it.
	 */
	public void setHandler(Handler handler) {
		mHandler = handler;
		refreshNews();
	}

	@Override
	public void refreshNews() {
		Logger.debug("tag", "reNews");
		mHandler.obtainMessage(7).sendToTarget();
	}

	@Override
	public void onEventClick(int v) {
		// Negative codes log analytics events and 1 hides the loading indicator; other codes are
		// ignored.
		switch (v) {
		case -3:
			MobclickAgent.onEvent(getContext(), "faxian_huatitupian_01");
			break;
		case 1:
			dismissLoading();
			break;
		case -1:
			MobclickAgent.onEvent(getContext(), "faxian_xinxiangan_01");
			break;
		case -2:
			MobclickAgent.onEvent(getContext(), "faxian_tongchengquan_01");
			break;

		default:
			break;
		}
	}

	@Override
	public void onSelect() {
	}

	/**
	 * Needs updateInfo from a successful version response. The dialog's buttons and key listener
	 * each get this activity.
	 */
	void showUpdateDialog() {
		updateDialog = new MessageDialog(getContext(), R.style.loading_dialog);
		updateDialog.messageView.setText(updateInfo.getContent());
		updateDialog.titleView.setText(getString(R.string.version_update));
		updateDialog.cancelButton.setOnClickListener(new UpdateCancelClickListener(this));
		updateDialog.confirmButton.setOnClickListener(new UpdateConfirmClickListener(this));
		updateDialog.setOnKeyListener(new UpdateDialogKeyListener(this));
		updateDialog.show();
	}

	/**
	 * Chooses the container's fragment from AppConfig.isEnabled and acts only on a change. For
	 * example, the first resume while disabled (state 0) replaces the container with HomeFragment
	 * and sets state 1, and later resumes while still disabled do nothing. When enabled, the
	 * transaction goes to AppConfig.attachFragment and is not committed by this method.
	 */
	public void switchFragment() {
		android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (AppConfig.isEnabled()) {
			if (fragmentState == 0 || fragmentState == 1) {
				contentLayout.setVisibility(View.GONE);
				AppConfig.attachFragment(fragmentTransaction);
			}
			fragmentState = 2;
		} else {
			if (fragmentState == 0 || fragmentState == 2) {
				contentLayout.setVisibility(View.VISIBLE);
				fragmentTransaction.replace(R.id.container,
						HomeFragment.newInstance(0));
				// commitAllowingStateLoss lets the commit proceed even after the activity's state
				// would have been saved.
				fragmentTransaction.commitAllowingStateLoss();
			}
			fragmentState = 1;
		}
	}

}
