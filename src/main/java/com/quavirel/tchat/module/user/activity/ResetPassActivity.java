/*
 * Last step of password recovery. It takes the new password twice, and the submit listener sends
 * it with the login name and verification code saved in PreferenceStore. The server reply arrives
 * in onResponse with request code 200, and on success the user goes to the home screen.
 */
package com.quavirel.tchat.module.user.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.module.base.activity.TchatHomeActivity;
import com.quavirel.tchat.ui.widget.EmptyStateView;
import com.quavirel.tchat.utils.IntentUtils;

import core.net.http.ApiResponse;
import core.util.PreferenceStore;

import org.json.JSONObject;

/**
 * 忘记密码->重置密码 activity
 */
public class ResetPassActivity extends BaseActivity {
	/**
	 * 提交按钮
	 */
    private Button submitButton;

	/**
	 * 新密码编辑框
	 */
    EditText newPwdEdit;

	/**
	 * 确认密码编辑框
	 */
    EditText confirmPwdEdit;

	/**
	 * 登录名
	 */
    String loginName;

	/**
	 * 验证码
	 */
    String yzmCode;

	@Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_reset_pass);
        this.newPwdEdit     = (EditText) findViewById(R.id.new_password);
        this.confirmPwdEdit = (EditText) findViewById(R.id.confirm_password);
        this.submitButton   = (Button)   findViewById(R.id.btn_submit);
        // Both values are read once, when the page is created, from the keys "find_loginName" and
        // "find_yzm".
        this.loginName      = PreferenceStore.getString("find_loginName");
        this.yzmCode        = PreferenceStore.getString("find_yzm");

        // The state view uses the close_window icon and the success text; ResetPassCloseListener
        // handles its first button.
        EmptyStateView emptyState = new EmptyStateView(getContext(), findViewById(R.id.mWindows));
        emptyState.setState(Integer.valueOf(R.drawable.close_window), getString(R.string.prompt_resetActSuccess));
        emptyState.buttonOne.setOnClickListener(new ResetPassCloseListener(this));
        submitButton.setOnClickListener(new ResetPassClickListener(this));
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        dismissLoading();
        // 200 is the request code that ResetPassClickListener sends.
        if (requestCode == 200){
            JSONObject json = response.getJson();
            int code = json.optInt("ret");
            if (code == 0){
                showToast(getString(R.string.prompt_resetPassSuccess));
                IntentUtils.startActivity(getContext(), TchatHomeActivity.class);
            } else {
                // On failure the message is read from the response itself, not from the parsed
                // json.
                showToast(response.getString("msg"));
            }
        }
    }
 }
