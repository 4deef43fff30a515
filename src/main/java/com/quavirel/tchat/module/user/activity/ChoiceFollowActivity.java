/*
 * Shows a pageable list of users, loaded by GoodsUserListFragment, for choosing a user together
 * with an optional goods item passed in the "good_object" extra. When goods is present, a banner
 * is filled from a format string using the goods' status and a label chosen by its sort order.
 * When goods is absent, the banner is hidden. The intent's "title_name", or a default hint when it
 * is empty, becomes the empty-state text. A successful reply to request 662 sets RESULT_OK with an
 * empty intent and closes the screen.
 */
package com.quavirel.tchat.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.ui.widget.EmptyStateView;
import com.quavirel.tchat.adapter.UserPageAdapter;
import com.quavirel.tchat.ui.lists.GoodsUserListFragment;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;

import frame.base.bean.PageList;

import org.json.JSONObject;

public class ChoiceFollowActivity extends BaseActivity {
    TchatUser user;
    UserPageAdapter adapter;
    private GoodsUserListFragment fragment;
    private Handler handler = new ChoiceFollowHandler(this);
    private PageList<TchatUser> pageList;
    private String titleName;

    private LinearLayout goodsLayout;
    private TextView goodsText;
    /**
     * May be null; initGoodsView checks for that, and the fragment receives the value unchanged.
     */
    Goods goods;

    private void initGoodsView() {
        this.goodsLayout = (LinearLayout) findViewById(R.id.goodsLayout);
        this.goodsText = (TextView) findViewById(R.id.goodsText);

        if (this.goods != null) {
            String goodsName = getGoodsTypeName();
            int price = this.goods.getStatus();
            // Example: a status of 5 and a sort order of 1 fill the format's two placeholders, in
            // order, with 5 and the chat label.
            this.goodsText.setText(String.format(getString(R.string.with_choice_users), price, goodsName));
            this.goodsLayout.setVisibility(View.VISIBLE);
        } else {
            this.goodsLayout.setVisibility(View.GONE);
        }
    }

    private String getGoodsTypeName() {
        int sortOrder = this.goods.getSortOrder();
        String goodsName = "";
        // Sort order 0 gives the follow label, 1 gives the chat label, and any other value leaves
        // an empty string.
        switch (sortOrder) {
            case 0:
                goodsName = getString(R.string.follow);
                break;
            case 1:
                goodsName = getString(R.string.chat);
                break;
        }
        return goodsName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.getUserIdValue() == null) {
            IntentUtils.startActivity(getContext(), ChoiceFollowActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.list_activity_user);
        this.titleName = getIntent().getStringExtra("title_name");
        this.goods = (Goods) getIntent().getSerializableExtra("good_object");
        // Runs after setContentView, because it looks up views in the inflated layout.
        initGoodsView();

        if (TextUtils.isEmpty(this.titleName)) {
            this.titleName = getString(R.string.select_auto_hint);
        }
        EmptyStateView emptyStateView = new EmptyStateView(getContext(), findViewById(R.id.root_content));
        emptyStateView.setState(Integer.valueOf(R.drawable.ic_no_data_2), this.titleName);
        emptyStateView.buttonOne.setOnClickListener(new ChoiceFollowBackListener(this));
        // The page list is shared: the adapter displays it, and the fragment is handed that same
        // adapter.
        this.pageList = new PageList<>();
        this.adapter = new UserPageAdapter(getContext(), this.pageList, this.handler);
        // getUserIdValue is null-checked at the top of onCreate, before this unboxing.
        this.fragment = new GoodsUserListFragment(this.adapter, MyApplication.getUserIdValue().longValue(), goods);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, this.fragment);
        transaction.commit();
    }

    @Override
    public void onResponse(ApiResponse apiResponse, int quest) {
        JSONObject jsonObject = apiResponse.getJson();
        int code = jsonObject.optInt("ret");
        if (code != 0) {
            showToast("" + jsonObject.optString("msg"));
        }
        if (code == 0 && quest == 662) {
            showToast(getString(R.string.goods_choice_success));
            // -1 is RESULT_OK, which tells the caller that a choice was made.
            setResult(-1, new Intent());
            finish();
        }
    }
}
