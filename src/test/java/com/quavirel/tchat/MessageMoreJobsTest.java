/*
 * Robolectric tests of chat flows against the in-process `backend.store`: a recommended gift
 * bought then accepted, a date invitation answered then agreed, the VIP offer once free contacts
 * are used, and the live gift panel. Helpers from `MessageJobsTest` do the setup. `login` and
 * `login2` switch the app's user, `chatWith` opens a chat, and `receive` delivers an incoming
 * message. `lastMessage` and `latest` read what was sent. Each test acts as one user, then
 * switches with `login2` to act as the other on the same store records. Tests that add gifts or
 * presents to the shared store remove them in `finally`, so later tests see the catalogue as
 * before.
 */
package com.quavirel.tchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quavirel.tchat.live.LiveHostManager;
import com.quavirel.tchat.live.gift.VideoGiftActivity;
import com.quavirel.tchat.module.message.activity.TChatFragmentActivity;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.module.pay.activity.RechargeVoiceActivity;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.ChatCacheUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import io.rong.imkit.RongIM;
import io.rong.message.RichContentMessage;

import static com.quavirel.tchat.MessageJobsTest.lastMessage;
import static com.quavirel.tchat.MessageJobsTest.login;
import static com.quavirel.tchat.MessageJobsTest.login2;
import static com.quavirel.tchat.MessageJobsTest.chatWith;
import static com.quavirel.tchat.MessageJobsTest.receive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More messages: the chat's gifts and date answers, the open-VIP gate. */
public class MessageMoreJobsTest extends AppTestBase {

    /** Taps the recommend button and the list's send button; returns the chat. */
    static TChatFragmentActivity recommendAndSend(Store.User her) {
        // Returns the chat so the caller can check the activity it started or the balance it
        // charged; the assert fails early if the recommended list is missing Rose.
        TChatFragmentActivity chat = chatWith(her);
        chat.findViewById(R.id.friend_recommend).performClick();
        settle();
        assertTrue(texts(chat.findViewById(R.id.goods)).contains("Rose"));
        chat.findViewById(R.id.send_gift).performClick();
        settle();
        return chat;
    }

