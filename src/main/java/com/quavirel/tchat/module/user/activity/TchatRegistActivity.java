/*
 * Registration screen that collects nickname, sex and birthday, and in some configurations phone,
 * password, invite code and a verification code. At creation it shows today minus twenty years as
 * the birthday and requests both the server time (code 121) and a list of random nicknames (code
 * 122). The 122 response also carries two flags that updateSexTabs uses to decide whether the
 * phone and verification-code sections are visible. Submitting sends either a phone registration
 * or a one-key registration, both under code 111. A successful 111 response installs the user,
 * starts background work through broadcasts, opens TchatNearbyActivity and finishes. Sending a
 * verification code (code 123) starts a Timer-driven countdown that onDestroy and the 123 failure
 * paths cancel.
 */
package com.quavirel.tchat.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.api.ApiUrls;
import com.quavirel.tchat.ui.widget.EmptyStateView;
import com.quavirel.tchat.module.freshfeel.activity.TchatNearbyActivity;
import com.quavirel.tchat.module.pay.activity.TermsServiceActivity;
import com.quavirel.tchat.module.user.view.BirthdayDialog;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.recevier.Receiver;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.utils.AlarmScheduler;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.ServiceUtils;
import com.quavirel.tchat.utils.UrlUtils;

import common.util.Logger;
import core.util.PreferenceStore;

import frame.analytics.service.MyBackService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONObject;

public class TchatRegistActivity extends BaseActivity {
    private EditText nicknameInput;
    private TextView randomNameView;
    private Button maleButton, femaleButton;
    private Button submitButton;
    private LinearLayout birthDateLayout, phoneLayout, verifyCodeLayout;
    private EditText phoneInput, registPasswordInput, inviteCodeInput, verifyCodeInput;
    TextView sendCodeButton;
    private TextView termsView;

    TextView birthDateView;
    private String nickname;
    private String birthday;
    /**
     * 1 means the male tab and 0 the female tab, as the tab clicks set them. The launching
     * intent's "sex" extra seeds it, with 1 as the default.
     */
    private int sex = 1;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Placeholder only; initDates replaces it with the device date, and a successful server-time
     * response replaces it again.
     */
    private String currentDate = "2018-05-01";
    private String birthDate;
    private BirthdayDialog birthDatePicker;
    /**
     * Both flags stay false until a successful 122 response, so the layout first shows as if
     * neither registration mode were open.
     */
    private boolean phoneRegisterOpen = false;
    private boolean femaleRegisterOpen = false;
    /**
     * Queue of suggested nicknames from the last 122 response; fillNextRandomName consumes it from
     * the front, and an empty or null queue triggers a new request.
     */
    LinkedList<String> randomNames;
    private String phone;

    /**
     * At most one countdown Timer is kept. startCountdown, onDestroy and the 123 failure paths
     * each cancel it and reset it to null.
     */
    Timer countdownTimer = null;
    /**
     * Set to 61 when a code is sent; RegistCountdownTask and RegistCountdownHandler use it, and
     * this class only assigns it.
     */
    int countdown;
    //handler
    Handler handler = new RegistCountdownHandler(this);

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Enter and D-pad center key events are consumed here and never reach the focused view;
        // every other key takes the normal dispatch path.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tchat_regist);
        sex = getIntent().getIntExtra("sex", 1);
        // initViews must run before updateSexTabs and initDates, because both use the view fields
        // it assigns.
        initViews();
        updateSexTabs();
        initDates();
        requestRandomName();

