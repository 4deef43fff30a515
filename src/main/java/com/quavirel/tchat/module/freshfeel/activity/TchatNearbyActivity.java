/*
 * Runs the nearby-users home screen: one NearbyFragment in a ViewPager, a daily sign-in check,
 * replies to dates, greetings and call matching. Each server call goes out through ApiRequest.send
 * with an integer id, and onResponse switches on that id to handle the result: 88 sign, 110 call
 * state, 222 date detail, 401 reply, 331 call match, 118 greeting, 250 config, 111 phone binding.
 * Fields such as appointment, targetUser and chargeReplyState are set by one step and read later
 * by the matching response branch, so they must be set before that request goes out. Handler
 * messages 28 and 50 hand further work to TchatNearbyHandler.
 */
package com.quavirel.tchat.module.freshfeel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.boblive.host.utils.HostCommUtils;
import com.quavirel.tchat.R;
import com.quavirel.tchat.Statistics.LogSDKEvent;
import com.quavirel.tchat.activity.BaseWithRedActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Agora;
import com.quavirel.tchat.bean.AppointmentMessage;
import com.quavirel.tchat.bean.Greet;
import com.quavirel.tchat.bean.SignBean;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.live.LiveHostManager;
import com.quavirel.tchat.module.agoracall.activity.ChatSingleCallActivity;
import com.quavirel.tchat.module.pay.activity.GainCouponActivity;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.module.pay.view.BuyCoinDialog;
import com.quavirel.tchat.module.user.activity.LoginEnterActivity;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.ui.call.permission.CallPermissionChecker;
import com.quavirel.tchat.ui.splash.LocationResultListener;
import com.quavirel.tchat.ui.widget.MainTabView;
import com.quavirel.tchat.nearby.adapter.GridUserAdapter;
import com.quavirel.tchat.dialog.ActionDialog;
import com.quavirel.tchat.nearby.NearbyFragment;
import com.quavirel.tchat.h.sign.dialog.CommonDialog;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.ChatCacheUtils;
import com.quavirel.tchat.utils.InviteMessageBuilder;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.LocationHelper;
import com.quavirel.tchat.utils.LogRecorder;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.TimeFormatter;
import com.quavirel.tchat.utils.UrlUtils;

import lib.image.ImageLoader3;
import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.PreferenceStore;

import frame.analytics.EventTracker;
import frame.base.ListCallback;
import frame.base.bean.PageList;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 探聊首页逻辑
 */
public class TchatNearbyActivity extends BaseWithRedActivity {
    /**
     * The only page of the pager, created in initFragments.
     */
    NearbyFragment nearbyFragment;

    /**
     * Filled by initFragments with the single nearby fragment.
     */
    List<Fragment> mFragments;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Dialog whose child views bindAppointment fills from a date detail (response 222).
     */
    ActionDialog appointmentViews;
    /**
     * Created in initLocationCheck. showSignState draws into it, so initLocationCheck must run
     * before a sign response (88) is handled.
     */
    private CommonDialog signView;
    /**
     * User that requestCall and sendGreetMessage act on; it must be non-null before either runs.
     */
    TchatUser targetUser;
    /**
     * Date detail parsed in response 222, then read by checkReplyPermission,
     * checkAppointmentCharge, sendAddReply and response 401.
     */
    public AppointmentMessage appointment;
    /**
     * Call channel data parsed from response 110 or 331.
     */
    private Agora agora;
    /**
     * Paid flag for the current date, read from preferences in checkAppointmentCharge. The value
     * "yes" lets a non-VIP reply without the member screen, and response 401 then clears the
     * stored flag.
     */
    private String chargeReplyState;
    ConcurrentHashMap<String, Object> pendingCache;
    private SignBean signBean;

    /**
     * The same list object goes to the grid adapter in createUserAdapter.
     */
    PageList<TchatUser> userList = new PageList<TchatUser>();
    /**
     * Key passed to both the adapter and the fragment.
     */
    private String cityKey = "nearby_city";
    /**
     * Stays -1 until set; stored as a string in preferences when a greeting succeeds (response
     * 118).
     */
    int listPosition = -1;

    long lastCheckTime = 0L;
    private int pageNumber = 1;
    private boolean locationSuccess;
    /**
     * Time of the last click that isRecentlyClicked accepted.
     */
    private long lastClickMillis = 0;

