/*
 * Robolectric tests of the paid screens against the in-process `backend.store`: checkout, VIP,
 * recharge, stamps, mall gifts, daily sign-in, phone credit, search and cash settings. `login`
 * registers a user with set balances and replaces the static session in `MyApplication`. `open`
 * builds and settles a screen, and `row` forces a layout so list children exist.
 * `returnFromChannel` acts as the return from a payment page and taps "done" on the confirm
 * dialog. `onlyOrderOf` requires exactly one unpaid order for the user. `backend.markOrderPaid`
 * marks that order paid, so the next "done" check grants it while an unpaid one grants nothing.
 */
package com.quavirel.tchat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.PayTagInfo;
import com.quavirel.tchat.bean.SignLog;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.h.upload.ApiCallback;
import com.quavirel.tchat.module.base.activity.EmbedHtmlActivity;
import com.quavirel.tchat.module.base.activity.WebActivity;
import com.quavirel.tchat.module.exchange.activity.TchatCashSetActivity;
import com.quavirel.tchat.module.find.activity.ExchangeBillActivity;
import com.quavirel.tchat.module.find.activity.TchatGainFcionActivity;
import com.quavirel.tchat.module.find.activity.TchatSearchActivity;
import com.quavirel.tchat.module.find.activity.TchatSignActivity;
import com.quavirel.tchat.module.mall.activity.TchatMallActivity;
import com.quavirel.tchat.module.mall.activity.TchatMallDetailActivity;
import com.quavirel.tchat.module.message.activity.TChatFragmentActivity;
import com.quavirel.tchat.module.pay.activity.EventDetailsActivity;
import com.quavirel.tchat.module.pay.activity.GainCouponActivity;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.module.pay.activity.MemberRenewActivity;
import com.quavirel.tchat.module.pay.activity.PaymentActivity;
import com.quavirel.tchat.module.pay.activity.PrepaidActivity;
import com.quavirel.tchat.module.pay.activity.QuickPayFcoinActivity;
import com.quavirel.tchat.module.pay.activity.RechargeVoiceActivity;
import com.quavirel.tchat.module.pay.activity.TchatRechargeStampActivity;
import com.quavirel.tchat.module.setting.ChangePasswordActivity;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.MyApplication;

import backend.Store;
import core.net.http.ApiResponse;
import core.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkout, VIP, recharge, gift mall, presents and earn-coins screens against the backend
 * stand-in.
 */
public class PayJobsTest extends AppTestBase {

