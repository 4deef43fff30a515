package com.quavirel.tchat.module.pay.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.PayTagInfo;
import com.quavirel.tchat.bean.Vip;
import com.quavirel.tchat.bean.VipTag;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.pay.adapter.VipTagAdapter;

import core.net.http.ApiResponse;

import org.json.JSONObject;

/**
 * VIP renewal: lists the tiers; a tap opens the checkout through RenewVipHandler and closes this
 * screen.
 */
public class MemberRenewActivity extends BaseActivity {

    Integer selectedIndex;
    VipTag selectedTag;
    Vip vip;
    PayTagInfo payTag;
    boolean isSubmitting;

    private ListView tagListView;
    private final Handler handler = new RenewVipHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the store layout: the renew button is hidden and the pay button gets the close
        // behaviour.
        setContentView(R.layout.activity_member);
        tagListView = (ListView) findViewById(R.id.member_tag_list);
        findViewById(R.id.member_pay_button).setOnClickListener(new RenewCloseListener(this));
        findViewById(R.id.member_renew_button).setVisibility(View.GONE);
        showLoading(null);
        // No cache is read or written here, so every visit waits for the server.
        ApiRequest.vipPriceConfig().send(getContext(), 111);
    }

    @Override
    public void onResponse(ApiResponse response, int what) {
        dismissLoading();
        JSONObject root = response.getJson();
        if (what == 111) {
            if (root.optInt("ret") == 0) {
                vip = ResponseParser.parseVip(root);
                // A null parse leaves the list empty and shows no message.
                if (vip != null) {
                    tagListView.setAdapter(new VipTagAdapter(getContext(), vip.getTags(), handler));
                }
            } else {
                showToast(root.optString("msg"));
            }
        }
    }
}
