/*
 * Drives the app's message, chat, call, live, gift and reminder flows end to end under
 * Robolectric, against a backend whose Store the tests read and change directly. The login helpers
 * register a user in the store and sign in over HTTP with post. They put the parsed user and
 * config into MyApplication and connect the IM client, so every chat helper must run after a
 * login. Tests that switch store flags (stampChat, talkOpen) or add presents undo the change in a
 * finally block, so later tests see the defaults. The call tests pair the app's SignalingService
 * with a second AgoraAPIOnlySignal logged in as the peer, then read the call records back from the
 * store.
 */
package com.quavirel.tchat;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import com.quavirel.tchat.recevier.AlarmReceiver;
import com.quavirel.tchat.utils.AlarmScheduler;
import org.robolectric.shadows.ShadowAlarmManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavirel.tchat.module.message.activity.TchatNewsActivity;
import com.quavirel.tchat.recevier.RongIMNotificationReceiver;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;
import android.widget.EditText;

import com.quavirel.tchat.module.pay.activity.TchatRechargeStampActivity;
import org.robolectric.shadows.ShadowDialog;

import com.quavirel.tchat.module.agoracall.service.SignalingService;
import io.agora.AgoraAPIOnlySignal;
import android.os.Looper;
import java.util.concurrent.TimeUnit;
import com.boblive.host.utils.HostCommUtils;
import android.widget.PopupWindow;
import com.quavirel.tchat.feature.message.util.ChatHistoryChecker;
import com.quavirel.tchat.live.LiveActivity;
import com.quavirel.tchat.live.LiveHostManager;
import com.quavirel.tchat.live.message.MessageDispatcher;
import com.boblive.plugin.body.ui.video1to1.VideoChatViewActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import com.quavirel.tchat.module.message.activity.RecallActivity;
import com.quavirel.tchat.module.message.activity.TchatVideoCallActivity;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import io.rong.imlib.RongIMClient;
import java.util.ArrayList;
import java.util.List;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.agoracall.activity.ChatSingleCallActivity;
import org.robolectric.shadows.ShadowToast;
import com.quavirel.tchat.module.message.activity.TChatFragmentActivity;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.MyApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import backend.Store;
import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, private chat, calls, live, settings. */
public class MessageJobsTest extends AppTestBase {

    /** Registers a user and signs in as the login screen's onLoginSuccess does. */
    static Store.User login(String name, int sex, int vipLevel) throws Exception {
        // Registers with a fixed birthday and the password "secret1", which login2 sends. The VIP
        // level is set on the stored user before login2 runs, so the sign-in and config requests
        // see it.
        Store.User user = backend.store.register(name, sex, "1995-05-05", null, "secret1");
        user.vipLevel = vipLevel;
        return login2(user);
    }

    /**
     * Signs in a user that already exists in the store. Every caller registers that user with
     * "secret1", because this password is hard-coded in the login form below.
     */
    static Store.User login2(Store.User user) throws Exception {
        // The login name sent is the numeric store id, not the display name.
        JSONObject json = post("/login", "login_name=" + user.id + "&password=secret1");
        TchatUser me = ResponseParser.parseUser(json);
        // Both tokens are copied from the raw response onto the parsed user. optString yields an
        // empty string when a key is absent, so a missing token does not throw here.
        me.setToken(json.optString("token"));
        me.setRcToken(json.optString("rctoken"));
        MyApplication.currentUser = me;
        // The config request uses the store-side user's token, read after the /login call has run,
        // and its parsed config is applied to the app before the user data is saved.
        ResponseParser.applyConfig(post("/mydataconfig", "user_id=" + user.id + "&token=" + user.token), false);
        MyApplication.saveUserData();
        // The IM connection comes last, after currentUser and its rctoken are in place.
        MyApplication.connectRongIfLoggedIn();
        return user;
    }

