/*
 * Routes clicks on the phone-binding screen. The close row finishes the activity. The code button
 * checks the phone, asks for a verification code and starts the button countdown. The submit
 * button checks every field, then sends one of two requests, chosen by whether editUser is set.
 * Each id is matched both as a raw number and as an R.id constant.
 */
package com.quavirel.tchat.module.user.activity;

import android.text.TextUtils;
import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.utils.UrlUtils;

class PhoneBoundClickListener implements View.OnClickListener {
    /**
     * Package-private, so same-package classes can read the activity through this listener.
     */
    final PhoneBoundActivity activity;

    PhoneBoundClickListener(PhoneBoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131232011:
            case R.id.phone_layout:
                activity.finish();
                break;

            case 2131232015:
            case R.id.phonebound_getcode_button: {
                String phNumber = activity.phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phNumber)) {
                    activity.showToast(activity.getString(2131559144));
                    break;
                }

                if (!UrlUtils.isPhoneNumber(phNumber)) {
                    activity.showToast(activity.getString(2131559146));
                    break;
                }

                ApiRequest.sendVerifyCode(phNumber).send(activity.getContext(), 111);

                // The countdown starts only after a valid number has been sent: 61 is stored and
                // the button disabled before startCountdown. The button stays disabled until
                // something re-enables it, as message 145 in PhoneCountdownHandler does.
                activity.countdown = 61;
                activity.getCodeButton.setEnabled(false);
                activity.startCountdown();
                break;
            }
            case 2131232012:
            case R.id.phonebound_submit_button: {
                activity.phoneNumber = activity.phoneEdit.getText().toString();
                String verifyCode = activity.codeEdit.getText().toString();
                String password = activity.passwordEdit.getText().toString();

                // Checks run in order: phone empty, phone format, code only while verifiedLayout
                // is visible, then password. The first failure shows its toast and leaves the
                // switch with no request and no loading indicator.
                if (activity.phoneNumber.length() == 0) {
                    activity.showToast(activity.getString(2131559144));
                    break;
                }

                if (!UrlUtils.isPhoneNumber(activity.phoneNumber)) {
                    activity.showToast(activity.getString(2131559146));
                    break;
                }

                if (activity.verifiedLayout.getVisibility() == View.VISIBLE && verifyCode.length() == 0) {
                    activity.showToast(activity.getString(2131559897));
                    break;
                }

                if (password.length() == 0) {
                    activity.showToast(activity.getString(2131559201));
                    break;
                }

                activity.showLoading(null);

                // A loaded editUser (the registration form) registers an account with this phone,
                // code 333. Otherwise the phone is bound to the signed-in account, code 222. Note that
                // the code and password arguments come in a different order in the two calls.
                if (activity.editUser != null) {
                    ApiRequest.bindPhone(activity.phoneNumber, password, verifyCode).send(activity.getContext(), 333);
                } else {

                    ApiRequest.register(activity.phoneNumber, verifyCode, password).send(activity.getContext(), 222);
                }
            }
        }
    }

}
