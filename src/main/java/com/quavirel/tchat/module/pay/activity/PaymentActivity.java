/*
 * A payment screen for one product. It reads the product and context from the launching intent,
 * shows the product's price, asks the server for the enabled pay channels, and lists them in an
 * expandable list. Tapping a channel creates a coin, stamp, VIP or cart order, each request
 * carrying a code. Each reply comes back to onResponse under that code, which starts the channel's
 * purchase, launches an external pay screen, passes check results to the handler, or closes the
 * screen. The adapter's clickable flag locks submission from the moment an order request is sent
 * until resetSubmitting clears it. Returning from an external pay screen posts queryOrderTask on
 * the handler after three seconds. Both receivers are registered in onCreate and unregistered in
 * onDestroy.
 */
package com.quavirel.tchat.module.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.Statistics.LogSDKEvent;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiUrls;
import com.quavirel.tchat.bean.ModuleInfo;
import com.quavirel.tchat.bean.PayTagInfo;
import com.quavirel.tchat.bean.UserCashCoupon;
import com.quavirel.tchat.module.base.activity.WebActivity;
import com.quavirel.tchat.module.email.TChatBindEmailActivity;
import com.quavirel.tchat.module.pay.channel.CodaPay;
import com.quavirel.tchat.module.pay.channel.PayChannel;
import com.quavirel.tchat.module.pay.channel.PayChannelLauncher;
import com.quavirel.tchat.module.pay.view.AnimatedExpandableListView;
import com.quavirel.tchat.module.pay.view.CloseDialog;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.pay.adapter.PayChannelExpandableAdapter;
import com.quavirel.tchat.pay.model.PayGroup;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.UrlUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.ServiceUtils;

import core.net.http.ApiResponse;
import base.util.ChannelSettings;
import core.util.PreferenceStore;

