/*
 * Runs the first step of password recovery: it requests a verification code for a phone number,
 * then verifies the code and moves on to ResetPassActivity. Requesting a code disables the send
 * button and starts a Timer-driven countdown. A failed send, reported either as a request error or
 * as a nonzero ret, cancels the timer and restores the button. A successful verification stores
 * the phone number and code in PreferenceStore for the next screen, and a notice fetched on
 * creation is shown when non-empty. Replies are told apart by request id: 101 is verify, 110 is
 * the notice, and 123 is send code.
 */
package com.quavirel.tchat.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.ModuleInfo;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.ui.widget.EmptyStateView;
import com.quavirel.tchat.utils.UrlUtils;

import core.util.PreferenceStore;

import java.util.Timer;

import org.json.JSONObject;

public class FindPassActivity extends BaseActivity implements OnClickListener {
    /**
     * Set to 61 in onClick each time a code is requested, just before the timer starts.
     */
    public int countdown;
    /**
     * Null while no countdown is running; each place that stops the countdown cancels the timer
     * and then sets this back to null.
     */
    public Timer countdownTimer = null;
    private EditText accountInput;
    private EditText codeInput;
    private TextView noticeText;
    TextView sendCodeView;
    private Button nextButton;

    Handler handler = new FindPassHandler(this);

    private void initView() {
        this.accountInput = (EditText) findViewById(R.id.account_edittext);
        this.codeInput = (EditText) findViewById(R.id.auth_code_edittext);
        this.sendCodeView = (TextView) findViewById(R.id.auth_button);
        this.noticeText = (TextView) findViewById(R.id.notice_text);
        this.nextButton = (Button) findViewById(R.id.next_button);
        this.sendCodeView.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
    }

    private void requestNotice() {
        // Uses request id 110 and the tag "appNotice"; the arguments 10 and 5 are passed through
        // unchanged.
        ApiRequest.getAppNotice(10, 5).send(getContext(), 110, "appNotice");
    }

    public void startCountdown() {
        // Any earlier timer is cancelled first, so only one countdown task is scheduled at a time.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
        this.countdownTimer = new Timer();
        // The first run is immediate (delay 0), followed by one run every 1000 ms.
        this.countdownTimer.schedule(new FindPassCountdownTask(this), 0, 1000);
    }

    @Override
    public void onClick(View v) {
        String name;
        switch (v.getId()) {
            case R.id.auth_button:
                name = this.accountInput.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.hint_for_input_phonenum));
                    return;
                } else if (UrlUtils.isPhoneNumber(name)) {
                    ApiRequest.sendFindPassCode(name).send(getContext(), 123);
                    // The button is disabled before any reply arrives, so further taps do nothing
                    // while the countdown runs.
                    this.countdown = 61;
                    this.sendCodeView.setEnabled(false);
                    startCountdown();
                    return;
                } else {
                    showToast(getString(R.string.hint_for_error_phonenum));
                    return;
                }
            case R.id.next_button:
                String loginName = getInputText(this.accountInput);
                // A zero length from getInputText counts as no input for both the phone number and
                // the code.
                if (loginName.length() == 0) {
                    showToast(getString(R.string.hint_for_input_phonenum));
                    return;
                }
                String yzm = getInputText(this.codeInput);
                if (yzm.length() == 0) {
                    showToast(getString(R.string.hint_for_auth_code));
                    return;
                } else {
                    showLoading("verifyYzm");
                    ApiRequest.verifyFindPassCode(loginName, yzm).send(getContext(), 101, "verifyYzm");
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_pass_layout);
        initView();
        EmptyStateView emptyStateView = new EmptyStateView(getContext(), findViewById(R.id.root_content));
        emptyStateView.setState(Integer.valueOf(R.drawable.ic_no_data_2), getString(R.string.hint_for_find_pass));
        emptyStateView.buttonOne.setOnClickListener(new FindPassFinishClickListener(this));
        requestNotice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only a failed send-code request (123) resets the button and the timer; other errors get only
     * the base handling.
     */
    @Override
    public void onRequestError(int quest) {
        super.onRequestError(quest);
        if (quest == 123) {
            this.sendCodeView.setEnabled(true);
            this.sendCodeView.setText(getString(R.string.send_code));
            if (this.countdownTimer != null) {
                this.countdownTimer.cancel();
                this.countdownTimer = null;
            }
        }
    }

    @Override
    public void onResponse(JSONObject responseJson, int code, int requestCode) {
        if (requestCode != 101) {
            if (requestCode != 110) {
                // The server message is shown whether or not the code was sent successfully.
                if (requestCode == 123) {
                    showToast(responseJson.optString("msg"));
                    if (responseJson.optInt("ret") != 0) {
                        if (this.countdownTimer != null) {
                            this.countdownTimer.cancel();
                            this.countdownTimer = null;
                        }
                        this.sendCodeView.setEnabled(true);
                        this.sendCodeView.setText(getString(R.string.send_code));
                    }
                }
            } else if (code == 0) {
                ModuleInfo moduleInfo = ResponseParser.parseModuleInfo(responseJson);
                if (!TextUtils.isEmpty(moduleInfo.getContent())) {
                    this.noticeText.setText(moduleInfo.getContent());
                }
            }
        } else {
            dismissLoading();
            if (code == 0) {
                // Both values are read again from the input fields when the reply arrives, and
                // ResetPassActivity opens only after both are stored.
                PreferenceStore.putString("find_loginName", getInputText(this.accountInput));
                PreferenceStore.putString("find_yzm", getInputText(this.codeInput));
                openActivity(ResetPassActivity.class);
            } else {
                showToast(responseJson.optString("msg"));
            }
        }
    }

    /**
     * Any key event that reaches this hook closes the screen and is reported as consumed.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        finish();
        return true;
    }
}
