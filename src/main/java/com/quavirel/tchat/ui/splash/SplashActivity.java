/*
 * Drives the launch screen. onCreate first decides whether to exit, log out or show the splash.
 * When it shows the splash, it syncs the server date, fetches the registration switches, and shows
 * either a zoom animation or the sliding sex-choice panel, depending on is_regist_new. After
 * onPostCreate, permissions are checked, then location and a repeating timer start; the location
 * result, the animation end and SplashHandler each lead toward enterNearby. A new user picks a
 * sex, passes the agreement check, and then either opens phone registration or picks an age for
 * one-key registration. Requests and their answers are matched by integer request codes in
 * onResponse.
 */
package com.quavirel.tchat.ui.splash;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.Statistics.LogSDKEvent;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiUrls;
import com.quavirel.tchat.bean.AppSettings;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.h.upload.ApiCallback;
import com.quavirel.tchat.module.freshfeel.activity.TchatNearbyActivity;
import com.quavirel.tchat.module.user.activity.AgeWheelAdapter;
import com.quavirel.tchat.module.user.activity.TchatRegistActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.recevier.Receiver;
import com.quavirel.tchat.utils.AlarmScheduler;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.AppConstants;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.LocationHelper;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.ServiceUtils;
import com.quavirel.tchat.utils.UrlUtils;
import com.quavirel.tchat.view.wheel.WheelView;

import common.image.DraweeControllerFactory;
import core.net.http.ApiResponse;
import core.util.AppCleaner;
import common.util.Logger;
import core.util.PreferenceStore;