    /**
     * Sends a form body to the backend and returns the response as one JSON object.
     */
    static JSONObject post(String path, String form) throws Exception {
        // The base URL comes from the tchat.base_url system property, which must be set before any
        // helper that posts runs.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("tchat.base_url") + path).openConnection();
        // Enabling output makes HttpURLConnection send the request as a POST with the form as its
        // body.
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        // getInputStream throws for an HTTP error status, so a failed request aborts the calling
        // test with an IOException.
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream, which ends the loop. The whole body is buffered before
        // it is decoded as UTF-8, so a multi-byte character split across two reads is still
        // decoded correctly.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        // The body must be a single JSON object; an array or an empty body throws JSONException.
        return new JSONObject(bytes.toString("UTF-8"));
    }

    /** Opens the private chat the way RongIM.startPrivateChat does: through the manifest's rong:// filter. */
    static TChatFragmentActivity openChat(Activity from, Store.User target) {
        // startPrivateChat builds an implicit intent and starts it from `from`. Robolectric's
        // shadow only records it, so nothing opens until the activity is built below.
        RongIM.getInstance().startPrivateChat(from, String.valueOf(target.id), target.name);
        // Pops the recorded intent; a second call would return the next one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest filter really matches the
        // IM library's intent, then that it picks TChatFragmentActivity and not some other
        // activity.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        assertEquals(TChatFragmentActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // The chat is built from that same intent, so the conversation target reaches it through
        // the intent data just as on a device.
        TChatFragmentActivity chat = Robolectric.buildActivity(TChatFragmentActivity.class, intent).setup().get();
        settle();
        return chat;
    }

    /**
     * Opens the chat from a throwaway plain Activity, which only serves as the launcher.
     */
    static TChatFragmentActivity chatWith(Store.User her) {
        return openChat(Robolectric.buildActivity(Activity.class).setup().get(), her);
    }

