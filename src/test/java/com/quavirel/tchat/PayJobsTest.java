package com.quavirel.tchat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.base.activity.WebActivity;
import com.quavirel.tchat.module.mall.activity.TchatMallActivity;
import com.quavirel.tchat.module.mall.activity.TchatMallDetailActivity;
import com.quavirel.tchat.module.pay.activity.EventDetailsActivity;
import com.quavirel.tchat.module.pay.activity.PaymentActivity;
import com.quavirel.tchat.module.pay.activity.RechargeVoiceActivity;
import com.quavirel.tchat.utils.MyApplication;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout, recharge and VIP screens against the backend stand-in (issue 8). */
public class PayJobsTest extends AppTestBase {

    /** Registers a user on the server with these balances and logs the app in as it. */
    static Store.User login(double fcoin, double coin, int vipLevel) {
        Store.User user = backend.store.register("Buyer", 1, "1995-05-05", null, null);
        user.fcoin = fcoin;
        user.coin = coin;
        user.vipLevel = vipLevel;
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
        return user;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The list's row at position, laid out as the screen shows it. */
    static View row(AbsListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static View find(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void checkoutFromRechargeGrantsOnlyAPaidOrder() {
        Store.User user = login(0, 0, 0);
        RechargeVoiceActivity recharge = open(RechargeVoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RechargeVoiceActivity.class)
                        .putExtra("int_jump_class_after_buy_coin_success", 2));
        ListView tags = (ListView) recharge.findViewById(R.id.rv_pay_tag_list);
        assertTrue(texts(tags), texts(tags).contains("USD 0.99"));
        row(tags, 0).findViewById(R.id.priceButton).performClick();
        settle();
        Intent checkout = nextStarted(recharge);
        assertEquals(PaymentActivity.class.getName(), checkout.getComponent().getClassName());

        PaymentActivity pay = open(PaymentActivity.class, checkout);
        ListView channels = (ListView) pay.findViewById(R.id.pay_list);
        row(channels, 0);
        String shown = texts(channels);
        assertTrue(shown, shown.contains("DokyPay") && shown.contains("Google Play") && shown.contains("0.99 USD"));
        // DokyPay (the first channel row after the header): the order is created unpaid and the
        // channel stand-in reports the payment cancelled.
        channels.performItemClick(row(channels, 1), 1, 1);
        settle();
        assertEquals(pay.getString(R.string.payment_cancelled), ShadowToast.getTextOfLatestToast());
        String orderId = onlyOrderOf(user);

        // The channel page comes back: after 3 s the confirm dialog asks, "done" checks the order.
        returnFromChannel(pay);
        assertEquals(pay.getString(2131559854), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.payReports.toString(), backend.store.payReports.toString().contains(orderId));
        assertEquals(0d, MyApplication.currentUser.getFcoin(), 0);
        assertFalse(pay.isFinishing());

        assertTrue(backend.markOrderPaid(orderId));
        returnFromChannel(pay);
        assertEquals(pay.getString(2131559856), ShadowToast.getTextOfLatestToast());
        assertEquals(600d, MyApplication.currentUser.getFcoin(), 0);
        assertTrue(pay.isFinishing());
    }

    private static String onlyOrderOf(Store.User user) {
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
        com.quavirel.tchat.bean.PayTagInfo tag = new com.quavirel.tchat.bean.PayTagInfo();
        tag.setId(21);
        tag.setDescription("Vip");
        tag.setColor("9.99");
        PaymentActivity pay = open(PaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("PayTag", tag));
        pay.findViewById(R.id.vip_terms).performClick();
        assertEquals(WebActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        pay.findViewById(R.id.vip_details).performClick();
        assertEquals(EventDetailsActivity.class.getName(), nextStarted(pay).getComponent().getClassName());

        pay.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, 4));
        Dialog leave = ShadowDialog.getLatestDialog();
        find(leave, R.id.pay_view_dialog_cancel).performClick();
        assertFalse(pay.isFinishing());
        pay.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, 4));
        find(ShadowDialog.getLatestDialog(), R.id.pay_view_dialog_confirm).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void mallGiftIsPaidFromTheBalanceOrSentToRecharge() {
        Store.User user = login(150, 0, 0);
        Store.User friend = backend.store.register("Friend", 0, "1996-06-06", null, null);
        TchatMallActivity mall = open(TchatMallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TchatMallActivity.class));
        row((AbsListView) mall.findViewById(R.id.mall_grid), 0).performClick();
        Intent list = nextStarted(mall);
        assertEquals(TchatMallDetailActivity.class.getName(), list.getComponent().getClassName());

        TchatMallDetailActivity detail = open(TchatMallDetailActivity.class, list);
        ListView goods = (ListView) detail.findViewById(R.id.list_view_main);
        View rose = row(goods, goods.getHeaderViewsCount()).findViewById(R.id.parentPanel);
        assertTrue(texts(goods), texts(goods).contains("Rose"));
        rose.performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Rose costs 100 stona (fcoin) or 10 diamonds (coin): 150 stona pays, 0 diamonds does not.
        assertEquals(View.VISIBLE, find(dialog, R.id.mBtnLoginGoods).getVisibility());
        find(dialog, R.id.text_currency_balance_right).performClick();
        assertEquals(View.VISIBLE, find(dialog, R.id.mBtnExchange).getVisibility());
        assertEquals(View.GONE, find(dialog, R.id.mBtnOK).getVisibility());
        find(dialog, R.id.mBtnExchange).performClick();
        settle();
        assertEquals(RechargeVoiceActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        rose.performClick();
        settle();
        dialog = ShadowDialog.getLatestDialog();
        find(dialog, R.id.mBtnLoginGoods).performClick();
        settle();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        TchatUser to = new TchatUser();
        to.setUserId(friend.id);
        to.setName(friend.name);
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("user", to));
        find(dialog, R.id.mBtnOK).performClick();
        settle();
        assertEquals(detail.getString(R.string.str_dialog_buy_success_for_follow), ShadowToast.getTextOfLatestToast());
        assertEquals(50d, user.fcoin, 0);
        assertEquals(50d, MyApplication.currentUser.getFcoin(), 0);
        assertTrue(backend.store.giftsSent.contains(user.id + ":" + friend.id + ":1"));
    }
}
