/*
 * Validates and submits the login form. The trimmed account and password must both be non-empty,
 * and the request is sent with code 22 only when the network is available.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.net.NetworkUtils;

class LoginClickListener implements View.OnClickListener {

    final TchatLoginActivity activity;

    LoginClickListener(TchatLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the login button are ignored.
        if (v.getId() == activity.loginButton.getId()) {
            String name = activity.accountInput.getText().toString().trim();
            String password = activity.passwordInput.getText().toString().trim();
            // The account is checked first, so when both fields are empty only the account toast
            // is shown.
            if (name.equals("")) {
                activity.showToast(activity.getString(R.string.tchat_please_input_account));
            } else if (password.equals("")) {
                activity.showToast(activity.getString(R.string.tchat_input_password));
            } else {
                if (NetworkUtils.isNetworkAvailable(activity.getContext())) {
                    activity.showLoading(activity.getString(R.string.tchat_login_ing));
                    ApiRequest.login(name, password).send(activity.getContext(), 22, "login");
                } else {
                    activity.dismissLoading();
                    activity.showToast(activity.getString(R.string.tchat_dialog_network_title));
                }
            }
        }
    }

}
