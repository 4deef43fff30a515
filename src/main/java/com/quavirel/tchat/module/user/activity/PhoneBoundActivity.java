/*
 * Handles phone binding and phone registration with an SMS code. A code request is answered under
 * index 111, binding under 222 and registration under 333; on success, registration chains a
 * user-info request answered under 444, which always ends by opening BindInvitationCodeActivity.
 * The Timer field holds the one countdown that drives the get-code button, and it is cancelled
 * whenever a new countdown starts, the code request fails or the activity is destroyed. When
 * guideType is 2, the phone layout is hidden and the back key is swallowed, so the user cannot
 * leave by pressing back.
 */
package com.quavirel.tchat.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.recevier.Receiver;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONObject;

public class PhoneBoundActivity extends BaseActivity {

    EditText codeEdit, phoneEdit, passwordEdit;
    int countdown;
    TchatUser editUser;
    Button submitButton;
    String phoneNumber;
    /**
     * Read with getBooleanExtra defaulting to false, so it is never null when unboxed.
     */
    private Boolean returnAfterPay;// 为 true 时绑定成功后跳回 MyApplication.returnActivityClass
    Button getCodeButton;
    private LinearLayout phoneLayout;

    LinearLayout verifiedLayout;

    /**
     * At most one countdown runs at a time; every path that stops it also sets the field to null.
     */
    Timer Timer = null;
    private int guideType;
    Handler handler = new PhoneCountdownHandler(this);

    View.OnClickListener clickListener = new PhoneBoundClickListener(this);