    /** Registers a user on the server with these balances and logs the app in as it. */
    public static Store.User login(double fcoin, double coin, int vipLevel) {
        // The server record comes first and holds the balances and the token the app will send.
        Store.User user = backend.store.register("Buyer", 1, "1995-05-05", null, null);
        user.fcoin = fcoin;
        user.coin = coin;
        user.vipLevel = vipLevel;
        // The app-side user is a separate object: later changes to the returned `Store.User` do
        // not reach `MyApplication.currentUser`, which is why tests that change a balance or VIP
        // level set both.
        TchatUser me = new TchatUser();
        me.setUserId(user.id);
        me.setToken(user.token);
        me.setName(user.name);
        me.setSex(1);
        me.setFcoin(fcoin);
        me.setCoin(coin);
        me.setStamp(0d);
        me.setVipLevel(vipLevel);
        MyApplication.currentUser = me;
        MyApplication.loggedInFlag = true;
        // A new session: nothing loaded yet (these statics outlive a test in the sandbox).
        MyApplication.userDataConfig = null;
        MyApplication.memberPageData = null;
        MyApplication.returnActivityClass = null;
        MyApplication.previousUser = null;
        return user;
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The list's row at position, laid out as the screen shows it. */
    public static View row(AbsListView list, int position) {
        // The list is measured exactly at 480×4000 and laid out so that it creates children for
        // the rows that fit. `getChildAt` counts from the first visible row, so a position past
        // the laid-out rows gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static View find(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void checkoutFromRechargeGrantsOnlyAPaidOrder() {
        Store.User user = login(0, 0, 0);
        ActivityController<RechargeVoiceActivity> screen = Robolectric.buildActivity(RechargeVoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RechargeVoiceActivity.class)
                        .putExtra("int_jump_class_after_buy_coin_success", 2)).setup();
        settle();
        RechargeVoiceActivity recharge = screen.get();
        // Back with an unchanged balance asks first; cancel keeps the recharge open.
        recharge.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        find(ShadowDialog.getLatestDialog(), R.id.pay_view_dialog_cancel).performClick();
        assertFalse(recharge.isFinishing());
        ListView tags = (ListView) recharge.findViewById(R.id.rv_pay_tag_list);
        assertTrue(texts(tags), texts(tags).contains("USD 0.99"));
        // The first tag's price button opens the checkout.
        row(tags, 0).findViewById(R.id.priceButton).performClick();
        settle();
        Intent checkout = nextStarted(recharge);
        assertEquals(PaymentActivity.class.getName(), checkout.getComponent().getClassName());

        PaymentActivity pay = open(PaymentActivity.class, checkout);
        ListView channels = (ListView) pay.findViewById(R.id.pay_list);
        // A layout is forced so that `texts` sees the channel rows.
        row(channels, 0);
        String shown = texts(channels);
        assertTrue(shown, shown.contains("DokyPay") && shown.contains("Google Play") && shown.contains("0.99 USD"));
        // DokyPay (the first channel row after the header): the order is created unpaid and the
        // channel stand-in reports the payment cancelled.
        channels.performItemClick(row(channels, 1), 1, 1);
        settle();
        assertEquals(pay.getString(R.string.payment_cancelled), ShadowToast.getTextOfLatestToast());
        // The cancelled payment still left exactly one order, unpaid.
        String orderId = onlyOrderOf(user);

        // The channel page comes back: after 3 s the confirm dialog asks, "done" checks the order.
        returnFromChannel(pay);
        // While unpaid, the check is reported to the store with the order id, the balance stays 0
        // and the checkout stays open.
        assertEquals(pay.getString(2131559854), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.payReports.toString(), backend.store.payReports.toString().contains(orderId));
        assertEquals(0d, MyApplication.currentUser.getFcoin(), 0);
        assertFalse(pay.isFinishing());

        // Once the order is paid, the same return grants 600 coins and closes the checkout.
        assertTrue(backend.markOrderPaid(orderId));
        returnFromChannel(pay);
        assertEquals(pay.getString(2131559856), ShadowToast.getTextOfLatestToast());
        assertEquals(600d, MyApplication.currentUser.getFcoin(), 0);
        assertTrue(pay.isFinishing());
        // Pausing and resuming makes the recharge reload and show the new balance.
        screen.pause().resume();
        settle();
        assertEquals("600", ((TextView) recharge.findViewById(R.id.tv_pay_tag_balance)).getText().toString());
        // With the balance changed since the recharge opened, back leaves without asking.
        recharge.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(recharge.isFinishing());
    }

    private static String onlyOrderOf(Store.User user) {
        // Fails on a second order of the user, on any paid one, or when there is none.
        String found = null;
        for (Store.Order order : backend.store.orders()) {
            if (order.userId == user.id) {
                assertEquals(null, found);
                assertFalse(order.paid);
                found = order.id;
            }
        }
        assertNotNull(found);
        return found;
    }

