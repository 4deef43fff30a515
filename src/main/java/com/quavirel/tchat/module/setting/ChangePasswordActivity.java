/*
 * Screen for changing the account password. It binds the views and routes every click to one
 * ChangePasswordListener, which validates the input and sends the request tagged with sequence
 * 111. The reply comes back through onResponse, which closes the loading dialog and then either
 * finishes the screen on ret 0 or shows the server's message.
 */
package com.quavirel.tchat.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;

import org.json.JSONObject;

/**
 * 修改密码界面
 * 
 */
public class ChangePasswordActivity extends BaseActivity {

    private LinearLayout backLayout;
    private Button submitButton;
    private Button forgotPasswordButton;
    private TextView forgotPasswordText;

    /**
     * Package-private so ChangePasswordListener can read both inputs and toggle the masking of the
     * new password.
     */
    EditText newPasswordEdit;
    ImageView showPasswordButton;
    // 原密码编辑框
    EditText oldPasswordEdit;

    void initView() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(clickListener);

        // 显示密码图片按钮
        showPasswordButton = (ImageView) findViewById(R.id.show_password);
        // 新密码编辑框
        newPasswordEdit = (EditText) findViewById(R.id.new_password);
        // 原密码编辑框
        oldPasswordEdit = (EditText) findViewById(R.id.old_password);
        showPasswordButton.setOnClickListener(clickListener);

        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(clickListener);

        forgotPasswordButton = (Button) findViewById(R.id.forgot_password);
        forgotPasswordButton.setOnClickListener(clickListener);
        forgotPasswordText = (TextView) findViewById(R.id.forgot_password_text);
        forgotPasswordText.setOnClickListener(clickListener);
    }

    /**
     * The field initializer runs before onCreate, so the listener already exists when initView
     * attaches it; it holds only the activity and reads the views when clicked.
     */
    View.OnClickListener clickListener = new ChangePasswordListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no current user the method returns before setContentView, so initView never runs
        // and no view field is assigned on that path.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivity(getContext(), ChangePasswordActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_change_password);
        initView();
    }

    @Override
    public void onResponse(ApiResponse response, int sequence) {
        dismissLoading();
        JSONObject object = response.getJson();
        // 111 is the sequence the listener passes with the change request; a reply with any other
        // sequence only dismisses the loading dialog.
        if (sequence == 111) {
            int ret = object.optInt("ret");
            // 修改密码成功
            if (ret == 0) {
                showToast(getString(R.string.change_password_success));
                finish();
            }
            // 修改密码失败
            else {
                showToast(response.getJson().optString("msg"));
            }
        }
    }

}
