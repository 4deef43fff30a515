/*
 * Screen for buying fcoin, shown full width with a bottom window animation: onCreate requests the
 * pay tag list (110) and the pay entry status (87), and registers a receiver for order success and
 * failure broadcasts that onDestroy removes. A grid click sets selectedTag, and requestPay creates
 * an order for it. Each server answer arrives in onResponse, keyed by the request code it was sent
 * with. The pay layouts stay unclickable until a non-empty tag list arrives, and again while an
 * order request is in flight, until its answer or error (111, 112) comes back. After a weixin
 * payment, onResume checks the order (212) and broadcasts the outcome.
 */
package com.quavirel.tchat.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.PayTagInfo;
import com.quavirel.tchat.module.base.activity.EmbedHtmlActivity;
import com.quavirel.tchat.module.pay.view.CloseDialog;
import com.quavirel.tchat.module.pay.view.MessageDialog;
import com.quavirel.tchat.ui.call.permission.CallPermissionChecker;
import com.quavirel.tchat.pay.adapter.PayTagAdapter;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.ServiceUtils;

import lib.widget.CouponReceiveClickListener;
import core.net.http.ApiResponse;
import frame.analytics.EventTracker;
import frame.analytics.service.MyBackService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 狐币充值Activity
 */
public class QuickPayFcoinActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView gridView;
    private TextView balanceText;
    private FrameLayout firstPayLayout;
    private FrameLayout secondPayLayout;
    private ImageView infoIcon;

    private PayTagAdapter payTagAdapter;
    /**
     * Filled only from a successful 110 answer; onItemClick indexes it by grid position, which
     * matches the adapter built from this same list.
     */
    private List<PayTagInfo> payTags;
    /**
     * Null until the tag list loads, then the first tag; grid clicks replace it, and requestPay
     * reads its id and price, so requestPay needs a loaded list.
     */
    PayTagInfo selectedTag = null;
    String orderId;
    /**
     * When true, the next onResume sends one order check (212) for orderId and clears the flag, so
     * each pending payment is checked once.
     */
    boolean pendingWeixinPay = false;
    /**
     * Receives messages 111 and 112 that onClick posts for the two pay layouts.
     */
    private Handler handler = new QuickPayHandler(this);
    /**
     * Registered in onCreate for the payment success and failure actions, which onResponse also
     * broadcasts after an order check.
     */
    private BroadcastReceiver payResultReceiver = new QuickPayReceiver(this);

    /**
     * Parses a decimal string and drops the fraction with an int cast, e.g. "12.7" gives 12.7 and
     * then "12", and "-3.9" gives "-3"; text that is not a number yields "" after the stack trace
     * is printed.
     */
    final String toIntString(String str) {
        String result = "";
        try {
            result = String.valueOf((int) Double.parseDouble(str));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void showMessageDialog(String msg) {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(msg);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);//不能点击外部
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.pay_pay_tag_list);
        balanceText = (TextView) findViewById(R.id.balance);
        firstPayLayout = (FrameLayout) findViewById(R.id.pay_first);
        secondPayLayout = (FrameLayout) findViewById(R.id.pay_second);
        infoIcon = (ImageView) findViewById(R.id.layout_coin_info_icon);
        // The per-call price line shows only when calls are allowed: the stamp price with
        // thousands separators, the stamp label, "/" and getDurationText, e.g. 1200 becomes
        // "1,200".
        if (CallPermissionChecker.isCallAllowed()) {
            balanceText.setVisibility(View.VISIBLE);
            balanceText.setText(
                    new DecimalFormat("#,##0").format(MyApplication.userDataConfig.getCallStampPrice()) + getString(
                            R.string.text_stamp) + "/" + getDurationText());
        } else {
            balanceText.setVisibility(View.GONE);
        }
        gridView.setOnItemClickListener(this);
        balanceText.setOnClickListener(this);
        // Both pay layouts share one CouponReceiveClickListener built from this activity and 1500,
        // instead of using this activity as their listener.
        CouponReceiveClickListener listener = new CouponReceiveClickListener(this, 1500);
        firstPayLayout.setOnClickListener(listener);
        secondPayLayout.setOnClickListener(listener);
        infoIcon.setOnClickListener(this);
    }

    /**
     * Shows loading, requests the tags under code 110 and disables the pay layouts; only a
     * successful answer with at least one tag makes them clickable again.
     */
    private void requestPayTags() {
        showLoading(null);
        ApiRequest.payTags(true).send(getContext(), 110);
        setPayLayoutsClickable(false);
    }

    /**
     * Whole hours use the hour label, with the hour count in front only above one hour; otherwise
     * the full minute count is used with the minute label. E.g. 120 gives "2" plus hour, 60 gives
     * the hour label alone, and 90 gives "90" plus minute.
     */
    private String getDurationText() {
        String callTimeText = (MyApplication.userDataConfig.getCallMinutes() / 60) > 1 ? ""
                + MyApplication.userDataConfig.getCallMinutes() / 60 : "";
        callTimeText = MyApplication.userDataConfig.getCallMinutes() % 60 == 0
                ? callTimeText + getString(R.string.text_hour)
                : MyApplication.userDataConfig.getCallMinutes() + getString(R.string.text_minute);
        return callTimeText;
    }

    private void registerPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_order_payment_success");
        filter.addAction("action_order_payment_failed");
        registerReceiver(payResultReceiver, filter);
    }

    /**
     * Shown from the info icon and from every key press; its close listener is a
     * QuickPayDialogListener bound to this activity.
     */
    private void showPayDialog() {
        CloseDialog dialog = new CloseDialog(this, 1);
        dialog.setOnCloseListener(new QuickPayDialogListener(this));
        dialog.show();
    }

    /**
     * The info icon opens the close dialog. The two pay ids post handler messages 111 and 112, the
     * same codes that onResponse and onRequestError use for order answers. Any other view, such as
     * the balance text, does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_coin_info_icon:
                showPayDialog();
                break;
            case R.id.pay_first:
                handler.obtainMessage(111).sendToTarget();
                break;
            case R.id.pay_second:
                handler.obtainMessage(112).sendToTarget();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_first);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the window spans the screen
        // width and fits its content.
        getWindow().setLayout(-1, -2);
        getWindow().setWindowAnimations(R.style.DialogBottomAnimation);
        initView();
        requestPayTags();
        registerPayReceiver();
        EventTracker.trackEnterPay();
        // An entry status answer (87) with ret 0 hides both pay layouts.
        ApiRequest.payEntryStatus().send(getContext(), 87);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerPayReceiver in onCreate.
        unregisterReceiver(payResultReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // payTags is non-null here because the grid only gets an adapter after the list has
        // loaded.
        selectedTag = payTags.get(position);
        payTagAdapter.setSelectedPosition(position);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingWeixinPay) {
            showLoading(null);
            ApiRequest.checkOrder("weixin", orderId).send(getContext(), 212);
            pendingWeixinPay = false;
        }
    }

    private void openAuthorizeUrl(String url) {
        openActivity(EmbedHtmlActivity.class, "html", url, "title", getString(R.string.text_alipay_auth));
    }

    private void setPayLayoutsClickable(boolean clickable) {
        firstPayLayout.setClickable(clickable);
        secondPayLayout.setClickable(clickable);
    }

    /**
     * Sends an add-to-cart conversion with the selected tag's price to MyBackService and tracks
     * the event. It then creates an order for selectedTag with the given payment type; the answer
     * returns under code what. The pay layouts stay disabled until onResponse or onRequestError
     * handles 111 or 112.
     */
    void requestPay(int paymentType, int what) {
        Intent intent = new Intent(this,
                MyBackService.class).setAction(
                "frame.analytics.service.MyBackService."
                        + "OCPAConversion").putExtra(
                "conversionType", "MOBILEAPP_ADDTOCART").putExtra(
                "price", selectedTag.getPrice());
        ServiceUtils.startService(this, intent);
        EventTracker.trackAudioTalkCreateCoinOrder();
        showLoading(null);
        ApiRequest.createOrder(selectedTag.getId(), paymentType, null, -1).send(getContext(), what);
        setPayLayoutsClickable(false);
    }

    @Override
    public void onRequestError(int what) {
        super.onRequestError(what);
        // A failed order request (111, 112) re-enables the pay layouts, and a failed balance
        // request (120) closes the screen, as its success does. Other codes, including a failed
        // tag list, change nothing here.
        switch (what) {
            case 111:
            case 112:
                setPayLayoutsClickable(true);
                break;
            case 120:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse response, int what) {
        // Loading is dismissed for every answer; a missing ret reads as 0 through optInt.
        dismissLoading();
        JSONObject root = response.getJson();
        int ret = root.optInt("ret");
        switch (what) {
            case 87:
                if (ret == 0) {
                    secondPayLayout.setVisibility(View.GONE);
                    firstPayLayout.setVisibility(View.GONE);
                }
                break;
            case 110:
                if (ret == 0) {
                    payTags = parsePayTags(root);
                    if (payTags != null && !payTags.isEmpty()) {
                        payTagAdapter = new PayTagAdapter(this, payTags);
                        gridView.setAdapter(payTagAdapter);
                        // More than two tags fix the grid at 100dp tall; with one or two tags the
                        // layout height is left as it is.
                        if (payTags.size() > 2) {
                            gridView.getLayoutParams().height = MyApplication.screenInfo.dpToPx(100);
                        }
                        // The first tag is preselected so requestPay has a tag before any grid
                        // click.
                        selectedTag = payTags.get(0);
                        setPayLayoutsClickable(true);
                    } else {
                        showToast(getString(R.string.pay_is_temporarily_suspended));
                    }
                } else {
                    showToast(root.optString("msg"));
                }
                break;
            case 111:
                if (ret != 0) {
                    // For ret -1, a non-empty userPayAuthorizeUrl opens in EmbedHtmlActivity; only
                    // without it does a non-empty msg go to a modal dialog. Other non-zero values
                    // toast msg, and ret 0 shows nothing.
                    if (ret == -1) {
                        if (!TextUtils.isEmpty(root.optString("userPayAuthorizeUrl"))) {
                            openAuthorizeUrl(root.optString("userPayAuthorizeUrl"));
                        } else if (!TextUtils.isEmpty(root.optString("msg"))) {
                            showMessageDialog(root.optString("msg"));
                        }
                    } else {
                        showToast(root.optString("msg"));
                    }
                }
                // Runs for every order answer, whether it succeeded or failed.
                setPayLayoutsClickable(true);
                break;
            // Same handling as 111, for the code posted by pay_second.
            case 112:
                if (ret != 0) {
                    if (ret == -1) {
                        if (!TextUtils.isEmpty(root.optString("userPayAuthorizeUrl"))) {
                            openAuthorizeUrl(root.optString("userPayAuthorizeUrl"));
                        } else if (!TextUtils.isEmpty(root.optString("msg"))) {
                            showMessageDialog(root.optString("msg"));
                        }
                    } else {
                        showToast(root.optString("msg"));
                    }
                }
                setPayLayoutsClickable(true);
                break;
            // Order check answers; 212 is the code onResume uses for the weixin check.
            case 212:
            case 311:
            case 312:
                if (ret == 0) {
                    String stat = root.optString("stat");
                    // Only a stat of "SUCCESS", in any letter case, counts as paid; an empty or
                    // different stat is reported as a failure.
                    if (!TextUtils.isEmpty(stat) && stat.equalsIgnoreCase("SUCCESS")) {
                        showToast(getString(R.string.pay_end_ok));
                        sendBroadcast(new Intent("action_order_payment_success"));
                    } else {
                        showToast(getString(R.string.pay_end_fail));
                        // The failure broadcast carries errCode "-2", the unknown-error text and
                        // usewap. usewap is false only for the weixin check (212) and true for 311
                        // and 312.
                        sendBroadcast(
                                new Intent("action_order_payment_failed").putExtra(
                                        "errCode", "-2").putExtra("errString",
                                        getString(R.string.weixin_pay_err_unkown)).putExtra("usewap",
                                        what != 212));
                    }
                } else {
                    showToast(root.optString("msg"));
                }

                break;
            // A successful balance answer stores fcoin and stamp in MyApplication; the screen
            // finishes either way.
            case 120:
                if (ret == 0) {
                    MyApplication.updateBalance(
                            null, root.optDouble("fcoin"), root.optDouble("stamp"));
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        showPayDialog();
        return true;
    }

    /**
     * Splits pay_tag into old-customer entries (is_before_vip 1) and the rest, keeping server
     * order, then picks by VIP level. A new customer or level 0 gets the rest, level 1 gets all
     * old entries, level 2 gets only the first old entry and level 3 only the second. Any other
     * level gets the old entries followed by the rest. E.g. [A old, B, C old] at level 3 gives
     * [C]. A missing array gives an empty list.
     */
    private List<PayTagInfo> parsePayTags(JSONObject json) {
        List<PayTagInfo> list = new ArrayList();
        JSONArray array = json.optJSONArray("pay_tag");
        if (array != null) {
            List<PayTagInfo> oldcusList = new ArrayList<PayTagInfo>();
            List<PayTagInfo> newcusList = new ArrayList<PayTagInfo>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                PayTagInfo info = new PayTagInfo();
                info.setId(item.optLong("id"));
                info.setText2(item.optString("text2"));
                info.setPrice(item.optString("price"));
                info.setMsg(item.optString("msg"));
                if (item.optInt("is_before_vip") == 1) {
                    oldcusList.add(info);
                } else {
                    newcusList.add(info);
                }
            }
            // Without userDataConfig the level stays 0, which selects the non-old entries.
            int vipLevel = 0;
            if (MyApplication.userDataConfig != null) {
                vipLevel = MyApplication.userDataConfig.getVipLevel();
            }
            if (MyApplication.isNewCustomer() || vipLevel == 0) {
                list.addAll(newcusList);
            } else if (vipLevel == 1) {
                list.addAll(oldcusList);
            } else if (vipLevel == 2) {
                // Levels 2 and 3 yield an empty list when there are too few old entries, which
                // onResponse reports as pay suspended.
                if (oldcusList.size() > 0) {
                    list.add(oldcusList.get(0));
                }
            } else if (vipLevel == 3) {
                if (oldcusList.size() > 1) {
                    list.add(oldcusList.get(1));
                }
            } else {
                list.addAll(oldcusList);
                list.addAll(newcusList);
            }
        }
        return list;
    }
}
