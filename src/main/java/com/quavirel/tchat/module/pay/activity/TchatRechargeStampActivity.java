/*
 * Screen for buying stamps. onCreate shows the stamp balance and requests stamp data (111).
 * onResponse turns the parsed Stamp into up to three sections: a tag list, a privilege grid and a
 * phone bill list. Each section is made visible only when its data is present, and all three
 * adapters share PayTagHandler. onResume refreshes the balance (120) once per BuyStampSuccess
 * flag, and handleKeyDown shows a close dialog only while the stamp balance still equals the value
 * captured at creation.
 */
package com.quavirel.tchat.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.PayTagInfo;
import com.quavirel.tchat.bean.Stamp;
import com.quavirel.tchat.module.pay.view.CloseDialog;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.ui.widget.EmptyStateView;
import com.quavirel.tchat.pay.adapter.PayTagListAdapter;
import com.quavirel.tchat.pay.adapter.PhoneBillAdapter;
import com.quavirel.tchat.pay.adapter.PrivilegeSimpleAdapter;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.view.MyGridView;

import core.net.http.ApiResponse;
import core.util.PreferenceStore;
import frame.analytics.EventTracker;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class TchatRechargeStampActivity extends BaseActivity {

    private RelativeLayout listLayout;
    private LinearLayout gridLayout;
    private ListView listView;
    private MyGridView gridView;
    private LinearLayout tabLayout;
    private ListView tabListView;
    private TextView balanceText;
    private Stamp stampInfo;
    private PayTagListAdapter stampListAdapter = null;
    private PrivilegeSimpleAdapter stampGridAdapter = null;
    private PhoneBillAdapter stampTabAdapter = null;

    PayTagInfo selectedTag;
    /**
     * Stamp balance formatted "#,##0" at creation; it is compared as text, so differences lost to
     * rounding do not count as a change.
     */
    String formattedBalance;
    String targetId;

    private Handler handler = new PayTagHandler(this);

    final void showRechargeDialog() {
        CloseDialog dialog = new CloseDialog(this, 1);
        dialog.setOnCloseListener(new StampCloseCallback(this));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Class jumpClassAfterOpenvipSuccess = (Class) intent.getSerializableExtra(
                "jump_class_after_openvip_success");
        targetId = intent.getStringExtra("targetId");
        if (MyApplication.currentUser != null) {
            formattedBalance = "" + new DecimalFormat("#,##0").format(MyApplication.currentUser.getStamp().doubleValue());
        }
        EventTracker.trackRechargeStamp();
        // An absent extra keeps the return target already held in MyApplication.
        if (jumpClassAfterOpenvipSuccess != null) {
            MyApplication.returnActivityClass = jumpClassAfterOpenvipSuccess;
        }
        // With no current user the screen starts a new instance of itself and finishes before any
        // layout is set.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivity(getContext(), TchatRechargeStampActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_pay_stamp_simple);
        balanceText = (TextView) findViewById(R.id.tv_stamp_balance);
        listLayout = (RelativeLayout) findViewById(R.id.rl_pay_tag_list);
        listView = (ListView) findViewById(R.id.rv_stamp_tag_list);
        listLayout = (RelativeLayout) findViewById(R.id.rl_pay_tag_list);
        gridLayout = (LinearLayout) findViewById(R.id.rl_pay_privilege_list);
        gridView = (MyGridView) findViewById(R.id.gv_pay_privilege_list);
        tabLayout = (LinearLayout) findViewById(R.id.rl_pay_billname_list);
        tabListView = (ListView) findViewById(R.id.rv_pay_billname_list);
        balanceText.setText("" + new DecimalFormat("#,##0").format(MyApplication.currentUser.getStamp().doubleValue()));
        EmptyStateView emptyStateView = new EmptyStateView(getContext(),
                findViewById(R.id.rl_pay_empty_status));
        emptyStateView.setState(Integer.valueOf(R.drawable.icon_load_nofriend),
                getString(R.string.text_stamp_pay_empty));
        emptyStateView.buttonOne.setOnClickListener(new StampBalanceClickListener(this));
        showLoading(null);
        ApiRequest.stampTags().send(getContext(), 111);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PreferenceStore.getBoolean("BuyStampSuccess")) {
            // The flag is cleared before the request, so each purchase triggers one refresh.
            PreferenceStore.putBoolean("BuyStampSuccess", false);
            showLoading("refresh_balance");
            ApiRequest.balance().send(getContext(), 120, "refresh_balance");
        }
    }

    @Override
    public void onResponse(ApiResponse response, int what) {
        dismissLoading();
        JSONObject root = response.getJson();
        int ret = root.optInt("ret");
        if (ret != 0) {
            showToast("" + root.optString("msg"));
        }
        if (ret == 0 && what == 111) {
            stampInfo = ResponseParser.parseStamp(root);
            // Each section checks stampInfo for null separately, so a null parse result leaves all
            // three untouched; the empty-state view is hidden only when tags exist.
            if (stampInfo != null && stampInfo.getTags() != null) {
                listLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_pay_empty_status).setVisibility(View.GONE);
                stampListAdapter = new PayTagListAdapter(getContext(), stampInfo.getTags(), handler);
                listView.setAdapter(stampListAdapter);
            }
            if (stampInfo != null && stampInfo.getPrivileges() != null) {
                gridLayout.setVisibility(View.VISIBLE);
                stampGridAdapter = new PrivilegeSimpleAdapter(getContext(), stampInfo.getPrivileges(), handler);
                gridView.setAdapter(stampGridAdapter);
            }
            if (stampInfo != null && stampInfo.getPhoneBillNames() != null) {
                tabLayout.setVisibility(View.VISIBLE);
                stampTabAdapter = new PhoneBillAdapter(getContext(), stampInfo.getPhoneBillNames(), handler);
                tabListView.setAdapter(stampTabAdapter);
            }
        }
        if (ret == 0 && what == 120) {
            dismissLoading();
            // Stores both fcoin and stamp, but only the stamp balance is shown here.
            MyApplication.updateBalance(null, root.optDouble("fcoin"), root.optDouble("stamp"));
            balanceText.setText("" + new DecimalFormat("#,##0").format(MyApplication.currentUser.getStamp().doubleValue()));
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // An unchanged stamp balance shows the close dialog and consumes the key; otherwise
        // BaseActivity handles it.
        if (this.formattedBalance.equals(
                "" + new DecimalFormat("#,##0").format(MyApplication.currentUser.getStamp().doubleValue()))) {
            showRechargeDialog();
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }
}
