/*
 * Checks the two password fields on submit and, when they pass, sends the reset request with
 * request code 200 and tag "resetPwd".
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.utils.UrlUtils;

/**
 * 忘记密码->重置密码 点击事件
 */
class ResetPassClickListener implements View.OnClickListener{
	/**
	 * 忘记密码->重置密码  页面
	 */
	final ResetPassActivity activity;

	ResetPassClickListener(ResetPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view){
        // Checks run in order: empty new password, empty confirmation, format through
        // UrlUtils.isValidPassword, then equality. The first failure shows its toast and returns
        // without any request.
        String newPwd = activity.getInputText(activity.newPwdEdit);
        if (newPwd.length() == 0){
            activity.showToast(activity.getString(R.string.prompt_resetNewPassed));
            return;
        }
        String trueNewPwd = activity.getInputText(activity.confirmPwdEdit);
        if (trueNewPwd.length() == 0){
            activity.showToast(activity.getString(R.string.prompt_resetPwdHint));
            return;
        }
        if (! UrlUtils.isValidPassword(newPwd)){
            activity.showToast(activity.getString(R.string.prompt_resetPwdNote));
            return;
        }
        if (! newPwd.equals(trueNewPwd)){
            activity.showToast(activity.getString(R.string.prompt_resetNewPwdHint));
            return;
        }
        // The loading tag matches the request tag; ResetPassActivity.onResponse dismisses it.
        activity.showLoading("resetPwd");
        ApiRequest.resetPassword(activity.loginName, activity.yzmCode, newPwd).send(activity.getContext(), 200, "resetPwd");
    }
}