import frame.analytics.service.MyBackService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    private SimpleDraweeView backgroundImage;
    private LinearLayout registLayout;
    private ImageView registImageView;
    private ImageView loginImageView;
    private RelativeLayout contentLayout;
    private Button femaleButton;
    private Button maleButton;
    private TextView loginText;
    private CheckBox agreeCheckBox;
    private TextView protocolText;
    /**
     * Created on first use by showAgeDialog, together with confirmAgeButton and ageDialog.
     * ButtonClickListener reads it only after a confirm click, so by then the dialog exists.
     */
    WheelView ageWheel;
    private Button confirmAgeButton;
    AlertDialog ageDialog;
    /**
     * Set to the current GMT+8 time in syncServerTime and replaced by the server's date when
     * request 121 succeeds. ButtonClickListener works on a clone of it.
     */
    Calendar birthCalendar;
    /**
     * The repeating timer from startTimer; onDestroy and SplashAnimationListener cancel it.
     */
    Timer timer = null;
    /**
     * Checked together with animationEnded before SplashHandler enters the nearby screen.
     */
    Boolean dataReady = false;
    boolean animationEnded = false;
    int retryLimit = 2;
    private LocationReceiver locationReceiver;
    /**
     * Filled on first use in oneKeyRegist and then kept, so a retried registration sends the same
     * name.
     */
    private String nickname;
    /**
     * Loaded from a string array resource at construction; oneKeyRegist picks a random entry.
     */
    private String[] nicknames;
    private SimpleDateFormat dateFormat;
    /**
     * Both switches come from the request 122 answer and stay false until it arrives, so an early
     * tap on a sex button shows the age dialog.
     */
    private boolean phoneRegisterOpen;
    private boolean femaleRegisterOpen;
    /**
     * Either 1 or 0, set by ButtonClickListener. It defaults to 1, which is the branch
     * proceedToRegist checks first.
     */
    int sex;
    Handler handler;
    /**
     * Set by LocationResultListener. enterNearby uses it to decide whether to copy the city to the
     * filter city, and passes it on as isLocationSuccess.
     */
    boolean locationFound;
    /**
     * Cleared and refilled on every requestPermissionsIfMissing call; only its size is used.
     */
    private List<String> missingPermissions;
    /**
     * Starts true and changes only when the checkbox fires AgreeCheckListener.
     */
    Boolean agreed;
    /**
     * One ButtonClickListener shared by every button, including the age dialog's confirm button.
     */
    View.OnClickListener clickListener;

    public SplashActivity() {
        // Resources come from the application instance because the activity has no base context
        // yet while its constructor runs.
        this.nicknames = MyApplication.getInstance().getResources().getStringArray(2130837513);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        this.phoneRegisterOpen = false;
        this.femaleRegisterOpen = false;
        this.sex = 1;
        // Constructed on the activity's creating thread, so the handler is bound to that thread's
        // looper.
        this.handler = new SplashHandler(this);
        this.missingPermissions = new ArrayList<String>();
        this.agreed = true;
        this.clickListener = new ButtonClickListener(this);
    }

    private void initView() {
        this.backgroundImage = (SimpleDraweeView) this.findViewById(2131232553);
        this.registLayout = (LinearLayout) this.findViewById(2131231698);
        this.registImageView = (ImageView) this.findViewById(2131231700);
        this.loginImageView = (ImageView) this.findViewById(2131231699);
        this.registImageView.setOnClickListener(this.clickListener);
        this.loginImageView.setOnClickListener(this.clickListener);
        this.contentLayout = (RelativeLayout) this.findViewById(2131231701);
        this.femaleButton = (Button) this.findViewById(2131233395);
        this.maleButton = (Button) this.findViewById(2131233394);
        this.loginText = (TextView) this.findViewById(2131233396);
        this.agreeCheckBox = (CheckBox) this.findViewById(2131230845);
        this.protocolText = (TextView) this.findViewById(2131233037);
        // Paint flag 8 is underline. setFlags replaces every flag at once, which is why
        // anti-aliasing is set again right after.
        this.loginText.getPaint().setFlags(8);
        this.loginText.getPaint().setAntiAlias(true);
        this.femaleButton.setOnClickListener(this.clickListener);
        this.maleButton.setOnClickListener(this.clickListener);
        this.loginText.setOnClickListener(this.clickListener);
        this.agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckListener(this));
        this.protocolText.setOnClickListener(new ProtocolClickListener(this));
    }

    /**
     * Returns true after finishing and exiting the app when the SD card is unavailable or the
     * doClose preference is set. onCreate then finishes without setting a layout.
     */
    private boolean handleExit() {
        if (!UrlUtils.isSdCardAvailable()) {
            Logger.debug("SplashActivity", "SD\u5361\u4e0d\u53ef\u7528");
            this.finish();
            MyApplication.exitApp(this.getApplicationContext());
            return true;
        }
        Logger.debug("doClose", "doClose");
        if (PreferenceStore.getBoolean("doClose")) {
            Logger.debug("\u9000\u51fa", "\u9000\u51fa");
            AppCleaner.clean(AppConstants.CLEAN_TARGET);
            this.finish();
            MyApplication.exitApp(this.getApplicationContext());
            return true;
        }
        return false;
    }

    /**
     * The loginOut flag is reset before anything else, so this path runs once for each time the
     * flag is set. Returning true makes onCreate finish without a layout.
     */
    private boolean handleLoginOut() {
        if (PreferenceStore.getBoolean("loginOut")) {
            Logger.debug("\u7ed3\u675f", "\u7ed3\u675f\u6240\u6709\u754c\u9762");
            PreferenceStore.putBoolean("loginOut", false);
            MyApplication.appSettings = new AppSettings();
            MyApplication.logout2();
            IntentUtils.startActivityClearTop(getContext(), TchatNearbyActivity.class);
            return true;
        }
        return false;
    }

    /**
     * Shows loading until the request 122 answer. That answer dismisses it and reads the two
     * registration switches, not a name.
     */
    private void requestRandomName() {
        this.showLoading(null);
        ApiRequest.randomName().send(this.getContext(), 122, "RandomName");
    }

    /**
     * Sex 1 needs only phoneRegisterOpen to reach the phone registration screen, while sex 0 needs
     * both switches. For example, sex 0 with only phone registration open gets the age dialog.
     */
    private void proceedToRegist() {
        if (this.sex == 1) {
            if (this.phoneRegisterOpen) {
                this.openActivity(TchatRegistActivity.class, "sex", 1);
            } else {
                this.showAgeDialog();
            }
        } else if (this.phoneRegisterOpen && this.femaleRegisterOpen) {
            this.openActivity(TchatRegistActivity.class, "sex", 0);
        } else {
            this.showAgeDialog();
        }
    }

    /**
     * Local GMT+8 time is the fallback birth reference if request 121 fails or its time4 cannot be
     * parsed.
     */
    private void syncServerTime() {
        this.birthCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        ApiRequest.serverTime().send(this.getContext(), 121);
    }

    /**
     * Reached from SplashAnimationListener and from SplashHandler. finish() removes the splash
     * once the nearby screen has been started.
     */
    final void enterNearby() {
        // The stored city is copied to the filter city when a location arrived or MyApplication
        // already has a city.
        if (this.locationFound || !TextUtils.isEmpty(MyApplication.getCity())) {
            PreferenceStore.putString("jm_filter_city", MyApplication.getCity());
        }
        this.openActivity(TchatNearbyActivity.class, "isLocationSuccess", this.locationFound);
        // The transition override has to follow the start call to apply to that transition.
        this.overridePendingTransition(2130771993, 2130771995);
        this.finish();
    }

    /**
     * Stores today's yyyy-MM-dd date as both the registration date and the login date, and marks
     * the app as logged in. It is called only after a successful one-key registration.
     */
    private void recordRegistDate() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        PreferenceStore.putString("userRegistDate", today);
        PreferenceStore.putString("userLoginDate", today);
        MyApplication.loggedInFlag = true;
        AnalyticsEvents.trackGroupP();
        AnalyticsEvents.trackUserRegistMode();
    }

    /**
     * Sends the registration with request code 111 and the birthday formatted as yyyy-MM-dd. The
     * confirm button stays disabled and relabelled until the 111 case in onResponse or
     * onRequestError restores it.
     */
    final void oneKeyRegist(final Calendar birthday) {
        if (TextUtils.isEmpty(this.nickname)) {
            // nextInt(length) gives an index from 0 to length minus 1; an empty nicknames array
            // makes nextInt throw IllegalArgumentException.
            this.nickname = this.nicknames[new Random().nextInt(this.nicknames.length)];
        }
        String birthdayText = this.dateFormat.format(birthday.getTime());
        this.showLoading(null);
        ApiRequest.oneKeyRegist(this.nickname, this.sex, birthdayText, null).send(this.getContext(), 111, "akeyRegist");
        this.confirmAgeButton.setEnabled(false);
        this.confirmAgeButton.setBackgroundResource(2131165273);
        this.confirmAgeButton.setText(this.getString(2131558852));
    }

    /**
     * Builds the dialog once and only shows it again on later calls, so the wheel keeps its last
     * position.
     */
    private void showAgeDialog() {
        final AlertDialog dialog = this.ageDialog;
        if (dialog == null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final View view = LayoutInflater.from(this).inflate(2131362065, null);
            this.ageWheel = (WheelView) view.findViewById(R.id.dialog_age_wheel);
            this.confirmAgeButton = (Button) view.findViewById(R.id.dialog_age_btn);
            this.ageWheel.setAdapter(new AgeWheelAdapter());
            this.ageWheel.setCyclic(false);
            // Item index 17 is only the initial selection; which age it shows depends on
            // AgeWheelAdapter.
            this.ageWheel.setCurrentItem(17);
            this.ageWheel.setItemColor(Color.parseColor("#4c4c4c"));
            this.ageWheel.setValueColor(Color.parseColor("#4c4c4c"));
            this.ageWheel.setItemSize(UrlUtils.sp2px(this, 12.0f));
            this.ageWheel.setValueSize(UrlUtils.sp2px(this, 15.0f));
            this.confirmAgeButton.setOnClickListener(this.clickListener);
            this.ageDialog = builder.create();
            this.ageDialog.setCanceledOnTouchOutside(true);
            this.ageDialog.setCancelable(true);
            final Window window = this.ageDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            // An AlertDialog installs its own content when first shown, so the custom view is set
            // after show(). The window is then fixed at 198dp wide and centred, since gravity 17
            // is Gravity.CENTER.
            this.ageDialog.show();
            this.ageDialog.setContentView(view);
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = UrlUtils.dip2px(this, 198.0f);
            attributes.gravity = 17;
            window.setAttributes(attributes);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            dialog.show();
        }
    }

    /**
     * Both branches load the same background image. With is_regist_new set, the image zooms and
     * SplashAnimationListener handles its end; otherwise the content panel becomes visible and
     * slides in.
     */
    private void showSplashImage() {
        if (PreferenceStore.getBoolean("is_regist_new")) {
            final SimpleDraweeView backgroundImage = this.backgroundImage;
            final Uri fromUri = Uri.parse("res://com.quavirel.tchat/2131166223");
            final ScreenInfo screenInfo = MyApplication.screenInfo;
            final com.facebook.drawee.interfaces.DraweeController instance = DraweeControllerFactory.create(backgroundImage, fromUri, screenInfo.width / 2, screenInfo.height / 2);
            this.backgroundImage.setController(instance);
            this.backgroundImage.startAnimation(this.createZoomAnimation());
            // If the user data config is still missing, a startDataConfigService broadcast is sent
            // to Receiver.
            if (MyApplication.userDataConfig == null) {
                final Intent intent = new Intent(this, Receiver.class);
                intent.setAction("startDataConfigService");
                Logger.debug("xxx", "\u672a\u83b7\u53d6\u5230\u8fd0\u8425\u914d\u7f6e\u6570\u636e\uff0c\u91cd\u65b0\u53d1\u9001\u8bf7\u6c42\u8fd0\u8425\u914d\u7f6e\u6570\u636e\u5e7f\u64ad");
                this.sendBroadcast(intent);
            }
        }
        else {
            final SimpleDraweeView backgroundImage2 = this.backgroundImage;
            final Uri fromUri2 = Uri.parse("res://com.quavirel.tchat/2131166223");
            final ScreenInfo screenInfo2 = MyApplication.screenInfo;
            final com.facebook.drawee.interfaces.DraweeController instance2 = DraweeControllerFactory.create(backgroundImage2, fromUri2, screenInfo2.width / 2, screenInfo2.height / 2);
            this.backgroundImage.setController(instance2);
            this.contentLayout.setVisibility(0);
            this.contentLayout.startAnimation(this.createSlideAnimation());
        }
    }

    /**
     * The stored locationTime is the reference LocationReceiver compares against. The timer starts
     * at the same moment as the location request.
     */
    final void startLocation() {
        PreferenceStore.putLong("locationTime", System.currentTimeMillis());
        this.requestLocation();
        this.startTimer();
    }

    /**
     * Scales from 1.0 to 1.2 around the view's own centre over 2 s and keeps the final scale;
     * pivot type 1 means relative to self.
     */
    private ScaleAnimation createZoomAnimation() {
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(2000L);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new SplashAnimationListener(this));
        return scaleAnimation;
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setFullscreen();
        // Brought to front from the launcher while the task already runs
        if ((this.getIntent().getFlags() & 0x400000) != 0x0) {
            this.finish();
            return;
        }
        // Layout and requests run only when neither the exit check nor the logout check applies.
        // syncServerTime has to run before any confirm click, because ButtonClickListener clones
        // birthCalendar.
        if (!this.handleExit() && !this.handleLoginOut()) {
            this.setContentView(2131362076);
            this.initView();
            this.syncServerTime();
            this.requestRandomName();
            this.showSplashImage();
            return;
        }
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        // locationReceiver is null when onCreate finished early, because onResume never ran. It is
        // only unregistered here, so it stays registered across pause and resume.
        if (this.locationReceiver != null) {
            Logger.debug("\u6ce8\u9500\u91cd\u65b0\u5b9a\u4f4d\u5e7f\u64ad", "\u6ce8\u9500\u91cd\u65b0\u5b9a\u4f4d\u5e7f\u64ad");
            this.unregisterReceiver(this.locationReceiver);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the running splash re-runs the exit check and, if that does not
        // exit, the logout check.
        if (!this.handleExit() && this.handleLoginOut()) {}
    }

    @Override
    protected void onPostCreate(final Bundle bundle) {
        super.onPostCreate(bundle);
        // Posted 500 ms later on a new main-thread Handler; PermissionCheckTask skips the check if
        // the activity is already finishing.
        new Handler().postDelayed(new PermissionCheckTask(this), 500L);
    }

    /**
     * The request code is not checked. Any result other than 0, meaning granted, ends the loop and
     * finishes the activity. An empty result array counts as all granted and starts location.
     */
    @Override
    public void onRequestPermissionsResult(final int n, final String[] array, final int[] array2) {
        int n2 = 1;
        for (int length = array2.length, i = 0; i < length; ++i) {
            boolean b = true;
            if (array2[i] != 0) {
                b = false;
            }
            if ((n2 = (b ? 1 : 0)) == 0) {
                break;
            }
        }
        if (n2 != 0) {
            MyApplication.startBackgroundTask((Context) this.getContext());
            this.startLocation();
            return;
        }
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("\u6ce8\u518c\u5e7f\u64ad", "\u6ce8\u518c\u5e7f\u64ad");
        // The null check means one registration per activity instance, however often it resumes.
        if (this.locationReceiver == null) {
            this.locationReceiver = new LocationReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction("reLocation");
            this.registerReceiver(this.locationReceiver, filter);
        }
    }

    private TranslateAnimation createSlideAnimation() {
        // Moves the panel from one of its own heights below up to its place in 800 ms at constant
        // speed; type 1 means relative to self.
        final TranslateAnimation animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(0);
        animation.setDuration(800L);
        return animation;
    }

    private void requestLocation() {
        // Passes the application instance rather than the activity. The listener has no handler,
        // so message 50 is never sent on this path.
        LocationHelper.getInstance().requestAddress(MyApplication.getInstance(), 1000L, new LocationResultListener(this));
    }

    /**
     * Makes sure a country code exists before registration, using the same resource fallback as
     * LocationResultListener. Without agreement it only shows a toast.
     */
    final void onSexSelected() {
        if (TextUtils.isEmpty(PreferenceStore.getString("country_code"))) {
            PreferenceStore.putString("country_code", this.getString(2131558442));
        }
        if (this.agreed) {
            this.proceedToRegist();
            return;
        }
        this.showToast(this.getString(2131558703));
    }

    /**
     * True means all four permissions were already granted; request code 4 is not checked when the
     * answer arrives.
     */
    protected boolean requestStartupPermissions() {
        return this.requestPermissionsIfMissing(new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_PHONE_STATE"
        }, 4);
    }

    /**
     * Below API 19 it sets flag 8. From API 19 it uses 1280, which is LAYOUT_FULLSCREEN 1024 plus
     * LAYOUT_STABLE 256, so the layout extends under the status bar. From API 21 it also makes the
     * status bar transparent.
     */
    protected void setFullscreen() {
        if (Build.VERSION.SDK_INT < 19) {
            this.getWindow().getDecorView().setSystemUiVisibility(8);
        } else {
            this.getWindow().getDecorView().setSystemUiVisibility(1280);
            if (Build.VERSION.SDK_INT >= 21) {
                this.getWindow().setStatusBarColor(0);
            }
        }
    }

    /**
     * Any running timer is cancelled first, so only one SplashTimerTask schedule is active. The
     * task first runs after 5 s and then every second.
     */
    public void startTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        (this.timer = new Timer()).schedule(new SplashTimerTask(this), 5000L, 1000L);
    }

    /**
     * Returns true only when no permission is missing. Otherwise it requests the whole array,
     * including permissions already granted, and the answer arrives in onRequestPermissionsResult.
     */
    public boolean requestPermissionsIfMissing(final String[] array, final int n) {
        this.missingPermissions.clear();
        for (final String s : array) {
            if (ContextCompat.checkSelfPermission(this, s) != 0) {
                this.missingPermissions.add(s);
            }
        }
        if (this.missingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, array, n);
            return false;
        }
        return true;
    }

    /**
     * Dispatches by request code: 122 carries the registration switches, 121 the server date, and
     * 111 the one-key registration result. Any other code, such as 666, is ignored.
     */
    @Override
    public void onResponse(final ApiResponse apiResponse, final int n) {
        final JSONObject a = apiResponse.getJson();
        switch (n) {
            default: {
                return;
            }
            case 122: {
                this.dismissLoading();
                // A failed 122 leaves both switches false, which sends every sex choice to the age
                // dialog.
                if (a.optInt("ret") == 0) {
                    this.phoneRegisterOpen = a.optBoolean("isOpenPhoneRegister");
                    this.femaleRegisterOpen = a.optBoolean("isOpenFemaleRegister");
                    return;
                }
                return;
            }
            case 121: {
                if (a.optInt("ret") == 0) {
                    // time4 is parsed with the yyyy-MM-dd format; a parse failure keeps the local
                    // GMT+8 fallback.
                    final String optString = a.optString("time4");
                    try {
                        this.birthCalendar.setTime(this.dateFormat.parse(optString));
                        return;
                    }
                    catch (ParseException ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
                return;
            }
            case 111: {
                this.dismissLoading();
                if (a.optInt("ret") == 0) {
                    this.showToast(this.getString(2131559682));
                    final String optString2 = a.optString("token");
                    final String optString3 = a.optString("rctoken");
                    // The parsed user gets both tokens before it becomes MyApplication.currentUser
                    // and is saved.
                    final TchatUser currentUser = ResponseParser.parseUser(a);
                    currentUser.setToken(optString2);
                    currentUser.setRcToken(optString3);
                    // Each location key is filled from the server's user only when it is still
                    // empty, so values from LocationResultListener take priority.
                    if (TextUtils.isEmpty(PreferenceStore.getString("jm_latitude"))) {
                        PreferenceStore.putString("jm_latitude", "" + currentUser.getLatitude());
                    }
                    if (TextUtils.isEmpty(PreferenceStore.getString("jm_longitude"))) {
                        PreferenceStore.putString("jm_longitude", "" + currentUser.getLongitude());
                    }
                    if (TextUtils.isEmpty(PreferenceStore.getString("jm_city"))) {
                        PreferenceStore.putString("jm_city", currentUser.getCity());
                    }
                    if (TextUtils.isEmpty(PreferenceStore.getString("jm_filter_city"))) {
                        PreferenceStore.putString("jm_filter_city", currentUser.getCity());
                    }
                    MyApplication.currentUser = currentUser;
                    MyApplication.saveUserData();
                    MyApplication.connectRongIfLoggedIn();
                    LogSDKEvent.setIdentity();
                    LogSDKEvent.logRegistration(LogSDKEvent.Params.REGIST_METHOD_ONE_KEY.getValue());
                    // Three broadcasts to Receiver carry the actions startNewsService,
                    // startDataConfigService and startShowDialogTimer.
                    final Intent intent = new Intent(this, Receiver.class);
                    intent.setAction("startNewsService");
                    this.sendBroadcast(intent);
                    final Intent intent2 = new Intent(this, Receiver.class);
                    intent2.setAction("startDataConfigService");
                    Logger.debug("xxx", "\u767b\u5f55\u6210\u529f\u5f00\u59cb\u53d1\u9001\u8bf7\u6c42\u8fd0\u8425\u914d\u7f6e\u6570\u636e\u5e7f\u64ad");
                    this.sendBroadcast(intent2);
                    final Intent intent3 = new Intent(this, Receiver.class);
                    intent3.setAction("startShowDialogTimer");
                    this.sendBroadcast(intent3);
                    PreferenceStore.putLong("userRegisterTime", System.currentTimeMillis());
                    ServiceUtils.startService(this, new Intent(this, MyBackService.class).setAction("frame.analytics.service.MyBackService.OCPAConversion").putExtra("conversionType", "MOBILEAPP_REGISTER"));
                    // Channels listed in CUSTOMER_SERVICE_CHANNELS get CUSTOMER_SERVICE_OPEN_TAG
                    // set to 1.
                    if (Arrays.asList(ApiUrls.CUSTOMER_SERVICE_CHANNELS).contains(ApiUrls.CHANNEL)) {
                        PreferenceStore.putInt("CUSTOMER_SERVICE_OPEN_TAG", 1);
                    }
                    this.openActivityAndClear(TchatNearbyActivity.class);
                    MyApplication.backupUser = null;
                    // Setting is_regist_new here makes the next launch take the zoom branch of
                    // showSplashImage.
                    PreferenceStore.putBoolean("is_regist_new", true);
                    // isAlarmReceiver makes sure the alarm is scheduled only once, however many
                    // registrations follow.
                    if (!PreferenceStore.getBoolean("isAlarmReceiver")) {
                        PreferenceStore.putBoolean("isAlarmReceiver", true);
                        AlarmScheduler.setAlarm(this.getContext(), System.currentTimeMillis());
                    }
                    this.recordRegistDate();
                    this.finish();
                    return;
                }
                // On failure the server's message is shown, and the confirm button gets back the
                // state oneKeyRegist took away. The dialog was already dismissed, so the user
                // reaches it again through a sex button.
                this.showToast(a.optString("msg"));
                this.confirmAgeButton.setEnabled(true);
                this.confirmAgeButton.setBackgroundResource(2131165272);
                this.confirmAgeButton.setText(2131558469);
                return;
            }
        }
    }

    @Override
    public void onRequestError(final int n) {
        super.onRequestError(n);
        // super runs first for every code; only a failed registration, code 111, needs the confirm
        // button restored.
        if (n == 111) {
            this.confirmAgeButton.setEnabled(true);
            this.confirmAgeButton.setBackgroundResource(2131165272);
            this.confirmAgeButton.setText(2131558469);
        }
    }

    @Override
    public boolean handleKeyDown(final int n, final KeyEvent keyEvent) {
        // Every key passed here is handled as back and reported as consumed.
        this.handleBack();
        return true;
    }

    /**
     * launchCount changes only for request 131 with ret 0 and a non-zero data.status. A zero or
     * missing status keeps the old value.
     */
    public static class StrategyCallback extends ApiCallback
    {
        @Override
        public void onResponse(final ApiResponse apiResponse, final int n) {
            final JSONObject a = apiResponse.getJson();
            Logger.error("StrategyRunnable", a.toString());
            if (n == 131 && a.optInt("ret") == 0) {
                final JSONObject optJSONObject = a.optJSONObject("data");
                if (optJSONObject != null) {
                    final int optInt = optJSONObject.optInt("status");
                    if (optInt != 0) {
                        MyApplication.launchCount = optInt;
                    }
                }
            }
        }
    }

    /**
     * A non-static inner receiver, so it can call requestLocation on the splash instance that
     * registered it.
     */
    class LocationReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Logger.debug("\u63a5\u6536\u91cd\u65b0\u5b9a\u4f4d\u5e7f\u64ad", "\u63a5\u6536\u91cd\u65b0\u5b9a\u4f4d\u5e7f\u64ad");
            if (intent.getAction().equals("reLocation")) {
                final long currentTimeMillis = System.currentTimeMillis();
                // Locate again at most once every ten minutes
                if (Math.abs(currentTimeMillis - PreferenceStore.getLong("locationTime", 0L)) > 600000L) {
                    // The time is stamped before locating, so broadcasts arriving soon after start
                    // no further requests. Math.abs makes a backward clock jump count too. With no
                    // stored time, which reads as 0, the first broadcast always locates.
                    PreferenceStore.putLong("locationTime", currentTimeMillis);
                    SplashActivity.this.requestLocation();
                }
            }
        }
    }
}
