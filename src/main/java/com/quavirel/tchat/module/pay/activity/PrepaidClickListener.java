/*
 * Routes clicks on the prepaid screen by view ID. One ID finishes the screen. Another opens
 * MemberRenewActivity for users with a VIP level, or MemberActivity with extras otherwise, and
 * then finishes. The other cases open TchatGainFcionActivity, open EventDetailsActivity, or check
 * the typed phone number and ask for confirmation in a reusable dialog before binding it.
 */
package com.quavirel.tchat.module.pay.activity;

import android.text.TextUtils;
import android.view.View;

import com.quavirel.tchat.module.date.view.InputDialog;
import com.quavirel.tchat.module.find.activity.TchatGainFcionActivity;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

class PrepaidClickListener implements View.OnClickListener {
    final PrepaidActivity activity;

    PrepaidClickListener(PrepaidActivity prepaidActivity) {
        this.activity = prepaidActivity;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id != 2131232071) {
            if (id != 2131232074) {
                switch (id) {
                    case 2131232061:
                        this.activity.openActivity(TchatGainFcionActivity.class);
                        break;
                    case 2131232062:
                        // The number is stored on the activity so PrepaidConfirmListener can read
                        // it on confirm.
                        this.activity.phoneNumber = this.activity.getInputText(this.activity.phoneEditText);
                        // An empty number and an invalid number each show their own toast and open
                        // no dialog.
                        if (TextUtils.isEmpty(this.activity.phoneNumber)) {
                            this.activity.showToast(this.activity.getString(2131559144));
                            break;
                        } else if (UrlUtils.isPhoneNumber(this.activity.phoneNumber)) {
                            // The dialog is built once and reused. Button texts and the dismiss
                            // listener are set only when it is created, while the title and
                            // confirm listener are refreshed on every show so they carry the
                            // latest number.
                            if (this.activity.loadingDialog == null) {
                                this.activity.loadingDialog = new InputDialog(this.activity, 2131624115);
                                this.activity.loadingDialog.confirmButton.setText(2131558463);
                                this.activity.loadingDialog.cancelButton.setText(2131558486);
                                this.activity.loadingDialog.confirmButton.setOnClickListener(new DialogDismissListener(this));
                            }
                            this.activity.loadingDialog.setTitleText(this.activity.phoneNumber + this.activity.getString(2131559170));
                            this.activity.loadingDialog.setOnConfirmListener(new PrepaidConfirmListener(this));
                            this.activity.loadingDialog.show();
                            break;
                        } else {
                            this.activity.showToast(this.activity.getString(2131559146));
                            break;
                        }
                    case 2131232063:
                        this.activity.openActivity(EventDetailsActivity.class);
                        break;
                }
            } else {
                if (MyApplication.hasVipLevel()) {
                    this.activity.openActivity(MemberRenewActivity.class);
                } else {
                    this.activity.openActivity(MemberActivity.class, "is_show_free_desc", "no",
                            "jump_class_after_openvip_success", PrepaidActivity.class);
                }
                // Both branches finish the prepaid screen after starting the next one.
                this.activity.finish();
            }
        } else {
            this.activity.finish();
        }
    }
}
