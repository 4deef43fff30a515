/*
 * Robolectric tests that drive the user-area screens end to end: each test seeds `backend.store`,
 * signs a user in through `MyApplication` statics, opens a screen and clicks its views. They then
 * check toasts, the next started intent, and what the store and `MyApplication.currentUser` hold
 * afterwards. The helpers build and resume an activity, turn a screen into its started class name,
 * and reach list rows through adapters. Screens that take their subject from `PreferenceStore`
 * (`othersHome_userId`, `videoAndPhoto_userId`) need that key written before they are opened. Each
 * action that reaches the backend is followed by `settle()` before its result is asserted.
 */
package com.quavirel.tchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import backend.Store;

import com.quavirel.tchat.module.freshfeel.activity.TchatNearbyActivity;
import com.quavirel.tchat.module.user.activity.LoginEnterActivity;
import com.quavirel.tchat.module.user.activity.TchatLoginActivity;
import com.quavirel.tchat.module.user.activity.TchatRegistActivity;
import com.quavirel.tchat.utils.MyApplication;

import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.bean.UserDataConfig;
import com.quavirel.tchat.module.user.activity.ExchangeCodeActivity;
import com.quavirel.tchat.module.user.activity.FindPassActivity;
import com.quavirel.tchat.module.user.activity.MeHomeActivity;
import com.quavirel.tchat.module.user.activity.MineActivity;
import com.quavirel.tchat.module.user.activity.MyFollowsActivity;
import com.quavirel.tchat.module.user.activity.MyStampActivity;
import com.quavirel.tchat.module.user.activity.ResetPassActivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.quavirel.tchat.module.pay.activity.TchatRechargeStampActivity;
import com.quavirel.tchat.module.user.activity.BlackListActivity;
import com.quavirel.tchat.module.user.activity.ChoiceFollowActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;

import core.list.BaseListFragment;
import core.util.PreferenceStore;

import com.quavirel.tchat.module.date.activity.DateListActivity;
import com.quavirel.tchat.module.user.activity.BindInvitationCodeActivity;
import com.quavirel.tchat.module.user.activity.PhoneBoundActivity;

import com.quavirel.tchat.module.user.activity.PersonalDetailsEditorActivity;

import com.quavirel.tchat.module.user.activity.PhotoDetailActivity;
import com.quavirel.tchat.module.user.activity.VideoAndPhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user area's jobs: sign-up, sign-in, the Mine tab, profiles, follows and the blacklist. */
public class UserJobsTest extends AppTestBase {

    /**
     * Builds the activity with the given intent and runs `setup()`, which takes it through create,
     * start and resume so its views exist. It then settles, so any loading begun while the screen
     * opened is done before the caller inspects it.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Explicit intent for a screen class, bound to the Robolectric application context.
     */
    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Registers a user in the stand-in and signs it in the way login leaves the app. */
    private static Store.User login(String name, int sex, String phone) {
        // Every user made here gets the same birthday and password; the phone may be null for
        // accounts that never sign in by phone. The returned store record is what tests change to
        // set the balances the server will report.
        Store.User user = backend.store.register(name, sex, "1995-03-04", phone, "secret1");
        TchatUser me = new TchatUser();
        me.setUserId(user.id);
        me.setToken(user.token);
        me.setName(name);
        me.setSex(sex);
        me.setBirthday(user.birthday);
        // Balances start at zero on the client, so a value shown later (stamps, fcoin) can only
        // have come from the store's record.
        me.setCoin(0.0);
        me.setFcoin(0.0);
        me.setStamp(0.0);
        MyApplication.currentUser = me;
        // A fresh config per sign-in clears flags such as the hidden VIP entrance or talk switch
        // left by an earlier test.
        MyApplication.userDataConfig = new UserDataConfig();
        return user;
    }

