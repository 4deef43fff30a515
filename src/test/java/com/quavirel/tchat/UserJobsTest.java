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
}