    private static void returnFromChannel(PaymentActivity pay) {
        // Request code 2 with `RESULT_OK` and no data acts as the channel page returning. Idling 3
        // s of looper time runs the delayed confirm dialog, and "done" starts the order check.
        shadowOf(pay).callOnActivityResult(2, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        find(confirm, R.id.done).performClick();
        settle();
    }

    @Test
    public void checkoutAsksBeforeLeavingAndOpensItsPages() {
        login(0, 0, 0);
        // The checkout opens on the VIP package from `openVipCheckout`.
        PaymentActivity pay = openVipCheckout();
        pay.findViewById(R.id.vip_terms).performClick();
        assertEquals(WebActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        pay.findViewById(R.id.vip_details).performClick();
        EventDetailsActivity event = open(EventDetailsActivity.class, nextStarted(pay));
        View text = event.findViewById(R.id.event_details_text);
        int shown = text.getVisibility();
        event.findViewById(R.id.event_details_header).performClick();
        // The header toggles the text whatever its first state: shown becomes GONE, anything else
        // becomes VISIBLE.
        assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, text.getVisibility());
        event.findViewById(R.id.event_details_close).performClick();
        assertTrue(event.isFinishing());

        // The first back is cancelled and the checkout stays; the second is confirmed and the
        // checkout finishes.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog leave = ShadowDialog.getLatestDialog();
        find(leave, R.id.pay_view_dialog_cancel).performClick();
        assertFalse(pay.isFinishing());
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        find(ShadowDialog.getLatestDialog(), R.id.pay_view_dialog_confirm).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void mallGiftIsPaidFromTheBalanceOrSentToRecharge() {
        // 150 in `fcoin` and 0 in `coin`; Friend is the gift's recipient.
        Store.User user = login(150, 0, 0);
        Store.User friend = backend.store.register("Friend", 0, "1996-06-06", null, null);
        TchatMallActivity mall = open(TchatMallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TchatMallActivity.class));
        row((AbsListView) mall.findViewById(R.id.mall_grid), 0).performClick();
        Intent list = nextStarted(mall);
        assertEquals(TchatMallDetailActivity.class.getName(), list.getComponent().getClassName());

        TchatMallDetailActivity detail = open(TchatMallDetailActivity.class, list);
        ListView goods = (ListView) detail.findViewById(R.id.list_view_main);
        // The first goods row after the list's headers holds Rose.
        View rose = row(goods, goods.getHeaderViewsCount()).findViewById(R.id.parentPanel);
        assertTrue(texts(goods), texts(goods).contains("Rose"));
        rose.performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Rose costs 100 stona (fcoin) or 10 diamonds (coin): 150 stona pays, 0 diamonds does not.
        assertEquals(View.VISIBLE, find(dialog, R.id.mBtnLoginGoods).getVisibility());
        // Switching to the other currency, where the balance is 0, swaps OK for exchange, which
        // opens recharge.
        find(dialog, R.id.text_currency_balance_right).performClick();
        assertEquals(View.VISIBLE, find(dialog, R.id.mBtnExchange).getVisibility());
        assertEquals(View.GONE, find(dialog, R.id.mBtnOK).getVisibility());
        find(dialog, R.id.mBtnExchange).performClick();
        settle();
        assertEquals(RechargeVoiceActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        rose.performClick();
        settle();
        dialog = ShadowDialog.getLatestDialog();
        // This button starts a recipient picker for a result; `receiveResult` answers it with
        // Friend.
        find(dialog, R.id.mBtnLoginGoods).performClick();
        settle();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        TchatUser to = new TchatUser();
        to.setUserId(friend.id);
        to.setName(friend.name);
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("user", to));
        // The purchase takes 100: 150 − 100 = 50 in both the store and the app, and the gift is
        // recorded as "buyer:friend:1".
        find(dialog, R.id.mBtnOK).performClick();
        settle();
        assertEquals(detail.getString(R.string.str_dialog_buy_success_for_follow), ShadowToast.getTextOfLatestToast());
        assertEquals(50d, user.fcoin, 0);
        assertEquals(50d, MyApplication.currentUser.getFcoin(), 0);
        assertTrue(backend.store.giftsSent.contains(user.id + ":" + friend.id + ":1"));
    }

    @Test
    public void earnCoinsSignsOnceADayAndShowsTheLog() {
        Store.User user = login(20, 0, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TchatGainFcionActivity.class);
        // Opening the hub signs the day in: 20 + 5 = 25, and the reward dialog shows 5.
        TchatGainFcionActivity hub = open(TchatGainFcionActivity.class, intent);
        assertEquals(25d, user.fcoin, 0);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("5"));
        assertEquals("25", ((TextView) hub.findViewById(R.id.get_fcion_value)).getText().toString());
        // At 25 coins the exchange shows the message that more is needed.
        hub.findViewById(R.id.exchange).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(hub.getString(R.string.exchange_rmb_fcoin_need)));
        hub.findViewById(R.id.get_gangb_button).performClick();
        assertEquals(RechargeVoiceActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
        hub.findViewById(R.id.get_fcion_sign).performClick();
        Intent calendar = nextStarted(hub);
        assertEquals(TchatSignActivity.class.getName(), calendar.getComponent().getClassName());

        TchatSignActivity sign = open(TchatSignActivity.class, calendar);
        AbsListView days = (AbsListView) sign.findViewById(R.id.my_grid);
        // Seven day cells; the last one records one signed day and the one before it is unsigned.
        assertEquals(7, days.getAdapter().getCount());
        assertEquals(1, ((SignLog) days.getAdapter().getItem(6)).getTotalDays());
        assertFalse(((SignLog) days.getAdapter().getItem(5)).isSigned());
        // Opening the hub again the same day signs nothing, so the balance stays 25.
        open(TchatGainFcionActivity.class, intent);
        assertEquals(25d, user.fcoin, 0);
    }

