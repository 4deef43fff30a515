/*
 * Lets the user turn fcoin into phone credit. After local checks on the entered number, it is sent
 * with exchangeToPhoneBill as request code 100. onResponse then switches on the server's ret code:
 * success updates the cached balance and closes the screen, and refusals are explained by a toast
 * or an icon dialog. showLoading in onClick and dismissLoading in onResponse bracket the wait.
 */
package com.quavirel.tchat.module.find.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.h.sign.dialog.LoadingDialog;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import core.net.http.ApiResponse;

import org.json.JSONObject;

public class ExchangeBillActivity extends BaseActivity implements View.OnClickListener {

    private TextView backView;
    private EditText phoneInput;
    private TextView submitButton;

    private void initView() {
        backView = (TextView) findViewById(R.id.back_view);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        submitButton = (TextView) findViewById(R.id.submit_view);
        backView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        // Loading is dismissed before the result is inspected, so it closes on every outcome and
        // for any request code.
        dismissLoading();
        JSONObject jsonObject = response.getJson();
        int resultCode = jsonObject.optInt("ret");
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    case 0:
                        showToast(jsonObject.optString("msg"));
                        // org.json's optDouble yields NaN when user_fcoin is absent, and that
                        // value would still be passed on to updateBalance.
                        double userFcoin = jsonObject.optDouble("user_fcoin");
                        MyApplication.updateBalance(null,userFcoin, null);
                        finish();
                        break;
                    // Codes 5 and 4 get a LoadingDialog with an icon and a fixed string instead of
                    // the server message. Any other nonzero ret falls to the default toast.
                    case 5:
                        LoadingDialog dialog = new LoadingDialog(this);
                        dialog.setIconAndText(R.drawable.ic_warning, getString(R.string.exchange_today_minsx_not_reach));
                        dialog.show();
                        break;
                    case 4:
                        LoadingDialog dialog3 = new LoadingDialog(this);
                        dialog3.setIconAndText(R.drawable.ic_vip, getString(R.string.exchange_rmb_vip_need));
                        dialog3.show();
                        break;
                    default:
                        showToast(jsonObject.optString("msg"));
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The number is read and trimmed before the switch, so surrounding spaces never reach
        // validation; the back case ignores it.
        String phoneNum = phoneInput.getText().toString().trim();
        switch (v.getId()) {
            case R.id.back_view:
                finish();
                break;
            case R.id.submit_view:
                // The emptiness check comes first so blank input gets its own message rather than
                // the invalid-format one.
                if (TextUtils.isEmpty(phoneNum)) {
                    showToast(getString(R.string.phone_number_empty));
                    return;
                }
                if (!UrlUtils.isPhoneNumber(phoneNum)){
                    showToast(getString(R.string.phone_number_invalid));
                    return;
                }
                showLoading(null);
                // Request code 100 is the only code onResponse handles.
                ApiRequest.exchangeToPhoneBill(phoneNum).send(getContext(), 100,"fcoinToPhoneBill");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_bill);
        initView();
    }
}
