package com.quavirel.tchat.module.pay.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Vip;
import com.quavirel.tchat.module.pay.view.CloseDialog;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.pay.adapter.PhoneBillCarouselAdapter;
import com.quavirel.tchat.pay.adapter.PrivilegeAdapter;
import com.quavirel.tchat.pay.adapter.VipTagAdapter;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;

import java.util.Timer;

import org.json.JSONObject;

/**
 * VIP store: the tiers (a tap opens the checkout through MemberVipHandler), the privileges and a
 * banner of phone bill returns that scrolls by itself. The page data is cached in
 * MyApplication.memberPageData and fetched again on each visit.
 */
public class MemberActivity extends BaseActivity {

    int counter = 0;
    ListView bannerListView;
    Vip vip;
    VipTagAdapter vipAdapter;
    boolean isRefreshing;
    boolean fromSayHello;

    private ListView tagListView;
    private ListView privilegeListView;
    private Timer bannerTimer;
    private final Handler handler = new MemberVipHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        // The screen to return to after a VIP purchase is stored app-wide. Without the extra, the
        // earlier value stays.
        Class jumpClass = (Class) getIntent().getSerializableExtra("jump_class_after_openvip_success");
        if (jumpClass != null) {
            MyApplication.returnActivityClass = jumpClass;
        }
        fromSayHello = getIntent().getBooleanExtra("isFromSayHello", false);
        bannerListView = (ListView) findViewById(R.id.member_banner_list);
        tagListView = (ListView) findViewById(R.id.member_tag_list);
        privilegeListView = (ListView) findViewById(R.id.member_privilege_list);
        MemberClickListener listener = new MemberClickListener(this);
        findViewById(R.id.member_pay_button).setOnClickListener(listener);
        findViewById(R.id.member_renew_button).setOnClickListener(listener);
        // A cached page shows at once with no loading dialog, so only a visit without cached data
        // waits. Either way the config is fetched again and replaces the cache.
        if (MyApplication.memberPageData instanceof Vip) {
            showVip((Vip) MyApplication.memberPageData);
        } else {
            showLoading(null);
        }
        ApiRequest.vipPriceConfig().send(getContext(), 111);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner timer's thread keeps firing after the screen is gone unless it is cancelled
        // here.
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
    }

    /** Asks before leaving the store without buying. */
    void showPayDialog() {
        CloseDialog dialog = new CloseDialog(this, 1);
        dialog.setOnCloseListener(new MemberDialogListener(this));
        dialog.show();
    }

    private void showVip(Vip data) {
        vip = data;
        vipAdapter = new VipTagAdapter(getContext(), vip.getTags(), handler);
        vipAdapter.setCoupon(vip.getCashCoupon());
        tagListView.setAdapter(vipAdapter);
        if (vip.getPrivileges() != null) {
            privilegeListView.setAdapter(new PrivilegeAdapter(getContext(), vip.getPrivileges(), handler));
        }
        // showVip runs again when fresh data replaces the cached page; the null check keeps it to
        // one scrolling timer. With no names, the banner keeps its layout visibility.
        if (vip.getPhoneBillNames() != null && !vip.getPhoneBillNames().isEmpty() && bannerTimer == null) {
            bannerListView.setVisibility(View.VISIBLE);
            bannerListView.setAdapter(new PhoneBillCarouselAdapter(getContext(), vip.getPhoneBillNames(), handler));
            bannerTimer = new Timer();
            // First scroll after 3 s, then every 3 s.
            bannerTimer.schedule(new AutoScrollTimerTask(this), 3000, 3000);
        }
    }

    @Override
    public void onResponse(ApiResponse response, int what) {
        // Closed for every response, errors included.
        dismissLoading();
        JSONObject root = response.getJson();
        if (what == 111) {
            if (root.optInt("ret") == 0) {
                Vip data = ResponseParser.parseVip(root);
                // Data that fails to parse leaves both the cache and the shown page as they were.
                if (data != null) {
                    MyApplication.memberPageData = data;
                    showVip(data);
                }
            } else {
                showToast(root.optString("msg"));
            }
        }
    }
}
