/*
 * Cash-settings screen with rows for changing the password and for the phone number, all wired to
 * one CashSetClickListener. The phone rows depend on the bound_phone_number preference, which is
 * reread on every resume. Either the bound row showing the number or the row that opens
 * PhoneBoundActivity is visible, never both.
 */
package com.quavirel.tchat.module.exchange.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;

import core.util.PreferenceStore;

public class TchatCashSetActivity extends BaseActivity {
    private LinearLayout backLayout;
    private RelativeLayout topLayout;
    private RelativeLayout changePasswordLayout;
    private RelativeLayout boundPhoneLayout;
    private RelativeLayout phoneBoundLayout;
    private TextView boundPhoneText;

    View.OnClickListener clickListener = new CashSetClickListener(this);

    private void initViews() {
        // 返回
        backLayout = (LinearLayout) findViewById(R.id.toplayout_back_view);
        backLayout.setOnClickListener(clickListener);

        topLayout = (RelativeLayout) findViewById(R.id.cash_set_top);
        // CashSetClickListener has no case for cash_set_top, so this listener only consumes the
        // tap.
        topLayout.setOnClickListener(clickListener);

        changePasswordLayout = (RelativeLayout) findViewById(R.id.cash_set_change_password);
        changePasswordLayout.setOnClickListener(clickListener);
        // 绑定手机号
        boundPhoneLayout = (RelativeLayout) findViewById(R.id.cash_set_bound_phone);
        // Both phone rows start hidden; onResume reveals the bound-phone row when a number is bound,
        // and the unbound row otherwise.
        boundPhoneLayout.setVisibility(View.GONE);
        // This text view has no click listener; the row only displays the stored number.
        boundPhoneText = (TextView) findViewById(R.id.cash_set_phone_text);
        // 绑定
        phoneBoundLayout = (RelativeLayout) findViewById(R.id.cash_set_phone_unbound);
        phoneBoundLayout.setVisibility(View.GONE);
        phoneBoundLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tchat_cash_set);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The preference is read here rather than in onCreate, so coming back from
        // PhoneBoundActivity picks up a newly bound number.
        String boundPhone = PreferenceStore.getString("bound_phone_number");
        boundPhoneText.setText(boundPhone);
        // Both null and "" count as unbound, which shows the unbound row and hides the bound one.
        boolean hasPhone = !TextUtils.isEmpty(boundPhone);
        boundPhoneLayout.setVisibility(hasPhone ? View.VISIBLE : View.GONE);
        phoneBoundLayout.setVisibility(hasPhone ? View.GONE : View.VISIBLE);
    }
}