import frame.analytics.EventTracker;
import frame.analytics.service.MyBackService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener {
    /**
     * Takes the 800/801/802 replies that onResponse forwards, is passed to the channel adapter,
     * and runs the delayed queryOrderTask; onDestroy drops everything still queued on it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new PaymentResultHandler(this);

	/**
	 * Logs a purchase whose value is the product price with tax removed and the channel's share
	 * taken off, converted by the USD rate. Bad numeric strings or a missing product are caught
	 * and printed, so nothing is logged. Example with rate 0.1 and price 11: 1 - 0.1/1.1 = 1/1.1,
	 * so the net is 10. Code 800 gives 7 and code 801 gives 8.5. Both are then multiplied by the
	 * discount rate.
	 */
	void reportPurchaseEvent(Message msg) {
		try {
			float rate = Float.valueOf(getString(R.string.COMMON_TAX_RATE));
			double price = Double.parseDouble(payTagInfo.getPrice());
			// price without tax, then reduced by the channel's rate
			double fixPrice = (1f - rate / (rate + 1f)) * price;
            // The message codes are the request codes of the stamp check (800), the Coda check
            // (801) and the Doky check (802).
            if (msg.what == 800) {
                fixPrice = fixPrice * 0.7d;
            } else if (msg.what == 801) {
                fixPrice = fixPrice * 0.85d;
            } else if (msg.what == 802) {
                // Code 802 replaces the tax-stripped value with a formula on the gross price. With
                // price 11 and rate 0.1: 0.95 × 11 × 0.855 = 8.93475.
                fixPrice = 0.95d * (price * (0.955d - rate));
            }
			float discountRate = Float.valueOf(getString(R.string.COMMON_USD_DISCOUNT_RATE));
			String currency = getString(R.string.COMMON_CURRENCY_TYPE);
			String productName = payTagInfo.getDescription();
			String productID = payTagInfo.getId() + "";
			LogSDKEvent.logPurchase(productName, productID, (fixPrice * discountRate), currency);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    private LinearLayout infoLayout;
    private TextView infoTextView;
    private TextView termsTextView;
    private EditText phoneEditText;
    private LinearLayout headerInfoLayout;
    private AnimatedExpandableListView channelListView;
    private TextView titleTextView;
    private TextView priceTextView;
    private TextView subtitleTextView;
    private TextView detailsTextView;
    private PayChannelExpandableAdapter channelAdapter;

    private LinearLayout payMethodLayout;
    private String targetId;

    /**
     * Set from out_trade_no (reply 100), from data.outTradeNo (reply 102), or from the result of
     * request code 1 in onActivityResult.
     */
    String orderId;
    /**
     * Chooses which coin-order tracking event submitPayOrder fires: 1 and 2 each have an event,
     * and any other value fires none.
     */
    int jumpClassAfterBuy;

    /**
     * Milliseconds that must pass between two accepted order submissions.
     */
    private final int minClickInterval = 1500;
    private long lastConversionTime = 0;
    PayTagInfo payTagInfo;
    PayChannel payChannel;
    private final List<PayGroup> channelList = new ArrayList<>();
    private String payUrl = null;
    /**
     * Stays -1 until a channel row is tapped. Google in-app sets 17, Coda sets 16 and Doky sets
     * 18.
     */
    int channelType = -1;
    /**
     * Gets "&key" appended for each channel added, and is logged together with the launch count
     * whenever a channel is tapped.
     */
    private String channelTags = "";
    Dialog confirmDialog;
    AtomicBoolean submitting = new AtomicBoolean(false);
    private boolean fromSayHello;

    private final BroadcastReceiver paySuccessReceiver = new PaySuccessReceiver(this);

    /**
     * Posted on the handler three seconds after an OK result from an external pay screen; any
     * pending copy is removed first.
     */
    final Runnable queryOrderTask = new PaymentQueryTask(this);

    /**
     * The header and footer are inflated without a parent and added to the list here, before
     * handleChannelList sets the adapter.
     */
    private void initView() {
        payMethodLayout = (LinearLayout) findViewById(R.id.pay_method_layout);

        channelListView = (AnimatedExpandableListView) findViewById(R.id.pay_list);

        View header = getLayoutInflater().inflate(R.layout.pay_amount_layout, null);
        headerInfoLayout = (LinearLayout) header.findViewById(R.id.header_info);
        phoneEditText = (EditText) header.findViewById(R.id.notification_phone_number);

        detailsTextView = (TextView) header.findViewById(R.id.vip_details);
        infoLayout = (LinearLayout) header.findViewById(R.id.pay_info);
        infoTextView = (TextView) header.findViewById(R.id.pay_txt);

        titleTextView = (TextView) header.findViewById(R.id.pay_title);
        priceTextView = (TextView) header.findViewById(R.id.pay_price);
        subtitleTextView = (TextView) header.findViewById(R.id.pay_unit_price);

        View footer = getLayoutInflater().inflate(R.layout.pay_complete_layout, null);
        termsTextView = (TextView) footer.findViewById(R.id.vip_terms);

        channelListView.addHeaderView(header);
        channelListView.addFooterView(footer);

        payMethodLayout.setOnClickListener(this);
        detailsTextView.setOnClickListener(this);
        termsTextView.setOnClickListener(this);
    }

    /**
     * The "PayTag" extra must be present: showPriceInfo, loadPayChannels and the order methods
     * call its getters without a null check.
     */
    @SuppressWarnings("deprecation")
    private void loadIntentData() {
        payTagInfo = (PayTagInfo) getIntent().getSerializableExtra("PayTag");
        jumpClassAfterBuy = getIntent().getIntExtra("int_jump_class_after_buy_coin_success", 0);
        fromSayHello = getIntent().getBooleanExtra("isFromSayHello", false);
        if (fromSayHello)
            AnalyticsEvents.trackEnterPayEvent(payTagInfo.getPrice());

        targetId = getIntent().getStringExtra("targetId");
    }

    /**
     * The description must not be null, because equals is called on it. "Recharge" and
     * "RechargeStamp" get their own titles and every other product gets the subscription title.
     */
    private void showPriceInfo() {
        if (payTagInfo.getDescription().equals("Recharge")) {
            titleTextView.setText(R.string.recharge_faa);
        } else if (payTagInfo.getDescription().equals("RechargeStamp")) {
            titleTextView.setText(getString(R.string.recharge_stamp));
        } else {
            titleTextView.setText(R.string.pay_activity_subtitle);
        }
        priceTextView.setText(payTagInfo.getCode());

        // A null icon becomes "", so a price of 9.99 shows as "9.99 ".
        String usdIcon = "";
        if (payTagInfo.getIcon() != null) {
            usdIcon = payTagInfo.getIcon();
        }
        subtitleTextView.setText(payTagInfo.getPrice() + " " + usdIcon);
    }

    /**
     * If a static return target is set, that activity is brought back with CLEAR_TOP and
     * SINGLE_TOP, so the stack above it is cleared and a single-top instance already on top
     * receives the intent instead of being recreated. The target is then cleared so it is used
     * only once. Without a target, this screen just finishes.
     */
    private void returnToPreviousActivity() {
        if (MyApplication.returnActivityClass != null) {
            Intent intent = new Intent(this.getContext(), MyApplication.returnActivityClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.getContext().startActivity(intent);
            MyApplication.returnActivityClass = null;
        } else {
            finish();
        }
    }

    /**
     * Runs after a successful google_in_app order reply (100). It relies on loadPayChannels having
     * set payChannel already.
     */
    private void initPayChannel() {
        PayChannel channel = payChannel;
        channel.setProductId(payTagInfo.getId() + "");
        channel.purchase(new PaymentChannelCallback(this));
    }

    int bindEmailFlag = 0;

    /**
     * A local broadcast, so only senders inside this process reach paySuccessReceiver.
     */
    private void registerPaySuccessReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(paySuccessReceiver, new IntentFilter("pay_success_notification"));
    }

    /**
     * A system-wide registration for the two order-result actions. onDestroy must unregister it to
     * balance this call.
     */
    private void registerOrderReceiver() {
        IntentFilter orderResultFilter = new IntentFilter();
        orderResultFilter.addAction("action_order_payment_success");
        orderResultFilter.addAction("action_order_payment_failed");
        registerReceiver(orderResultReceiver, orderResultFilter);
    }

    private final BroadcastReceiver orderResultReceiver = new PaymentResultReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        AnalyticsEvents.trackChatGroupU();
        // The intent data has to be loaded before showPriceInfo and loadPayChannels, and the views
        // before showPriceInfo, because both read payTagInfo and write to the views.
        loadIntentData();
        initView();
        showPriceInfo();

        registerOrderReceiver();
        EventTracker.trackEnterPay();
        loadPayChannels();

        registerPaySuccessReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(paySuccessReceiver);
        unregisterReceiver(orderResultReceiver);
        // Pending queryOrderTask posts and forwarded replies are dropped here, so they cannot run
        // against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Every click is consumed by returning true, so the list never applies its own expand
     * behaviour on top of this handling.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Group type 0 is a channel row that starts a payment. Any other group only toggles
        // between expanded and collapsed with animation.
        if (channelAdapter.getGroupType(groupPosition) == 0) {
            String channel = ((PayGroup) channelAdapter.getGroup(groupPosition)).channelKey;
            if (!TextUtils.isEmpty(channel)) {
                // Google uses reply code 100, which leads to initPayChannel. Doky uses 102, which
                // leads to PayChannelLauncher. Coda skips the server order here and opens CodaPay
                // with request code 1, which onActivityResult handles.
                if (channel.equals("google_in_app")) {
                    channelType = 17;
                    submitPayOrder(channelType, null, -1, 100);
                } else if (channel.equals("coda_pt")) {
                    channelType = 16;
                    UserCashCoupon cashCoupon = (UserCashCoupon) getIntent().getSerializableExtra("cashCoupon");
                    CodaPay.startPay(this, 1, payTagInfo.getId()+"", channelType+"", cashCoupon != null ? (cashCoupon.getCouponId() + "") : null);
                } else if (channel.equals("doky_pt")) {
                    channelType = 18;
                    // A "Vip" product goes through the cart request, and any other product creates
                    // a normal order. Both are handled under reply code 102.
                    if (TextUtils.equals(payTagInfo.getDescription(), "Vip")) {
                        submitAddToCart(channelType, 102);
                    } else {
                        submitPayOrder(channelType, null, -1, 102);
                    }
                }

                // Logged for any non-empty key, including keys that started nothing above.
                LogSDKEvent.logPayChannel(channel, channelTags + "(" + MyApplication.launchCount + ")");
            }

            return true;
        }

        if (channelListView.isGroupExpanded(groupPosition)) {
            channelListView.collapseGroupAnimated(groupPosition);
        } else {
            channelListView.expandGroupAnimated(groupPosition);
        }

        return true;
    }

    /**
     * Does nothing for an empty order id. Any channel other than coda_pt or doky_pt sends code 0,
     * which onResponse only answers by dismissing the loading state.
     */
    void startChannelPayment(String channel, String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            showLoading(null);
            int what = 0;
            if ("coda_pt".equals(channel))
                what = 801;
            else if ("doky_pt".equals(channel))
                what = 802;

            ApiRequest.checkOrder(channel, orderId).send(getContext(), what);
        }
    }

    /**
     * The dialog is built once and then reused. It cannot be cancelled by back or by an outside
     * touch, so only its two buttons close it.
     */
    final void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new Dialog(this, R.style.Dialog);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setCancelable(false);
            View content = View.inflate(this, R.layout.pay_channel_tip, null);
            confirmDialog.setContentView(content);
            confirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView tipView = (TextView) content.findViewById(R.id.tip);
            Button doneView = (Button) content.findViewById(R.id.done);
            Button cancelView = (Button) content.findViewById(R.id.cancel);
            tipView.setText(getString(R.string.confirm_payment_tip));
            doneView.setText(R.string.done);
            cancelView.setText(R.string.cancel);

            DismissDialogListener listener = new DismissDialogListener(this);
            cancelView.setOnClickListener(listener);
            doneView.setOnClickListener(new PayChannelClickListener(this));
        }

        confirmDialog.show();
    }

    /**
     * Used both for the pay-method row and for every key handleKeyDown receives.
     */
    private void showPayMethodDialog() {
        CloseDialog dialog = new CloseDialog(this, 2);
        dialog.setOnCloseListener(new PaymentDialogListener(this));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request 1 is the CodaPay screen and brings back its own order id. Request 2 is the
            // PayChannelLauncher screen and keeps the id from reply 102. Results other than OK are
            // ignored.
            if (requestCode == 1) {
                if (data != null) {
                    orderId = data.getStringExtra("orderId");
                    // Removing before posting means repeated results never queue more than one
                    // query.
                    handler.removeCallbacks(queryOrderTask);
                    handler.postDelayed(queryOrderTask, 3 * 1000);
                }
            } else if (requestCode == 2) {
                handler.removeCallbacks(queryOrderTask);
                handler.postDelayed(queryOrderTask, 3 * 1000);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_method_layout:
                showPayMethodDialog();
                break;
            case R.id.vip_terms:
                WebActivity.startWeb(this, getString(R.string.terms_conditions), ApiUrls.baseUrl + "/app/terms.html");
                break;
            case R.id.vip_details:
                openActivity(EventDetailsActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * The reply comes back as code 800, which onResponse forwards to the handler.
     */
    void startStampPayment(String from, String to, String storeId) {
        showLoading(null);
        ApiRequest.checkStampOrder("1", from, to, storeId).send(getContext(), 800);
    }

    /**
     * Rebuilds channelList in the order Coda, Doky, Google. With a null object the list stays
     * empty, but the adapter is still set up.
     */
    private void handleChannelList(JSONObject object) {
        channelList.clear();
        if (null != object) {
            // Coda and Doky are offered only on the second launch and only when the channel is not
            // restricted. Google is offered in every case.
            if (MyApplication.launchCount == 2 && !ChannelSettings.isRestricted()) {
                if (object.has("coda_pay")) {
                    JSONArray codaPays = object.optJSONArray("coda_pay");
                    for (int i = 0; i < codaPays.length(); i++) {
                        try {
                            // The loop stops at the first entry that is not the PT_W value. Each
                            // matching entry before it adds one row, so a repeated value adds
                            // duplicate rows.
                            if (CodaPay.Channel.PT_W.getValue() != (int) codaPays.get(i)) {
                                break;
                            }
                            channelTags = channelTags + "&coda_pt";
                            channelList.add(new PayGroup(1, object.optString("channel_doky_pt"), object.optString("icon_pt"), "coda_pt"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (object.has("doky_pt")) {
                    if (object.optBoolean("doky_pt")) {
                        channelTags = channelTags + "&doky_pt";
                        channelList.add(new PayGroup(1, object.optString("channel_doky_pt"), object.optString("icon_pt"), "doky_pt"));
                    }
                }
            }
            if (object.has("google_in_app")) {
                if (object.optBoolean("google_in_app")) {
                    channelList.add(new PayGroup(1, object.optString("channel_google_in_app"), object.optString("icon_google_in_app"), "google_in_app"));
                    channelTags = channelTags + "&google_in_app";
                }
            }
        }

        // The adapter is created once and keeps this same list instance. Later calls change the
        // list in place and notify the adapter.
        if (null == channelAdapter) {
            channelAdapter = new PayChannelExpandableAdapter(getContext(), channelList, handler);
            channelListView.setAdapter(channelAdapter);
            channelListView.setOnGroupClickListener(this);
            channelAdapter.setClickable(true);
        } else {
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The same lock and interval as submitPayOrder: the adapter must be clickable, and at least
     * 1500 ms must have passed. For example, taps at 1000 ms and 2000 ms give a gap of 1000, so
     * the second tap is ignored. Math.abs also lets a backwards clock jump through.
     */
    private void submitAddToCart(int type, int what) {
        long current = System.currentTimeMillis();
        if (channelAdapter.isClickable() && Math.abs(current - lastConversionTime) >= minClickInterval) {
            lastConversionTime = current;

            ServiceUtils.startService(this, new Intent(this, MyBackService.class).setAction("frame.analytics.service.MyBackService.OCPAConversion").putExtra("conversionType", "MOBILEAPP_ADDTOCART").putExtra("price", payTagInfo.getPrice()));

            showLoading(null);
            ApiRequest.createCartOrder(payTagInfo.getId(), type).send(getContext(), what);
            // Stays locked until resetSubmitting sees reply code 102 or an error for it.
            channelAdapter.setClickable(false);
        }
    }

    /**
     * The request depends on the description: "Recharge" sends a coin order, "RechargeStamp" sends
     * a stamp order for targetId, and anything else sends a VIP order with an optional coupon and
     * phone number.
     */
    private void submitPayOrder(int type, Object extra, int flag, int what) {
        long current = System.currentTimeMillis();
        if (channelAdapter.isClickable() && Math.abs(current - lastConversionTime) >= minClickInterval) {
            lastConversionTime = current;
            ServiceUtils.startService(this, new Intent(this, MyBackService.class).setAction("frame.analytics.service.MyBackService.OCPAConversion").putExtra("conversionType", "MOBILEAPP_ADDTOCART").putExtra("price", payTagInfo.getPrice()));
            AnalyticsEvents.trackChatGroupU();
            if (payTagInfo.getDescription().equals("Recharge")) {
                AnalyticsEvents.trackCurrentActivityEvent();
                AnalyticsEvents.trackGroupK2();
                if (this.jumpClassAfterBuy == 1) {
                    EventTracker.trackAudioTalkCreateCoinOrder();
                } else if (this.jumpClassAfterBuy == 2) {
                    EventTracker.trackMineCreateCoinOrder();
                }
                showLoading(null);
                ApiRequest.createOrder(payTagInfo.getId(), type, extra, flag).send(getContext(), what);
                channelAdapter.setClickable(false);
            } else if (payTagInfo.getDescription().equals("RechargeStamp")) {
                EventTracker.trackCreateStampOrder(payTagInfo.getPrice() != null ? parseIntString(payTagInfo.getPrice()) : "");
                showLoading(null);
                ApiRequest.createStampOrder(targetId, payTagInfo.getId(), type, extra, flag).send(getContext(), what);
                channelAdapter.setClickable(false);
            } else {
                AnalyticsEvents.trackGroupH2();

                String mobile = getInputText(phoneEditText);
                // A phone number is optional, but a non-empty invalid one shows a toast and sends
                // nothing. lastConversionTime has already been updated, so a retry within 1500 ms
                // is ignored.
                if (!TextUtils.isEmpty(mobile) && !UrlUtils.isPhoneNumber(mobile)) {
                    showToast(getString(R.string.notification_phone_tip));
                } else {
                    showLoading(null);
                    UserCashCoupon cashCoupon = (UserCashCoupon) getIntent().getSerializableExtra("cashCoupon");
                    ApiRequest.createVipOrder(payTagInfo.getId(), cashCoupon != null ? Long.valueOf(cashCoupon.getCouponId()) : null, type, extra, flag, mobile).send(getContext(), what);
                    channelAdapter.setClickable(false);
                    if (!TextUtils.isEmpty(mobile)) {
                        // The phone is stored under "vip_phone_bill" plus the user id as soon as
                        // the request is sent, before any reply arrives.
                        PreferenceStore.putString("vip_phone_bill" + MyApplication.currentUser.getUserId(), mobile);
                    }
                }
            }
        }
    }

    /**
     * Truncates toward zero: "9.99" gives "9" and "-1.5" gives "-1". Unparsable text gives "". The
     * caller checks for null first.
     */
    final String parseIntString(String price) {
        String priceStr = "";
        try {
            priceStr = String.valueOf((int) Double.parseDouble(price));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return priceStr;
    }

    /**
     * PayChannel is a shared instance that is initialised with this activity before the channel
     * list request (87) goes out.
     */
    private void loadPayChannels() {
        PayChannel channel = PayChannel.getInstance();
        channel.init(this, new PaymentConnectionListener(this));
        payChannel = channel;

        ApiRequest.getPayChannels().send(getContext(), 87);

        // The notice request (110) is sent only for products that are neither "Recharge" nor
        // "RechargeStamp".
        if (!payTagInfo.getDescription().equals("Recharge") && !payTagInfo.getDescription().equals("RechargeStamp")) {
            ApiRequest.getAppNotice(10, 6).send(getContext(), 110, "appNotice");
        }
    }

    /**
     * A failed order or check request unlocks the adapter in the same way a reply does.
     */
    @Override
    public void onRequestError(int what) {
        super.onRequestError(what);
        resetSubmitting(what);
    }

    @Override
    public void onResponse(ApiResponse apiResp, int ret) {
        // Runs for every reply, including codes that are not handled below. A "ret" of 0 marks
        // success.
        dismissLoading();

        JSONObject object = apiResp.getJson();
        int status = object.optInt("ret");
        switch (ret) {
            case 800:
            case 801:
            // Check replies are queued to the handler with their JSON attached, and
            // reportPurchaseEvent reads the code from msg.what.
            case 802: {
                Message msg = Message.obtain();
                msg.what = ret;
                msg.obj = object;
                handler.sendMessage(msg);
                break;
            }
            case 100:
                if (status == 0) {
                    orderId = object.optString("out_trade_no");
                    initPayChannel();
                }
                break;
            case 102:
                if (status == 0) {
                    JSONObject data = object.optJSONObject("data");
                    orderId = data.optString("outTradeNo");
                    // Request code 2 brings the result back to onActivityResult, which then
                    // schedules the order query.
                    PayChannelLauncher.launch(this, 2, data);
                }
                break;
            case 120:
                if (status == 0) {
                    MyApplication.updateBalance(object.optDouble("coin"), object.optDouble("fcoin"), null);
                }
                break;
            case 666:
                if (status == 0) {
                    ResponseParser.applyConfig(object, false);
                    // The first purchase sets the flag to 1 and starts DataConfigStarter five
                    // seconds later. It runs on a new Handler, so onDestroy's clearing of the
                    // activity handler does not cancel it.
                    if (MyApplication.currentUser.getPurchaseFlag() == null || MyApplication.currentUser.getPurchaseFlag() == 0) {
                        MyApplication.currentUser.setPurchaseFlag(1);
                        new Handler().postDelayed(new DataConfigStarter(this), 5000);
                    }
                    // The bind-email screen opens only when bindEmailFlag is 1 and no email is
                    // stored as bound. This screen finishes in either case.
                    returnToPreviousActivity();
                    if (bindEmailFlag == 1 && PreferenceStore.getInt(TChatBindEmailActivity.KEY_BIND_EMAIL, 0) == 0) {
                        openActivity(TChatBindEmailActivity.class);
                    }
                    finish();
                }
                break;
            case 110:
                if (status == 0) {
                    ModuleInfo moduleInfo = ResponseParser.parseModuleInfo(object);
                    if (!TextUtils.isEmpty(moduleInfo.getUrl())) {
                        payUrl = moduleInfo.getUrl();
                        // Reverses the list in place without notifying the adapter. A later
                        // channel-list reply (87) clears and rebuilds the list in its fixed order.
                        Collections.reverse(channelList);
                    }
                }
                break;
            case 87:
                if (status == 0) {
                    handleChannelList(object);
                }
                break;
            default:
                break;
        }

        resetSubmitting(ret);
    }

    /**
     * Runs after every reply. Only order and check codes unlock the adapter; 87, 110, 120 and 666
     * leave it as it is.
     */
    private void resetSubmitting(int what) {
        if (what == 101 ||
                what == 100 ||
                what == 102 ||
                what == 800 ||
                what == 801 ||
                what == 802) {
            channelAdapter.setClickable(true);
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        showPayMethodDialog();
        return true;
    }

    /**
     * Type 2 maps to 2 and every other value maps to 1, so 0 and 17 both give 1.
     */
    public static int mapPayType(int type) {
        return (type == 2) ? 2 : 1;
    }
}
