package com.quavirel.tchat;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.Dialog;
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

import com.quavirel.tchat.bean.TchatUser;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: messages, private chat, calls, live, settings. */
public class MessageJobsTest extends AppTestBase {

    /** Registers a user and signs in as the login screen's onLoginSuccess does. */
    static Store.User login(String name, int sex, int vipLevel) throws Exception {
        Store.User user = backend.store.register(name, sex, "1995-05-05", null, "secret1");
        user.vipLevel = vipLevel;
        return login2(user);
    }

    static Store.User login2(Store.User user) throws Exception {
        JSONObject json = post("/login", "login_name=" + user.id + "&password=secret1");
        TchatUser me = ResponseParser.parseUser(json);
        me.setToken(json.optString("token"));
        me.setRcToken(json.optString("rctoken"));
        MyApplication.currentUser = me;
        ResponseParser.applyConfig(post("/mydataconfig", "user_id=" + user.id + "&token=" + user.token), false);
        MyApplication.saveUserData();
        MyApplication.connectRongIfLoggedIn();
        return user;
    }

    static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("tchat.base_url") + path).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return new JSONObject(bytes.toString("UTF-8"));
    }

    /** Opens the private chat the way RongIM.startPrivateChat does: through the manifest's rong:// filter. */
    static TChatFragmentActivity openChat(Activity from, Store.User target) {
        RongIM.getInstance().startPrivateChat(from, String.valueOf(target.id), target.name);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        assertEquals(TChatFragmentActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        TChatFragmentActivity chat = Robolectric.buildActivity(TChatFragmentActivity.class, intent).setup().get();
        settle();
        return chat;
    }

    /** Types a text in the chat's input bar and presses send. */
    static void send(TChatFragmentActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.conversation_input)).setText(text);
        chat.findViewById(R.id.conversation_send).performClick();
        settle();
    }

    @Test
    public void chatSendsText() throws Exception {
        login("Me", 1, 1);
        Store.User her = backend.store.register("Her", 0, "1996-06-06", null, null);
        TChatFragmentActivity chat = openChat(Robolectric.buildActivity(Activity.class).setup().get(), her);
        assertTrue(texts(chat.getWindow().getDecorView()).contains("Her"));
        send(chat, "Hello there");
        assertTrue(texts(chat.findViewById(R.id.conversation_message_list)).contains("Hello there"));
    }

    @Test
    public void paidChatChecksStampBalance() throws Exception {
        backend.store.stampChat = true;
        try {
            Store.User her = backend.store.register("Her", 0, "1996-06-06", null, null);
            login("Poor", 1, 0);
            TChatFragmentActivity chat = openChat(Robolectric.buildActivity(Activity.class).setup().get(), her);
            send(chat, "Hi for free");
            assertFalse(texts(chat.findViewById(R.id.conversation_message_list)).contains("Hi for free"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.pay_view_dialog_confirm).performClick();
            Intent recharge = nextStarted(chat);
            assertEquals(TchatRechargeStampActivity.class.getName(), recharge.getComponent().getClassName());
            assertEquals(String.valueOf(her.id), recharge.getStringExtra("targetId"));

            Store.User rich = backend.store.register("Rich", 1, "1990-01-01", null, "secret1");
            rich.stamp = 2;
            login2(rich);
            chat = openChat(Robolectric.buildActivity(Activity.class).setup().get(), her);
            send(chat, "Paid hello");
            assertTrue(texts(chat.findViewById(R.id.conversation_message_list)).contains("Paid hello"));
            assertEquals(1d, MyApplication.currentUser.getStampBalance(), 0);
            assertTrue(texts(chat.getWindow().getDecorView()).contains("1"));
        } finally {
            backend.store.stampChat = false;
        }
    }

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
        PushNotificationMessage push = new PushNotificationMessage();
        push.setConversationType(RongPushClient.ConversationType.PRIVATE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new RongIMNotificationReceiver().onNotificationMessageClicked(from, PushType.RONG, push);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushTapOpensConversationList() throws Exception {
        login("Pushed", 1, 0);
        Intent intent = notificationTap();
        assertEquals(TchatNewsActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
    }

    @Test
    public void newsListsConversationsOpensAndRemoves() throws Exception {
        Store.User me = login("Reader", 1, 1);
        Store.User her = backend.store.register("Sender", 0, "1996-06-06", null, null);
        String herId = String.valueOf(her.id);
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, herId, herId, TextMessage.obtain("Are you there?"), null);
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, herId, herId, TextMessage.obtain("Hello?"), null);
        RongIM.getInstance().insertMessage(Conversation.ConversationType.SYSTEM, "10000", "10000", TextMessage.obtain("Welcome to TChat"), null);
        TchatNewsActivity news = Robolectric.buildActivity(TchatNewsActivity.class, notificationTap()).setup().get();
        settle();
        ListView list = find(news.getWindow().getDecorView(), ListView.class);
        String shown = texts(list);
        assertTrue(shown, shown.contains("Hello? (2)") && shown.contains("Welcome to TChat"));
        assertEquals("3", ((TextView) news.findViewById(2131231729)).getText().toString());

        int row = shown.indexOf("Welcome") < shown.indexOf("Hello?") ? 1 : 0;
        shadowOf(list).performItemClick(row);
        Intent chat = nextStarted(news);
        assertEquals(TChatFragmentActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(chat, 0).activityInfo.name);
        assertEquals(herId, chat.getData().getQueryParameter("targetId"));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        settle();
        assertFalse(texts(list).contains("Hello?"));
        assertTrue(texts(list).contains("Welcome to TChat"));
    }
}
