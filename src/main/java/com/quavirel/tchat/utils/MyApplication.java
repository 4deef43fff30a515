/*
 * Acts as the process-wide application object. It keeps the signed-in user, the config, cached
 * lookup tables and screen data in static fields that any code can read, and it tracks live
 * activities in a list. onCreate first works out which process it is running in. Only the app's
 * main process sets the singleton, loads string arrays, restores the user and config saved under
 * the cache key "user", fills screen info and the icon maps, and sends the startup broadcasts;
 * that process and "io.rong.push" both initialise RongIM. Login state goes from saveUserData into
 * the cache and is read back on the next start, after which connectRongIfLoggedIn connects to
 * RongIM and registers its listeners. exitApp and relaunchSplash shut the app down by finishing
 * the tracked activities.
 */
package com.quavirel.tchat.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.plugin.body.ui.video1to1.VideoChatViewActivity;
import com.quavirel.tchat.Statistics.LogSDKEvent;
import com.quavirel.tchat.bean.AcceptPeople;
import com.quavirel.tchat.bean.AppSettings;
import com.quavirel.tchat.bean.AppointmentMessage;
import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.bean.UserDataConfig;
import com.quavirel.tchat.bean.UserSaveData;
import com.quavirel.tchat.bean.VideoCallEndMessage;
import com.quavirel.tchat.config.AppConfig;
import com.quavirel.tchat.ui.widget.LoadingDialog;
import com.quavirel.tchat.floatwindow.FloatWindowManager;
import com.quavirel.tchat.ui.call.permission.CallPermissionChecker;
import com.quavirel.tchat.core.im.template.ConversationTemplate;
import com.quavirel.tchat.core.im.template.CustomExtensionModule;
import com.quavirel.tchat.core.im.template.ImageMessageTemplate;
import com.quavirel.tchat.core.im.template.NotificationMessageTemplate;
import com.quavirel.tchat.core.im.template.TextMessageTemplate;
import com.quavirel.tchat.live.LiveHostManager;
import com.quavirel.tchat.live.gift.VideoGiftActivity;
import com.quavirel.tchat.module.agoracall.service.SignalingService;
import com.quavirel.tchat.module.agoracall.activity.ChatSingleCallActivity;
import com.quavirel.tchat.module.base.activity.TchatHomeActivity;
import com.quavirel.tchat.module.base.activity.WebActivity;
import com.quavirel.tchat.module.date.activity.DateListActivity;
import com.quavirel.tchat.module.freshfeel.activity.TchatNearbyActivity;
import com.quavirel.tchat.module.mall.bean.TchatJumpMall;
import com.quavirel.tchat.module.message.activity.TchatVideoCallActivity;
import com.quavirel.tchat.module.pay.activity.EventDetailsActivity;
import com.quavirel.tchat.module.pay.activity.GainCouponActivity;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.module.pay.activity.MemberRenewActivity;
import com.quavirel.tchat.module.pay.activity.PaymentActivity;
import com.quavirel.tchat.module.pay.activity.QuickPayFcoinActivity;
import com.quavirel.tchat.module.pay.activity.RechargeVoiceActivity;
import com.quavirel.tchat.module.pay.activity.TchatRechargeStampActivity;
import com.quavirel.tchat.module.pay.activity.TermsServiceActivity;
import com.quavirel.tchat.module.user.activity.MineActivity;
import com.quavirel.tchat.module.user.activity.PhoneBoundActivity;
import com.quavirel.tchat.recevier.Receiver;
import com.quavirel.tchat.ui.splash.SplashActivity;
import com.umeng.analytics.MobclickAgent;