    @Test
    public void recommendedGiftIsBoughtThenAcceptedOnce() throws Exception {
        // Gift 1 "Rose" with price 10; the `finally` below removes it whatever the outcome.
        backend.store.gifts.add(new Store.Gift(1, "Rose", 10));
        try {
            Store.User her = backend.store.register("Rosy", 0, "1996-06-06", null, "secret1");
            Store.User me = backend.store.register("Buyer", 1, "1990-01-01", null, "secret1");
            // `login2` logs the app in as a user already registered in the store.
            login2(me);
            // No balance: the list offers the recharge instead of the gift.
            TChatFragmentActivity chat = recommendAndSend(her);
            assertEquals(RechargeVoiceActivity.class.getName(), nextStarted(chat).getComponent().getClassName());
            // Both balances are 15 and the app's user is reloaded. Buying Rose leaves `coin` at 5
            // (15 − 10), so this purchase is charged in `coin`.
            me.coin = 15;
            me.fcoin = 15;
            login2(me);
            recommendAndSend(her);
            assertEquals(5d, me.coin, 0);
            // The gift travels as the extra of the `RichContentMessage` Rosy received, tagged
            // "hello_gift".
            JSONObject extra = new JSONObject(((RichContentMessage) lastMessage(her).getContent()).getExtra());
            assertEquals("hello_gift", extra.getString("extratype"));

            // The app switches to Rosy, and the same extra is delivered as a message from the
            // buyer, so her chat offers accept and refuse.
            login2(her);
            receive(me, "Rose", extra.toString());
            TChatFragmentActivity hers = chatWith(me);
            View accept = hers.findViewById(R.id.accept_gift);
            assertEquals(View.VISIBLE, accept.getVisibility());
            accept.performClick();
            settle();
            // Acceptance is stored under "sender:receiver:gift", here buyer, Rosy, gift 1.
            assertEquals(Boolean.TRUE, backend.store.giftChecks.get(me.id + ":" + her.id + ":1"));
            // An answered gift cannot be refused afterwards.
            hers.findViewById(R.id.refuse_gift).performClick();
            settle();
            assertEquals("No such gift", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.store.gifts.clear();
        }
    }

    @Test
    public void dateInvitationIsAnsweredThenAgreed() throws Exception {
        Store.User me = login("Replier", 1, 0);
        Store.User her = backend.store.register("Host", 0, "1996-06-06", null, "secret1");
        // The date is hosted by Host; the invitation's extra names it by `date_id`.
        Store.Appointment date = backend.store.addDate(her.id);
        receive(her, "Date?", "{\"extratype\":\"invitedate\",\"date_id\":" + date.id + "}");
        TChatFragmentActivity chat = chatWith(her);
        // For an invitation, this view is the reply button.
        View reply = chat.findViewById(R.id.sayhello_send_gift);
        assertEquals(View.VISIBLE, reply.getVisibility());
        reply.performClick();
        settle();
        // Replier's reply is the date's first reply, and the message sent back is tagged
        // "addreply".
        assertEquals(me.id, backend.store.replies(date.id).get(0).userId);
        String extra = MessageJobsTest.latest(her).getExtra();
        assertEquals("addreply", new JSONObject(extra).getString("extratype"));

        login2(her);
        // She invited him to the date, as PublishDateActivity records it.
        ChatCacheUtils.saveContact("" + me.id, null, true, false, "" + date.id);
        // Host receives the reply, so her chat shows the agree button.
        receive(me, "I'll come", extra);
        View agree = chatWith(me).findViewById(R.id.sayhello_add_reply_back);
        assertEquals(View.VISIBLE, agree.getVisibility());
        agree.performClick();
        settle();
        // Agreeing sets the reply's status to 1 and raises the app's agree count to 1.
        assertEquals(1, backend.store.replies(date.id).get(0).status);
        assertEquals(1, MyApplication.userDataConfig.getAgreeCount());
    }

    @Test
    public void usedFreeContactsOfferVip() throws Exception {
        Store.User me = login("Thrifty", 1, 0);
        // Three contacts are recorded through the API with status 2 and trigger "free", using up
        // Thrifty's free contacts.
        for (int i = 0; i < 3; i++) {
            Store.User other = backend.store.register("Other" + i, 0, "1996-06-06", null, null);
            MessageJobsTest.post("/contact", "user_id=" + me.id + "&token=" + me.token + "&target_id=" + other.id
                    + "&status=2&trigger=free");
        }
        // Logging in again reloads the user's data, so the app sees the used contacts.
        login2(me);
        Store.User her = backend.store.register("Late", 0, "1996-06-06", null, null);
        TChatFragmentActivity chat = chatWith(her);
        assertEquals(View.GONE, chat.findViewById(R.id.free_send_gift).getVisibility());
        View vip = chat.findViewById(R.id.btn_see_vip);
        assertEquals(View.VISIBLE, vip.getVisibility());
        vip.performClick();
        Intent intent = nextStarted(chat);
        assertEquals(MemberActivity.class.getName(), intent.getComponent().getClassName());
        // Both sides are turned into strings because the extra is read as a `Serializable` whose
        // exact type the test does not fix.
        assertEquals("" + her.id, "" + intent.getSerializableExtra("because_who_user_id"));
    }

    @Test
    public void liveGiftPanelListsRefusesOverBalanceAndSends() throws Exception {
        // Present 7 costs 15, so a balance of 20 leaves 5.
        backend.store.presents.add(new Store.Present(7, "Rose", "", 15));
        try {
            Store.User host = backend.store.register("Anchor", 0, "1996-06-06", null, null);
            Store.User me = login("Fan", 1, 0);
            // A live account chats under its plugin id after a letter.
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            RongIM.getInstance().startPrivateChat(from, "L" + host.id, host.name);
            TChatFragmentActivity chat = Robolectric.buildActivity(TChatFragmentActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            LiveHostManager.getInstance().jumpToWelcome(chat, true, true); // as the nearby screen does
            chat.findViewById(R.id.btn_video_gift).performClick();
            // The gift button starts `VideoGiftActivity`; it is built from that intent so the
            // host's name reaches the panel.
            VideoGiftActivity panel = Robolectric.buildActivity(VideoGiftActivity.class, nextStarted(chat)).setup().get();
            settle();
            assertTrue(texts(panel.findViewById(R.id.gift_vpg)).contains("Rose"));
            assertEquals("Anchor", ((TextView) panel.findViewById(R.id.user_nick_name)).getText().toString());
            // With no balance, send opens a purchase dialog, and yes leads to recharge.
            panel.findViewById(R.id.send_gift_view).performClick();
            settle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.yes_buy).performClick();
            assertEquals(RechargeVoiceActivity.class.getName(), nextStarted(panel).getComponent().getClassName());
            // The balance is raised on the store user only; the second send succeeds (20 − 15 =
            // 5), closes the panel and records "sender>host:present".
            me.fcoin = 20;
            panel.findViewById(R.id.send_gift_view).performClick();
            settle();
            assertTrue(panel.isFinishing());
            assertEquals(5d, me.fcoin, 0);
            assertTrue(backend.store.presentsSent.contains(me.id + ">" + host.id + ":7"));
        } finally {
            backend.store.presents.clear();
            backend.store.presentsSent.clear();
        }
    }
}
