/*
 * Screen for buying fcoin from a list of recharge tags. onCreate stores the return target, shows
 * the balance and requests the tags (111), and onResponse fills the list or shows the empty view.
 * onResume refreshes the balance (120) when a purchase flag is set in PreferenceStore.
 * handleKeyDown shows a close dialog only while the balance still equals the value captured at
 * creation. The list adapter shares this activity's RechargeVoiceHandler.
 */
package com.quavirel.tchat.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.PayTagInfo;
import com.quavirel.tchat.module.date.activity.ChargeCreateDateActivity;
import com.quavirel.tchat.module.date.activity.ChargeReplyDateActivity;
import com.quavirel.tchat.module.date.activity.FreeReplyDateActivity;
import com.quavirel.tchat.module.date.activity.ReplyListActivity;
import com.quavirel.tchat.module.message.activity.TChatFragmentActivity;
import com.quavirel.tchat.module.pay.view.CloseDialog;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.ui.call.permission.CallPermissionChecker;
import com.quavirel.tchat.ui.widget.EmptyStateView;
import com.quavirel.tchat.pay.adapter.PayTagAdapter2;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;
import core.util.PreferenceStore;

import java.text.DecimalFormat;
import java.util.Vector;

import org.json.JSONObject;

public class RechargeVoiceActivity extends BaseActivity {

    private LinearLayout balanceLayout;
    private TextView balanceText;
    private TextView rechargeLimitText;
    private TextView balanceDurationText;

    private ListView payTagList;
    private PayTagAdapter2 payAdapter = null;
    PayTagInfo selectedTag;
    /**
     * Balance formatted "#,##0" at creation; handleKeyDown compares it as text, so changes hidden
     * by rounding count as no change, e.g. 1234.2 and 1234.4 both give "1,234".
     */
    String formattedBalance;
    /**
     * Read from an int extra, 0 when absent; only the value 1 shows the call price line.
     */
    int jumpFlag;

    private Handler handler = new RechargeVoiceHandler(this);

    // Reports the analytics event that belongs to the screen stored as jump target.
    final void returnToJumpTarget() {
        Class jumpClass = MyApplication.returnActivityClass;
        if (jumpClass == null) {
            return;
        }
        if (jumpClass == ChargeCreateDateActivity.class) {
            AnalyticsEvents.trackGroupV();
        } else if (jumpClass == ReplyListActivity.class) {
            AnalyticsEvents.trackReplyEvent();
        } else if (jumpClass == FreeReplyDateActivity.class) {
            AnalyticsEvents.trackUsageGroupA();
        } else if (jumpClass == ChargeReplyDateActivity.class) {
            AnalyticsEvents.trackUsageGroupD();
        } else if (jumpClass == TChatFragmentActivity.class) {
            AnalyticsEvents.trackChatGroupK();
        }
    }

    /**
     * Same rule as in QuickPayFcoinActivity: e.g. 180 minutes gives "3" plus the hour label, and
     * 45 gives "45" plus the minute label.
     */
    private String getDurationText() {
        String callTimeText = (MyApplication.userDataConfig.getCallMinutes() / 60) > 1 ? ""
                + MyApplication.userDataConfig.getCallMinutes() / 60 : "";
        callTimeText = MyApplication.userDataConfig.getCallMinutes() % 60 == 0
                ? callTimeText + getString(R.string.text_hour)
                : MyApplication.userDataConfig.getCallMinutes() + getString(R.string.text_minute);
        return callTimeText;
    }

