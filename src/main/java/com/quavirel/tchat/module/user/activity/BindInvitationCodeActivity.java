/*
 * Collects an invitation code, sends it to the server, and on success records it on the current
 * user and saves user data. The boolean intent extra "isFromGirlRegist" is read in onCreate before
 * initView, and it decides the flow. When true, the back row is hidden, the skip link opens
 * DateListActivity, the back key is consumed, and success also opens DateListActivity. When false,
 * the skip link is hidden and success just closes the screen. The invitationCode field holds the
 * text that was sent, so the response handler saves the value the user submitted.
 */
package com.quavirel.tchat.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.date.activity.DateListActivity;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;

import org.json.JSONObject;

public class BindInvitationCodeActivity extends BaseActivity implements OnClickListener {
    private Button bindButton;
    private LinearLayout backLayout;
    private String invitationCode;
    private EditText invitationInput;
    /**
     * Must be set before initView runs, because initView reads it once to choose whether the back
     * row or the skip link is hidden.
     */
    private boolean fromGirlRegist = false;
    private TextView skipText;

    private void initView() {
        this.backLayout = (LinearLayout) findViewById(R.id.back_layout);
        this.skipText = (TextView) findViewById(R.id.skip_text);
        this.invitationInput = (EditText) findViewById(R.id.invitation_code_edit);
        this.bindButton = (Button) findViewById(R.id.bind_btn);
        this.backLayout.setOnClickListener(this);
        this.skipText.setOnClickListener(this);
        this.bindButton.setOnClickListener(this);
        if (this.fromGirlRegist) {
            this.backLayout.setVisibility(View.GONE);
        } else {
            this.skipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(ApiResponse apiResponse, int quest) {
        JSONObject jsonObject = apiResponse.getJson();
        // 333 is the request id used by the bind button, so replies to any other request are
        // ignored here.
        if (quest == 333) {
            dismissLoading();
            // optInt returns 0 when "ret" is absent, so a reply without that key takes the success
            // path.
            if (jsonObject.optInt("ret") == 0) {
                MyApplication.currentUser.setInvitationCode(this.invitationCode);
                MyApplication.saveUserData();
                // From the registration flow the date list is opened next; otherwise finish()
                // returns to whichever screen started this one.
                if (this.fromGirlRegist) {
                    openActivity(DateListActivity.class);
                    return;
                } else {
                    finish();
                    return;
                }
            }
            // Reached only when ret is nonzero, and shows the server's message to the user.
            showToast(apiResponse.getString("msg"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                return;
            case R.id.skip_text:
                openActivity(DateListActivity.class);
                return;
            case R.id.bind_btn:
                this.invitationCode = this.invitationInput.getText().toString();
                // isEmpty rejects only zero-length text, so a code made of spaces is still sent.
                if (TextUtils.isEmpty(this.invitationCode)) {
                    showToast(getString(R.string.hint_about_bind_code));
                    return;
                }
                showLoading(null);
                // Request id 333 routes the reply to the branch in onResponse, which also
                // dismisses the loading dialog shown just before.
                ApiRequest.bindInvitationCode(this.invitationCode).send(getContext(), 333);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fromGirlRegist = getIntent().getBooleanExtra("isFromGirlRegist", false);
        setContentView(R.layout.activity_bind_invitation_code);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key is swallowed when coming from the registration flow
        if (keyCode != 4 || !this.fromGirlRegist) {
            // Key code 4 is the back key; any other key, and the back key outside the registration
            // flow, go to the default handling.
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