    @Test
    public void signCalendarSignsTodayWithARewardDialog() {
        Store.User user = login(0, 0, 1);
        TchatSignActivity sign = open(TchatSignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TchatSignActivity.class));
        AbsListView days = (AbsListView) sign.findViewById(R.id.my_grid);
        // Tapping the earlier cell grants nothing; only tapping the last cell signs and pays 5.
        row(days, 5).performClick();
        settle();
        assertEquals(0d, user.fcoin, 0);
        row(days, 6).performClick();
        settle();
        assertEquals(5d, user.fcoin, 0);
        assertEquals(sign.getString(R.string.congratulation_sign_success), ShadowToast.getTextOfLatestToast());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("5"));
        assertEquals(1, ((SignLog) days.getAdapter().getItem(6)).getTotalDays());
    }

    @Test
    public void phoneCreditExchangeNeedsVipAndTenThousandCoins() {
        // 12000 coins but no VIP: the exchange shows the VIP-needed message and starts nothing.
        Store.User user = login(12000, 0, 0);
        TchatGainFcionActivity hub = open(TchatGainFcionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TchatGainFcionActivity.class));
        hub.findViewById(R.id.exchange).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(hub.getString(R.string.exchange_fcoin_vip_need)));
        assertEquals(null, nextStarted(hub));
        // VIP is set on both the store and the app copy, so the exchange now opens.
        user.vipLevel = 1;
        MyApplication.currentUser.setVipLevel(1);
        hub.findViewById(R.id.exchange).performClick();
        ExchangeBillActivity exchange = open(ExchangeBillActivity.class, nextStarted(hub));
        EditText phone = (EditText) exchange.findViewById(R.id.phone_input);
        // "12ab" is rejected locally with a toast before any request.
        phone.setText("12ab");
        exchange.findViewById(R.id.submit_view).performClick();
        assertEquals(exchange.getString(R.string.phone_number_invalid), ShadowToast.getTextOfLatestToast());
        phone.setText("13800138000");
        exchange.findViewById(R.id.submit_view).performClick();
        settle();
        // 12000 + 5 from today's automatic sign-in - 10000
        assertEquals(2005d, user.fcoin, 0);
        assertEquals(2005d, MyApplication.currentUser.getFcoin(), 0);
        assertEquals("13800138000", backend.store.phoneBills.get(user.id));
        assertTrue(exchange.isFinishing());
    }

    @Test
    public void searchFindsUsersByNameAndCashSettingsShowTheBoundPhone() {
        login(0, 0, 0);
        // The search for "sue" matches "Searchable Sue", so the lowercase keyword still finds her;
        // an empty search only shows the keyword toast.
        backend.store.register("Searchable Sue", 0, "1990-01-01", null, null);
        TchatSearchActivity search = open(TchatSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TchatSearchActivity.class));
        search.findViewById(R.id.search_button_layout).performClick();
        assertEquals(search.getString(R.string.please_input_keywords), ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.search_edit)).setText("sue");
        search.findViewById(R.id.search_button_layout).performClick();
        settle();
        View results = search.findViewById(R.id.search_result_container);
        assertTrue(texts(results), texts(results).contains("Searchable Sue"));

        // The cash settings read the bound phone from this preference.
        PreferenceStore.putString("bound_phone_number", "13900139000");
        TchatCashSetActivity cash = open(TchatCashSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TchatCashSetActivity.class));
        assertTrue(texts(cash.getWindow().getDecorView()).contains("13900139000"));
        cash.findViewById(R.id.cash_set_change_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), nextStarted(cash).getComponent().getClassName());
    }

    @Test
    public void vipStoreOpensTheCheckoutWhereAnUnpaidOrderGrantsNothing() {
        Store.User user = login(0, 0, 0);
        PrepaidActivity prepaid = open(PrepaidActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrepaidActivity.class));
        // Without VIP, retry is shown, and activate opens the VIP store with `is_show_free_desc`
        // "no".
        assertEquals(View.VISIBLE, prepaid.findViewById(R.id.retry_btn).getVisibility());
        prepaid.findViewById(R.id.activate_btn).performClick();
        Intent store = nextStarted(prepaid);
        assertEquals("no", store.getStringExtra("is_show_free_desc"));

        MemberActivity member = open(MemberActivity.class, store);
        ListView tiers = (ListView) member.findViewById(R.id.member_tag_list);
        row(tiers, 0).performClick();
        settle();
        PaymentActivity pay = open(PaymentActivity.class, nextStarted(member));
        ListView channels = (ListView) pay.findViewById(R.id.pay_list);
        row(channels, 0);
        assertTrue(texts(channels), texts(channels).contains("VIP membership") && texts(channels).contains("9.99 USD"));
        // Google Play: the order is created, the billing stand-in reports the purchase failed.
        channels.performItemClick(row(channels, 2), 2, 2);
        settle();
        assertEquals(pay.getString(2131559853), ShadowToast.getTextOfLatestToast());
        onlyOrderOf(user);
        assertEquals(0, user.vipLevel);
        assertFalse(MyApplication.hasVipLevel());

        member.findViewById(R.id.member_renew_button).performClick();
        MemberRenewActivity renew = open(MemberRenewActivity.class, nextStarted(member));
        // Renewal row 1 starts a checkout whose `PayTag` description is "Vip" and closes the
        // renewal.
        row((ListView) renew.findViewById(R.id.member_tag_list), 1).performClick();
        settle();
        assertEquals("Vip", ((PayTagInfo) nextStarted(renew).getSerializableExtra("PayTag")).getDescription());
        assertTrue(renew.isFinishing());
        // Pay asks through a dialog; confirming closes the VIP screen.
        member.findViewById(R.id.member_pay_button).performClick();
        find(ShadowDialog.getLatestDialog(), R.id.pay_view_dialog_confirm).performClick();
        assertTrue(member.isFinishing());
    }

    @Test
    public void stampRechargeShowsThePaidBalanceOnReturn() {
        Store.User user = login(0, 0, 0);
        ActivityController<TchatRechargeStampActivity> screen = Robolectric.buildActivity(TchatRechargeStampActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TchatRechargeStampActivity.class).putExtra("targetId", "77"))
                .setup();
        settle();
        TchatRechargeStampActivity stamps = screen.get();
        // As on the recharge, back with an unchanged balance asks, and cancel keeps the screen.
        stamps.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        find(ShadowDialog.getLatestDialog(), R.id.pay_view_dialog_cancel).performClick();
        assertFalse(stamps.isFinishing());
        ListView tags = (ListView) stamps.findViewById(R.id.rv_stamp_tag_list);
        row(tags, 0).findViewById(R.id.item_pay_pay_tag_list_action_btn).performClick();
        settle();
        Intent checkout = nextStarted(stamps);
        // The target id given to the stamp screen is passed through to the checkout.
        assertEquals("77", checkout.getStringExtra("targetId"));

        PaymentActivity pay = open(PaymentActivity.class, checkout);
        ListView channels = (ListView) pay.findViewById(R.id.pay_list);
        channels.performItemClick(row(channels, 1), 1, 1);
        settle();
        assertTrue(backend.markOrderPaid(onlyOrderOf(user)));
        returnFromChannel(pay);
        assertTrue(pay.isFinishing());
        // The paid order adds 10 stamps.
        assertEquals(10d, user.stamp, 0);

        screen.pause().resume();
        settle();
        assertEquals("10", ((TextView) stamps.findViewById(R.id.tv_stamp_balance)).getText().toString());
        stamps.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(stamps.isFinishing());
    }

    @Test
    public void quickCoinPaymentWithoutAgreementOpensTheAuthorisationPage() throws Exception {
        Store.User user = login(0, 0, 0);
        QuickPayFcoinActivity quick = open(QuickPayFcoinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuickPayFcoinActivity.class)
                        .putExtra("int_jump_class_after_buy_coin_success", 1));
        AbsListView tags = (AbsListView) quick.findViewById(R.id.pay_pay_tag_list);
        // Three tags; the order count is taken before the taps so the two new orders can be
        // counted.
        assertEquals(3, tags.getAdapter().getCount());
        int orders = backend.store.orders().size();
        quick.findViewById(R.id.pay_first).performClick();
        settle();
        Intent auth = nextStarted(quick);
        assertEquals(EmbedHtmlActivity.class.getName(), auth.getComponent().getClassName());
        // The authorisation page loads the authorize URL of the single order just created.
        assertTrue(auth.getStringExtra("html").endsWith("/pay/authorize?order_id=" + onlyOrderOf(user)));
        assertEquals(quick.getString(R.string.text_alipay_auth), auth.getStringExtra("title"));
        Thread.sleep(1600); // the pay buttons ignore a tap within 1.5 s (wall clock) of the last
        quick.findViewById(R.id.pay_second).performClick();
        settle();
        assertTrue(nextStarted(quick).getStringExtra("html").contains("/pay/authorize?order_id="));
        // The second tap created a second order, yet no coins were granted.
        assertEquals(2, backend.store.orders().size() - orders);
        assertEquals(0d, user.fcoin, 0);
        // The info icon asks through a dialog, and confirm closes the screen.
        quick.findViewById(R.id.layout_coin_info_icon).performClick();
        find(ShadowDialog.getLatestDialog(), R.id.pay_view_dialog_confirm).performClick();
        assertTrue(quick.isFinishing());
    }

    @Test
    public void savedCashCouponLowersTheVipPriceButAnUnpaidOrderGrantsNothing() {
        Store.User user = login(0, 0, 0);
        // Coupon 5 takes 3 off: the 9.99 VIP tier shows as USD7 and is sent to checkout at 9.99 −
        // 3 = 6.99.
        Store.CashCoupon coupon = new Store.CashCoupon(5, "VIP 3 off", 3);
        backend.store.cashCoupons.put(user.id, coupon);
        GainCouponActivity gain = open(GainCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GainCouponActivity.class));
        gain.findViewById(R.id.gain_coupon_use).performClick();
        assertTrue(gain.isFinishing());
        MemberActivity member = open(MemberActivity.class, nextStarted(gain));
        View tier = row((ListView) member.findViewById(R.id.member_tag_list), 0);
        assertEquals("USD7", ((TextView) tier.findViewById(R.id.item_vip_tag_expand_price_btn)).getText().toString());
        tier.performClick();
        settle();
        Intent checkout = nextStarted(member);
        assertEquals(6.99, Double.parseDouble(((PayTagInfo) checkout.getSerializableExtra("PayTag")).getPrice()), 1e-9);
        PaymentActivity pay = open(PaymentActivity.class, checkout);
        ListView channels = (ListView) pay.findViewById(R.id.pay_list);
        channels.performItemClick(row(channels, 2), 2, 2);
        settle();
        // The store ties the coupon to the order, but the unpaid order grants no VIP.
        assertEquals(coupon, backend.store.orderCoupons.get(onlyOrderOf(user)));
        assertEquals(0, user.vipLevel);
        assertFalse(MyApplication.hasVipLevel());
    }

    @Test
    public void vipBindsAPhoneForTheBillReturnAndRenews() {
        // A VIP user whose bill number is not yet activated.
        Store.User user = login(0, 0, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrepaidActivity.class);
        PrepaidActivity prepaid = open(PrepaidActivity.class, intent);
        assertEquals(prepaid.getString(R.string.not_activated),
                ((TextView) prepaid.findViewById(R.id.activate_status)).getText().toString());
        EditText phone = (EditText) prepaid.findViewById(R.id.number_edt);
        phone.setText("12ab");
        prepaid.findViewById(R.id.bind_phone).performClick();
        assertEquals(prepaid.getString(2131559146), ShadowToast.getTextOfLatestToast());
        phone.setText("13800138000");
        prepaid.findViewById(R.id.bind_phone).performClick();
        // In this dialog `cancel_button` is the one that binds. The number is then stored on the
        // server and under "vip_phone_bill" plus the user id, and the screen finishes.
        find(ShadowDialog.getLatestDialog(), R.id.cancel_button).performClick();
        settle();
        assertEquals("13800138000", backend.store.phoneBills.get(user.id));
        assertEquals("13800138000", PreferenceStore.getString("vip_phone_bill" + user.id));
        assertTrue(prepaid.isFinishing());

        // Reopening fills in the stored number, and activate now opens renewal.
        prepaid = open(PrepaidActivity.class, intent);
        assertEquals("13800138000", ((EditText) prepaid.findViewById(R.id.number_edt)).getText().toString());
        prepaid.findViewById(R.id.activate_btn).performClick();
        assertEquals(MemberRenewActivity.class.getName(), nextStarted(prepaid).getComponent().getClassName());
    }

    @Test
    public void mallListFollowsTheSortPopupAndKeepsItOnTabs() {
        login(0, 0, 0);
        TchatMallActivity mall = open(TchatMallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TchatMallActivity.class));
        // The first goods category opens a list that starts with Rose.
        row((AbsListView) mall.findViewById(R.id.goods_grid), 0).performClick();
        TchatMallDetailActivity detail = open(TchatMallDetailActivity.class, nextStarted(mall));
        assertTrue(goodsOrder(detail), goodsOrder(detail).startsWith("Rose"));
        detail.findViewById(R.id.btn_filter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The sort popup hides the hot option; the design order puts Diamond ring first.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.btn_filter_hot).getVisibility());
        popup.getContentView().findViewById(R.id.btn_filter_design).performClick();
        settle();
        assertTrue(goodsOrder(detail), goodsOrder(detail).startsWith("Diamond ring"));
        // Switching tabs keeps the chosen sort.
        detail.findViewById(R.id.btn_tab_self).performClick();
        settle();
        assertTrue(goodsOrder(detail), goodsOrder(detail).startsWith("Diamond ring"));
    }

    private static String goodsOrder(Activity detail) {
        ListView goods = (ListView) detail.findViewById(R.id.list_view_main);
        // Forces a layout so `texts` reads the rows in the order shown.
        row(goods, 0);
        return texts(goods);
    }

    /** The checkout of VIP package 21, as the VIP screen opens it. */
    private PaymentActivity openVipCheckout() {
        // Package 21, "Vip", at 9.99.
        PayTagInfo tag = new PayTagInfo();
        tag.setId(21);
        tag.setDescription("Vip");
        tag.setPrice("9.99");
        return open(PaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("PayTag", tag));
    }

    @Test
    public void vipThroughDokyPayIsAnUnpaidOrderThatDoneChecks() {
        Store.User user = login(0, 0, 0);
        PaymentActivity pay = openVipCheckout();
        ListView channels = (ListView) pay.findViewById(R.id.pay_list);
        // Position 1 is the first channel: a cancelled payment, then the order is marked paid, and
        // "done" grants VIP level 1.
        channels.performItemClick(row(channels, 1), 1, 1);
        settle();
        assertEquals(pay.getString(R.string.payment_cancelled), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.markOrderPaid(onlyOrderOf(user)));
        returnFromChannel(pay);
        assertEquals(1, user.vipLevel);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void configSwitchesShowTheRechargeButtonAndAChatsRecommendation() throws Exception {
        Store.Gift rose = new Store.Gift(901, "Rose", 10);
        backend.store.gifts.add(rose);
        // Both switches are store fields shared across tests, so `finally` puts back 0 and 1.
        backend.store.helloGiftSwitch = 1;
        try {
            Store.User her = backend.store.register("Rosy", 0, "1996-06-06", null, null);
            Store.User me = MessageJobsTest.login("Earner", 1, 0);
            Intent earn = new Intent(RuntimeEnvironment.getApplication(), TchatGainFcionActivity.class);
            assertEquals(View.VISIBLE, open(TchatGainFcionActivity.class, earn).findViewById(R.id.get_gangb_button).getVisibility());
            // With buying turned off and the user reloaded, the recharge button is hidden.
            backend.store.fcoinBuySwitch = 0;
            MessageJobsTest.login2(me);
            assertEquals(View.GONE, open(TchatGainFcionActivity.class, earn).findViewById(R.id.get_gangb_button).getVisibility());

            TChatFragmentActivity chat = MessageJobsTest.chatWith(her);
            chat.findViewById(R.id.friend_recommend).performClick();
            settle();
            // Choosing another gift leaves the recommend button visible.
            chat.findViewById(R.id.select_other).performClick();
            assertEquals(View.VISIBLE, chat.findViewById(R.id.friend_recommend).getVisibility());
        } finally {
            backend.store.gifts.remove(rose);
            backend.store.helloGiftSwitch = 0;
            backend.store.fcoinBuySwitch = 1;
        }
    }

    @Test
    public void recommendedGiftIsPaidFromTheBalanceTheChatChecks() throws Exception {
        Store.Gift rose = new Store.Gift(901, "Rose", 10);
        backend.store.gifts.add(rose);
        try {
            Store.User her = backend.store.register("Rosy", 0, "1996-06-06", null, null);
            Store.User me = backend.store.register("Giver", 1, "1990-01-01", null, "secret1");
            // With only `fcoin` set, the gift's price of 10 comes off it: 15 − 10 = 5 in both the
            // store and the app.
            me.fcoin = 15;
            MessageJobsTest.login2(me);
            MessageMoreJobsTest.recommendAndSend(her);
            assertEquals(5d, me.fcoin, 0);
            assertEquals(5d, MyApplication.currentUser.getFcoin(), 0);
            assertTrue(backend.store.giftsSent.contains(me.id + ":" + her.id + ":901"));
        } finally {
            backend.store.gifts.remove(rose);
        }
    }
}
