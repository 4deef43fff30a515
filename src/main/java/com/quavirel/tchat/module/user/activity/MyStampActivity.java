/*
 * Shows the user's stamp balance with a back control and a recharge button. onCreate asks for a
 * fresh balance, and the response under id 111 stores fcoin and stamp in MyApplication and redraws
 * the count. onResume draws the cached value each time the screen comes back.
 */
package com.quavirel.tchat.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.pay.activity.TchatRechargeStampActivity;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;

import frame.analytics.EventTracker;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class MyStampActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout backLayout;
	private TextView stampText;
	private Button rechargeButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.getUserIdValue() == null) {
			IntentUtils.startActivity(getContext(), MyStampActivity.class);
			finish();
		}else {
			setContentView(R.layout.tchat_user_my_stamp);
			initView();
			ApiRequest.refreshMoney().send(getContext(), 111, "refreshMoney");
		}
	}

	private void initView() {
		backLayout = (LinearLayout) findViewById(R.id.mystamp_back);
		stampText = (TextView) findViewById(R.id.mystamp_count);
		rechargeButton = (Button) findViewById(R.id.mystamp_recharge);
		
		backLayout.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
	}

	@Override
	public void onResponse(ApiResponse response, int requestId) {
		JSONObject s = response.getJson();
		switch(requestId) {
		case 111:
			dismissLoading();
			if(s.optInt("ret") == 0) {
				Double xzb = s.optDouble("coin");
				Double fcoin = s.optDouble("fcoin");
				Double stamp = s.optDouble("stamp");
				MyApplication.updateBalance(null, fcoin, stamp);
				// Groups thousands with commas and drops decimals, so 12345 shows as "12,345".
				DecimalFormat df=new DecimalFormat("#,##0");
				stampText.setText(df.format(MyApplication.currentUser.getStamp())+"");
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.mystamp_back:
			finish();
			break;
		case R.id.mystamp_recharge:
			// The event is tracked before the recharge screen opens; onResume redraws the count on
			// return.
			EventTracker.trackMineRechargeStamp();
			openActivity(TchatRechargeStampActivity.class);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DecimalFormat df=new DecimalFormat("#,##0");
		// Reads the cached current user, so it shows the last known stamp until the refresh
		// response arrives.
		stampText.setText(df.format(MyApplication.currentUser.getStamp())+"");
	}
	

}
