/*
 * Sends a user-entered exchange code and, on success, copies the balance, VIP level and VIP end
 * time from the reply into the current user and saves them. The request and the loading dialog
 * share the tag "subExchangeCode", and request id 110 routes the reply back here. On success, the
 * server's message is shown, or a default text when that message is empty, and then the screen
 * closes. On failure, only the message is shown.
 */
package com.quavirel.tchat.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;

import org.json.JSONObject;

public class ExchangeCodeActivity extends BaseActivity implements OnClickListener {
    private Button submitButton;
    private LinearLayout backLayout;
    private String exchangeCode;
    private EditText codeInput;

    private void initView() {
        this.backLayout = (LinearLayout) findViewById(R.id.back_layout);
        this.codeInput = (EditText) findViewById(R.id.code_input);
        this.submitButton = (Button) findViewById(R.id.sub_exchange);
        this.backLayout.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    @Override
    public void onResponse(ApiResponse response, int quest) {
        JSONObject jsonObject = response.getJson();
        if (quest == 110) {
            // Dismissed before ret is checked, so the loading dialog closes on both outcomes.
            dismissLoading();
            if (jsonObject.optInt("ret") == 0) {
                // Only the middle balance argument is given; optDouble yields NaN when "fcoin" is
                // absent.
                MyApplication.updateBalance(null, Double.valueOf(jsonObject.optDouble("fcoin")), null);
                // A missing "vip_level" is read as 0 and a missing "vip_endtime" as an empty
                // string before both are saved.
                MyApplication.currentUser.setVipLevel(Integer.valueOf(jsonObject.optInt("vip_level")));
                MyApplication.currentUser.setVipEndTime(jsonObject.optString("vip_endtime"));
                MyApplication.saveUserData();
                if (TextUtils.isEmpty(jsonObject.optString("msg"))) {
                    showToast(getString(R.string.code_exchange_success));
                } else {
                    showToast(jsonObject.optString("msg"));
                }
                finish();
                return;
            }
            showToast(jsonObject.optString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                return;
            case R.id.sub_exchange:
                this.exchangeCode = this.codeInput.getText().toString();
                // A zero-length code is rejected locally, and no request is sent.
                if (TextUtils.isEmpty(this.exchangeCode)) {
                    showToast(getString(R.string.hint_for_code_input));
                    return;
                } else {
                    showLoading("subExchangeCode");
                    ApiRequest.exchangeCode(this.exchangeCode).send(getContext(), 110, "subExchangeCode");
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_code);
        initView();
    }
}
