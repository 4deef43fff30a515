package com.quavirel.tchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user area's jobs: sign-up, sign-in, the Mine tab, profiles, follows and the blacklist. */
public class UserJobsTest extends AppTestBase {

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Registers a user in the stand-in and signs it in the way login leaves the app. */
    private static Store.User login(String name, int sex, String phone) {
        Store.User user = backend.store.register(name, sex, "1995-03-04", phone, "secret1");
        TchatUser me = new TchatUser();
        me.setUserId(user.id);
        me.setToken(user.token);
        me.setName(name);
        me.setSex(sex);
        me.setBirthday(user.birthday);
        me.setCoin(0.0);
        me.setFcoin(0.0);
        MyApplication.currentUser = me;
        MyApplication.userDataConfig = new UserDataConfig();
        return user;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String started(Activity activity) {
        Intent next = nextStarted(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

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
        entry.findViewById(R.id.regist_button_female).performClick();
        Intent form = nextStarted(entry);
        assertEquals(TchatRegistActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(0, form.getIntExtra("sex", 1));
        entry.findViewById(R.id.login_link).performClick();
        assertEquals(TchatLoginActivity.class.getName(), nextStarted(entry).getComponent().getClassName());

        entry.findViewById(R.id.regist_button_male).performClick();
        Dialog ages = ShadowDialog.getLatestDialog();
        ages.findViewById(R.id.age_confirm).performClick();
        settle();
        assertEquals(TchatNearbyActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
        Store.User user = backend.store.get(MyApplication.currentUser.getUserId());
        assertEquals(Integer.valueOf(1), user.sex);
        assertTrue(user.birthday.endsWith("-01-01"));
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
        assertTrue(first.length() > 0 && !first.equals(nick.getText().toString()));
        nick.setText("");
        form.findViewById(R.id.button_submit).performClick();
        assertEquals(form.getString(R.string.Please_enter_your_nickname), toast());
        nick.setText("Tester");
        form.findViewById(R.id.button_submit).performClick();
        assertEquals(form.getString(R.string.phone_error), toast());

        form.findViewById(R.id.lay_birth_date).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class).updateDate(1995, 5, 20);
        assertEquals("1995-06-20", ((TextView) form.findViewById(R.id.txt_birth_date)).getText().toString());

        ((EditText) form.findViewById(R.id.input_phone)).setText("13800000001");
        TextView send = (TextView) form.findViewById(R.id.text_send_verify_code);
        String label = send.getText().toString();
        send.performClick();
        settle();
        assertNotNull(backend.store.getCheckCode("13800000001"));
        assertTrue(!send.isEnabled() && !label.equals(send.getText().toString()));
        ((EditText) form.findViewById(R.id.input_regist_password)).setText("abc123");
        form.findViewById(R.id.button_submit).performClick();
        assertEquals(form.getString(R.string.recommended_code_error), toast());
        ((EditText) form.findViewById(R.id.input_invite_code)).setText("100001");
        form.findViewById(R.id.button_submit).performClick();
        settle();
        assertEquals(TchatNearbyActivity.class.getName(), started(form));
        Store.User user = backend.store.findByLogin("13800000001");
        assertEquals("Tester", user.name);
        assertEquals("1995-06-20", user.birthday);
        assertEquals("abc123", user.password);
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
        pwd.setText("ab");
        again.setText("ab");
        pass.findViewById(R.id.btn_submit).performClick();
        assertEquals(pass.getString(R.string.prompt_resetPwdNote), toast());
        pwd.setText("newpass9");
        pass.findViewById(R.id.btn_submit).performClick();
        assertEquals(pass.getString(R.string.prompt_resetNewPwdHint), toast());
        again.setText("newpass9");
        pass.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals(pass.getString(R.string.prompt_resetPassSuccess), toast());
        assertEquals(com.quavirel.tchat.module.base.activity.TchatHomeActivity.class.getName(), started(pass));

        TchatLoginActivity login = open(TchatLoginActivity.class, intent(TchatLoginActivity.class));
        ((EditText) login.findViewById(R.id.input_account)).setText("13900000002");
        ((EditText) login.findViewById(R.id.input_password)).setText("oldpass1");
        login.findViewById(R.id.button_confirm).performClick();
        settle();
        assertEquals(null, started(login));
        ((EditText) login.findViewById(R.id.input_password)).setText("newpass9");
        login.findViewById(R.id.button_confirm).performClick();
        settle();
        assertEquals(TchatNearbyActivity.class.getName(), started(login));
    }

    @Test
    public void mineTabShowsBalanceAndOpensEachRow() {
        Store.User user = login("Miner", 1, null);
        user.fcoin = 42;
        MyApplication.currentUser.setCoin(1234567.0);
        MyApplication.userDataConfig.setHiddenVipServiceEntrance(true);
        MineActivity mine = open(MineActivity.class, intent(MineActivity.class));
        assertEquals("ID:" + user.id, ((TextView) mine.findViewById(R.id.mine_text_id)).getText().toString());
        assertEquals("1,000,000+", ((TextView) mine.findViewById(R.id.mine_fans_count)).getText().toString());
        assertEquals(42.0, MyApplication.currentUser.getFcoin(), 0);
        assertEquals(View.GONE, mine.findViewById(R.id.mine_coin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.mine_lay_vip).getVisibility());
        int[] rows = {R.id.tchat_btn_voucher, R.id.tchat_btn_follows, R.id.tchat_btn_exchange, R.id.mine_lay_profile,
                R.id.mine_recharge};
        Class<?>[] screens = {MyStampActivity.class, MyFollowsActivity.class, ExchangeCodeActivity.class,
                MeHomeActivity.class, com.quavirel.tchat.module.pay.activity.PrepaidActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(mine));
        }
    }
}
