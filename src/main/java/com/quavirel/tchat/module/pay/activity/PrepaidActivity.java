/*
 * Shows the state of a prepaid VIP card and its tasks. Every time the screen resumes, it requests
 * the card info (111) and then shows or hides layouts according to the returned status. Clicks on
 * the card, task, activate, retry and bind-phone views all go to one shared PrepaidClickListener.
 * A successful 222 reply stores phoneNumber, which this class only reads, and closes the screen.
 */
package com.quavirel.tchat.module.pay.activity;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.module.date.view.InputDialog;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;
import core.util.PreferenceStore;

import org.json.JSONObject;

public class PrepaidActivity extends BaseActivity {
    private LinearLayout statusLayout;
    private LinearLayout taskLayout;
    private LinearLayout unavailableLayout;
    private LinearLayout cardLayout;

    private Button activateButton;
    private Button retryButton;

    private RelativeLayout progressLayout;

    private ImageView progressImage;

    private TextView statusTextView;
    private TextView descriptionTextView;
    private TextView dateTextView;
    private TextView taskCountTextView;
    private TextView bindPhoneTextView;

    private TextView tipTextView;

    EditText phoneEditText;
    /**
     * A clip drawable whose level runs from 0 to 10000. Reply 111 sets the level from the task
     * count.
     */
    ClipDrawable progressDrawable;
    InputDialog loadingDialog;
    String phoneNumber;
    View.OnClickListener clickListener = new PrepaidClickListener(this);

    /**
     * Must run after setContentView, and the progress image's drawable must be a ClipDrawable for
     * the cast to succeed.
     */
    private void initViews() {
        cardLayout = (LinearLayout) findViewById(R.id.vip_card_info);
        cardLayout.setOnClickListener(clickListener);

        statusLayout = (LinearLayout) findViewById(R.id.prepaid_info);
        taskLayout = (LinearLayout) findViewById(R.id.prepaid_profile);
        taskLayout.setOnClickListener(clickListener);

        unavailableLayout = (LinearLayout) findViewById(R.id.activate_info);
        tipTextView = (TextView) findViewById(R.id.note_text);

        phoneEditText = (EditText) findViewById(R.id.number_edt);

        activateButton = (Button) findViewById(R.id.activate_btn);
        activateButton.setOnClickListener(clickListener);

        retryButton = (Button) findViewById(R.id.retry_btn);
        retryButton.setOnClickListener(clickListener);

        progressImage = (ImageView) findViewById(R.id.prepaid_progress);
        statusTextView = (TextView) findViewById(R.id.activate_status);
        descriptionTextView = (TextView) findViewById(R.id.prepaid_txt);
        dateTextView = (TextView) findViewById(R.id.due_date);
        progressLayout = (RelativeLayout) findViewById(R.id.prepaid_money_progress);
        taskCountTextView = (TextView) findViewById(R.id.prepaid_money_txt);
        bindPhoneTextView = (TextView) findViewById(R.id.bind_phone);
        bindPhoneTextView.setOnClickListener(clickListener);

        progressDrawable = (ClipDrawable) progressImage.getDrawable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The request goes out on every resume, so the card state is refreshed after returning
        // from another screen. The shared dialog is closed if it is showing.
        showLoading("");
        ApiRequest.getPrepaidInfo().send(getContext(), 111);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResponse(ApiResponse apiResp, int what) {
        super.onResponse(apiResp, what);
        JSONObject object = apiResp.getJson();
        dismissLoading();

        // Any reply with a non-zero "ret", whatever its code, only shows the server message.
        if (object.optInt("ret") != 0) {
            showToast(object.optString("msg"));
        } else {
            switch (what) {
                case 111:
                    // Status 1 is a card that is not yet activated. The progress bar is hidden and
                    // the activate button keeps its current state.
                    if (object.optInt("status") == 1) {
                        statusLayout.setVisibility(View.VISIBLE);
                        taskLayout.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);
                        statusTextView.setText(R.string.not_activated);
                        descriptionTextView.setText(R.string.vip_card);
                        dateTextView.setText(getString(R.string.due_date) + object.optString("start_date") + "-" + object.optString("end_date"));
                        // A phone_num of "0" means no number is bound, so the field is left empty.
                        if (object.optString("phone_num").equals("0")) {
                            phoneEditText.setText("");
                        } else {
                            phoneEditText.setText(object.optString("phone_num"));
                        }
                        bindPhoneTextView.setVisibility(View.VISIBLE);
                    } else if (object.optInt("status") == 2) {
                        statusLayout.setVisibility(View.VISIBLE);
                        statusTextView.setText(R.string.reward_received);
                        descriptionTextView.setVisibility(View.GONE);
                        dateTextView.setText(getString(R.string.reward_received_date) + object.optString("start_date") + "-" + object.optString("end_date"));
                        activateButton.setBackgroundResource(R.drawable.m_button_rounded_grey);
                        activateButton.setEnabled(false);
                        if (object.optString("phone_num").equals("0")) {
                            phoneEditText.setText("");
                        } else {
                            phoneEditText.setText(object.optString("phone_num"));
                        }
                        bindPhoneTextView.setVisibility(View.VISIBLE);
                    } else if (object.optInt("status") == 3) {
                        statusLayout.setVisibility(View.VISIBLE);
                        taskLayout.setVisibility(View.VISIBLE);
                        statusTextView.setText(R.string.not_activated);
                        descriptionTextView.setText(R.string.vip_card);
                        taskCountTextView.setText(object.optInt("task_count") + "/" + object.optInt("all_task_count"));
                        dateTextView.setText(getString(R.string.due_date) + object.optString("start_date") + "-" + object.optString("end_date"));
                        // Level = done × 10000 / total, using integer division. For example, 3 of
                        // 10 tasks gives 3000, which clips the image to 30%.
                        progressDrawable.setLevel(object.optInt("task_count") * 10000 / object.optInt("all_task_count"));
                        activateButton.setBackgroundResource(R.drawable.m_button_rounded_grey);
                        activateButton.setEnabled(false);
                        if (object.optString("phone_num").toString().equals("0")) {
                            phoneEditText.setText("");
                        } else {
                            phoneEditText.setText(object.optString("phone_num"));
                        }
                        bindPhoneTextView.setVisibility(View.VISIBLE);
                    } else if (object.optInt("status") == 4) {
                        unavailableLayout.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.VISIBLE);
                        bindPhoneTextView.setVisibility(View.GONE);
                    } else if (object.optInt("status") == 5) {
                        unavailableLayout.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.VISIBLE);
                        bindPhoneTextView.setVisibility(View.GONE);
                    }

                    break;
                case 222:
                    showToast(object.optString("msg"));
                    // Uses the same "vip_phone_bill" plus user id key that the VIP order on the
                    // payment screen writes.
                    PreferenceStore.putString("vip_phone_bill" + MyApplication.currentUser.getUserId(), phoneNumber);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
