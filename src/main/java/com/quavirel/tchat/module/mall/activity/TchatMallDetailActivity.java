/*
 * Shows a grid of goods for the logged-in user, filtered by tab and sorted by a popup choice, and
 * lets the user buy an item for themselves or for a chosen follower. Tab and popup listeners write
 * filterMode and sortOrder, then call reloadGoodsFragment, which swaps in a new GoodsListFragment
 * built from those values and the shared adapter. The adapter is given mHandler, whose
 * DetailMessageHandler opens the goods dialog and sends buy requests. onResponse then updates the
 * local balances and refreshes the list. For a purchase made for someone else, it also sends a
 * RongIM gift message to the user picked in ChoiceFollowActivity.
 */
package com.quavirel.tchat.module.mall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.mall.adapter.GoodsGridAdapter;
import com.quavirel.tchat.mall.fragment.GoodsListFragment;
import com.quavirel.tchat.ui.mall.header.HeaderBar;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.view.GoodsDialog;

import core.net.http.ApiResponse;
import core.util.PreferenceStore;

import frame.base.bean.PageList;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class TchatMallDetailActivity extends BaseActivity {

    // UI references.
    private LinearLayout mTabAllLayout;
    TextView mTabAllText;
    private LinearLayout mTabSecondLayout;
    TextView mTabSecondText;
    private LinearLayout mTabToggleLayout;
    TextView mTabToggleText;
    LinearLayout mFilterLayout;
    TextView mFilterText;
    ImageView mToggleIcon;
    ImageView mFilterIcon;
    GoodsDialog goodsDialog;

    /**
     * Tab filter: 0 for the all tab, 1 for the second tab, and 2 or 3 for the two states of the
     * toggle tab.
     */
    int filterMode = 0;

    private HeaderBar mHeaderBar;
    private GoodsGridAdapter mTargetAdapter;
    private PageList<Goods> mPageList;

    /**
     * Set from buy messages whose Long is not -1. onResponse adds the bought goods to
     * MyApplication.goodsList only when this equals the current user's id.
     */
    Long buyGoodsId;

    /**
     * Set by the last 111 or 112 message. Buy requests, the follow picker, balance deduction and
     * gift messages all read it.
     */
    Goods selectedGoods;
    // Fragment
    private GoodsListFragment mTargetFragment;
    private FragmentTransaction mFragmentTransaction;

    /**
     * Sort choice from the popup: 0, 1 or 2. It starts at 2, matching the filter layout's default
     * tag.
     */
    int sortOrder = 2;

    /**
     * Handed to the adapter and to each GoodsDialog. It is bound to the looper of the thread that
     * constructs the activity.
     */
    Handler mHandler = new DetailMessageHandler(this);
    /**
     * Gift recipient. It holds the current user from construction until a user comes back from
     * ChoiceFollowActivity.
     */
    private TchatUser mRoot = MyApplication.currentUser;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Enter and D-pad center are consumed on both press and release, so they never reach the
        // views.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case 222: {
            // Needs goodsDialog from an earlier goods tap. The chosen user becomes mRoot, the gift
            // target, and its id becomes the dialog's userId, which onResponse checks against -1.
            mRoot = (TchatUser) data.getSerializableExtra("user");
            goodsDialog.userId = mRoot.getSerializableId();
            goodsDialog.bindUser(mRoot);
        }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user the screen finishes before setContentView, so none of the view
        // fields are assigned.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivity(getContext(), TchatMallDetailActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.cartoon_activity_mall_detail);
        mHeaderBar = new HeaderBar(getContext(), findViewById(R.id.head));
        mTabAllText = (TextView) findViewById(R.id.text_tab_all);
        mTabSecondText = (TextView) findViewById(R.id.text_tab_sub);
        mTabToggleText = (TextView) findViewById(R.id.text_tab_self);
        mFilterText = (TextView) findViewById(R.id.text_filter);
        mTabAllLayout = (LinearLayout) findViewById(R.id.btn_tab_all);
        mTabSecondLayout = (LinearLayout) findViewById(R.id.btn_tab_sub);
        mTabToggleLayout = (LinearLayout) findViewById(R.id.btn_tab_self);
        mFilterLayout = (LinearLayout) findViewById(R.id.btn_filter);
        mToggleIcon = (ImageView) findViewById(R.id.image_tab_self);
        mFilterIcon = (ImageView) findViewById(R.id.image_filter);
        mHeaderBar.titleText.setText(MyApplication.currentUser.getName() + "");
        mHeaderBar.rightView.setVisibility(View.GONE);
        mTabAllLayout.setOnClickListener(new TabAllClickListener(this));
        mTabSecondLayout.setOnClickListener(new TabSecondClickListener(this));
        mTabToggleLayout.setOnClickListener(new TabToggleClickListener(this));
        mFilterLayout.setOnClickListener(new FilterButtonClickListener(this));
        // This adapter and page list serve every fragment that reloadGoodsFragment builds later.
        mPageList = new PageList<>();
        mTargetAdapter = new GoodsGridAdapter(this.getContext(), mPageList, mHandler);
        // The first fragment uses filterMode 0 and sortOrder 2.
        mTargetFragment = new GoodsListFragment(mTargetAdapter, filterMode, sortOrder);
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.replace(R.id.contain_list, mTargetFragment);
        mFragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        // Clears the first-launch flag on the first destroy. Later destroys find it already false
        // and skip the write.
        if (PreferenceStore.getBoolean("mall_detail_isFirstLaunch", true)) {
            PreferenceStore.putBoolean("mall_detail_isFirstLaunch", false);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Builds a new focusable popup on each filter tap. order is the current sort choice.
     */
    PopupWindow createFilterPopup(int order) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View popupView = inflater.inflate(R.layout.cartoon_popup_mall_filter_select, null,
                false);

        PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        LinearLayout designLayout = (LinearLayout) popupView
                .findViewById(R.id.btn_filter_design);
        LinearLayout hotLayout = (LinearLayout) popupView
                .findViewById(R.id.btn_filter_hot);
        LinearLayout normalLayout = (LinearLayout) popupView
                .findViewById(R.id.btn_filter_normal);
        View lineView = (View) popupView.findViewById(R.id.line);
        // The currently selected option is hidden from the list.
        if(order == 2){
            // Order 0 also hides the divider line. An order other than 0, 1 or 2 shows all three
            // options.
            hotLayout.setVisibility(View.GONE);
        }else if(order == 1){
            designLayout.setVisibility(View.GONE);
        }else if(order == 0){
            normalLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        // The icon stays orange while the popup is open, and PopupDismissListener restores the
        // white arrow.
        mFilterIcon.setImageResource(R.drawable.cartoon_down_arrow_orange);

        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        designLayout.setOnClickListener(new PopupOptionOneListener(this, popupWindow));
        normalLayout.setOnClickListener(new PopupOptionZeroListener(this, popupWindow));
        hotLayout.setOnClickListener(new PopupOptionTwoListener(this, popupWindow));

        // With a background drawable set, a touch outside closes the popup, which fires the
        // dismiss listener.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        return popupWindow;
    }

    /**
     * Replaces the list container with a new fragment built from the current filterMode and
     * sortOrder. The fragment manager applies the commit asynchronously.
     */
    final void reloadGoodsFragment() {
        mTargetFragment = new GoodsListFragment(mTargetAdapter, filterMode,
                sortOrder);
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.replace(R.id.contain_list, mTargetFragment);
        mFragmentTransaction.commit();
    }

    /**
     * Greys all three tab labels and returns the toggle tab to its first state: tag 1 and the up
     * icon. Callers then darken their own tab.
     */
    final void resetTabColors() {
        mTabAllText.setTextColor(Color.parseColor("#a7a6a8"));
        mTabSecondText.setTextColor(Color.parseColor("#a7a6a8"));
        mTabToggleText.setTextColor(Color.parseColor("#a7a6a8"));
        mTabToggleText.setTag(1);
        mToggleIcon.setBackgroundResource(R.drawable.cartoon_button_purple_up);
    }

    @Override
    public void onResponse(ApiResponse result, int requestCode) {
        // A nonzero ret shows the server's msg for every request code, but only code 411 is
        // handled further.
        dismissLoading();
        JSONObject obj = result.getJson();
        int ret = obj.optInt("ret");
        if (ret != 0) {
            showToast(obj.optString("msg") + "");
        }

        if (requestCode == 411) {
            if (ret == 0) {
                // The local balance is reduced without a fresh fetch: currency 1 (stona) takes price
                // from fortune coins, 0 (diamond) takes market price from coins. Example: 500 coins and a market
                // price of 120 leave 380.
                if (goodsDialog.currencyType == 1) {
                    MyApplication.currentUser.setFortuneCoin(MyApplication.currentUser
                            .getFortuneCoin()
                            - selectedGoods.getPrice());
                } else if (goodsDialog.currencyType == 0) {
                    MyApplication.currentUser.setCoin(MyApplication.currentUser
                            .getCoin()
                            - selectedGoods.getMarketPrice());
                }
                // userId -1 means the goods were bought for the current user, so no gift message
                // is sent.
                if (goodsDialog.userId == -1L) {
                    showToast(getString(R.string.str_dialog_buy_success_for_self));
                    mTargetAdapter.refresh();
                } else {
                    // When the recorded id equals the current user's own id, the goods also go
                    // into MyApplication.goodsList, which is created as a Vector on first use.
                    if (buyGoodsId != null && MyApplication.currentUser != null) {
                        if (buyGoodsId.longValue() == MyApplication.currentUser.getSerializableId()) {
                            if (MyApplication.goodsList == null) {
                                MyApplication.goodsList = new Vector<>();
                            }
                            MyApplication.goodsList.add(selectedGoods);
                        }
                    }
                    showToast(getString(R.string.str_dialog_buy_success_for_follow));
                    // end_timgstamp and gift_id become 0 when the reply lacks them.
                    sendGiftMessage(obj.optLong("end_timgstamp", 0L), obj.optLong("gift_id", 0L));
                    mTargetAdapter.refresh();
                }

                // worth_level becomes 0 when missing. saveUserData persists the reduced balance
                // and the new level.
                MyApplication.currentUser.setWorthLevel(Integer.valueOf(obj.optInt("worth_level")));
                MyApplication.saveUserData();
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Sends the purchased gift to the chosen user as a rich content message.
     */
    protected void sendGiftMessage(long timeStamps, long giftId) {
        // The message is sent only while RongIM is connected and mRoot is set. Otherwise nothing
        // is sent and no toast appears.
        String content = buildGiftJson(selectedGoods, timeStamps, giftId);
        String notification = getString(R.string.str_my_gifts_new_gift);
        RichContentMessage message = RichContentMessage.obtain(
                selectedGoods.getName(), notification,
                selectedGoods.getImage());
        message.setExtra(content);
        if (RongIM.getInstance().getCurrentConnectionStatus()
                .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            if (mRoot != null) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The target id is the recipient's serializable id as text.
                String targetId = "" + mRoot.getSerializableId();
                RongIM.getInstance().sendMessage(conversationType,
                        targetId, message, "", "",
                        new GiftMessageCallback(this), null);
            }
        }
    }

    /**
     * Serialises the goods with the sender's name, timestamp and gift id, pairing price_coin with
     * the market price and price_fcoin with the price, as in the balance deduction. On a
     * JSONException, the keys put so far are still returned.
     */
    private String buildGiftJson(Goods item, long timeStamps, long giftId) {
        JSONObject json = new JSONObject();
        try {
            json.put("extratype",
                    "hello_gift");
            json.put("send_user_name",
                    MyApplication.currentUser.getName());
            json.put("end_timgstamp", timeStamps);
            json.put("id", giftId);
            json.put("gift_name",
                    item.getName());
            json.put("gift_level",
                    item.getStatus());
            json.put("gift_img",
                    item.getImage());
            json.put("price_coin",
                    item.getMarketPrice());
            json.put("price_fcoin",
                    item.getPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