    /**
     * Only the most recent toast is kept, so each check has to follow straight after the action
     * that should show it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Collapses the next started intent to its class name, or null when `nextStarted` gives null.
     * Tests use the null to prove a refused action opened nothing.
     */
    private static String started(Activity activity) {
        Intent next = nextStarted(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Depth-first search in child order that can match the root itself. It returns the first view
     * of the class found, or null when the tree has none. Dialog tests depend on this order, since
     * "first EditText" or "first Button" picks a definite widget.
     */
    private static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void entryScreenRegistersWithAgeAndOpensForms() {
        LoginEnterActivity entry = open(LoginEnterActivity.class, intent(LoginEnterActivity.class));
        // The female button must send sex 0; the test reads the extra with default 1, so a missing
        // extra would fail rather than pass.
        entry.findViewById(R.id.regist_button_female).performClick();
        Intent form = nextStarted(entry);
        assertEquals(TchatRegistActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(0, form.getIntExtra("sex", 1));
        entry.findViewById(R.id.login_link).performClick();
        assertEquals(TchatLoginActivity.class.getName(), nextStarted(entry).getComponent().getClassName());

        // After a refused registration, the next confirm starts again from the server's date.
        backend.store.registerOpen = false;
        entry.findViewById(R.id.regist_button_male).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.age_confirm).performClick();
        settle();
        backend.store.registerOpen = true;
        entry.findViewById(R.id.regist_button_male).performClick();
        Dialog ages = ShadowDialog.getLatestDialog();
        ages.findViewById(R.id.age_confirm).performClick();
        settle();
        assertEquals(TchatNearbyActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
        Store.User user = backend.store.get(MyApplication.currentUser.getUserId());
        assertEquals(Integer.valueOf(1), user.sex);
        // The expected birthday is computed from the year in GMT+8, not the device zone. For a
        // year Y there, the age confirm used here must store (Y-35)-01-01. For example, Y of 2040
        // gives "2005-01-01".
        int serverYear = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8")).get(java.util.Calendar.YEAR);
        assertEquals((serverYear - 35) + "-01-01", user.birthday);
        // A successful quick registration starts the nearby screen and closes the entry screen.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void registrationFormChecksFieldsSendsCodeAndRegistersByPhone() {
        backend.setPhoneRegisterOpen(true);
        TchatRegistActivity form = open(TchatRegistActivity.class, intent(TchatRegistActivity.class).putExtra("sex", 1));
        backend.setPhoneRegisterOpen(false);
        EditText nick = (EditText) form.findViewById(R.id.input_nickname);
        String first = nick.getText().toString();
        form.findViewById(R.id.text_random_name).performClick();
        // The form fills a random nickname on its own, and the random-name link must replace it
        // with a different non-empty one.
        assertTrue(first.length() > 0 && !first.equals(nick.getText().toString()));
        nick.setText("");
        form.findViewById(R.id.button_submit).performClick();
        // Submit checks fields in order: an empty nickname is reported first, then a nickname with
        // no phone gives `phone_error`.
        assertEquals(form.getString(R.string.Please_enter_your_nickname), toast());
        nick.setText("Tester");
        form.findViewById(R.id.button_submit).performClick();
        assertEquals(form.getString(R.string.phone_error), toast());

        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        day.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        String today = day.format(new java.util.Date());
        // The default birth date is today in GMT+8 with the year cut by 20. The month and day are
        // kept, so a "…-03-15" today shows the same month-day twenty years back.
        assertEquals((Integer.parseInt(today.substring(0, 4)) - 20) + today.substring(4),
                ((TextView) form.findViewById(R.id.txt_birth_date)).getText().toString());
        form.findViewById(R.id.lay_birth_date).performClick();
        // `DatePicker` months count from zero, so month 5 here must come back in the text field as
        // "06".
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class).updateDate(1995, 5, 20);
        assertEquals("1995-06-20", ((TextView) form.findViewById(R.id.txt_birth_date)).getText().toString());

        ((EditText) form.findViewById(R.id.input_phone)).setText("13800000001");
        TextView send = (TextView) form.findViewById(R.id.text_send_verify_code);
        String label = send.getText().toString();
        send.performClick();
        settle();
        assertNotNull(backend.store.getCheckCode("13800000001"));
        // Sending a code must store one for that phone in the backend, disable the send link and
        // change its label.
        assertTrue(!send.isEnabled() && !label.equals(send.getText().toString()));
        ((EditText) form.findViewById(R.id.input_regist_password)).setText("abc123");
        form.findViewById(R.id.button_submit).performClick();
        // With nickname, phone, code and password set but no invite code, submit stops with
        // `recommended_code_error`; "100001" is then accepted.
        assertEquals(form.getString(R.string.recommended_code_error), toast());
        ((EditText) form.findViewById(R.id.input_invite_code)).setText("100001");
        form.findViewById(R.id.button_submit).performClick();
        settle();
        assertEquals(TchatNearbyActivity.class.getName(), started(form));
        Store.User user = backend.store.findByLogin("13800000001");
        assertEquals("Tester", user.name);
        assertEquals("1995-06-20", user.birthday);
        // The stored user keeps the typed nickname, the picked birthday and the password exactly
        // as entered.
        assertEquals("abc123", user.password);

        TchatRegistActivity quick = open(TchatRegistActivity.class, intent(TchatRegistActivity.class));
        assertEquals(View.GONE, quick.findViewById(R.id.lay_phone).getVisibility());
        // Either sex tab may be picked, and then the other again.
        View female = quick.findViewById(R.id.button_female_tab), male = quick.findViewById(R.id.button_male_tab);
        assertTrue(female.isEnabled());
        female.performClick();
        assertTrue(male.isEnabled() && !female.isEnabled());
        male.performClick();
        ((EditText) quick.findViewById(R.id.input_nickname)).setText("Quickie");
        quick.findViewById(R.id.button_submit).performClick();
        settle();
        assertEquals(TchatNearbyActivity.class.getName(), started(quick));
        assertEquals("Quickie", MyApplication.currentUser.getName());
        assertEquals(Integer.valueOf(1), backend.store.get(MyApplication.currentUser.getUserId()).sex);
    }

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() {
        backend.store.register("Forgetful", 0, "1990-01-01", "13900000002", "oldpass1");
        FindPassActivity find = open(FindPassActivity.class, intent(FindPassActivity.class));
        ((EditText) find.findViewById(R.id.account_edittext)).setText("13900000002");
        find.findViewById(R.id.auth_button).performClick();
        settle();
        String code = backend.store.getCheckCode("13900000002");
        ((EditText) find.findViewById(R.id.auth_code_edittext)).setText("000000".equals(code) ? "111111" : "000000");
        find.findViewById(R.id.next_button).performClick();
        settle();
        assertEquals(null, started(find));
        ((EditText) find.findViewById(R.id.auth_code_edittext)).setText(code);
        find.findViewById(R.id.next_button).performClick();
        settle();
        Intent reset = nextStarted(find);
        assertEquals(ResetPassActivity.class.getName(), reset.getComponent().getClassName());

        ResetPassActivity pass = open(ResetPassActivity.class, reset);
        EditText pwd = (EditText) pass.findViewById(R.id.new_password);
        EditText again = (EditText) pass.findViewById(R.id.confirm_password);
        // A two-character password is refused with `prompt_resetPwdNote` before anything is sent.
        pwd.setText("ab");
        again.setText("ab");
        pass.findViewById(R.id.btn_submit).performClick();
        assertEquals(pass.getString(R.string.prompt_resetPwdNote), toast());
        // A valid new password whose confirmation still reads "ab" gets `prompt_resetNewPwdHint`;
        // only a matching pair reaches the server.
        pwd.setText("newpass9");
        pass.findViewById(R.id.btn_submit).performClick();
        assertEquals(pass.getString(R.string.prompt_resetNewPwdHint), toast());
        again.setText("newpass9");
        pass.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals(pass.getString(R.string.prompt_resetPassSuccess), toast());
        // After a successful reset the screen goes to the home activity, not back to login.
        assertEquals(com.quavirel.tchat.module.base.activity.TchatHomeActivity.class.getName(), started(pass));

        TchatLoginActivity login = open(TchatLoginActivity.class, intent(TchatLoginActivity.class));
        ((EditText) login.findViewById(R.id.input_account)).setText("13900000002");
        ((EditText) login.findViewById(R.id.input_password)).setText("oldpass1");
        login.findViewById(R.id.button_confirm).performClick();
        settle();
        // The old password must no longer sign in: nothing is started until the new one is used.
        assertEquals(null, started(login));
        ((EditText) login.findViewById(R.id.input_password)).setText("newpass9");
        login.findViewById(R.id.button_confirm).performClick();
        settle();
        assertEquals(TchatNearbyActivity.class.getName(), started(login));
    }

    @Test
    public void mineTabShowsBalanceAndOpensEachRow() {
        Store.User user = login("Miner", 1, null);
        user.fcoin = 1234567;
        MyApplication.userDataConfig.setHiddenVipServiceEntrance(true);
        MineActivity mine = open(MineActivity.class, intent(MineActivity.class));
        assertEquals("ID:" + user.id, ((TextView) mine.findViewById(R.id.mine_text_id)).getText().toString());
        // 1234567 fans is shown capped as "1,000,000+" rather than as the exact count.
        assertEquals("1,000,000+", ((TextView) mine.findViewById(R.id.mine_fans_count)).getText().toString());
        assertEquals(1234567.0, MyApplication.currentUser.getFcoin(), 0);
        // With the VIP entrance hidden, both the coin row and the VIP row are gone.
        assertEquals(View.GONE, mine.findViewById(R.id.mine_coin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.mine_lay_vip).getVisibility());
        // The two arrays are paired by index: a click on `rows[i]` must start `screens[i]`, so
        // both must stay the same length and order.
        int[] rows = {R.id.tchat_btn_voucher, R.id.tchat_btn_follows, R.id.tchat_btn_exchange, R.id.mine_lay_profile,
                R.id.mine_recharge};
        Class<?>[] screens = {MyStampActivity.class, MyFollowsActivity.class, ExchangeCodeActivity.class,
                MeHomeActivity.class, com.quavirel.tchat.module.pay.activity.PrepaidActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(mine));
        }
    }

    @Test
    public void stampsShowTheServersBalanceAndRedeemCodesAddCoins() {
        Store.User user = login("Stamper", 1, null);
        // The stamp count comes from the server record; the client copy was zeroed at sign-in.
        user.stamp = 12;
        MyStampActivity stamps = open(MyStampActivity.class, intent(MyStampActivity.class));
        assertEquals("12", ((TextView) stamps.findViewById(R.id.mystamp_count)).getText().toString());
        stamps.findViewById(R.id.mystamp_recharge).performClick();
        assertEquals(TchatRechargeStampActivity.class.getName(), started(stamps));

        backend.store.redeemCodes.put("GIFT50", 50.0);
        ExchangeCodeActivity redeem = open(ExchangeCodeActivity.class, intent(ExchangeCodeActivity.class));
        EditText code = (EditText) redeem.findViewById(R.id.code_input);
        code.setText("NOPE");
        redeem.findViewById(R.id.sub_exchange).performClick();
        settle();
        // An unknown code keeps the screen open and adds nothing to the store balance.
        assertTrue(!redeem.isFinishing() && user.fcoin == 0);
        code.setText("GIFT50");
        redeem.findViewById(R.id.sub_exchange).performClick();
        settle();
        // A known code adds its 50 to both the client and the store balance, then closes the
        // screen.
        assertEquals(50.0, MyApplication.currentUser.getFcoin(), 0);
        assertEquals(50.0, user.fcoin, 0);
        assertTrue(redeem.isFinishing());
    }

    /**
     * Clicking `line33` opens the "more" popup; the latest popup is read from the application
     * shadow. Each call opens it again, as the blacklist and report actions below each need a
     * fresh one.
     */
    private static PopupWindow openMore(Activity home) {
        home.findViewById(R.id.line33).performClick();
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void othersHomeFollowsGreetsBlocksAndReports() {
        Store.User her = backend.store.register("Alice", 0, "1998-02-03", null, null);
        Store.User me = login("Bob", 1, null);
        // Talk is enabled before the screen opens, and with it on `line0xx1` is expected to be
        // hidden.
        MyApplication.userDataConfig.setTalkEnabled(Boolean.TRUE);
        // The others-home screen takes whom to show from this preference, not from the intent.
        PreferenceStore.putLong("othersHome_userId", her.id);
        TchatOthersHomeActivity home = open(TchatOthersHomeActivity.class, intent(TchatOthersHomeActivity.class));
        assertTrue(texts(home.getWindow().getDecorView()).contains("Alice"));
        assertEquals(View.GONE, home.findViewById(R.id.line0xx1).getVisibility());

        // `line51` follows her; the store must then list her among the viewer's follows.
        home.findViewById(R.id.line51).performClick();
        settle();
        assertTrue(backend.store.following(me.id).contains(her.id));
        assertEquals(home.getString(R.string.toast_attention_camp), toast());

        home.findViewById(R.id.line10).performClick();
        assertEquals(com.quavirel.tchat.module.dynamic.activity.TchatDynamicMyselfActivity.class.getName(), started(home));
        // Opening her dynamics passes her id through the `DynamicMyself_userid` preference.
        assertEquals(her.id, PreferenceStore.getLong("DynamicMyself_userid"));
        home.findViewById(R.id.line0xx).performClick();
        settle();
        // `line0xx` sends exactly one greeting from the viewer to her.
        assertEquals(1, backend.store.greetingCount(me.id, her.id));

        openMore(home).getContentView().findViewById(R.id.blacklistLayout).performClick();
        settle();
        assertTrue(backend.store.blacked(me.id).contains(her));
        openMore(home).getContentView().findViewById(R.id.impeachLayout).performClick();
        settle();
        // Each report is an array whose element 1 is the reported user's id; the last one added
        // must name her.
        assertEquals(her.id, backend.store.reports.get(backend.store.reports.size() - 1)[1]);
        assertEquals(home.getString(R.string.impeach_success_tip), toast());

        Store.User him = backend.store.register("Carl", 1, "1990-02-03", null, null);
        PreferenceStore.putLong("othersHome_userId", him.id);
        // Carl is registered with sex 1, the same as the signed-in user, and his home is expected
        // to finish at once.
        TchatOthersHomeActivity same = open(TchatOthersHomeActivity.class, intent(TchatOthersHomeActivity.class));
        assertTrue(same.isFinishing());
    }

    @Test
    public void othersHomeShowsTheProfilePhotosGiftsAndDateTheServerStored() {
        Store.User her = backend.store.register("Hana", 0, "1997-05-06", null, null);
        Store.User me = login("Ken", 1, null);
        backend.store.profile(her.id).put("sign", "Sunny days");
        backend.store.profile(her.id).put("hobby", "Chess");
        // Height and weight are stored as plain numbers; the screen must add "cm" and "kg" when
        // showing them.
        backend.store.profile(her.id).put("height", "165.0");
        backend.store.profile(her.id).put("weight", "50.0");
        backend.store.addPhoto(her.id, "upload/hana.jpg");
        // A sent gift is recorded as "sender:receiver:count" text in `giftsSent`.
        String gift = me.id + ":" + her.id + ":1";
        backend.store.giftsSent.add(gift);
        Store.Appointment date = backend.store.addDate(her.id);
        date.typeName = "Dinner";
        date.address = "Harbour";
        PreferenceStore.putLong("othersHome_userId", her.id);
        // The `finally` removes the gift even when an assertion fails, so the shared list is left
        // as other tests expect.
        try {
            TchatOthersHomeActivity home = open(TchatOthersHomeActivity.class, intent(TchatOthersHomeActivity.class));
            String shown = texts(home.getWindow().getDecorView());
            assertTrue(shown, shown.contains("Sunny days") && shown.contains("Chess") && shown.contains("165.0cm")
                    && shown.contains("50.0kg") && shown.contains("Dinner") && shown.contains("Harbour"));
            // One stored photo and one gift mean both empty placeholders must be hidden.
            assertEquals(View.GONE, home.findViewById(R.id.photoEmptyLayout).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.giftEmptyLayout).getVisibility());
        } finally {
            // Gift entries are numbered by position; other classes' tests count on an empty list.
            backend.store.giftsSent.remove(gift);
        }
    }

    /**
     * Builds the row view for a position straight from the fragment's adapter, with no recycled
     * view, so a row can be inspected and clicked without laying out the list. The fragment must
     * be a `BaseListFragment`, or the cast fails.
     */
    private static View row(Fragment fragment, int position) {
        BaseListFragment<?> list = (BaseListFragment<?>) fragment;
        ListAdapter adapter = list.listAdapter;
        return adapter.getView(position, null, list.listView);
    }

    @Test
    public void followsAndFansListsUnfollowAndFollowBack() {
        Store.User me = login("Dora", 0, null);
        Store.User idol = backend.store.register("Idol", 1, "1990-01-01", null, null);
        Store.User fan = backend.store.register("Fan", 1, "1991-01-01", null, null);
        // Seeds one follow each way: the user follows Idol, and Fan follows the user.
        backend.store.following(me.id).add(idol.id);
        backend.store.following(fan.id).add(me.id);
        MyFollowsActivity follows = open(MyFollowsActivity.class, intent(MyFollowsActivity.class));
        // Page 0 is the follows list and page 1 the fans list.
        java.util.List<Fragment> pages = ((FragmentActivity) follows).getSupportFragmentManager().getFragments();
        View idolRow = row(pages.get(0), 0);
        assertEquals("Idol", ((TextView) idolRow.findViewById(R.id.tchat_user_adapter_name)).getText().toString());
        // The `block` button on a follows row unfollows. The store and the adapter must both drop
        // the row.
        idolRow.findViewById(R.id.tchat_userlist_adapter_block).performClick();
        settle();
        assertTrue(backend.store.following(me.id).isEmpty());
        assertEquals(0, ((BaseListFragment<?>) pages.get(0)).listAdapter.getCount());

        follows.findViewById(R.id.rb_menu2).performClick();
        // The second tab must move the pager to page 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) follows.findViewById(R.id.content_lay)).getCurrentItem());
        View fanRow = row(pages.get(1), 0);
        // The `report` button on a fans row follows that fan back, which the store then shows.
        fanRow.findViewById(R.id.tchat_userlist_adapter_report).performClick();
        settle();
        assertTrue(backend.store.following(me.id).contains(fan.id));
        fanRow.performClick();
        assertEquals(TchatOthersHomeActivity.class.getName(), started(follows));
        // Clicking a fan's row opens their home and writes their id to the preference that screen
        // reads.
        assertEquals(fan.id, PreferenceStore.getLong("othersHome_userId"));

        com.quavirel.tchat.bean.Goods gift = new com.quavirel.tchat.bean.Goods();
        // A gift of level 0 makes the follow chooser refuse the pick with `advanced_follow_limit`
        // and stay open.
        gift.setLevel(0);
        ChoiceFollowActivity limited = open(ChoiceFollowActivity.class,
                intent(ChoiceFollowActivity.class).putExtra("good_object", gift));
        row(limited.getSupportFragmentManager().getFragments().get(0), 0).performClick();
        settle();
        assertEquals(limited.getString(R.string.advanced_follow_limit), toast());
        assertTrue(!limited.isFinishing());

        // Without a gift extra the pick is returned. Since Idol was unfollowed and Fan followed
        // back, row 0 is Fan, whose id must come back in the `user` extra with `RESULT_OK`.
        ChoiceFollowActivity choice = open(ChoiceFollowActivity.class, intent(ChoiceFollowActivity.class));
        row(choice.getSupportFragmentManager().getFragments().get(0), 0).performClick();
        settle();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(choice);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(fan.id, ((TchatUser) shadow.getResultIntent().getSerializableExtra("user")).getUserId().longValue());
    }

    @Test
    public void blacklistRemovesAUserOnLongPress() {
        Store.User me = login("Eve", 0, null);
        Store.User pest = backend.store.register("Pest", 1, "1990-01-01", null, null);
        backend.store.blacked(me.id).add(pest);
        BlackListActivity black = open(BlackListActivity.class, intent(BlackListActivity.class));
        android.widget.ListView list = (android.widget.ListView) black.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("Pest"));
        // A long press opens a dialog whose first item removes the user; the store list and the
        // adapter must both end up empty.
        row.performLongClick();
        settle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        org.robolectric.Shadows.shadowOf(dialog).clickOnItem(0);
        settle();
        assertTrue(backend.store.blacked(me.id).isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void newAccountBindsPhoneThenInvitationCodeLeadsToDates() {
        // No one is signed in; the account is made by the phone-binding screen from the `editUser`
        // profile passed in.
        MyApplication.currentUser = null;
        Store.User inviter = backend.store.register("Inviter", 1, "1990-01-01", null, null);
        TchatUser form = new TchatUser();
        form.setNickname("Fiona");
        form.setSex(0);
        form.setBirthday("1999-09-09");
        PhoneBoundActivity bound = open(PhoneBoundActivity.class, intent(PhoneBoundActivity.class).putExtra("editUser", form));
        ((EditText) bound.findViewById(R.id.phonebound_phone_edit)).setText("13700000003");
        bound.findViewById(R.id.phonebound_getcode_button).performClick();
        settle();
        // Getting a code disables the code button and enables submit, but submitting without the
        // code is still refused.
        assertTrue(!bound.findViewById(R.id.phonebound_getcode_button).isEnabled()
                && bound.findViewById(R.id.phonebound_submit_button).isEnabled());
        bound.findViewById(R.id.phonebound_submit_button).performClick();
        assertEquals(bound.getString(R.string.please_enter_code), toast());
        ((EditText) bound.findViewById(R.id.phonebound_code_edit)).setText(backend.store.getCheckCode("13700000003"));
        ((EditText) bound.findViewById(R.id.phonebound_password_edit)).setText("pass77");
        bound.findViewById(R.id.phonebound_submit_button).performClick();
        settle();
        Intent next = nextStarted(bound);
        assertEquals(BindInvitationCodeActivity.class.getName(), next.getComponent().getClassName());
        Store.User user = backend.store.findByLogin("13700000003");
        assertEquals("Fiona", user.name);
        assertEquals(Integer.valueOf(0), user.sex);
        assertEquals("1999-09-09", user.birthday);
        // Binding signs the new account in: `currentUser` carries the profile's nickname.
        assertEquals("Fiona", MyApplication.currentUser.getName());

        BindInvitationCodeActivity invite = open(BindInvitationCodeActivity.class, next);
        // The back control is hidden, so the invite step cannot be skipped that way.
        assertEquals(View.GONE, invite.findViewById(R.id.back_layout).getVisibility());
        EditText code = (EditText) invite.findViewById(R.id.invitation_code_edit);
        // "1" is not accepted as an invite code here, so nothing is started; the inviter's own id
        // is then accepted.
        code.setText("1");
        invite.findViewById(R.id.bind_btn).performClick();
        settle();
        assertEquals(null, started(invite));
        code.setText("" + inviter.id);
        invite.findViewById(R.id.bind_btn).performClick();
        settle();
        assertEquals(DateListActivity.class.getName(), started(invite));
        // The accepted code is kept in the new user's profile under `invitation` as the inviter's
        // id in text.
        assertEquals("" + inviter.id, backend.store.profile(user.id).get("invitation"));
    }

    @Test
    public void ownProfileShowsDetailsAndTheEditorSavesWhatWasPicked() {
        Store.User me = login("Gina", 0, null);
        MyApplication.currentUser.setImToken(me.rcToken);
        MeHomeActivity home = open(MeHomeActivity.class, intent(MeHomeActivity.class));
        String shown = texts(home.getWindow().getDecorView());
        // `login` always uses the birthday 1995-03-04, which must be shown as "Pisces" next to the
        // name and id.
        assertTrue(shown.contains("Gina") && shown.contains("Pisces") && shown.contains("" + me.id));
        home.findViewById(R.id.editButton).performClick();
        Intent edit = nextStarted(home);
        assertEquals(PersonalDetailsEditorActivity.class.getName(), edit.getComponent().getClassName());

        PersonalDetailsEditorActivity editor = open(PersonalDetailsEditorActivity.class, edit);
        editor.findViewById(R.id.nickNameLayout).performClick();
        settle();
        EditText nick = (EditText) editor.findViewById(R.id.nickNameEdit);
        assertTrue(nick.requestFocus());
        nick.setText("Regina");
        editor.findViewById(R.id.birthLayout).performClick();
        // Month 6 from zero is July, so the birth text must read "1996-07-08" after this pick.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class).updateDate(1996, 6, 8);
        ShadowDialog.getLatestDialog().dismiss();
        editor.findViewById(R.id.signLayout).performClick();
        ((EditText) editor.findViewById(R.id.signEdit)).setText("Hello there");
        editor.findViewById(R.id.jobLayout_04e9).performClick();
        ((EditText) editor.findViewById(R.id.jobEdit)).setText("Nurse");
        editor.findViewById(R.id.hobbyLayout_04d2).performClick();
        ((EditText) editor.findViewById(R.id.hobbyEdit)).setText("Tennis");
        editor.findViewById(R.id.bodyLayout).performClick();
        View range = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // In the body dialog the first `EditText` is height, and the second child of its parent is
        // weight. The first `Button` confirms. Reordering that layout breaks these lookups.
        EditText height = find(range, EditText.class);
        height.setText("168");
        ((EditText) ((ViewGroup) height.getParent()).getChildAt(1)).setText("55");
        find(range, Button.class).performClick();
        assertEquals("Regina", ((TextView) editor.findViewById(R.id.nickNameText)).getText().toString());
        assertEquals("1996-07-08", ((TextView) editor.findViewById(R.id.birthText)).getText().toString());

        // Back with unsaved changes must show a dialog instead of closing the editor.
        editor.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && !editor.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        // `infoLayout_04c1` saves. Name and birthday go to the user record, and height and weight
        // are stored with one decimal ("168" becomes "168.0"). Sign, job and hobby come back into
        // `currentUser`.
        editor.findViewById(R.id.infoLayout_04c1).performClick();
        settle();
        assertEquals("Regina", me.name);
        assertEquals("1996-07-08", me.birthday);
        assertEquals("168.0", backend.store.profile(me.id).get("height"));
        assertEquals("55.0", backend.store.profile(me.id).get("weight"));
        assertEquals("Regina", MyApplication.currentUser.getName());
        assertEquals("Hello there|Nurse|Tennis", MyApplication.currentUser.getSign() + "|"
                + MyApplication.currentUser.getJob() + "|" + MyApplication.currentUser.getHobby());
        assertTrue(editor.isFinishing());
        // The save's reply carries no chat token, so the one from the login stays.
        assertEquals(me.rcToken, MyApplication.currentUser.getImToken());
    }

    @Test
    public void editorLabelsAWomanFemale() {
        login("Fay", 0, null);
        PersonalDetailsEditorActivity editor = open(PersonalDetailsEditorActivity.class, intent(PersonalDetailsEditorActivity.class));
        assertEquals("Female", ((TextView) editor.findViewById(R.id.sexText)).getText().toString());
        // A nickname with a space is shown as typed once the field loses focus.
        editor.findViewById(R.id.nickNameLayout).performClick();
        EditText nick = (EditText) editor.findViewById(R.id.nickNameEdit);
        assertTrue(nick.requestFocus());
        nick.setText("Fay Lee");
        assertTrue(editor.findViewById(R.id.signEdit).requestFocus());
        assertEquals("Fay Lee", ((TextView) editor.findViewById(R.id.nickNameText)).getText().toString());
    }

    @Test
    public void editorAvatarFromCameraOrAlbumIsCroppedUploadedAndShown() throws Exception {
        Store.User me = login("Ivy", 0, null);
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        android.content.ComponentName cropper = new android.content.ComponentName("com.android.camera", "com.android.camera.CropImage");
        pm.addActivityIfNotPresent(cropper);
        android.content.IntentFilter filter = new android.content.IntentFilter("com.android.camera.action.CROP");
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(cropper, filter);
        PersonalDetailsEditorActivity editor = open(PersonalDetailsEditorActivity.class, intent(PersonalDetailsEditorActivity.class));
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(editor);
        editor.findViewById(R.id.headLayout).performClick();
        // The first button in the avatar dialog is the camera. Its empty OK result must lead to a
        // crop of the camera's `output` file.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).performClick();
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(camera.getParcelableExtra("output"), shadow.getNextStartedActivityForResult().intent.getData());

        editor.findViewById(R.id.headLayout).performClick();
        Button photo = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class);
        ((ViewGroup) photo.getParent()).getChildAt(1).performClick();
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals(com.quavirel.tchat.module.base.photoselector.ui.PhotoSelectorActivity.class.getName(),
                album.getComponent().getClassName());
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("filePath", "/sdcard/DCIM/picked.jpg"));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop reads the path returned in `filePath` as its data.
        assertEquals("/sdcard/DCIM/picked.jpg", crop.getData().getPath());
        // The crop's `output` file is written by hand, so the upload that follows has known bytes
        // to send.
        java.io.File cropped = new java.io.File(((android.net.Uri) crop.getParcelableExtra("output")).getPath());
        cropped.getParentFile().mkdirs();
        java.io.FileOutputStream out = new java.io.FileOutputStream(cropped);
        out.write("cropped".getBytes());
        out.close();
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        settle();
        String url = backend.store.avatar(me.id);
        assertEquals(editor.getString(R.string.avatar_saved), toast());
        assertEquals(url, MyApplication.currentUser.getThumbUrl());
        // The uploaded avatar, fetched from its full URL, must hold the same bytes, and its URL is
        // the new thumb in `currentUser`.
        assertEquals("cropped", new java.util.Scanner(new java.net.URL(
                com.quavirel.tchat.utils.UrlUtils.getFullUrl(url)).openStream()).next());
        // Checks which image the view shows by searching the controller's text for the full URL
        // after "uri=".
        assertTrue(((com.facebook.drawee.view.SimpleDraweeView) editor.findViewById(R.id.headImageView)).getController()
                .toString().contains("uri=" + com.quavirel.tchat.utils.UrlUtils.getFullUrl(url)));
    }