    /** Types a text in the chat's input bar and presses send. */
    static void send(TChatFragmentActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.conversation_input)).setText(text);
        // The click comes after setText, so the send handler reads the typed text from the input
        // bar.
        chat.findViewById(R.id.conversation_send).performClick();
        settle();
    }

    @Test
    public void chatSendsText() throws Exception {
        login("Me", 1, 1);
        Store.User her = backend.store.register("Her", 0, "1996-06-06", null, null);
        TChatFragmentActivity chat = chatWith(her);
        // The other user's name must appear somewhere in the chat window, for example in its
        // title.
        assertTrue(texts(chat.getWindow().getDecorView()).contains("Her"));
        send(chat, "Hello there");
        assertTrue(texts(chat.findViewById(R.id.conversation_message_list)).contains("Hello there"));
    }

    @Test
    public void paidChatChecksStampBalance() throws Exception {
        // Turns on paid chat in the shared store. The finally block switches it off even when an
        // assertion fails, so the other tests keep free chat.
        backend.store.stampChat = true;
        try {
            Store.User her = backend.store.register("Her", 0, "1996-06-06", null, null);
            // "Poor" logs in with VIP level 0 and no stamps granted, so the first message must be
            // blocked.
            login("Poor", 1, 0);
            TChatFragmentActivity chat = chatWith(her);
            send(chat, "Hi for free");
            // The text never reaches the list; instead the latest dialog is the pay prompt checked
            // next.
            assertFalse(texts(chat.findViewById(R.id.conversation_message_list)).contains("Hi for free"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Confirming the prompt opens the recharge screen, which carries her id as targetId so
            // it can come back to this chat.
            dialog.findViewById(R.id.pay_view_dialog_confirm).performClick();
            Intent recharge = nextStarted(chat);
            assertEquals(TchatRechargeStampActivity.class.getName(), recharge.getComponent().getClassName());
            assertEquals(String.valueOf(her.id), recharge.getStringExtra("targetId"));

            Store.User rich = backend.store.register("Rich", 1, "1990-01-01", null, "secret1");
            // Two stamps, and one is spent per paid message: 2 - 1 = 1, which is the balance
            // checked after "Paid hello".
            rich.stamp = 2;
            // login2 replaces MyApplication.currentUser, so the chat reopened below runs as
            // "Rich".
            login2(rich);
            chat = chatWith(her);
            send(chat, "Paid hello");
            assertTrue(texts(chat.findViewById(R.id.conversation_message_list)).contains("Paid hello"));
            assertEquals(1d, MyApplication.currentUser.getStampBalance(), 0);
            assertTrue(texts(chat.getWindow().getDecorView()).contains("1"));
        } finally {
            backend.store.stampChat = false;
        }
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type that is itself
     * VISIBLE, or null. Only the match's own visibility is checked, so a visible view inside a
     * hidden parent can still be returned. A hidden match that is a ViewGroup still has its
     * children searched.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The intent a tap on a private chat's push notification starts. */
    static Intent notificationTap() {
        // Only the conversation type is set on the push, PRIVATE, so the receiver chooses its
        // target from that type alone.
        PushNotificationMessage push = new PushNotificationMessage();
        push.setConversationType(RongPushClient.ConversationType.PRIVATE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new RongIMNotificationReceiver().onNotificationMessageClicked(from, PushType.RONG, push);
        // The receiver starts its activity through the application context, so the intent is taken
        // from the application's shadow and not from `from`.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushTapOpensConversationList() throws Exception {
        login("Pushed", 1, 0);
        Intent intent = notificationTap();
        // The intent is resolved rather than read by component, because the receiver may start an
        // implicit intent.
        assertEquals(TchatNewsActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
    }

    @Test
    public void newsListsConversationsOpensAndRemoves() throws Exception {
        Store.User me = login("Reader", 1, 1);
        Store.User her = backend.store.register("Sender", 0, "1996-06-06", null, null);
        String herId = String.valueOf(her.id);
        // Two private messages from her, with her id as both target and sender, plus one system
        // message from "10000". This yields two rows and three unread messages in all.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, herId, herId, TextMessage.obtain("Are you there?"), null);
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, herId, herId, TextMessage.obtain("Hello?"), null);
        RongIM.getInstance().insertMessage(Conversation.ConversationType.SYSTEM, "10000", "10000", TextMessage.obtain("Welcome to TChat"), null);
        TchatNewsActivity news = Robolectric.buildActivity(TchatNewsActivity.class, notificationTap()).setup().get();
        settle();
        ListView list = find(news.getWindow().getDecorView(), ListView.class);
        String shown = texts(list);
        // "(2)" is the unread count shown beside the latest private message. The name check also
        // proves that the row shows her name and not her raw id.
        assertTrue(shown, shown.contains("Hello? (2)") && shown.contains("Welcome to TChat"));
        assertTrue(shown, shown.contains("Sender") && !shown.contains(herId));
        // The badge adds up the unread messages: 2 private + 1 system = "3".
        assertEquals("3", ((TextView) news.findViewById(2131231729)).getText().toString());

        // The row order is not fixed. If the system row's text comes first, the private chat is
        // row 1, otherwise row 0. For example, if "Welcome" comes before "Hello?" in the text, the
        // private chat is row 1.
        int row = shown.indexOf("Welcome") < shown.indexOf("Hello?") ? 1 : 0;
        shadowOf(list).performItemClick(row);
        Intent chat = nextStarted(news);
        assertEquals(TChatFragmentActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(chat, 0).activityInfo.name);
        // The chat target travels as the targetId query parameter of the intent's data URI.
        assertEquals(herId, chat.getData().getQueryParameter("targetId"));

        // A long press on the private row opens a menu dialog. Its first entry is the one the next
        // line taps, and the asserts show that it removes the conversation while the system row
        // stays.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        settle();
        assertFalse(texts(list).contains("Hello?"));
        assertTrue(texts(list).contains("Welcome to TChat"));
    }

    /** Taps the chat's call button and confirms the call dialog. */
    static void call(TChatFragmentActivity chat) {
        // The call button must be visible. For a VIP-0 user it is GONE, which
        // voiceCallNeedsCoinsAndVip checks.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_call).getVisibility());
        chat.findViewById(R.id.btn_call).performClick();
        settle();
        // Confirms the dialog the call button raised; what follows depends on the caller's coins
        // and level.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_view_dialog_confirm).performClick();
        settle();
    }

    @Test
    public void voiceCallFromChatTalksAndEnds() throws Exception {
        // Opens calling in the shared store for this test only; the finally block closes it again.
        backend.store.talkOpen = true;
        try {
            Store.User her = backend.store.register("Callee", 0, "1996-06-06", null, null);
            Store.User me = backend.store.register("Caller", 1, "1990-01-01", null, "secret1");
            me.vipLevel = 1;
            // The caller is given VIP level 1 and 30 coins before login2, so the call is allowed.
            me.fcoin = 30;
            login2(me);
            // Built here by hand so that the app listens to the signaling hub before the peer
            // phone below sends or receives anything.
            Robolectric.buildService(SignalingService.class).create().startCommand(0, 1); // started by the login
            final List<String> rung = new ArrayList<String>();
            AgoraAPIOnlySignal phone = new AgoraAPIOnlySignal();
            // A second signaling client logged in with her id stands in for her phone and hears
            // the invite.
            phone.login(null, "" + her.id, null, 0, "");
            phone.callbackSet(new AgoraAPIOnlySignal.CallBack() {
                @Override
                public void onInviteReceived(String channel, String account, int uid, String extra) {
                    rung.add(channel + " from " + account);
                }
            });
            // Each invite the peer receives is recorded as "channel from account" in the rung
            // list.
            TChatFragmentActivity chat = chatWith(her);
            call(chat);
            Intent intent = nextStarted(chat);
            assertEquals(ChatSingleCallActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(1002, intent.getIntExtra("key_signaling", 0));
            ChatSingleCallActivity call = Robolectric.buildActivity(ChatSingleCallActivity.class, intent).setup().get();
            settle();
            // The channel is read from the store's latest call for me. The ring must name that
            // channel and my id, which proves that the invite came from my account over the hub.
            String channel = backend.store.lastCall(me.id).channel;
            assertEquals(channel + " from " + me.id, rung.get(0));
            // The duration stays empty until the peer accepts.
            assertEquals("", ((TextView) call.findViewById(R.id.call_duration)).getText().toString());
            phone.channelInviteAccept(channel, "" + me.id, 0, "");
            settle();
            // "00:0" is the mm:ss timer a few seconds after the accept, which shows that counting
            // has started.
            assertTrue(((TextView) call.findViewById(R.id.call_duration)).getText().toString().startsWith("00:0"));
            call.findViewById(R.id.call_hangup).performClick();
            settle();
            assertTrue(call.isFinishing());
            Store.Call record = backend.store.lastCall(me.id);
            assertEquals(her.id, record.toId);
            // The states list is used as the failure message so a mismatch shows the recorded
            // sequence.
            assertTrue(record.states.toString(), record.states.contains("2/2/0") && record.states.toString().contains("2/4/"));
            // After the hang-up, a reopened chat shows the end-of-call text as a message.
            assertTrue(texts(chatWith(her)
                    .findViewById(R.id.conversation_message_list)).contains(call.getString(R.string.video_calling_call_time_end)));
        } finally {
            backend.store.talkOpen = false;
        }
    }

    @Test
    public void voiceCallNeedsCoinsAndVip() throws Exception {
        backend.store.talkOpen = true;
        try {
            Store.User her = backend.store.register("Busy", 0, "1996-06-06", null, null);
            // "Broke" is VIP level 1 with no coins set, so the confirmed call ends in a toast and
            // no call screen opens.
            login("Broke", 1, 1);
            TChatFragmentActivity chat = chatWith(her);
            call(chat);
            assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted(chat));

            // A VIP-0 login hides the call button completely.
            login("Plain", 1, 0);
            chat = chatWith(her);
            assertEquals(View.GONE, chat.findViewById(R.id.btn_call).getVisibility());

        } finally {
            backend.store.talkOpen = false;
        }
    }

    /** She invites me over the signaling hub; returns the ringing call screen the invite opened. */
    static ChatSingleCallActivity ring(AgoraAPIOnlySignal phone, Store.User her, Store.User me) {
        // The call record is created in the store first, and its channel is what she invites me
        // to.
        phone.channelInviteUser(backend.store.newCall(her.id, me.id).channel, "" + me.id, "");
        ChatSingleCallActivity call = Robolectric.buildActivity(ChatSingleCallActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_answer_layout).getVisibility());
        return call;
    }

    @Test
    public void signaledInviteIsAnsweredRefusedOrTimesOut() throws Exception {
        backend.store.talkOpen = true;
        try {
            Store.User her = backend.store.register("Ringer", 0, "1996-06-06", null, null);
            Store.User me = login("Picker", 1, 0);
            Robolectric.buildService(SignalingService.class).create().startCommand(0, 1); // started by the login
            final List<String> heard = new ArrayList<String>();
            AgoraAPIOnlySignal phone = new AgoraAPIOnlySignal();
            phone.login(null, "" + her.id, null, 0, "");
            phone.callbackSet(new AgoraAPIOnlySignal.CallBack() {
                @Override
                public void onInviteAcceptedByPeer(String channel, String account, int uid, String extra) {
                    heard.add("accepted by " + account);
                }

                @Override
                public void onInviteRefusedByPeer(String channel, String account, int uid, String extra) {
                    heard.add("refused by " + account);
                }
            });
            // The three rounds below fill heard in order: index 0 for answer, 1 for refuse, 2 for
            // timeout.
            ChatSingleCallActivity call = ring(phone, her, me);
            call.findViewById(R.id.call_answer).performClick();
            settle();
            assertEquals("accepted by " + me.id, heard.get(0));
            assertTrue(backend.store.lastCall(her.id).states.contains("2/2/0"));
            // Hangs up the answered call so the next ring starts on a fresh screen.
            call.findViewById(R.id.call_hangup).performClick();
            settle();

            call = ring(phone, her, me);
            call.findViewById(R.id.call_refuse).performClick();
            settle();
            assertEquals("refused by " + me.id, heard.get(1));
            assertTrue(call.isFinishing());
            // Unanswered, an invite is refused after 60 s.
            call = ring(phone, her, me);
            // Moves the main looper's clock forward 60 s, past the invite timeout, without real
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
            Thread.sleep(1100); // the invite ticks come from a Timer thread
            settle();
            assertEquals("refused by " + me.id, heard.get(2));
            assertTrue(backend.store.lastCall(her.id).states.contains("2/3/0"));
            assertTrue(call.isFinishing());
        } finally {
            backend.store.talkOpen = false;
        }
    }

    @Test
    public void cancelledInviteStopsRinging() throws Exception {
        Store.User her = backend.store.register("Canceller", 0, "1996-06-06", null, null);
        Store.User me = login("Rung", 1, 0);
        Robolectric.buildService(SignalingService.class).create().startCommand(0, 1);
        AgoraAPIOnlySignal phone = new AgoraAPIOnlySignal();
        phone.login(null, "" + her.id, null, 0, "");
        ChatSingleCallActivity call = ring(phone, her, me);
        // She cancels her own invite for my account on the channel stored for the call, which must
        // close the ringing screen.
        phone.channelInviteEnd(backend.store.lastCall(me.id).channel, "" + me.id, 0);
        settle();
        assertTrue(call.isFinishing());
        assertTrue(backend.store.lastCall(me.id).states.contains("2/4/0"));
    }

    @Test
    public void recallShowsCallerAndOpensChat() throws Exception {
        login("Recalled", 1, 0);
        Store.User her = backend.store.register("Recaller", 0, "1996-06-06", null, null);
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Collects the shadow of each MediaPlayer the screen creates, so the test can check that a
        // ring sound was opened.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecallActivity.class)
                .putExtra("user_id", "" + her.id).putExtra("content", "Call me back");
        RecallActivity recall = Robolectric.buildActivity(RecallActivity.class, intent).setup().get();
        settle();
        String shown = texts(recall.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Recaller") && shown.contains("Call me back"));
        assertNotNull(players.get(0).getDataSource()); // the ring, Tejat.ogg, opened
        recall.findViewById(R.id.user_call_in_layout_chat_text).performClick();
        // The chat button starts two activities in this order: the chat with the caller
        // (targetId), then the conversation list (its data path). Both are popped in that same
        // order.
        assertEquals("" + her.id, nextStarted(recall).getData().getQueryParameter("targetId"));
        assertEquals("/conversationlist", nextStarted(recall).getData().getPath());
        assertTrue(recall.isFinishing());
    }

    @Test
    public void videoCallDeclinesAndAnswerNeedsVip() throws Exception {
        login("Watcher", 1, 0);
        Store.User her = backend.store.register("Streamer", 0, "1996-06-06", null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TchatVideoCallActivity.class)
                .putExtra("user_id", "" + her.id).putExtra("nick_name", her.name).putExtra("call_time", 45);
        TchatVideoCallActivity video = Robolectric.buildActivity(TchatVideoCallActivity.class, intent).setup().get();
        assertTrue(texts(video.getWindow().getDecorView()).contains("Streamer"));
        // For a VIP-0 user, the hang-up button opens the membership screen instead of answering.
        video.findViewById(R.id.video_call_hangup_btn).performClick();
        assertEquals(MemberActivity.class.getName(), nextStarted(video).getComponent().getClassName());
        video.findViewById(R.id.video_call_decline_btn).performClick();
        assertEquals(video.getString(R.string.video_call_refuse_chat_tip), ShadowToast.getTextOfLatestToast());
        settle();
        // The refusal is stored as "callerId>calleeId", my id first.
        assertTrue(backend.store.videoRefusals.contains(MyApplication.currentUser.getUserId() + ">" + her.id));
        assertTrue(video.isFinishing()); // once video_call_refuse.mp3 has played
        // The last message to her carries a JSON extra whose extracall field is "/video".
        assertEquals("/video", new JSONObject(latest(her).getExtra()).getString("extracall"));
    }

    /** The latest text message stored in the private conversation with the user. */
    static TextMessage latest(Store.User with) {
        // Casts without checking; a non-text latest message throws ClassCastException.
        return (TextMessage) lastMessage(with).getContent();
    }

    /**
     * Returns the newest message in the private conversation with the user, found through the IM
     * client's callback.
     */
    static io.rong.imlib.model.Message lastMessage(Store.User with) {
        final List<io.rong.imlib.model.Message> latest = new ArrayList<io.rong.imlib.model.Message>();
        // Asks for only the newest message; the callback fills the list, and settle() runs before
        // the list is read.
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + with.id, 1,
                new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> list) {
                latest.addAll(list);
            }

            // Errors are ignored, so a failed query leaves the list empty and get(0) below throws
            // IndexOutOfBoundsException.
            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        settle();
        return latest.get(0);
    }

    static String latestText(Store.User with) {
        return latest(with).getContent();
    }

    /** A message from the target carrying a chat extra, as the IM server delivers it. */
    static void receive(Store.User from, String text, String extra) {
        TextMessage message = TextMessage.obtain(text);
        message.setExtra(extra);
        // Target and sender are both her id, which is what an incoming private message looks like.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "" + from.id, "" + from.id, message, null);
    }

    @Test
    public void greetCardFromReplyHelloSendsGreeting() throws Exception {
        Store.User me = login("Greeter", 1, 0);
        Store.User her = backend.store.register("Greeted", 0, "1996-06-06", null, null);
        List<io.rong.imlib.model.Message> heard = new ArrayList<>();
        // The listener is set only around this one receive and cleared right after, so later tests
        // do not feed this list.
        MessageDispatcher.getInstance().setPrivateListener(heard::add);
        receive(her, "Tell me more", "{\"extratype\":\"replayhello\",\"replayextra\":\"more\",\"next_step\":2}");
        MessageDispatcher.getInstance().setPrivateListener(null);
        assertEquals(1, heard.size());
        // Every received message is relayed to the live plugin (MessageDispatcher).
        List<io.rong.imlib.model.Message> relayed = HostCommUtils.getInstance().getReceivedMessages();
        // The relayed message checked is the last element of the relayed list.
        assertEquals("Tell me more", ((TextMessage) relayed.get(relayed.size() - 1).getContent()).getContent());
        TChatFragmentActivity chat = chatWith(her);
        View card = chat.findViewById(R.id.say_hello);
        assertEquals(View.VISIBLE, card.getVisibility());
        // Opening the chat shows the greeting card with a text that starts with my name. The store
        // then counts one greeting from me to her.
        assertTrue(((TextView) chat.findViewById(R.id.greetText)).getText().toString().startsWith("Hi, I'm Greeter"));
        assertEquals(1, backend.store.greetingCount(me.id, her.id));
        // Tapping the card sends the greeting text as a message to her.
        card.performClick();
        settle();
        assertTrue(latestText(her).startsWith("Hi, I'm Greeter"));
    }

    @Test
    public void signInReminderNotifiesAndReschedules() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Schedules the reminder at the current time.
        AlarmScheduler.setAlarm(app, System.currentTimeMillis()); // as the splash schedules it
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The intent that fires is read from the PendingIntent of the next scheduled alarm.
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        // Clearing the alarm list means the later non-null check can only pass if onReceive
        // schedules the next alarm.
        alarms.getScheduledAlarms().clear();
        new AlarmReceiver().onReceive(app, fired);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The notification text is compared exactly with the string the receiver sets.
        assertEquals("签到领银币", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertNotNull(alarms.getNextScheduledAlarm());
    }

    /**
     * A question card with two answers. Each answer has an id, a title shown on its button and a
     * content that is sent when it is chosen: tapping "Tea" must send "Tea please".
     */
    static final String QUESTION = "{\"extratype\":\"sayhello\",\"replayextra\":\"{}\","
            + "\"hello_content\":\"Which do you prefer?\",\"fromtype_isrbt\":1,\"strategy_type\":3,"
            + "\"replaycontent\":[{\"id\":1,\"content\":\"Coffee please\",\"title\":\"Coffee\"},"
            + "{\"id\":2,\"content\":\"Tea please\",\"title\":\"Tea\"}]}";

    /** Opens the chat with a question card from her and taps the answer "Tea". */
    static TChatFragmentActivity answerTea(Store.User her) {
        receive(her, "Which do you prefer?", QUESTION);
        TChatFragmentActivity chat = chatWith(her);
        ViewGroup options = (ViewGroup) chat.findViewById(R.id.questionOptionList);
        assertTrue(texts(options).contains("Tea"));
        // Buttons are matched by their title text, and every button whose text equals "Tea" is
        // clicked.
        for (int i = 0; i < options.getChildCount(); i++) {
            if ("Tea".equals(((TextView) options.getChildAt(i)).getText().toString())) {
                options.getChildAt(i).performClick();
            }
        }
        settle();
        return chat;
    }

    @Test
    public void questionCardAnswerIsSentAndReported() throws Exception {
        Store.User me = login("Answerer", 1, 0);
        Store.User her = backend.store.register("Asker", 0, "1996-06-06", null, null);
        answerTea(her);
        assertEquals("Tea please", latestText(her));
        assertEquals(1, backend.store.greetingCount(me.id, her.id));
    }

    @Test
    public void failedAnswerIsResentOnRefresh() throws Exception {
        login("Offline", 1, 0);
        Store.User her = backend.store.register("Waiting", 0, "1996-06-06", null, null);
        // Disconnects before answering so the answer's send fails and stays marked FAILED.
        RongIM.getInstance().disconnect();
        TChatFragmentActivity chat = answerTea(her);
        assertEquals(io.rong.imlib.model.Message.SentStatus.FAILED, lastMessage(her).getSentStatus());
        // Reconnects first, so the refresh button's resend can succeed; afterwards the refresh
        // indicator is no longer shown for her.
        MyApplication.connectRongIfLoggedIn();
        settle();
        chat.findViewById(R.id.refresh).performClick();
        settle();
        assertEquals(io.rong.imlib.model.Message.SentStatus.SENT, lastMessage(her).getSentStatus());
        assertEquals("Tea please", latestText(her));
        assertFalse(ChatHistoryChecker.showsRefresh("" + her.id));
    }

    @Test
    public void freeContactOpensTheChat() throws Exception {
        Store.User me = login("Freebie", 1, 0);
        Store.User her = backend.store.register("Free", 0, "1996-06-06", null, null);
        TChatFragmentActivity chat = chatWith(her);
        View free = chat.findViewById(R.id.free_send_gift);
        assertEquals(View.VISIBLE, free.getVisibility());
        // Using the free contact hides the button, records contact state 2 in the store, and
        // leaves a free gift count of 1 in the user config.
        free.performClick();
        settle();
        assertEquals(2, backend.store.contact(me.id, her.id));
        assertEquals(View.GONE, free.getVisibility());
        assertEquals(1, MyApplication.userDataConfig.getFreeGiftCount());
    }

    @Test
    public void liveTabOpensTheHallOfHostsForVip() throws Exception {
        Store.User me = login("Viewer", 1, 1);
        Store.User host = backend.store.register("Hostess", 0, "1996-06-06", null, null);
        // Both users get the same coordinates before the hall list is loaded.
        backend.store.setLocation(me.id, 10.0, 10.0, null, null, null);
        backend.store.setLocation(host.id, 10.0, 10.0, null, null, null);
        TchatNewsActivity news = Robolectric.buildActivity(TchatNewsActivity.class, notificationTap()).setup().get();
        LiveHostManager.getInstance().jumpToWelcome(news, true, true); // as the nearby screen does
        View liveTab = news.findViewById(2131231723);
        assertEquals(View.VISIBLE, liveTab.getVisibility());
        liveTab.performClick();
        Intent intent = nextStarted(news);
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        settle();
        // The hall list's text must start with the host's id and a newline, which makes her the
        // first row.
        assertTrue(texts(live.findViewById(R.id.item_listview)).startsWith(host.id + "\n"));
        // The host's profile button in a chat with her live account opens the video chat.
        RongIM.getInstance().startPrivateChat(live, "L" + host.id, host.name);
        TChatFragmentActivity chat = Robolectric.buildActivity(TChatFragmentActivity.class, nextStarted(live)).setup().get();
        chat.findViewById(R.id.btn_user_info).performClick();
        settle();
        Intent video = nextStarted(chat);
        assertEquals(VideoChatViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("" + host.id, video.getStringExtra("live_id"));
        assertTrue(video.getStringExtra("user_info").contains("Hostess"));
    }

    @Test
    public void presentIsBoughtAndSentInTheChat() throws Exception {
        // Adds the present "Rose" at 15 coins. With 20 coins, the first Rose leaves 20 - 15 = 5,
        // and a second one costs more than that.
        backend.store.presents.add(new Store.Present(7, "Rose", "", 15));
        try {
            Store.User her = backend.store.register("Gifted", 0, "1996-06-06", null, null);
            Store.User me = backend.store.register("Giver", 1, "1990-01-01", null, "secret1");
            me.vipLevel = 1;
            me.fcoin = 20;
            login2(me);
            TChatFragmentActivity chat = chatWith(her);
            chat.findViewById(R.id.btn_video_gift).performClick();
            settle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(R.id.tchat_present_input).performClick();
            settle();
            // me is the store-side user, so this reads the balance the backend deducted.
            assertEquals(5d, me.fcoin, 0);
            assertEquals("chat_gift", new JSONObject(latest(her).getExtra()).getString("extratype"));
            // A second Rose costs more than the 5 coins left: refused, nothing sent.
            chat.findViewById(R.id.btn_video_gift).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.tchat_present_input).performClick();
            settle();
            assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
            // Only the first present is recorded; the refused second one adds nothing.
            assertEquals(1, backend.store.presentsSent.size());
        } finally {
            // clear() removes every present in the store, not only the Rose added by this test.
            backend.store.presents.clear();
        }
    }
}