        EmptyStateView emptyStateView = new EmptyStateView(getContext(), findViewById(R.id.view_empty));
        emptyStateView.setState(R.drawable.default_fail_icon, getString(R.string.Registered_failed));
        emptyStateView.buttonOne.setOnClickListener(new RegistCloseClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A java.util.Timer keeps running its task on its own thread until cancelled, so it is
        // stopped when the screen is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void updateSexTabs() {
        // The selected tab is disabled so it cannot be clicked again, and the other tab stays
        // clickable. For male, the phone section shows only when phone registration is open.
        if (sex == 1) {
            maleButton.setBackgroundResource(R.drawable.button_red_shape_up);
            femaleButton.setBackgroundResource(R.drawable.button_red_shape_down);
            maleButton.setTextColor(getResources().getColor(R.color.white));
            femaleButton.setTextColor(getResources().getColor(R.color.main_text_color));
            phoneLayout.setVisibility(phoneRegisterOpen ? View.VISIBLE : View.GONE);
            verifyCodeLayout.setVisibility(View.GONE);
            maleButton.setEnabled(false);
            femaleButton.setEnabled(true);
        } else {
            femaleButton.setBackgroundResource(R.drawable.button_red_shape_up);
            maleButton.setBackgroundResource(R.drawable.button_red_shape_down);
            femaleButton.setTextColor(getResources().getColor(R.color.white));
            maleButton.setTextColor(getResources().getColor(R.color.main_text_color));
            // For female, the phone section shows when either flag is on, and the
            // verification-code section shows only while female registration is closed. For
            // example, with both flags false, female hides the phone section and shows the
            // verification-code field.
            phoneLayout.setVisibility(phoneRegisterOpen || femaleRegisterOpen ? View.VISIBLE : View.GONE);
            verifyCodeLayout.setVisibility(femaleRegisterOpen ? View.GONE : View.VISIBLE);
            femaleButton.setEnabled(false);
            maleButton.setEnabled(true);
        }
        // The terms link always has the same visibility the phone section just received.
        termsView.setVisibility(phoneLayout.getVisibility());
    }

    private void initViews() {
        nicknameInput = (EditText) findViewById(R.id.input_nickname);
        randomNameView = (TextView) findViewById(R.id.text_random_name);
        birthDateView = (TextView) findViewById(R.id.txt_birth_date);
        maleButton = (Button) findViewById(R.id.button_male_tab);
        femaleButton = (Button) findViewById(R.id.button_female_tab);
        submitButton = (Button) findViewById(R.id.button_submit);
        birthDateLayout = (LinearLayout) findViewById(R.id.lay_birth_date);
        phoneLayout = (LinearLayout) findViewById(R.id.lay_phone);
        phoneInput = (EditText) findViewById(R.id.input_phone);
        registPasswordInput = (EditText) findViewById(R.id.input_regist_password);
        sendCodeButton = (TextView) findViewById(R.id.text_send_verify_code);
        inviteCodeInput = (EditText) findViewById(R.id.input_invite_code);
        verifyCodeLayout = (LinearLayout) findViewById(R.id.lay_verify_code);
        verifyCodeInput = (EditText) findViewById(R.id.input_verify_code);
        termsView = (TextView) findViewById(R.id.text_terms);

        RegistClickListener listener = new RegistClickListener();
        randomNameView.setOnClickListener(listener);
        maleButton.setOnClickListener(listener);
        femaleButton.setOnClickListener(listener);
        submitButton.setOnClickListener(listener);
        birthDateLayout.setOnClickListener(listener);
        sendCodeButton.setOnClickListener(listener);
        termsView.setOnClickListener(listener);
    }

    /**
     * Shows the loading state and disables the random-name view until the 122 response or error
     * re-enables it, so repeated taps cannot stack requests.
     */
    private void requestRandomName() {
        showLoading(null);
        //发送请求获取随机名字
        ApiRequest.randomName().send(getContext(), 122, "RandomName");
        //禁用换一个按钮
        setSendCodeEnabled(false);
    }

    private void initDates() {
        Date date = new Date();
        currentDate = dateFormat.format(date);
        // Fills the birthday immediately from the device clock; the 121 response later overwrites
        // it with the server date.
        setBirthDate(date);
        ApiRequest.serverTime().send(getContext(), 121);
    }

    private void saveRegistInfo() {
        // Registration and login dates are both set to today, so loggedInFlag is set to true
        // directly, matching the same-day rule used at login.
        String loginDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        PreferenceStore.putString("userRegistDate", loginDate);
        PreferenceStore.putString("userLoginDate", loginDate);
        MyApplication.loggedInFlag = true;
        AnalyticsEvents.trackGroupP();
        AnalyticsEvents.trackUserRegistMode();
    }

    /**
     * 填充下一个随机名字
     */
    private void fillNextRandomName() {
        // Callers make sure the queue is non-empty first, since getFirst throws on an empty list.
        nicknameInput.setText(randomNames.getFirst());
        //设置光标置后
        nicknameInput.setSelection(nicknameInput.getText().length());
        //移除队列首元素
        randomNames.pollFirst();
    }

