/*
 * Daily sign-in screen showing a grid of SignLog entries loaded with request code 77.
 * SignLogAdapter gets the SignHandler, which on message 442 stores the chosen log and position,
 * shows a dialog and sends the sign request as code 88. onResponse handles both codes. For 88 it
 * marks the pending log, refreshes the grid, fills and shows signDialog, and writes the same
 * sign_day key that TchatGainFcionActivity checks before signing automatically.
 */
package com.quavirel.tchat.module.find.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.SignBean;
import com.quavirel.tchat.bean.SignLog;
import com.quavirel.tchat.h.sign.adapter.SignLogAdapter;
import com.quavirel.tchat.h.sign.dialog.CommonDialog;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.view.MyGridView;

import core.net.http.ApiResponse;
import lib.image.ImageLoader3;
import core.util.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class TchatSignActivity extends BaseActivity {

    /**
     * This vector is both handed to SignLogAdapter and appended to by each log response.
     */
    private Vector<SignLog> signLogs = new Vector<SignLog>();
    private SignLogAdapter signAdapter;
    private MyGridView signGrid;
    private ImageView backView;
    /**
     * Stays -1 until SignHandler copies msg.arg2 into it.
     */
    int signPosition = -1;
    SignLog pendingSignLog;
    CommonDialog signDialog;
    private SignBean signBean;

    private Handler handler = new SignHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tchat_sign);

        // SignHandler replaces this dialog before each sign request, so the response fills the
        // replacement.
        signDialog = new CommonDialog(R.style.TransparentDialog, this);
        signGrid = (MyGridView) findViewById(R.id.my_grid);
        // A transparent selector keeps tapped grid cells from showing the default highlight.
        signGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        signAdapter = new SignLogAdapter(getContext(), handler, signLogs);
        signGrid.setAdapter(signAdapter);
        signGrid.setFocusable(false);

        // One loading indicator covers the log request; onResponse dismisses it first for either
        // request code.
        showLoading("signActivity");

        //获取签到记录
        ApiRequest.getSignLogs().send(getContext(), 77);
        backView = (ImageView) findViewById(R.id.sign_topLayout_back_view);
        backView.setOnClickListener(new SignClickListener(this));
    }

    protected void showSignResult(SignBean signBean) {
        // -1 shows the score as content text under the title. 0 puts a congratulation and the
        // score into the title with the content hidden. Any other count loads the content image
        // into rightIcon.
        if (signBean.getCount() == -1) {
            signDialog.contentText.setVisibility(View.VISIBLE);
            signDialog.contentText.setText((int) signBean.getScore() + getString(R.string.star_or_coin));
            signDialog.titleText.setText("" + signBean.getTitle());
            signDialog.leftIcon.setVisibility(View.VISIBLE);
            signDialog.rightIcon.setVisibility(View.GONE);
        } else if (signBean.getCount() == 0) {
            signDialog.contentText.setVisibility(View.GONE);
            // For a score of 20.0 the title reads congratulation_get, then "20", then
            // star_or_coin; the cast drops any fraction.
            signDialog.titleText.setText(getString(R.string.congratulation_get) + (int) signBean.getScore() + getString(R.string.star_or_coin));
            signDialog.leftIcon.setVisibility(View.VISIBLE);
            signDialog.rightIcon.setVisibility(View.GONE);
        } else {
            signDialog.leftIcon.setVisibility(View.GONE);
            signDialog.rightIcon.setVisibility(View.VISIBLE);
            new ImageLoader3(
                    signBean.getContent(),
                    null)
                    .load(signDialog.rightIcon, 300);
            signDialog.contentText.setVisibility(View.GONE);
            signDialog.titleText.setText("" + signBean.getTitle());
        }
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        dismissLoading();
        JSONObject jsonObject = response.getJson();
        int resultCode = jsonObject.optInt("ret");
        // Any nonzero ret shows the message and stops, so everything below runs only with ret 0.
        if (resultCode != 0) {
            showToast("" + jsonObject.optString("msg"));
            return;
        }
        if (requestCode == 77 && resultCode == 0) {
            Vector<SignLog> vector = ResponseParser.parseSignLogs(jsonObject);
            // addAll appends, so a second log response would add its entries after the existing
            // ones rather than replace them.
            signLogs.addAll(vector);
            signAdapter.setLogs(signLogs);
        }
        if (requestCode == 88 && resultCode == 0) {
            signBean = ResponseParser.parseSignBean(jsonObject);
            showSignResult(signBean);
            // pendingSignLog is assigned only by SignHandler, just before it sends request 88. The
            // response therefore has to follow that message.
            pendingSignLog.setTotalDays(1);
            signAdapter.notifyDataSetChanged();
            showToast(getString(R.string.congratulation_sign_success));
            if (response.getJson().optInt("ret") == 0) {
                signBean = ResponseParser.parseSignBean(response.getJson());
                showSignResult(signBean);
                signDialog.show();
                if (!MyApplication.appSettings.isSigned()) {
                    MyApplication.appSettings.setSigned(Boolean.valueOf(true));
                }
                //修改签到标志位
                String todayString = (new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + MyApplication.currentUser.getUserId());
                PreferenceStore.putString("sign_day", todayString);
            } else if (response.getJson().optInt("ret") == 2) {
                //设置标志位今天已签
                String todayString = (new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + MyApplication.currentUser.getUserId());
                PreferenceStore.putString("sign_day", todayString);
            } else {
                showToast(response.getJson().optString("msg"));
            }
        }
    }
}