    // 消息处理
    Handler handler = new TchatNearbyHandler(this);


    /**
     * The adapter is built over userList and cityKey before the fragment that takes it. handler is
     * already set by its field initializer, so createUserAdapter can pass it on.
     */
    final void initFragments() {
        mFragments = new ArrayList<>();
        nearbyFragment = new NearbyFragment(createUserAdapter(userList, cityKey), cityKey);
        mFragments.add(nearbyFragment);
    }

    /**
     * Location is requested only when the intent says the splash failed and the cached position is
     * incomplete. In every other case message 50 is sent at once.
     */
    private void initLocationCheck() {
        signView = new CommonDialog(R.style.CustomAlertDialog, this);
        locationSuccess = getIntent().getBooleanExtra("isLocationSuccess", false);
        if (locationSuccess == false) {

            // && binds tighter than ||, so the test is (latitude and longitude both empty) or city
            // empty. Example: latitude set, longitude empty and city present gives false, so
            // message 50 goes out right away.
            if (TextUtils.isEmpty(MyApplication.getLatitude()) && TextUtils.isEmpty(MyApplication.getLongitude())
                    || TextUtils.isEmpty(MyApplication.getCity())) {
                requestLocation();
            } else handler.obtainMessage(50).sendToTarget();
        } else {
            handler.obtainMessage(50).sendToTarget();
        }
    }

    private void requestLocation() {
        // Locates as the splash does; with no address within 5 s, message 50 goes out without one
        handler.sendEmptyMessageDelayed(50, 5000L);
        LocationHelper.getInstance().requestAddress(MyApplication.getInstance(), 1000L, new LocationResultListener(this, handler));
    }

