/*
 * Feedback screen. On create it loads a notice for the screen, and on submit it posts the entered
 * text. Both requests share onResponse and are told apart by sequence: 110 for the notice and 111
 * for the submission. Only the submission shows and dismisses a loading dialog, and a successful
 * submission finishes the screen.
 */
package com.quavirel.tchat.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.ModuleInfo;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import org.json.JSONObject;

/**
 * 用户反馈界面
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout;
    private LinearLayout submitLayout;
    private EditText feedbackEdit;
    private TextView noticeText;

    private void initView() {
        backLayout = (LinearLayout) findViewById(R.id.back_icon_layout);
        submitLayout = (LinearLayout) findViewById(R.id.submit_layout);
        feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
        noticeText = (TextView) findViewById(R.id.notice_text);

        backLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
    }

    // 加载意见反馈提示
    private void loadNotice() {
        // Level sent with the notice request: 2 by default, 1 when the current user has a VIP
        // level.
        int vipLevel = 2;
        if (MyApplication.hasVipLevel()) {
            vipLevel = 1;
        }
        // 加载通告模块信息
        ApiRequest.getAppNotice(10, vipLevel).send(getContext(), 110, "appNotice");
    }

    @Override
    public void onResponse(JSONObject object, int ret, int sequence) {
        if (sequence == 110) {// 请求通告信息

            if (ret == 0) {
                ModuleInfo moduleInfo = ResponseParser.parseModuleInfo(object);
                // An empty notice content leaves the text the layout already gives noticeText.
                if (!TextUtils.isEmpty(moduleInfo.getContent())) {
                    noticeText.setText(moduleInfo.getContent());
                }
            }

        } else if (sequence == 111) {// 请求意见反馈提交接口
            dismissLoading();
            if (ret == 0) {
                showToast(getString(R.string.thank_feedback));
                finish();
            } else {
                // On failure the server's msg is shown and the screen stays open, so the text can
                // be sent again.
                showToast(object.optString("msg"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_icon_layout:// 页面返回
            finish();
            break;
        case R.id.submit_layout:// 意见反馈
            // Only a completely empty field is rejected here; the text is trimmed when it is sent.
            if (TextUtils.isEmpty(feedbackEdit.getText())) {
                showToast(getString(R.string.feedback_empty));
            } else {// 开始提交意见反馈
                showLoading("feedback");
                ApiRequest.feedback(feedbackEdit.getText().toString().trim()).send(getContext(), 111, "feedback");
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a current user the method returns before the layout is set and before the notice
        // request.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivity(getContext(), FeedBackActivity.class);
            finish();
            return;
        }

        setContentView(R.layout.activity_feedback_layout);
        initView();
        loadNotice();
    }

}
