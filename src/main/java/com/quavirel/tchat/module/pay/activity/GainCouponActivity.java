package com.quavirel.tchat.module.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.utils.MyApplication;

/**
 * Tells the user about the VIP cash coupons the server holds for them; "Use" opens the VIP store,
 * where the coupon comes with the tier prices and is taken off them.
 */
public class GainCouponActivity extends BaseActivity implements View.OnClickListener {

    /**
     * False when no user config is loaded yet, so callers can check before opening this screen.
     */
    public static boolean hasSavedCoupon() {
        return MyApplication.userDataConfig != null && MyApplication.userDataConfig.getCouponCount() > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gain_coupon);
        // Without a user config, the text shows 0 coupons.
        int count = MyApplication.userDataConfig != null ? MyApplication.userDataConfig.getCouponCount() : 0;
        ((TextView) findViewById(R.id.gain_coupon_text)).setText(getString(R.string.gain_coupon_text, count));
        findViewById(R.id.gain_coupon_close).setOnClickListener(this);
        findViewById(R.id.gain_coupon_use).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.gain_coupon_use) {
            openActivity(MemberActivity.class);
        }
        // Both buttons close this screen. Use first opens the VIP store.
        finish();
    }
}