    final void showRechargeDialog() {
        CloseDialog dialog = new CloseDialog(this, 1);
        dialog.setOnCloseListener(new RechargeVoiceCloseCallback(this));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Class jumpClassAfterOpenvipSuccess = (Class) intent.getSerializableExtra(
                "jump_class_after_openvip_success");
        jumpFlag = intent.getIntExtra("int_jump_class_after_buy_coin_success", 0);
        if (MyApplication.currentUser != null) {
            formattedBalance = "" + new DecimalFormat("#,##0").format(MyApplication.currentUser.getFcoin());
        }
        AnalyticsEvents.trackGroupD2();
        AnalyticsEvents.trackGroupK2();
        // An absent extra keeps the return target already held in MyApplication, which
        // returnToJumpTarget reads.
        if (jumpClassAfterOpenvipSuccess != null) {
            MyApplication.returnActivityClass = jumpClassAfterOpenvipSuccess;
        }
        // With no current user the screen starts a new instance of itself and finishes before any
        // layout is set, so the views below are only used when a user exists.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivity(getContext(), RechargeVoiceActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_pay_tag);
        balanceDurationText = (TextView) findViewById(R.id.tv_pay_tag_title);
        payTagList = (ListView) findViewById(R.id.rv_pay_tag_list);
        balanceLayout = (LinearLayout) findViewById(R.id.pay_tag_balance_layout);
        balanceText = (TextView) findViewById(R.id.tv_pay_tag_balance);
        rechargeLimitText = (TextView) findViewById(R.id.textView);
        // Requires both call permission and jumpFlag 1.
        if (CallPermissionChecker.isCallAllowed() && jumpFlag == 1) {
            balanceLayout.setVisibility(View.VISIBLE);
            balanceDurationText.setText(
                    new DecimalFormat("#,##0").format(MyApplication.userDataConfig.getCallStampPrice()) + getString(
                            R.string.text_stamp) + "/" + getDurationText());
        } else {
            balanceLayout.setVisibility(View.GONE);
        }
        balanceText.setText("" + new DecimalFormat("#,##0").format(MyApplication.currentUser.getFcoin()));
        EmptyStateView emptyStateView = new EmptyStateView(getContext(),
                findViewById(R.id.rl_pay_empty_status));
        emptyStateView.setState(Integer.valueOf(R.drawable.icon_load_nofriend),
                getString(R.string.text_fcoin_pay_empty));
        emptyStateView.buttonOne.setOnClickListener(new BalanceClickListener(this));
        // The adapter starts with no tags; a successful 111 answer supplies them through setTags.
        payAdapter = new PayTagAdapter2(getContext(), null, handler);
        payTagList.setAdapter(payAdapter);
        showLoading(null);
        ApiRequest.rechargeTags().send(getContext(), 111);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Either flag triggers one balance request tagged "refresh_balance". Only
        // MineBuyCoinSuccess is reset here; TalkBuyCoinSuccess keeps its value for later resumes.
        if (PreferenceStore.getBoolean("MineBuyCoinSuccess")
                || PreferenceStore.getBoolean("TalkBuyCoinSuccess")) {
            PreferenceStore.putBoolean("MineBuyCoinSuccess", false);
            showLoading("refresh_balance");
            ApiRequest.balance().send(getContext(), 120, "refresh_balance");
        }
    }

    @Override
    public void onResponse(ApiResponse response, int what) {
        dismissLoading();
        JSONObject root = response.getJson();
        int ret = root.optInt("ret");
        // Any non-zero ret toasts msg and skips both branches below.
        if (ret != 0) {
            showToast("" + root.optString("msg"));
        }
        if (ret == 0 && what == 111) {
            Vector<PayTagInfo> vector = ResponseParser.parsePayTags(root);
            payAdapter.setTags(vector);
            // The empty view shows when the parser returns null or an empty vector.
            findViewById(R.id.rl_pay_empty_status).setVisibility(vector == null || vector.isEmpty() ? View.VISIBLE : View.GONE);
            // The limit is truncated to an int, e.g. 50.9 gives 50. The line is hidden unless the
            // limit is above 0, but its text is set in both cases.
            int result = (int) root.optDouble("rechargemoney_limit");
            rechargeLimitText.setVisibility(result > 0 ? View.VISIBLE : View.GONE);
            rechargeLimitText.setText(String.format(getString(R.string.tv_charge_tips), result));
        }
        if (ret == 0 && what == 120) {
            dismissLoading();
            MyApplication.updateBalance(null, root.optDouble("fcoin"), root.optDouble("stamp"));
            balanceText.setText("" + new DecimalFormat("#,##0").format(MyApplication.currentUser.getFcoin()));
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // An unchanged balance shows the close dialog and consumes the key; after any change the
        // key goes to BaseActivity.
        if (this.formattedBalance.equals(
                "" + new DecimalFormat("#,##0").format(MyApplication.currentUser.getFcoin()))) {
            showRechargeDialog();
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }
}