    @Test
    public void zodiacSignsChangeOnTheirCutoffDaysThroughLateDecember() {
        // Each pair tests one side of a cutoff: the 19th of January is still Capricorn and the
        // 20th is Aquarius. In December, the 21st is still Sagittarius and the 31st is Capricorn
        // again.
        assertEquals("Capricorn", MeHomeActivity.zodiacOf("1990-01-19"));
        assertEquals("Aquarius", MeHomeActivity.zodiacOf("1990-01-20"));
        assertEquals("Sagittarius", MeHomeActivity.zodiacOf("1990-12-21"));
        assertEquals("Capricorn", MeHomeActivity.zodiacOf("1990-12-31"));
    }

    /**
     * The photo list wraps its adapter in a `HeaderViewListAdapter`. Unwrapping it makes position
     * 0 the first photo row rather than a header.
     */
    private static View photoRow(Activity album) {
        android.widget.ListView list = (android.widget.ListView) album.findViewById(R.id.listView);
        ListAdapter photos = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        return photos.getView(0, null, list);
    }

    @Test
    public void albumListsOpensAndDeletesPhotos() {
        Store.User me = login("Hana", 0, null);
        backend.store.addPhoto(me.id, "/img/old.jpg");
        Store.Photo newest = backend.store.addPhoto(me.id, "/img/new.jpg");
        PreferenceStore.putLong("videoAndPhoto_userId", me.id);
        VideoAndPhotoActivity album = open(VideoAndPhotoActivity.class, intent(VideoAndPhotoActivity.class));
        // Outside edit mode, a tap on a photo opens the detail screen with the whole list, here 2
        // photos.
        photoRow(album).findViewById(R.id.pic_image2).performClick();
        settle();
        Intent detail = nextStarted(album);
        assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, ((java.util.List<?>) detail.getSerializableExtra("listphoto")).size());

