/*
 * Checks the rules under the pay screens. Order-status replies are fed straight into
 * PaymentActivity's handler, and the offered channels are read from its list while the launch
 * count, the server's Google in-app switch and the installer change. The purchase and exchange
 * buttons are checked against balances that lie just under and just at the price. `restore` resets
 * the static switches the tests change.
 */
package com.quavirel.tchat.module.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.quavirel.tchat.AppTestBase;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.bean.PayTagInfo;
import com.quavirel.tchat.module.find.activity.ExchangeBillActivity;
import com.quavirel.tchat.module.find.activity.TchatGainFcionActivity;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.view.GoodsDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.quavirel.tchat.PayJobsTest.login;
import static com.quavirel.tchat.PayJobsTest.open;
import static com.quavirel.tchat.PayJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the pay jobs rest on: the paid check, the balance checks, the channel filtering. */
public class PayRulesTest extends AppTestBase {

    /**
     * Runs after each test, because `launchCount` and `googleInApp` are static or shared and would
     * otherwise leak into later tests.
     */
    @After
    public void restore() {
        MyApplication.launchCount = 2;
        backend.store.googleInApp = true;
    }

    /**
     * Opens a fresh PaymentActivity for a tag with id 1 and price "0.99", passed as the `PayTag`
     * extra.
     */
    private static PaymentActivity checkout() {
        PayTagInfo tag = new PayTagInfo();
        tag.setId(1);
        tag.setDescription("Recharge");
        tag.setPrice("0.99");
        return open(PaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("PayTag", tag));
    }

    @Test
    public void onlyRetZeroWithStatOneIsPaid() throws Exception {
        login(0, 0, 0);
        PaymentActivity pay = checkout();
        String[] unpaid = {"{\"ret\":0,\"stat\":0}", "{\"ret\":1,\"stat\":1}", "{\"ret\":0}", "{\"ret\":-1,\"stat\":1}",
                "{\"ret\":0,\"stat\":2}"};
        for (String reply : unpaid) {
            // Messages with what 802 carry the order-status JSON. Sending them directly skips the
            // network, and `settle()` lets the handler run before the toast is read.
            pay.handler.sendMessage(Message.obtain(pay.handler, 802, new JSONObject(reply)));
            settle();
            // Each of the five replies (stat 0, ret 1, stat missing, ret -1, stat 2) must show the
            // same message resource and leave the screen open.
            assertEquals(reply, pay.getString(2131559854), ShadowToast.getTextOfLatestToast());
            assertFalse(reply, pay.isFinishing());
        }
        pay.handler.sendMessage(Message.obtain(pay.handler, 802, new JSONObject("{\"ret\":0,\"stat\":1}")));
        settle();
        assertEquals(pay.getString(2131559856), ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void channelsOfferedFollowLaunchCountInstallerAndServer() {
        login(0, 0, 0);
        // With launch count 2 and the server's Google in-app switch on, both channels are listed
        // in this order.
        assertEquals("DokyPay,Google Play", channels(checkout()));
        MyApplication.launchCount = 1;
        assertEquals("Google Play", channels(checkout()));
        MyApplication.launchCount = 2;
        backend.store.googleInApp = false;
        assertEquals("DokyPay", channels(checkout()));
        // Making the app look installed from the Play Store installer leaves no channel once the
        // server switch is off.
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), "com.android.vending");
        assertEquals("", channels(checkout()));
    }

    /**
     * Reads the rows between the first and the last, trims each row's text and joins the results
     * with commas. It returns an empty string when there are none.
     */
    private static String channels(PaymentActivity pay) {
        ListView list = (ListView) pay.findViewById(R.id.pay_list);
        StringBuilder names = new StringBuilder();
        for (int i = 1; i < list.getCount() - 1; i++) {
            names.append(names.length() > 0 ? "," : "").append(texts(row(list, i)).trim());
        }
        return names.toString();
    }

    @Test
    public void purchasesNeedTheWholePriceInTheBalance() {
        login(100, 10, 0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Goods goods = new Goods();
        goods.setPriceFcoin(100);
        goods.setPriceCoin(11);
        // The goods cost 100 fcoin or 11 coin, and the dialog first shows the confirm button.
        GoodsDialog dialog = new GoodsDialog(host, R.style.cartoon_dialog_activity, 0, goods, null);
        assertEquals(View.VISIBLE, dialog.confirmButton.getVisibility());
        assertEquals(View.GONE, dialog.exchangeButton.getVisibility());
        // Switching the currency through the right balance text swaps confirm for exchange.
        dialog.findViewById(R.id.text_currency_balance_right).performClick();
        assertEquals(View.GONE, dialog.confirmButton.getVisibility());
        assertEquals(View.VISIBLE, dialog.exchangeButton.getVisibility());
        MyApplication.currentUser.setFcoin(99.5);
        // A new dialog is built so it reads the changed balance; 99.5 fcoin falls short of 100.
        dialog = new GoodsDialog(host, R.style.cartoon_dialog_activity, 0, goods, null);
        assertEquals(View.VISIBLE, dialog.exchangeButton.getVisibility());

        // Phone credit: 10000 fcoin and VIP open the exchange, 9999 does not.
        login(9999, 0, 1);
        TchatGainFcionActivity hub = open(TchatGainFcionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TchatGainFcionActivity.class));
        // The balance is set after the hub opens because each click checks it at that moment; 9999
        // must start nothing and 10000 must open ExchangeBillActivity.
        MyApplication.currentUser.setFcoin(9999d);
        hub.findViewById(R.id.exchange).performClick();
        assertEquals(null, shadowOf(hub).getNextStartedActivity());
        MyApplication.currentUser.setFcoin(10000d);
        hub.findViewById(R.id.exchange).performClick();
        assertEquals(ExchangeBillActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