    private void saveRegistrationDate() {
        // The same yyyy-MM-dd string is saved as both the registration date and the login date.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        PreferenceStore.putString("userRegistDate", date);
        // 登录日期
        PreferenceStore.putString("userLoginDate", date);
        MyApplication.loggedInFlag = true;
        AnalyticsEvents.trackGroupP();
        // 用户注册方式
        AnalyticsEvents.trackUserRegistMode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonebound);
        Intent intent = getIntent();
        returnAfterPay = intent.getBooleanExtra("returnClassAfterPay", false);
        editUser = (TchatUser) intent.getSerializableExtra("editUser");
        guideType = intent.getIntExtra("mGuideType", 0);

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Timer != null) {
            Timer.cancel();
            Timer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Returning true consumes the back key when guideType is 2, so the activity stays
            // open.
            return guideType == 2 ? true : super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
        phoneLayout.setOnClickListener(clickListener);
        phoneEdit = (EditText) findViewById(R.id.phonebound_phone_edit);
        codeEdit = (EditText) findViewById(R.id.phonebound_code_edit);
        passwordEdit = (EditText) findViewById(R.id.phonebound_password_edit);
        submitButton = (Button) findViewById(R.id.phonebound_submit_button);
        submitButton.setOnClickListener(clickListener);
        getCodeButton = (Button) findViewById(R.id.phonebound_getcode_button);
        getCodeButton.setOnClickListener(clickListener);
        verifiedLayout = (LinearLayout) findViewById(R.id.verified_layout);

        // The verification section is hidden only for a user whose real-name status is 1.
        if (MyApplication.currentUser != null && MyApplication.currentUser.getRealNameStatus() == 1) { // 实名认证
            verifiedLayout.setVisibility(View.GONE);
        }

        if (guideType == 2) {
            phoneLayout.setVisibility(View.GONE);

        }
    }

    public void startCountdown() {
        // Cancelling the old timer first keeps two tasks from ticking the button at once after a
        // repeated tap.
        if (Timer != null) {
            Timer.cancel();
            Timer = null;
        }
        Timer = new Timer();// 倒计时
        // The first tick runs at once and then every 1000 ms on the Timer's own thread.
        Timer.schedule(new CountdownTask(this), 0, 1000);
    }

    @Override
    public void onResponse(ApiResponse response, int responseCode) {
        JSONObject obj  = response.getJson();
        String loginToken = "";
        switch (responseCode) {
        case 111:
            showToast(response.getString("msg"));
            // When the code request fails the countdown is stopped and the get-code button restored
            // so the user can try again.
            if (obj.optInt("ret") != 0) {
                if (Timer != null) {
                    Timer.cancel();
                    Timer = null;
                }
                getCodeButton.setEnabled(true);
                getCodeButton.setText(R.string.guide);
                getCodeButton.setBackgroundResource(R.drawable.btn_green_selector);

            }
            break;
        case 222:// 绑定新号码
            dismissLoading();
            // The bound number is saved only on success, taken from phoneNumber.
            if (obj.optInt("ret") == 0) {
                showToast(getString(R.string.reguser_msg_success));
                PreferenceStore.putString("bound_phone_number", phoneNumber);

                // 绑定成功, 跳转回去
                if (returnAfterPay && MyApplication.returnActivityClass != null) {
                    Intent intent = new Intent(getContext(),  MyApplication.returnActivityClass);
                    // CLEAR_TOP with SINGLE_TOP returns to an existing instance of the return
                    // activity when one is in the back stack; the class is cleared afterwards so
                    // that only one return happens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getContext().startActivity(intent);
                    MyApplication.returnActivityClass = null;

                } else {
                    finish();
                }
            } else {
                showToast(response.getString( "msg"));
            }
            break;
        case 333://注册

            dismissLoading();
            if (obj.optInt("ret") == 0) {
                loginToken = obj.optString("token");
                String imToken = obj.optString("rctoken");
                TchatUser user = ResponseParser.parseUser(obj);
                user.setToken(loginToken);
                user.setRcToken(imToken);
                // The new user with its login and IM tokens is stored before the IM connection and
                // the broadcasts start, since those read MyApplication.currentUser.
                MyApplication.currentUser = user;

                //开始启动服务, 获取新闻列表
                MyApplication.saveUserData();
                MyApplication.connectRongIfLoggedIn();
                Intent intent2 = new Intent(this, Receiver.class);
                intent2.setAction("startNewsService");
                sendBroadcast(intent2);

                Logger.debug("xxx", "登录成功开始发送请求运营配置数据广播");
                Intent configIntent = new Intent(this, Receiver.class);
                configIntent.setAction("startDataConfigService");
                sendBroadcast(configIntent);

                // backupUser keeps the user id and token, because case 444 replaces currentUser
                // with a freshly parsed user and copies these back from it.
                MyApplication.backupUser = user;
                PreferenceStore.putString("loginName", phoneNumber);

                PreferenceStore.putBoolean("is_regist_new", true);
                saveRegistrationDate();
                showLoading(null);
                // A loading indicator is shown again here because the registration is finished
                // only after the user-info reply under 444.
                ApiRequest.getUserInfo(user.getUserId().longValue(), loginToken, editUser).send(getContext(), 444);

            } else {
                showToast(response.getString("msg"));
            }
            break;
        case 444:
            dismissLoading();
            if (obj.optInt("ret") == 0) {
                showToast(getString(R.string.reguser_msg_vip));
                MyApplication.currentUser =ResponseParser.parseUser(obj);// 更新用户信息
                // The id and token come from backupUser, and the IM token from this reply, so the
                // refreshed user stays signed in.
                MyApplication.currentUser.setUserId(MyApplication.backupUser.getUserId());
                MyApplication.currentUser.setToken(MyApplication.backupUser.getToken());
                MyApplication.currentUser.setRcToken(obj.optString("rctoken"));
                MyApplication.saveUserData();
                MyApplication.connectRongIfLoggedIn();
                MyApplication.backupUser = null;// 备份赋空
            } else {
                showToast(response.getString("msg"));
            }
            // Runs whether or not the user-info request succeeded, so the flow always moves on to
            // the invitation code screen.
            openActivity(BindInvitationCodeActivity.class,"isFromGirlRegist",true);

            break;
        }
    }

    @Override
    public void onRequestError(int responseCode) {
        super.onRequestError(responseCode);
        switch (responseCode) {
        case 111:
            // Only a code request error is handled here; other request errors fall through to the
            // base class alone.
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.guide);
            getCodeButton.setBackgroundResource(R.drawable.btn_green_selector);
            // A network error on the code request stops the countdown and re-enables get-code,
            // matching the failure branch in onResponse.
            if (Timer != null) {
                Timer.cancel();
                Timer = null;
            }
            break;
        }
    }

}