    /**
     * viewPager must already be found by initViews, or setAdapter throws NullPointerException.
     * Page 0 is the nearby fragment.
     */
    final void setupPager() {
        pagerAdapter = new TchatNearbyPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Only checks that a current user object exists.
     */
    final boolean isLoggedIn() {
        return MyApplication.currentUser != null;
    }


    /**
     * The reply is keyed by appointment.getUpdateTime(), the same value stored as the date id
     * elsewhere. The result comes back as response 401 with the loading tag "addReply".
     */
    private void sendAddReply() {
        showLoading("addReply");
        ApiRequest.addReply(appointment.getUpdateTime(), null,
                null, null, 0L, 0).send(getContext(), 401, "addReply");
    }

    /**
     * Returns true only for a gender 1 user whose stored "sign_day" differs from today's
     * yyyy-MM-dd string with the user id appended. Example: for user 42 the key is the date
     * followed by "42". Response 88 writes that key, so the check turns false for the rest of the
     * day. The Boolean result is never null.
     */
    private Boolean needSignToday() {
        TchatUser currentUser = MyApplication.currentUser;
        if (currentUser != null && currentUser.getGender() == 1) {
            String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String key = todayStr + MyApplication.currentUser.getUserId();
            String event = PreferenceStore.getString("sign_day");
            if (!key.equals(event)) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void refreshBadges() {

    }

    /**
     * 调到登陆页面
     */
    final void gotoLogin() {
        IntentUtils.start(getContext(), LoginEnterActivity.class);

    }

    /**
     * Without a current user, the activity starts a new instance of its own class and finishes,
     * skipping layout, location and requests. initViews runs before initLocationCheck, so views
     * exist before any handler message arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MyApplication.currentUser == null) {
            IntentUtils.startActivity(getContext(), TchatNearbyActivity.class);
            finish();
        } else {
            setContentView(R.layout.activity_tchat_nearby);
            initViews();
            initLocationCheck();
            EventTracker.trackEnterCity();
            // A missing host user mode sends the user to the welcome flow; the rest of onCreate
            // still runs.
            if (HostCommUtils.getInstance().getmUserMode() == null) {
                LiveHostManager.getInstance().jumpToWelcome(this, true, true);
            }

            // The config result is handled in response 250.
            ApiRequest.getUserDataConfig(null, 0).send(getContext(), 250);

            return;
        }
    }

    @Override
    public void onReload() {

    }

    /**
     * The body is empty and super is not called, so nothing is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        // Once set to false, the first-launch flag is never set back to true here.
        Boolean isFirstLaunch = PreferenceStore.getBoolean("fresh_isFirstLaunch", true);
        if (isFirstLaunch) {
            PreferenceStore.putBoolean("fresh_isFirstLaunch", false);
        }
        super.onDestroy();

    }

    /**
     * Pending flags from a date or greeting step are turned into message 28 before the tab is
     * selected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mainTabView.refreshLiveTab();

        boolean isSayHelloOrAgreed = PreferenceStore.getBoolean("fresh_feel_is_say_hello_op", false);
        boolean isClickAgreedDate = PreferenceStore.getBoolean("fresh_feel_click_agree_date_op", false);
        // An agreed-date flag wins over the greeting flag and returns early. That resume then
        // skips selecting the nearby tab and the daily sign check.
        if (isClickAgreedDate) {
            handler.obtainMessage(28, "agree").sendToTarget();
            return;
        } else {
            if (isSayHelloOrAgreed) {
                handler.obtainMessage(28, "sayhello").sendToTarget();
            }
        }
        mainTabView.selectTab(mainTabView.nearbyTab);

        // The result goes to response 88, which records sign_day so later resumes that day skip
        // the request.
        if (needSignToday()) {
            requestSign();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    final void checkGainCoupon() {
        if (GainCouponActivity.hasSavedCoupon()) {
            openActivity(GainCouponActivity.class);
        }
    }

    /**
     * Click debounce. Example with millis 500: after a click accepted at t=1000, a call at t=1300
     * returns true and keeps 1000, while a call at t=1600 returns false and stores 1600. The stamp
     * changes only when a click is accepted. Math.abs makes a clock that moves backward count as
     * recent too.
     */
    boolean isRecentlyClicked(int millis) {
        long between = System.currentTimeMillis();
        if (Math.abs(between - lastClickMillis) < millis) {
            return true;
        }
        lastClickMillis = between;
        return false;
    }

    /**
     * Checks run in order: replying to one's own date, then userIdentity equal to 1, then a switch
     * on genderState. Only case 0 with getMinAge() equal to 0 goes on to checkAppointmentCharge.
     * Values outside 0 to 6 do nothing.
     */
    final void checkReplyPermission() {
        int genderState = appointment.getUserAge();
        int userIdentity = appointment.getHeight();
        // The Long values are compared through longValue(), so equal ids match even when they are
        // different objects.
        if (appointment.getPartner().getUserId().longValue() == MyApplication.getUserIdValue().longValue()) {
            String msg = getString(R.string.string_warn_not_support_write_self);
            showToast(msg);
            return;
        }
        if (userIdentity == 1) {
            String msg = getString(R.string.string_date_warn_date_month);
            showToast(msg);
            return;
        }
        switch (genderState) {
            case 0:
                if (appointment.getMinAge().intValue() == 0) {
                    checkAppointmentCharge();
                    return;
                } else if (appointment.getMinAge().intValue() == 1) {
                    String msg = getString(R.string.string_date_warn_limited_vip);
                    showToast(msg);
                    return;
                }
                // Case 0 with any other getMinAge() value ends here with no toast and no request.
                break;


            case 1:
                String msg = getString(R.string.string_date_warn_new_user);
                showToast(msg);
                break;
            case 2:
                String msgFresh = getString(R.string.string_date_warn_freshfeel_male);
                showToast(msgFresh);
                break;
            case 3:
                String msgAttract = getString(R.string.string_date_warn_sign_month);
                showToast(msgAttract);
                break;
            case 4:
            case 5:
            case 6:
                String msgVip = getString(R.string.string_date_warn_sign_week);
                showToast(msgVip);
                break;
        }

    }


    /**
     * Theme, sponsor id and date id are written before the branch, so they are stored whether the
     * reply goes out now or the member screen opens. VIPs always reply at once. A non-VIP replies
     * at once only when the score is 0 or the date is marked paid. Example: score 0.0 sends; score
     * 5.0 with no "yes" flag opens MemberActivity.
     */
    protected void checkAppointmentCharge() {
        Double discount = appointment.getScore();
        PreferenceStore.putString("ReplyDate_theme", appointment.getTheme());
        PreferenceStore.putLong("sponsor_user_id", appointment.getPartner().getUserId().longValue());
        PreferenceStore.putLong("ReplyDate_dateId", appointment.getUpdateTime().longValue());
        // The limit is read only for the debug log line.
        int appointmentLimitCount =
                MyApplication.userDataConfig.getReplyLimit();
        Logger.debug("xxx", "应约过次数  " + MyApplication.userDataConfig.getReplyCount() + "  应约限制" + appointmentLimitCount);

        chargeReplyState = PreferenceStore.getString("charge_reply_date_success" + appointment.getUpdateTime());
        if (MyApplication.isVip()) {
            sendAddReply();
        } else {
            // discount is a Double unboxed for the comparison, so a null score would throw
            // NullPointerException.
            if (discount != 0 && !TextUtils.equals(chargeReplyState, "yes")) {
                // The extra names this class as the screen for the member flow to return to.
                openActivity(MemberActivity.class, "jump_class_after_openvip_success", TchatNearbyActivity.class);
            } else {
                sendAddReply();
            }
        }


    }


    /**
     * mainTabView is assigned here and used in onResume, so initViews must run in onCreate before
     * the first resume.
     */
    void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpaper);

        mainTabView = new MainTabView(this, findViewById(R.id.layout_tab));
        mainTabView.setListener(new RefreshTriggerListener(this));

    }

    /**
     * The amount and dialog type go to RechargeDialogCallback together with the dialog itself.
     */
    void showPaymentDialog(final int discount, final int dialogType) {

        BuyCoinDialog dialog = new BuyCoinDialog(getContext(), discount);
        dialog.setListener(new RechargeDialogCallback(TchatNearbyActivity.this, dialog, discount, dialogType));
        dialog.show();

    }

    /**
     * User id and gender are sent as strings. The result comes back as response 118.
     */
    protected void sendSayHello(TchatUser user) {
        showLoading(null);
        ApiRequest.sayHello(user.getUserId() + "", user.getGender() + "", 1)
                .send(getContext(), 118, "obtain_sayHello_info");
    }

    // 探聊匹配
    void requestCall(int speed, int producer) {
        // When calls are not allowed, the method returns quietly with no loading and no toast.
        if (!CallPermissionChecker.isCallAllowed())
            return;
        showLoading("requestCallTalk");

        // Uses targetUser's id; the result comes back as response 331.
        ApiRequest.requestCallTalk(targetUser.getUserId(), speed, producer)
                .send(getContext(), 331, "requestCallTalk");
    }

    @Override
    public void onResponse(ApiResponse request, int id) {
        // data is the same JSON that request.getJson() returns in each branch.
        JSONObject data = request.getJson();
        switch (id) {

            // ret 0 parses and shows the sign result, then records today. ret 2 records today with
            // no dialog. Any other value only shows the server message and records nothing, so the
            // next resume asks again.
            case 88: {
                dismissLoading();
                if (request.getJson().optInt("ret") == 0) {
                    signBean = ResponseParser.parseSignBean(request.getJson());
                    //显示弹框
                    showSignState(signBean);
                    if (!MyApplication.appSettings.hasSigned()) {
                        MyApplication.appSettings.setHasSigned(true);
                    }
                    String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    PreferenceStore.putString("sign_day", todayStr + MyApplication.currentUser.getUserId());
                } else if (request.getJson().optInt("ret") == 2) {
                    String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    PreferenceStore.putString("sign_day", todayStr + MyApplication.currentUser.getUserId());
                } else {
                    showToast(request.getJson().optString("msg"));
                }
                break;
            }
            // Unlike the other branches, this one does not dismiss loading.
            case 110:
                if (data.optInt("ret") == 0) {
                    agora = ResponseParser.parseAgora(request.getJson());
                    Logger.debug("add", "Service_state=" + agora.getUid().intValue());
                }
                break;
            case 222:
                dismissLoading();
                if (data.optInt("ret") == 0) {
                    appointment = ResponseParser.parseDateDetail(request.getJson());
                    appointment.getCreateTime().longValue();
                    // A logged-in user's own date returns from onResponse without binding the
                    // dialog.
                    if (isLoggedIn() && appointment.getPartner().getUserId().longValue()
                            == MyApplication.getUserIdValue().longValue()) {
                        return;
                    }
                    bindAppointment(appointment);
                } else {
                    showToast(request.getString("msg"));
                }
                break;
            case 401: {
                dismissLoading();
                if (data.optInt("ret") == 0) {
                    // Only non-VIPs have the local reply count raised by one.
                    if (!MyApplication.isVip()) {
                        MyApplication.userDataConfig.setReplyCount(
                                MyApplication.userDataConfig.getReplyCount() + 1);
                        Logger.debug("xxx", "今天已应约次数             " + MyApplication.userDataConfig.getReplyCount());
                    }

                    MyApplication.updateBalance(Double.valueOf(data.optDouble("coin")),
                            Double.valueOf(data.optDouble("fcoin")), null);


                    AnalyticsEvents.report(0);


                    String tipMsg = getString(R.string.string_atlas_have_reply_date);
                    // The response must carry a numeric reply_id, because Long.parseLong throws
                    // NumberFormatException on an empty or non-numeric string.
                    String message = InviteMessageBuilder.build("addreply",
                            appointment.getUpdateTime(), Long.parseLong(data.optString("reply_id")),
                            MyApplication.currentUser.getUserId(), "查看约会");

                    // The tip text and invite payload go to the partner's conversation, which is
                    // then marked and refreshed.
                    ChatCacheUtils.sendText(tipMsg, "" + appointment.getPartner().getUserId(),
                            message, null, 0);

                    ChatCacheUtils.markConversation("" + appointment.getPartner().getUserId(), 1);
                    ChatCacheUtils.refreshConversation("" + appointment.getPartner().getUserId());


                    EventTracker.trackDateDetailReply();

                    // Clearing the paid flag means the next reply to this date goes through the
                    // charge check again.
                    if (TextUtils.equals(chargeReplyState, "yes")) {
                        PreferenceStore.putString("charge_reply_date_success" + appointment.getUpdateTime(), null);
                    }
                    String msg = getString(R.string.string_date_go_sponsor_chat);
                    showToast(msg);
                } else {
                    showToast(data.optString("msg"));
                }
                break;
            }

            case 331: {
                dismissLoading();
                // ret 0 means the match request was handled; agora_operation 1 means a call was
                // set up.
                if (data.optInt("ret") == 0) {
                    if (data.optInt("agora_operation") == 1) {
                        EventTracker.trackAudioTalkMatchSuccessed();

                        agora = ResponseParser.parseAgora(request.getJson());
                        // A token equal to the app id is handled as a failed call. The break
                        // leaves the whole switch, so the fcoin update below is skipped on this
                        // path.
                        if (TextUtils.equals(agora.getToken(), agora.getAppId())) {
                            String msg = getString(R.string.string_audio_talk_fail_incentive_single);
                            showToast(msg);
                            break;
                        }
                        // The target is marked with call state 1 before it is passed to the call
                        // screen as an extra.
                        targetUser.setCallState(1);
                        openActivity(ChatSingleCallActivity.class, "showCallUserInfo", targetUser, "showCallAgoraInfo", agora,
                                "bool_audio_talk_delay", false,
                                "key_signaling", 1002);
                    } else {
                        EventTracker.trackAudioTalkMatchFailed();
                        String msg = data.optString("msg");
                        // An empty server message falls back to a fixed string resource.
                        if (TextUtils.isEmpty(msg))
                            msg = getString(2131559814);
                        showToast(msg);
                    }
                    // fcoin is applied only when the key is present and not JSON null.
                    if (!data.isNull("fcoin")) {
                        MyApplication.updateBalance(null, Double.valueOf(data.optDouble("fcoin")), null);
                    }
                } else {
                    String msg = getString(R.string.string_audio_talk_fail_buy_vip);
                    showToast(msg);
                    // After a failure toast, the call state is reported and its result comes back
                    // as response 110.
                    ApiRequest.requestAgoraState(2, 4,
                            System.currentTimeMillis(), 0, 0).send(getContext(),
                            110, "requestAgoraState");
                }
                break;
            }
            case 666:
                dismissLoading();
                request.getJson().optInt("ret");
                break;
            // On success the greeting flag and list position are stored, message 28 "sayhello" is
            // sent at once, and the parsed greeting goes out as an IM message. The stored flag
            // makes onResume send message 28 again later.
            case 118: {
                dismissLoading();
                if (data.optInt("ret") == 0) {
                    String msg = getString(R.string.string_date_dialog_send_greet_success);
                    showToast(msg);


                    PreferenceStore.putBoolean("fresh_feel_is_say_hello_op", true);

                    PreferenceStore.putString("fresh_feel_click_list_position", "" + listPosition);


                    handler.obtainMessage(28, "sayhello").sendToTarget();
                    Greet greet = ResponseParser.parseGreet(request.getJson());
                    // 发送打招呼消息

                    sendGreetMessage(greet);
                    EventTracker.trackInitiateQA();
                    LogSDKEvent.logGreet();

                } else {
                    showToast(data.optString("msg"));
                }
                break;
            }

            case 250: {
                if (data.optInt("ret") == 0) {
                    // The config is applied first, so the log-recording switch below reads the new
                    // value.
                    ResponseParser.applyConfig(data, false);
                    if (MyApplication.userDataConfig.isLogRecordEnabled()) {
                        Log.e(">>>>>>>>", "successHC: register");
                        LogRecorder.getInstance().register(MyApplication.getInstance());
                        // Recording writes to a fixed file under the external storage root.
                        LogRecorder.getInstance().startRecord(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cupid/recode.log");
                    }
                }
            }
            break;
            case 111:
                if (request.getJson().optInt("ret") == 0)
                {
                    // A bound number is stored. Without one, a broadcast asks for the phone
                    // binding guide and carries the content text and guide value.
                    String bindPhoneNumber = request.getJson().optString("bind_phone_number");
                    int bindGuide = request.getJson().optInt("bind_guide");
                    String bindPhoneContent = request.getJson().optString("bind_phone_content");
                    // An empty content falls back to a default string resource.
                    if(TextUtils.isEmpty(bindPhoneContent))bindPhoneContent=getString(R.string.string_phone_bound_guide_content);

                    if (!TextUtils.isEmpty(bindPhoneNumber))
                        PreferenceStore.putString("bound_phone_number", bindPhoneNumber);
                    else
                    {
                        Intent intent = new Intent("showPhoneBoundGuideDialog");
                        intent.putExtra("bind_phone_content",bindPhoneContent);
                        intent.putExtra("bind_guide",bindGuide);
                        sendBroadcast(intent);
                    }
                }
                break;
        }
    }



    /**
     * Count -1 shows buttons, the title, the coin text and the left icon. Count 0 is the same
     * without the title. Any other count hides the buttons and loads the image from the bean's
     * content into the right icon. The score is cast to int, so 2.9 shows as 2.
     */
    protected void showSignState(SignBean signBean) {
        //签到项目不是0或者-1，就显示图片

        if (signBean.getCount() == -1) {
            signView.buttonLayout.setVisibility(View.VISIBLE);
            signView.titleText.setVisibility(View.VISIBLE);
            signView.contentText.setText((int) signBean.getScore() + getString(R.string.string_sign_coin_yuan));
            signView.titleText.setText(signBean.getTitle() + "");
            signView.leftIcon.setVisibility(View.VISIBLE);
            signView.rightIcon.setVisibility(View.GONE);


        } else if (signBean.getCount() == 0) {
            signView.buttonLayout.setVisibility(View.VISIBLE);
            signView.titleText.setVisibility(View.GONE);
            signView.contentText.setText((int) signBean.getScore() + getString(R.string.string_sign_coin_yuan));
            signView.leftIcon.setVisibility(View.VISIBLE);
            signView.rightIcon.setVisibility(View.GONE);

        } else {
            signView.buttonLayout.setVisibility(View.GONE);
            signView.titleText.setVisibility(View.VISIBLE);
            signView.titleText.setText(signBean.getTitle() + "");
            signView.leftIcon.setVisibility(View.GONE);
            signView.rightIcon.setVisibility(View.VISIBLE);
            ImageLoader3 imageLoader = new ImageLoader3(signBean.getContent(), null);
            imageLoader.load(signView.rightIcon, 300);

        }
        signView.show();


    }

    /**
     * The greeting title is the message text and its content goes into the extra. The message is
     * sent only when the IM connection is CONNECTED; otherwise only a toast appears. The coin
     * count goes to the send callback.
     */
    protected void sendGreetMessage(Greet greet) {
        Integer coin = greet.getCount();
        TextMessage messageContent = TextMessage.obtain(greet.getTitle());
        messageContent.setExtra(greet.getContent());
        if (RongIM.getInstance().getCurrentConnectionStatus()
                .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetUser.getUserId() + "", messageContent, null, null, new ChatStateSendCallback(this, coin), null);
        } else {
            showToast(getString(R.string.string_state_no_connect));
        }

    }


    /**
     * The result is handled in response 88.
     */
    private void requestSign() {
        if (MyApplication.currentUser != null)
            ApiRequest.sign().send(getContext(), 88);


    }

    /**
     * Fills the date dialog from one appointment. The VIP badge shows when vip level is above 0,
     * and gender 0 uses the male background and icon.
     */
    private void bindAppointment(AppointmentMessage message) {
        appointmentViews.confirmButton.setTag("1");

        appointmentViews.avatar.setImageURI(Uri.parse(
                UrlUtils.getFullUrl(message.getPartner().getAvatar())));
        appointmentViews.titleText.setText(message.getPartner().getName());
        if (message.getPartner().getVipLevel() > 0) {
            appointmentViews.closeImage.setVisibility(View.VISIBLE);
        } else {
            appointmentViews.closeImage.setVisibility(View.GONE);
        }
        if (message.getPartner().getGender() == 0) {
            appointmentViews.container.setBackgroundResource(R.drawable.freshfeel_appointment_item_male);
            appointmentViews.iconImage.setImageResource(R.drawable.freshfeel_male);
        } else {
            appointmentViews.container.setBackgroundResource(R.drawable.freshfeel_appointment_item_bg);
            appointmentViews.iconImage.setImageResource(R.drawable.freshfeel_female);

        }
        appointmentViews.subtitleText.setText(message.getPartner().getAge() + "");
        // Distance is given in meters and shown in km to one decimal. Example: 1234 becomes 1.234,
        // shown as "1.2km".
        String distanceStr = new DecimalFormat("#0.0")
                .format(message.getPartner().getDistance() / 1000.0);
        appointmentViews.contentText.setText(distanceStr + "km");
        appointmentViews.detailText.setText(message.getLocation() + "");
        appointmentViews.hintText.setText(message.getTheme() + "");
        String timeStr = TimeFormatter.formatTime(message.getDateTime());
        // Count 1 and 3 to 5 append a unit string, 2 fills a format string, and 0 shows the full
        // date time. Any other value leaves extraText as it was.
        int timeType = message.getCount();
        if (timeType == 1) {
            appointmentViews.extraText.setText(timeStr + " " + getString(R.string.talk_hour));
        } else if (timeType == 2) {
            appointmentViews.extraText.setText(String.format(getString(R.string.string_tchat_date_content), timeStr));
        } else if (timeType == 3) {
            appointmentViews.extraText.setText(timeStr + " " + getString(R.string.talk_halfday));
        } else if (timeType == 4) {
            appointmentViews.extraText.setText(timeStr + " " + getString(R.string.talk_day));
        } else if (timeType == 5) {
            appointmentViews.extraText.setText(timeStr + " " + getString(R.string.talk_week));
        } else if (timeType == 0) {
            appointmentViews.extraText.setText(TimeFormatter.formatDateTime(message.getDateTime()));
        }
        appointmentViews.labelText.setText(message.getAddress() + "");
        // A getMinAge() of 1 disables the button and shows the apply-VIP text; any other value
        // makes it clickable with the reply text.
        if (message.getMinAge() == 1) {
            appointmentViews.confirmButton.setBackgroundResource(R.drawable.bg_button_short_press);
            appointmentViews.confirmButton.setClickable(false);
            appointmentViews.confirmButton.setText(R.string.apply_vip_to_date);
        } else {
            appointmentViews.confirmButton.setBackgroundResource(R.drawable.background_button_short_bg);
            appointmentViews.confirmButton.setClickable(true);
            appointmentViews.confirmButton.setText(R.string.reply_date);
        }

    }

    /**
     * The adapter receives the shared list, the city key and the activity's handler.
     */
    private ListCallback<TchatUser> createUserAdapter(PageList<TchatUser> userList, String cityKey) {
        return new GridUserAdapter(getContext(), userList, cityKey, handler);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {

        // Every key code exits the app and the event is reported as consumed.
        exitApp();
        return true;
    }

}
