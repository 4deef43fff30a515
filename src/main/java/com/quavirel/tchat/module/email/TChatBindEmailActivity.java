/*
 * A one-field form for the account's email address. On submit it reads the address and rejects an
 * empty one with a toast. Otherwise it shows a loading indicator and sends ApiRequest.saveEmail
 * with code 111 and tag "bind_email". onResponse hides the loading; on ret 0 it stores the bound
 * flag, toasts and finishes, and on any other ret it shows the server's msg and stays open.
 */
package com.quavirel.tchat.module.email;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;

import core.util.PreferenceStore;

import org.json.JSONObject;

/**
 * Asks a new VIP for an email address and binds it to the account. Once it is bound,
 * KEY_BIND_EMAIL is 1 and PaymentActivity no longer opens this screen after a purchase.
 */
public class TChatBindEmailActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_BIND_EMAIL = "bind_email";

    private EditText emailEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tchat_bind_email);
        emailEdit = (EditText) findViewById(R.id.bind_email_edit);
        findViewById(R.id.bind_email_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String email = getInputText(emailEdit);
        // Only emptiness is checked before sending; any other rejection comes back as a non-zero
        // ret.
        if (TextUtils.isEmpty(email)) {
            showToast(getString(R.string.bind_email_empty));
        } else {
            showLoading("bind_email");
            ApiRequest.saveEmail(email).send(getContext(), 111, "bind_email");
        }
    }

    @Override
    public void onResponse(JSONObject json, int ret, int what) {
        // The what code is not checked, so every response delivered to this screen is treated as
        // the bind result.
        dismissLoading();
        if (ret == 0) {
            PreferenceStore.putInt(KEY_BIND_EMAIL, 1);
            showToast(getString(R.string.bind_email_success));
            finish();
        } else {
            showToast(json.optString("msg"));
        }
    }
}
