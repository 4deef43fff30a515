/*
 * Login screen that fills the account field and avatar from the last saved login on resume and
 * hands each clickable view to its own listener class. At creation it calls the random-name
 * endpoint under request code 122, only to store the female-registration flag. Any other response
 * with ret 0 goes to onLoginSuccess. That method installs the parsed user as
 * MyApplication.currentUser, saves account, phone and date preferences, sends Receiver broadcasts
 * that start the news and data-config services, then opens TchatNearbyActivity and finishes. A
 * non-zero ret on a non-122 response is shown as a toast.
 */
package com.quavirel.tchat.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.config.AppConfig;
import com.quavirel.tchat.module.freshfeel.activity.TchatNearbyActivity;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.recevier.Receiver;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.TimeFormatter;
import com.quavirel.tchat.utils.UrlUtils;

import common.image.ImageLoader2;
import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class TchatLoginActivity extends BaseActivity {

    private TextView forgotPasswordView;
    private TextView registerLinkView;

    ImageView avatarView;

    Button loginButton;
    EditText accountInput;
    EditText passwordInput;
    protected Class jumpClass;

    //用户头像地址
    String headUrl;
    //用户名
    String loginName;
    private LinearLayout randomNameLayout;


    View.OnClickListener loginClickListener = new LoginClickListener(this);


    TextWatcher accountWatcher = new AvatarTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tchat_login);
        // Target class read from the launching intent's "jumpClass" extra; it may be null when the
        // extra is absent.
        jumpClass = (Class) getIntent().getSerializableExtra("jumpClass");
        initViews();

        // The login screen uses this random-name request only for the registration flag it
        // returns; onResponse handles code 122 separately and never shows names.
        ApiRequest.randomName().send(getContext(), 122, "RandomName");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press is still passed on to the default handling afterwards; the "back" extra
        // only adds the MyApplication call before that.
        Logger.debug("onKeyDown", getIntent().getBooleanExtra("back", false) + "");
        if (keyCode == KeyEvent.KEYCODE_BACK
                && getIntent().getBooleanExtra("back", false)) {
            MyApplication.getCurrentProcessName(getContext());
        }
        return super.onKeyDown(keyCode, event);
    }


    void initViews() {
        forgotPasswordView = (TextView) findViewById(R.id.text_forget_password);
        registerLinkView = (TextView) findViewById(R.id.text_sign_up);
        accountInput = (EditText) findViewById(R.id.input_account);
        passwordInput = (EditText) findViewById(R.id.input_password);
        avatarView = (ImageView) findViewById(R.id.circle_image_head);

        loginButton = (Button) findViewById(R.id.button_confirm);

        accountInput.addTextChangedListener(accountWatcher);
        loginButton.setOnClickListener(loginClickListener);
        forgotPasswordView.setOnClickListener(new LoginFindPassListener(this));
        registerLinkView.setOnClickListener(new LoginRegisterListener(this));

        randomNameLayout = (LinearLayout) findViewById(R.id.lay_random_name);
        randomNameLayout.setOnClickListener(new LoginRegisterListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads back the values onLoginSuccess saves, so a returning user sees the last account
        // typed and that account's avatar.
        loginName = PreferenceStore.getString("loginName", "");
        headUrl = PreferenceStore.getString("head_url", "");
        // With no saved login name, neither the field nor the avatar is touched. With a name but
        // no avatar URL, the default wsman drawable is shown.
        if (!"".equals(loginName)) {
            accountInput.setText(loginName);
            if (!"".equals(headUrl)) {
                ImageLoader2 imageLoader2 = new ImageLoader2(headUrl, "head_url", 0);
                imageLoader2.display(avatarView, R.drawable.wsman, 200);
            } else {
                avatarView.setImageResource(R.drawable.wsman);
            }
        }

    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        JSONObject json = response.getJson();
        dismissLoading();
        // optInt returns 0 when "ret" is missing, so a response without that key counts as
        // success.
        int ret = json.optInt("ret");
        // Code 122 is the random-name request from onCreate. Its flag is stored as "openExamine"
        // only on success, and the method returns without touching login state.
        if (requestCode == 122) {
            if (ret == 0) {
                PreferenceStore.putBoolean("openExamine", json.optBoolean("isOpenFemaleRegister"));
            }
            return;
        }

        if (ret == 0) {
            onLoginSuccess(requestCode, json);
        } else {
            showToast("" + json.optString("msg"));
        }
    }

    /**
     * 登录成功
     * @param requestCode 请求码
     * @param infoJson 数据
     */
    void onLoginSuccess(int requestCode, JSONObject infoJson) {
        // 登陆成功
        String token = infoJson.optString("token");
        // The user is installed in MyApplication.currentUser before saveUserData and
        // connectRongIfLoggedIn are called, and those two calls read application state rather than
        // taking the user as an argument.
        String rcToken = infoJson.optString("rctoken");
        TchatUser user = ResponseParser.parseUser(infoJson);
        user.setToken(token);
        user.setRcToken(rcToken);
        MyApplication.currentUser = user;
        MyApplication.saveUserData();
        MyApplication.connectRongIfLoggedIn();
        AppConfig.pause();

        String boundPhoneNumber = getInputText(accountInput);

        // The account text is stored as the bound phone number only when it is non-empty and
        // passes UrlUtils.isPhoneNumber. A name-style account leaves any earlier stored number in
        // place.
        if (!TextUtils.isEmpty(boundPhoneNumber) && UrlUtils.isPhoneNumber(boundPhoneNumber)) {
            PreferenceStore.putString("bound_phone_number", boundPhoneNumber);
        }

        // 保存注册时间和登录时间
        saveRegistDates(infoJson.optString("regist_time"));

        // These keys are the ones onResume reads to prefill the account field and avatar next
        // time.
        PreferenceStore.putString("loginName", getInputText(accountInput));
        PreferenceStore.putString("head_url", user.getHeadUrl());

        Intent intent = new Intent(this, Receiver.class);
        intent.setAction("startNewsService");
        sendBroadcast(intent);
        Intent intent2 = new Intent(this, Receiver.class);
        intent2.setAction("startDataConfigService");
        Logger.debug("xxx", "登录成功开始发送请求运营配置数据广播");
        sendBroadcast(intent2);
        if (MyApplication.hasVipLevel())
            PreferenceStore.putInt("CUSTOMER_SERVICE_OPEN_TAG", 2);
        // The first time is_regist_new is false, the edited-user id and token are set and the flag
        // is then stored as true. Later logins skip that step, and both paths open
        // TchatNearbyActivity and finish this screen.
        if (!PreferenceStore.getBoolean("is_regist_new")) {
            MyApplication.setEditUserId(user.getUserId());
            MyApplication.setEditUserToken(token);
            openActivity(TchatNearbyActivity.class);
            PreferenceStore.putBoolean("is_regist_new", true);
            finish();
        } else {
            openActivity(TchatNearbyActivity.class);
            finish();
        }
    }

    /**
     * Stores the server's registration date and the device's current date, both as yyyy-MM-dd
     * strings. loggedInFlag becomes true only when the two strings match, that is, when the login
     * happens on the calendar day of registration. If the formatted registration time differs in
     * any character, the flag is false.
     */
    private void saveRegistDates(String registTime) {
        String registDate = TimeFormatter.format(registTime, "yyyy-MM-dd");
        String loginDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        PreferenceStore.putString("userRegistDate", registDate);
        PreferenceStore.putString("userLoginDate", loginDate);
        MyApplication.loggedInFlag = loginDate.equals(registDate);
    }
}