        album.findViewById(R.id.photo_btn).performClick();
        settle();
        Intent publish = nextStarted(album);
        assertEquals(com.quavirel.tchat.module.dynamic.activity.TchatPublishDynamicActivity.class.getName(),
                publish.getComponent().getClassName());
        // The photo button starts publishing with `videoPicType` 1.
        assertEquals(1, publish.getIntExtra("videoPicType", 0));

        // In edit mode a tap selects the photo instead, and the delete bar acts on the selection.
        // The test presses the dialog's `cancelButton` and expects the delete to go through.
        album.findViewById(R.id.edit_text_bar).performClick();
        photoRow(album).findViewById(R.id.pic_image2).performClick();
        album.findViewById(R.id.delete_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((com.quavirel.tchat.module.date.view.InputDialog) confirm).cancelButton.performClick();
        settle();
        assertEquals(1, backend.store.photos.size());
        // The photo left is not the newest, so row 0 held the newest photo.
        assertTrue(backend.store.photos.get(0).id != newest.id);

        photoRow(album).findViewById(R.id.pic_image2).performClick();
        settle();
        PhotoDetailActivity viewer = open(PhotoDetailActivity.class, nextStarted(album));
        // With one photo left, the viewer shows its place as "1/1". Deleting it from there empties
        // the store and closes the viewer.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.photoDetail_position)).getText().toString());
        viewer.findViewById(R.id.photodetail_delete).performClick();
        ((com.quavirel.tchat.module.date.view.InputDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        settle();
        assertTrue(backend.store.photos.isEmpty() && viewer.isFinishing());
    }
}