    public class RegistClickListener implements View.OnClickListener {
        final TchatRegistActivity activity = TchatRegistActivity.this;

        @Override
        public void onClick(View view) {
            // Every clickable view from initViews shares this listener, and the view id chooses
            // the branch.
            switch (view.getId()) {
                case R.id.text_random_name:
                    //判断是否可以换更多
                    if (randomNames == null || randomNames.isEmpty()) {
                        requestRandomName();
                        return;
                    }
                    //填充下一个随机名字
                    fillNextRandomName();
                    break;

                case R.id.button_male_tab:
                    sex = 1;
                    updateSexTabs();
                    break;

                case R.id.button_female_tab:
                    sex = 0;
                    updateSexTabs();
                    break;

                case R.id.button_submit:
                    nickname = nicknameInput.getText().toString();
                    birthday = birthDateView.getText().toString();
                    if (TextUtils.isEmpty(nickname)) {
                        showToast(getString(R.string.Please_enter_your_nickname));
                        return;
                    }
                    // Only the intent's "sex" extra could give -1 here, because the tab clicks set
                    // only 1 or 0.
                    if (sex == -1) {
                        showToast(getString(R.string.Please_select_your_gender));
                        return;
                    }
                    if (TextUtils.isEmpty(birthday)) {
                        showToast(getString(R.string.Please_select_your_birthday));
                        return;
                    }
                    // The visible phone section selects phone registration. All four fields must
                    // pass before anything is sent, and the checks run in order with the first
                    // failure shown as a toast.
                    if (phoneLayout.getVisibility() == View.VISIBLE) {
                        phone = phoneInput.getText().toString();
                        String password = registPasswordInput.getText().toString();
                        String inviteCode = inviteCodeInput.getText().toString();
                        if (TextUtils.isEmpty(phone)) {
                            showToast(getString(R.string.phone_error));
                            return;
                        } else if (!UrlUtils.isPhoneNumber(phone)) {
                            showToast(getString(R.string.phone_format_error));
                            return;
                        } else if (TextUtils.isEmpty(password)) {
                            showToast(getString(R.string.password_error));
                            return;
                        } else if (TextUtils.isEmpty(inviteCode)) {
                            showToast(getString(R.string.recommended_code_error));
                            return;
                        }
                        //判断是否需显示注册性别限制
                        if (sex == 0 && verifyCodeLayout.getVisibility() == View.VISIBLE) {
                            String verify_code = verifyCodeInput.getText().toString().trim();
                            if (TextUtils.isEmpty(verify_code)) {
                                showToast(getString(R.string.Please_enter_invite_code));
                            } else {
                                showLoading(null);
                                new Handler().postDelayed(new RegistDismissRunnable(this), 1000);
                            }
                            return;
                        }

                        TchatUser user = new TchatUser();
                        user.setNickname(nickname);
                        user.setSex(sex);
                        user.setBirthday(birthday);
                        showLoading(null);
                        // Sends the phone registration under code 111, the same code as one-key
                        // registration, so both share one success handler.
                        ApiRequest.phoneRegister(phone, inviteCode, password
                                , nickname, sex, birthday)
                                .send(getContext(), 111);
                    } else {
                        // Without the phone section, female with the verification-code field
                        // visible behaves as in the phone branch, but posts RegistFailureRunnable.
                        // Female without that field is sent on to PhoneBoundActivity with the
                        // entered profile, and registration is not sent from here.
                        if (sex == 0) {
                            if (verifyCodeLayout.getVisibility() == View.VISIBLE) {
                                String verify_code = verifyCodeInput.getText().toString().trim();
                                if (TextUtils.isEmpty(verify_code)) {
                                    showToast(getString(R.string.Please_enter_invite_code));
                                } else {
                                    showLoading(null);
                                    new Handler().postDelayed(new RegistFailureRunnable(this), 1000);
                                }
                                return;
                            } else {
                                TchatUser user = new TchatUser();
                                user.setNickname(nickname);
                                user.setSex(sex);
                                user.setBirthday(birthday);
                                openActivity(PhoneBoundActivity.class, "editUser", user);
                                return;
                            }
                        }
                        showLoading(null);
                        // Only male submissions without the phone section reach the one-key
                        // registration; a null is passed as its last argument.
                        ApiRequest.oneKeyRegist(nickname, sex, birthday, null)
                                .send(getContext(), 111, "akeyRegist");
                    }
                    break;

                case R.id.lay_birth_date:
                    // The picker opens as long as either date string is set; it returns only when
                    // both are empty.
                    if (TextUtils.isEmpty(currentDate)
                            && TextUtils.isEmpty(birthDate)) {
                        return;
                    }
                    // A new dialog is built on each tap, so the isShowing check applies to that
                    // new instance. RegistInputCallback receives the chosen date.
                    birthDatePicker = new BirthdayDialog(TchatRegistActivity.this,
                            R.style.dialog, currentDate, birthDate);

                    birthDatePicker.setListener(new RegistInputCallback(this));

                    if (!birthDatePicker.isShowing()) {
                        birthDatePicker.show();
                    }
                    break;

                case R.id.text_send_verify_code:
                    String phoneNumber = phoneInput.getText().toString();

                    // The number is validated the same way as on submit before the code request
                    // goes out.
                    if (TextUtils.isEmpty(phoneNumber)) {
                        showToast(getString(R.string.phone_error));
                        return;
                    } else if (!UrlUtils.isPhoneNumber(phoneNumber)) {
                        showToast(getString(R.string.phone_format_error));
                        return;
                    }
                    ApiRequest.sendVerifyCode(phoneNumber).send(getContext(), 123);
                    // The button is disabled and the countdown starts right away, without waiting
                    // for the 123 response; a failed response or request error turns the button
                    // back on.
                    countdown = 61;
                    sendCodeButton.setEnabled(false);
                    //开启计时器
                    startCountdown();
                    break;

                case R.id.text_terms:
                    openActivity(TermsServiceActivity.class, "title", getString(R.string.User_Protocol), "content", getString(R.string.user_protocol_pay_acticvity));
                    break;
            }
        }
    }

