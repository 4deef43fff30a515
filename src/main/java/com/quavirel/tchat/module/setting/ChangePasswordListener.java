/*
 * Handles every click on the change-password screen by view id. Back and the submit_button id
 * close the screen. The forgot_password button id validates the input and sends the change
 * request. The forgot-password text opens FindPassActivity, and the eye icon toggles whether the
 * new password is masked.
 */
package com.quavirel.tchat.module.setting;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.user.activity.FindPassActivity;
import com.quavirel.tchat.utils.UrlUtils;

class ChangePasswordListener implements View.OnClickListener {

    final ChangePasswordActivity activity;

    ChangePasswordListener(ChangePasswordActivity changePasswordActivity) {
        activity = changePasswordActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 页面返回按钮
        case R.id.back_layout: {
            activity.finish();
        }
            break;
        // 点击显示密码图片按钮
        case R.id.show_password: {
            // The tag holds the masked state. Null or false means the text is visible now, so the
            // first click sets true and applies the password mask; the next click sets false and
            // shows plain text.
            Boolean b = (Boolean) activity.showPasswordButton.getTag();
            if (b != null && b) {
                activity.showPasswordButton.setTag(false);
                activity.newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                activity.showPasswordButton.setTag(true);
                activity.newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            // Puts the cursor back at the end of the text after the transformation changes.
            activity.newPasswordEdit.setSelection(activity.newPasswordEdit.getText().length());

        }
            break;
        // 关闭页面
        case R.id.submit_button: {
            activity.finish();
        }
            break;
        // 提交修改密码
        case R.id.forgot_password: {
            String passwordString = activity.newPasswordEdit.getText().toString().trim();
            String oldPasswordString = activity.oldPasswordEdit.getText().toString().trim();
            // 判断原密码格式合法性，不允许为空
            if (oldPasswordString.equals("")) {
                activity.showToast(activity.getString(R.string.old_password_empty));
            }
            // 判断新密码格式合法性，不允许为空
            else if (passwordString.equals("")) {
                activity.showToast(activity.getString(R.string.new_password_empty));
            }
            // 判断新密码格式合法性
            else if (!UrlUtils.isValidPassword(passwordString)) {
                activity.showToast(activity.getString(R.string.username_password_hint_blank));
            } else {
                activity.showLoading(activity.getString(R.string.changing_password), "ChangePassword");
                // Sequence 111 ties this request to ChangePasswordActivity.onResponse; the tag
                // "ChangePassword" matches the loading dialog shown just above.
                ApiRequest.changePassword(
                        activity.oldPasswordEdit.getText().toString().trim(),
                        activity.newPasswordEdit.getText().toString().trim()
                ).send(activity.getContext(), 111, "ChangePassword");
            }

        }
            break;
        // 点击 “忘记密码" 字样
        case R.id.forgot_password_text: {
            // 打开找回密码界面
            activity.openActivity(FindPassActivity.class);
            // Finishing after opening the recovery screen removes this screen from the back stack.
            activity.finish();
        }
            break;
        default:
            break;
        }
    }

}