import lib.image.BitmapScaler;
import common.util.Logger;
import core.util.ObjectCache;
import core.util.PreferenceStore;
import common.util.StreamUtil;
import frame.analytics.MicrospotUtil;
import frame.analytics.service.MyBackService;
import frame.base.FrameApplication;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MyApplication extends FrameApplication {
	public static boolean debugEnabled = true;
	/**
	 * Assigned only inside the main-process branch of onCreate, so in any other process
	 * getInstance returns null.
	 */
	static MyApplication instance;
	public static String audioCacheDir;
	public static String videoCacheDir;
	public static String imageCacheDir;
	public static String[] tagArrayA;
	public static String[] tagArrayB;
	public static String[] tagArrayC;
	public static String[] zodiacNames;
	public static HashMap<Integer, Integer> iconResMapO;
	public static HashMap<Integer, Integer> iconResMapP;
	public static HashMap<Integer, Integer> iconResMapQ;
	public static HashMap<Integer, Integer> iconResMapR;
	public static HashMap<Integer, Integer> iconResMapS;
	public static String[] provinceNames = { "直辖市", "特别行政区", "河北", "山西", "内蒙古",
			"辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北",
			"湖南", "广东", "广西", "海南", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏",
			"新疆", "台湾" };
	public static String[] cityNames = { "北京", "上海", "天津", "重庆", "香港", "澳门",
			"河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西",
			"山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "四川", "贵州", "云南", "西藏",
			"陕西", "甘肃", "青海", "宁夏", "新疆", "台湾" };

	public static HashMap<String, String[]> citiesByProvince;
	public static HashMap<String, String[]> filterCitiesByProvince;
	public static ConcurrentHashMap<String, UserInfo> userInfoCache = new ConcurrentHashMap<String, UserInfo>();
	public static Boolean enabledFlag = true;
	public static AppSettings appSettings = new AppSettings();

	public static Vector<Goods> goodsList = new Vector<Goods>();
	/**
	 * Filled by addActivity and emptied by removeActivity and finishAllActivities;
	 * finishNonMainActivities walks it without removing anything.
	 */
	private static LinkedList<Activity> activityStack = new LinkedList<Activity>();
	private static LinkedList<Activity> activityHistory = new LinkedList<Activity>();
	public static int launchCount = 2;
	public static boolean firstLaunch = true;
	public static ConcurrentHashMap<Long, Dynamic> dynamicsById;
	public static boolean loggedInFlag;
	public static ScreenInfo screenInfo;
	public static Dynamic currentDynamic;
	public static Dynamic pendingDynamic;
	public static TchatUser currentUser;
	private static AcceptPeople acceptPeople=null;
	private static AppointmentMessage appointmentMessage=null;
	public static String sessionToken;
	public static String deviceId;
	public static UserDataConfig userDataConfig;
	public static TchatJumpMall jumpMall;
	public static Class currentActivityClass;
	public static Object memberPageData;
	public static Class  returnActivityClass = null;
	public static Class cachedClassB = null;
	public static TchatUser previousUser;
	public static TchatUser backupUser;
	/**
	 * Read by isExemptActivity, where true is enough to make it return true.
	 */
	public Boolean noticeFlag = false;
	private int counter;
	/**
	 * Filled lazily by getChannel and then reused for the life of the process.
	 */
	private static String channelName;
	/**
	 * Null-safe at every step: no user, a null level, or a level of zero or less all give false; a
	 * level of 2 gives true.
	 */
	public static boolean hasVipLevel() {
		return currentUser != null&&currentUser.getVipLevel()!=null&&currentUser.getVipLevel()>0;
	}
	/**
	 * Compares the name of the foreground activity, as UrlUtils reports it, with a fixed set of
	 * payment, web, call, splash, coupon and gift screens. It also returns true for the
	 * phone-bound screen when the user has a VIP level, and whenever the loading dialog is
	 * showing, the notice flag is set, or the host utility reports itself not enabled.
	 */
	public static Boolean isExemptActivity(){
		String currentActivityName = UrlUtils.getCurrentActivityName(MyApplication.getInstance());
		// The WeChat pay activity name is built from the runtime package name, because that
		// activity lives under the app's own package.
		boolean flag = (TextUtils.equals(currentActivityName, MyApplication.getInstance().getPackageName()+".wxapi.WXPayEntryActivity")
                || TextUtils.equals(currentActivityName,
                WebActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, RechargeVoiceActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, TchatRechargeStampActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, MemberActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, MemberRenewActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, PaymentActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, TermsServiceActivity.class.getCanonicalName()))
                || TextUtils.equals(currentActivityName, TchatVideoCallActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, SplashActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, GainCouponActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, VideoChatViewActivity.class.getCanonicalName())
                || TextUtils.equals(currentActivityName, VideoGiftActivity.class.getCanonicalName())
                || (TextUtils.equals(currentActivityName, PhoneBoundActivity.class.getCanonicalName())&&hasVipLevel())
                || LoadingDialog.isShowing
                || getInstance().getNoticeFlag()
                || !HostCommUtils.getInstance().getEnable();
        return flag;
	}

	/**
	 * A null config counts as enabled, so only a loaded config whose state is 0 disables;
	 * isGiftAllowed is simply the inverse.
	 */
	public static boolean isConfigDisabled() {
		return userDataConfig != null && userDataConfig.getConfigState() == 0;
	}

	public static boolean isGiftAllowed() {
		return !isConfigDisabled();
	}

	/**
	 * Any user without a positive VIP level counts as new, and so does no user at all.
	 */
	public static boolean isNewCustomer() {
		return !hasVipLevel();
	}

	/**
	 * Replies are closed while the config puts the user in anonymous mode.
	 */
	public static boolean canReply() {
		return userDataConfig == null || !userDataConfig.isAnonymousMode();
	}

	public static boolean isVip() {
		boolean vip = hasVipLevel();
		return vip;
	}

	/**
	 * Clears the in-memory user and overwrites the cached "user" entry with an empty UserSaveData,
	 * so the next onCreate restores whatever that empty object holds rather than the old account.
	 */
	public static void logout2() {
		currentUser = null;
		ObjectCache.put("user", new UserSaveData());

		try {
			// If logout throws, the permission reset below is skipped and the exception is only
			// logged.
			RongIM.getInstance().logout();
			CallPermissionChecker.reset();
		} catch (Exception e) {
			Logger.debug("loginOut:",
					"loginOut:" + e.getMessage());
		}
	}

	/**
	 * With no current user the token lookup throws; the catch swallows that, so the call silently
	 * does nothing.
	 */
	public static void connectRongIM() {
		try {
			RongIM.connect(currentUser.getImToken(),
					new ConnectCallback());
		} catch (Exception e) {
			Logger.debug("连接产生异常", "连接产生异常");
			e.printStackTrace();
		}

	}

	/**
	 * Takes a snapshot of both currentUser and userDataConfig under the same "user" key that
	 * onCreate reads back on the next launch.
	 */
	public static void saveUserData() {
		UserSaveData userSaveData = new UserSaveData();
		userSaveData.user = currentUser;
		userSaveData.config = userDataConfig;
		ObjectCache.put("user", userSaveData);
	}

	/**
	 * Keys 0 to 11 and 13 to 17 are filled and 12 is skipped, so get(12) returns null and callers
	 * must allow for that.
	 */
	private void initPrimaryIconMap() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

		map.put(0, 2131165343);
		map.put(1, 2131165344);
		map.put(2, 2131165347);
		map.put(3, 2131165346);
		map.put(4, 2131165351);
		map.put(5, 2131165345);
		map.put(6, 2131165342);
		map.put(7, 2131165353);
		map.put(8, 2131165348);
		map.put(9, 2131165349);
		map.put(10, 2131165352);
		map.put(11, 2131165350);

		map.put(13, 2131165629);
		map.put(14, 2131165628);
		map.put(15, 2131165627);
		map.put(16, 2131165626);
		map.put(17, 2131165625);

		iconResMapQ = map;
	}

	/**
	 * Uses the same key layout as initPrimaryIconMap, with key 12 absent.
	 */
	private void initSecondaryIconMap() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

		map.put(0, 2131165588);
		map.put(1, 2131165592);
		map.put(2, 2131165604);
		map.put(3, 2131165601);
		map.put(4, 2131165624);
		map.put(5, 2131165597);
		map.put(6, 2131165577);
		map.put(7, 2131165632);
		map.put(8, 2131165612);
		map.put(9, 2131165620);
		map.put(10, 2131165630);
		map.put(11, 2131165623);

		map.put(13, 2131165619);
		map.put(14, 2131165610);
		map.put(15, 2131165600);
		map.put(16, 2131165578);
		map.put(17, 2131165576);

		iconResMapP = map;
	}

	/**
	 * Holds the same key/value pairs as initSecondaryIconMap, but in a separate HashMap, so
	 * changing one leaves the other alone.
	 */
	private void initOIconMap() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

		map.put(0, 2131165588);
		map.put(1, 2131165592);
		map.put(2, 2131165604);
		map.put(3, 2131165601);
		map.put(4, 2131165624);
		map.put(5, 2131165597);
		map.put(6, 2131165577);
		map.put(7, 2131165632);
		map.put(8, 2131165612);
		map.put(9, 2131165620);
		map.put(10, 2131165630);
		map.put(11, 2131165623);
		map.put(13, 2131165619);
		map.put(14, 2131165610);
		map.put(15, 2131165600);
		map.put(16, 2131165578);
		map.put(17, 2131165576);

		iconResMapO = map;
	}

	/**
	 * Only keys 0, 1 and 2 exist; any other key gives null.
	 */
	private void initSIconMap() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

		map.put(0, 2131165765);
		map.put(1, 2131165766);
		map.put(2, 2131165767);

		iconResMapS = map;
	}

	/**
	 * Uses the same 0 to 11 and 13 to 17 key layout as the other large maps.
	 */
	private void initRIconMap() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

		map.put(0, 2131165765);
		map.put(1, 2131165768);
		map.put(2, 2131165774);
		map.put(3, 2131165773);
		map.put(4, 2131165780);
		map.put(5, 2131165771);
		map.put(6, 2131165763);
		map.put(7, 2131165782);
		map.put(8, 2131165776);
		map.put(9, 2131165778);
		map.put(10, 2131165781);
		map.put(11, 2131165779);
		map.put(13, 2131165777);
		map.put(14, 2131165775);
		map.put(15, 2131165772);
		map.put(16, 2131165764);
		map.put(17, 2131165762);

		iconResMapR = map;
	}
	/**
	 * Does not touch storage: it installs the HookInstaller hook with an ActivityLifecycleHook
	 * bound to this application, and it runs first among the init steps in onCreate.
	 */
	private void initDataStore() {
		new HookInstaller().install(this, new ActivityLifecycleHook(this));
	}
	/**
	 * Builds a ScreenInfo whose width is always the shorter side and height the longer, so the
	 * values do not depend on the orientation at launch.
	 */
	private void initScreenInfo() {
		ScreenInfo info = new ScreenInfo();
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		float dentity = metrics.density;

		info.density = dentity;

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		// For example, a landscape display reporting 1920 by 1080 is stored as width 1080 and
		// height 1920.
		if (width < height) {
			info.width = width;
			info.height = height;
		} else {
			info.width = height;
			info.height = width;
		}

		Logger.debug("", "width:" + width + "  height:" + height + "  "
				+ metrics.density);
		// The scale comes from BitmapScaler, not from the display metrics above.
		info.scale = BitmapScaler.getScale();
		screenInfo = info;
	}


	/**
	 * LinkedList.remove drops only the first matching entry, so an activity that was added twice
	 * stays listed once.
	 */
	public static void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * Finishes every tracked activity except the nearby, date list, home and mine screens. Entries
	 * stay in the list; removing them is left to removeActivity.
	 */
	public static void finishNonMainActivities() {
		Iterator<Activity> iter = activityStack.iterator();
		while (iter.hasNext()) {
			Activity activity = iter.next();
			if (activity.getClass() != TchatNearbyActivity.class
					&& activity.getClass() != DateListActivity.class &&
					activity.getClass()!= TchatHomeActivity.class
					&&activity.getClass()!=MineActivity.class) {
				activity.finish();
			}
		}
	}

	/**
	 * Runs only when a user with a non-empty token exists. It connects first, then sets the
	 * conversation, user-info, send and receive listeners, starts SignalingService, and registers
	 * the message templates and the VideoCallEndMessage type.
	 */
	public static void connectRongIfLoggedIn() {
		if (currentUser != null && currentUser.getToken() != null
				&& currentUser.getToken().length() > 0) {
			connectRongIM();

			RongIM.setConversationBehaviorListener(new ConversationBehaviorListener());
			RongIM.setConversationListBehaviorListener(new ConversationListBehaviorListener());
			RongIM.setUserInfoProvider(new UserInfoProvider(), true);
			RongIM.getInstance().setSendMessageListener(new SendMessageListener());
			RongIM.setOnReceiveMessageListener(new ReceiveMessageListener());
			// Starts SignalingService each time this method runs, so it is requested again on
			// every call.
			getInstance().startService(new Intent(getInstance(), SignalingService.class));
			RongIM.registerMessageTemplate(new TextMessageTemplate());
			RongIM.registerMessageTemplate(new ImageMessageTemplate());
			RongContext.getInstance().registerConversationTemplate(new ConversationTemplate());
			RongIM.registerMessageType(VideoCallEndMessage.class);

			RongIM.registerMessageTemplate(new NotificationMessageTemplate());

		}
	}

	/**
	 * Caches its result in citiesByProvince, so the asset is read at most once per process,
	 * failures included.
	 */
	public static HashMap<String, String[]> loadCitiesJson() {
		if (citiesByProvince != null) {
			return citiesByProvince;
		}
		try {
			AssetManager manager = MyApplication.getInstance().getAssets();
			InputStream inputStream = manager.open("cities.txt");
			String str = StreamUtil.readStream(inputStream);
			JSONObject object = new JSONObject(str);
			citiesByProvince = new HashMap<String, String[]>();
			JSONArray arrayDatas = object.optJSONArray("data");
			// Expects {"data":[{"name":...,"cities":[...]}]}. A repeated name overwrites the
			// earlier entry, and a missing "cities" array throws and falls into the catch.
			for (int i = 0; i < arrayDatas.length(); i++) {
				JSONObject obj = arrayDatas.optJSONObject(i);
				JSONArray array = obj.optJSONArray("cities");
				String[] strs = new String[array.length()];
				for (int j = 0; j < array.length(); j++) {
					strs[j] = array.optString(j);
				}
				citiesByProvince.put(obj.optString("name"), strs);
			}
			return citiesByProvince;
		} catch (Exception e) {
			Logger.debug("hhyy", "gg");

		}
		// On failure, any partly filled map is replaced by an empty one and cached, so later calls
		// return empty without retrying.
		citiesByProvince = (new HashMap<String, String[]>());
		return citiesByProvince;
	}

	/**
	 * This getter and the location getters below return whatever string was last stored under
	 * their preference key; nothing is parsed or checked.
	 */
	public static String getCity() {
		String city = PreferenceStore.getString("jm_city");
		return city;
	}
	public static String getCountryCode() {
		String city = PreferenceStore.getString("country_code");
		return city;
	}
	public static String getCountryName() {
		String city = PreferenceStore.getString("country_name");
		return city;
	}

	public static String getDistrict() {
		String city = PreferenceStore.getString("jm_district");
		return city;
	}

	/**
	 * Reads the same key that setEditUserId writes.
	 */
	public static long getEditUserId() {
		return PreferenceStore.getLong("jm_editUserId");
	}

	public static String getEditUserToken() {
		String token = PreferenceStore.getString("jm_editUserToken");
		return token;
	}

	public static String getFilterCity() {
		String city = PreferenceStore.getString("jm_filter_city");
		return city;
	}

	/**
	 * Caches the result of loadCitiesFromAsset; because a failed load returns an empty map rather
	 * than null, a failure is cached too.
	 */
	public static HashMap<String, String[]> getFilterCities() {
		if (filterCitiesByProvince != null) {
			return filterCitiesByProvince;
		}
		filterCitiesByProvince = loadCitiesFromAsset("filter_cities.txt");
		return filterCitiesByProvince;
	}

	public static String getLatitude() {
		return PreferenceStore.getString("jm_latitude");
	}

	public static String getLongitude() {
		return PreferenceStore.getString("jm_longitude");
	}

	public static String getProvince() {
		String province = PreferenceStore.getString("jm_province");
		return province;
	}

	/**
	 * Returns null when no user is signed in instead of throwing.
	 */
	public static String getUserNo() {
		if (currentUser == null) {
			return null;
		}
		return currentUser.getUserNo();
	}

	/**
	 * If the analytics library returns null, the field stays null and the lookup is tried again on
	 * the next call.
	 */
	public static String getChannel(){
		if (channelName==null){
			channelName = com.umeng.analytics.AnalyticsConfig.getChannel(MyApplication.getInstance());
		}
		return channelName;
	}


	public static Long getUserIdValue() {
		if (currentUser == null) {
			return null;
		}
		return currentUser.getUserId();
	}

	/**
	 * MultiDex.install runs here, before onCreate, so classes in secondary dex files can be loaded
	 * when application code starts.
	 */
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
		AppConfig.initialize(base);
	}

	/**
	 * The order matters: cache paths first, then main-process-only setup, then RongIM setup for
	 * the main and push processes, and finally AppConfig.resume in every process.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// getExternalFilesDir can return null, and string concatenation then produces paths that
		// begin with the text null.
		imageCacheDir = getExternalFilesDir(null) + "/imageCache";
		audioCacheDir = getExternalFilesDir(null) + "/audioCache";
		videoCacheDir = getExternalFilesDir(null) + "/videoCache";
		// If the process name cannot be found it is null, both equality checks below fail, and
		// only AppConfig.resume runs.
		String processName = getCurrentProcessName(getApplicationContext());
		if (getApplicationInfo().packageName.equals(processName)) {
			long currentTime = System.currentTimeMillis();
			// Stores the startup time in milliseconds as a decimal string.
			PreferenceStore.putString("this_time_start_up", currentTime + "");

			instance = this;
			// 获取配置文件中的 tag 标签信息
			tagArrayA = this.getResources().getStringArray(2130837509);
			tagArrayB = this.getResources().getStringArray(2130837515);
			tagArrayC = this.getResources().getStringArray(2130837505);
			zodiacNames = this.getResources().getStringArray(2130837504);

			// If no data is cached, currentUser and userDataConfig stay null; canReply then
			// returns true and isConfigDisabled returns false.
			UserSaveData userSaveData = new ObjectCache<UserSaveData>()
					.get("user");
			if (userSaveData != null) {
				currentUser = userSaveData.user;
				userDataConfig = userSaveData.config;
				// Ensures a restored session always has a non-null config, even if it was saved
				// before a config existed.
				if (userDataConfig == null) {
					userDataConfig = new UserDataConfig();
				}
			}

			// Replaces the VM policy with one built without any detection options.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.build());

			// Screen info and all five icon maps are ready before any broadcast or SDK start
			// below.
			initDataStore();
			initScreenInfo();
			initOIconMap();
			initSecondaryIconMap();
			initPrimaryIconMap();
			initRIconMap();
			initSIconMap();
			initHook();
			// Logs the milliseconds taken since the start time stored above.
			Logger.debug("MyApplication",
					String.valueOf(System.currentTimeMillis() - currentTime));
			// The data-config broadcast fires only if a user was restored; the activation and
			// conversion steps are gated by preferences instead.
			sendDataConfigBroadcast();
			sendActivationBroadcast();

            sendOcpaConversion();
			LogSDKEvent.init(this);
			LiveHostManager.getInstance().init2(MyApplication.getInstance());
		}

		Logger.debug("xxx", "当前进程       " + processName);
		// RongIM is initialised in both the main process and its push process, but only the main
		// process ever has a restored user.
		if (getApplicationInfo().packageName.equals(processName)
				|| "io.rong.push".equals(processName)) {
			RongIM.setServerInfo("navsg01-glb.ronghub.com","up.qbox.me");
			RongIM.setStatisticDomain("statssg01-glb.ronghub.com");
			RongIM.init(this);

			// Swaps the first DefaultExtensionModule for a CustomExtensionModule; if none is
			// registered, no custom module is added either.
			List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
			IExtensionModule defaultModule = null;
			if (moduleList != null) {
				for (IExtensionModule module : moduleList) {
					if (module instanceof DefaultExtensionModule) {
						defaultModule = module;
						break;
					}
				}
				if (defaultModule != null) {
					RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
					RongExtensionManager.getInstance().registerExtensionModule(new CustomExtensionModule());
				}
			}
			// currentUser is restored only in the main-process branch, so this connect path can
			// only run there.
			if (currentUser != null) {
				Logger.debug("调用连接", "调用连接");
				connectRongIfLoggedIn();
			}
		}


		AppConfig.resume(this);
	}

	/**
	 * Each call starts a new, unnamed thread; nothing is pooled or tracked.
	 */
	public static void startBackgroundTask(Context context) {
		Thread thread = new Thread(new BackgroundTask(context));
		thread.start();
	}

	public String getCountryCodeCopy(){
		return getCountryCode();
	}
	private void initHook() {
	}

	/**
	 * Sends the startDataConfigService action to Receiver only when a user is present.
	 */
	public void sendDataConfigBroadcast(){
		if (MyApplication.currentUser!=null){
			Intent intent = new Intent(MyApplication.getInstance(), Receiver.class);
			intent.setAction("startDataConfigService");
			MyApplication.getInstance().sendBroadcast(intent);
			Logger.debug("xxx", "应用启动  发送请求运营配置数据广播");
		}
	}
	/**
	 * Fires while isFirstStartUp is true or unset; this class never writes that preference.
	 */
	public void sendActivationBroadcast(){
		if(PreferenceStore.getBoolean("isFirstStartUp", true)) {
			// 发送广播
			Intent intent = new Intent(MyApplication.getInstance(), Receiver.class);
			intent.setAction("startAppActivateService");
			MyApplication.getInstance().sendBroadcast(intent);
			Logger.debug("xxx", "应用启动  发送记录下载激活数据接口");
		}
	}

	/**
	 * Requests the conversion until isOCPAActivateOK becomes true, which this class never sets; an
	 * unset value counts as false.
	 */
	public void sendOcpaConversion() {
		if (!PreferenceStore.getBoolean("isOCPAActivateOK", false)) {
			// 启动service 执行OCPA转化
			Intent intent = new Intent(MyApplication.this, MyBackService.class);
			intent.setAction("frame.analytics.service.MyBackService.OCPAConversion");
			intent.putExtra("conversionType", "MOBILEAPP_ACTIVITE");

			ServiceUtils.startService(MyApplication.this, intent);
		}
	}

	/**
	 * System.gc only requests a collection; the runtime may ignore it.
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	public Boolean getNoticeFlag() {
		return noticeFlag;
	}
	public void setNoticeFlag(Boolean noticeFlag) {
		this.noticeFlag = noticeFlag;
	}
	public int getCounter() {
		return counter;
	}
	/**
	 * Falls back to 100 when the package lookup throws.
	 */
	public int getVersionCode() {
		try {
			int versionCode =this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionCode;
			return versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 100;
	}

	/**
	 * Falls back to an empty string when the package lookup throws.
	 */
	public String getVersionName() {
		try {
			String mVersionName =this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;
			return mVersionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns null before onCreate has run, or in a non-main process.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * Matches this process's pid against the running processes list, and returns null if the
	 * ActivityManager is missing or no entry matches.
	 */
	public static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		if (activityManager == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	/**
	 * poll removes each entry as it goes, so the list is empty at the end; activities that are
	 * already finishing are skipped.
	 */
	public static void finishAllActivities() {
		while (activityStack.size() != 0) {
			Activity activity = activityStack.poll();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public static void setEditUserId(Long id) {
		PreferenceStore.putLong("jm_editUserId", id);
	}

	/**
	 * There is no duplicate check, so adding the same activity twice stores two entries.
	 */
	public static void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Runs in a fixed order: statistics submission, float view removal, activity teardown, IM
	 * disconnect, the analytics flush, and AppConfig.release, with the kill last because nothing
	 * after it runs.
	 */
	public static void exitApp(Context context) {
		if (currentUser != null) {
			MicrospotUtil.startSubmitService(currentUser, loggedInFlag);
		}
		// Clears the static reference so a stale view is not reused after removal.
		FloatWindowManager.removeFloatView( FloatWindowManager.floatView);
		FloatWindowManager.floatView = null;
		PreferenceStore.putBoolean("doClose", false);
		finishAllActivities();
		Logger.debug("xxx","断开连接(默认断开后接收 Push 消息)");
		RongIM.getInstance().disconnect();
		// The analytics library is told about the coming kill before the process dies.
		MobclickAgent.onKillProcess(context);
		AppConfig.release();

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void setEditUserToken(String token) {
		PreferenceStore.putString("jm_editUserToken", token);
	}

	/**
	 * If the caller is already the splash screen, the app exits completely; otherwise it sets
	 * doClose and routes back to the splash screen with the close extra.
	 */
	public static void relaunchSplash(Activity activity) {
		if (activity instanceof SplashActivity) {
			activity.finish();
			exitApp(activity);
			return;
		}
		PreferenceStore.putBoolean("doClose", true);
		Intent intent = new Intent(activity, SplashActivity.class);
		intent.putExtra("close", true);
		// CLEAR_TOP with SINGLE_TOP reuses an existing splash instance in the task and finishes
		// everything above it, instead of stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Keeps the static field and the cached "jumpMall" entry in step.
	 */
	public static void setJumpMall(TchatJumpMall jumpMall) {
		MyApplication.jumpMall = jumpMall;
		ObjectCache.put("jumpMall", jumpMall);
	}

	/**
	 * Parses the same JSON shape as loadCitiesJson, but caches nothing; any failure, even after
	 * partial parsing, returns a new empty map.
	 */
	public static HashMap<String, String[]> loadCitiesFromAsset(String assetName) {
		try {
			AssetManager manager = MyApplication.getInstance().getAssets();
			InputStream inputStream = manager.open(assetName);
			String str = StreamUtil.readStream(inputStream);
			JSONObject object = new JSONObject(str);
			HashMap<String, String[]> citiesByProvince = new HashMap<String, String[]>();
			JSONArray arrayDatas = object.optJSONArray("data");
			for (int i = 0; i < arrayDatas.length(); i++) {
				JSONObject obj = arrayDatas.optJSONObject(i);
				JSONArray array = obj.optJSONArray("cities");
				String[] strs = new String[array.length()];
				for (int j = 0; j < array.length(); j++) {
					strs[j] = array.optString(j);
				}
				citiesByProvince.put(obj.optString("name"), strs);
			}
			return citiesByProvince;
		} catch (Exception e) {
			return new HashMap<String, String[]>();
		}
	}

	/**
	 * Writes the balances a response returned into currentUser and saves it; a null or NaN value
	 * (a field the response lacks) leaves that balance unchanged. currentUser must not be null.
	 */
	public static void updateBalance(Double coin, Double fcoin, Double stamp) {
		// Example: updateBalance(5.0, null, Double.NaN) sets only the coin balance, then saves.
		if (coin != null && !coin.isNaN()) {
			currentUser.setCoin(coin);
		}
		if (fcoin != null && !fcoin.isNaN()) {
			currentUser.setFcoin(fcoin);
		}
		if (stamp != null && !stamp.isNaN()) {
			currentUser.setStamp(stamp);
		}
		MyApplication.saveUserData();
	}

}