    /**
     * 开始计时器
     */
    public void startCountdown() {
        // Any running timer is cancelled first, so repeated sends never leave two tasks ticking.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        countdownTimer = new Timer();
        // A delay of 0 and a period of 1000 ms run the task once right away and then every second
        // until cancelled.
        countdownTimer.schedule(new RegistCountdownTask(this), 0, 1000);
    }

    private void setBirthDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Subtracting twenty years gives the same month and day twenty years earlier; Calendar.add
        // moves February 29 to February 28 when the target year has no leap day.
        calendar.add(Calendar.YEAR, -20);
        birthDate = dateFormat.format(calendar.getTime());
        birthDateView.setText(birthDate);
    }

    /**
     * 设置换一个（随机名字）按钮的可用性
     * @param enabled 是否可用
     */
    private void setSendCodeEnabled(boolean enabled) {
        // Toggles the random-name view between a clickable "change to more" state and a disabled
        // state with a different text and background; it does not touch the send-code button.
        if (enabled) {
            //可用
            randomNameView.setText(R.string.change_to_more);
            randomNameView.setBackgroundResource(R.drawable.change_to_more);
            randomNameView.setEnabled(true);
        } else {
            //不可用
            randomNameView.setText(R.string.get_verify_code);
            randomNameView.setBackgroundResource(R.drawable.dialog_cancel_btn);
            randomNameView.setEnabled(false);
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Every key reaching this handler closes the screen and is reported as consumed.
        finish();
        return true;
    }

    @Override
    public void onResponse(JSONObject json, final int ret, int requestCode) {
        // Each request code gets its own branch, and an unknown code is ignored.
        int state = ret;
        switch (requestCode) {

            case 121:
                // 获得服务器当前时间
                if (state == 0) {
                    // currentDate takes the server's "time4" string before parsing, so it keeps
                    // that value even when parsing fails; in that case the birthday shown is
                    // unchanged.
                    currentDate = json.optString("time4");
                    try {
                        setBirthDate(dateFormat.parse(currentDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 122:
                dismissLoading();
                // The random-name view is re-enabled whether or not the request succeeded.
                setSendCodeEnabled(true);
                if (ret == 0) {
                    phoneRegisterOpen = json.optBoolean("isOpenPhoneRegister");
                    femaleRegisterOpen = json.optBoolean("isOpenFemaleRegister");
                    // The flags are applied before the names are filled, so the section visibility
                    // matches the server config as soon as names appear.
                    updateSexTabs();
                    randomNames = ResponseParser.parseNameList(json);
                    // An empty name list leaves the nickname field as it was; the next tap on the
                    // random-name view requests again.
                    if (!randomNames.isEmpty()) {
                        fillNextRandomName();
                    }
                } else {
                    showToast(json.optString("msg"));
                }
                break;

            case 111:
                dismissLoading();
                if (state == 0) {
                    showToast(getString(R.string.register_tips));

                    String token = json.optString("token");
                    String rcToken = json.optString("rctoken");
                    TchatUser user = ResponseParser.parseUser(json);
                    user.setToken(token);
                    user.setRcToken(rcToken);
                    MyApplication.currentUser = user;
                    MyApplication.saveUserData();
                    MyApplication.connectRongIfLoggedIn();

                    Intent intent = new Intent(this, Receiver.class);
                    intent.setAction("startNewsService");
                    sendBroadcast(intent);
                    Intent intent2 = new Intent(this, Receiver.class);
                    intent2.setAction("startDataConfigService");
                    Logger.debug("xxx", "登录成功开始发送请求运营配置数据广播");
                    sendBroadcast(intent2);
                    intent = new Intent(this, Receiver.class);
                    intent.setAction("startShowDialogTimer");
                    sendBroadcast(intent);

                    // 保存手机号
                    if (!TextUtils.isEmpty(phone) && UrlUtils.isPhoneNumber(phone)) {
                        PreferenceStore.putString("bound_phone_number", phone);
                    }

                    // 记录注册时间
                    PreferenceStore.putLong("userRegisterTime", System.currentTimeMillis());

                    // 上报注册转化
                    ServiceUtils.startService(this, new Intent(this, MyBackService.class)
                            .setAction("frame.analytics.service.MyBackService.OCPAConversion")
                            .putExtra("conversionType", "MOBILEAPP_REGISTER"));

                    //渠道在列表中时打开客服标记
                    if (Arrays.asList(ApiUrls.supportedVersions).contains(ApiUrls.umengChannel)) {
                        // Sets customer-service tag 1 when the build channel is in
                        // ApiUrls.supportedVersions; the login screen instead sets 2 for VIP
                        // users.
                        PreferenceStore.putInt("CUSTOMER_SERVICE_OPEN_TAG", 1);
                    }
                    openActivity(TchatNearbyActivity.class);
                    MyApplication.backupUser = null;
                    // Setting is_regist_new to true here means the user's first later login takes
                    // the login screen's plain path.
                    PreferenceStore.putBoolean("is_regist_new", true);
                    // The isAlarmReceiver preference makes sure the alarm is scheduled only once
                    // for as long as the stored flag stays set.
                    if (!PreferenceStore.getBoolean("isAlarmReceiver")) {
                        PreferenceStore.putBoolean("isAlarmReceiver", true);
                        AlarmScheduler.setAlarm(getContext(), System.currentTimeMillis());
                    }
                    saveRegistInfo();

                    finish();
                } else {
                    showToast(json.optString("msg"));
                }
                break;

            case 123:
                showToast(json.optString("msg"));
                // The server message is shown whether the code was sent or not. Only a failure
                // stops the countdown and re-enables the button with the resend text.
                if (ret == 0) {
                    //发送验证码成功
                } else {
                    //发送验证码失败
                    //关闭计时器
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(R.string.class_resend);
                }

                break;
        }
    }

    @Override
    public void onRequestError(int requestCode) {
        // The parent handler runs first, then per-code UI state is restored so the affected
        // buttons do not stay disabled after a network error.
        super.onRequestError(requestCode);
        switch (requestCode) {
            case 122:
                setSendCodeEnabled(true);
                break;

            case 123:
                // Same reset as a failed 123 response: the button is re-enabled with the resend
                // text and the countdown timer is cancelled.
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.class_resend);
                //关闭计时器
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                break;
        }
    }
}
