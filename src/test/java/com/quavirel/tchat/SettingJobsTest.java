/*
 * Drives the settings screens through Robolectric against the test backend store. Each test logs a
 * user in, opens an activity, clicks rows and builds the next activity from the intent the click
 * started. Toasts, dialogs, view visibility and the store's releases, notices, feedbacks and user
 * fields then show the outcome. The release test removes its seeded entry in a finally block, so
 * later version checks find no pending update.
 */
package com.quavirel.tchat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavirel.tchat.module.exchange.activity.TchatCashSetActivity;
import com.quavirel.tchat.module.setting.ChangePasswordActivity;
import com.quavirel.tchat.module.setting.FeedBackActivity;
import com.quavirel.tchat.module.setting.ShowAppInfoActivity;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.module.setting.TchatSettingActivity;
import com.quavirel.tchat.module.user.activity.PhoneBoundActivity;
import com.quavirel.tchat.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import core.util.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings: the settings screen, change password, feedback. */
public class SettingJobsTest extends AppTestBase {

    /**
     * Builds and sets up the settings activity, then calls settle() before returning, so callers
     * read its views only after that step.
     */
    static TchatSettingActivity openSettings() {
        // MineClickListener opens the screen with a plain intent.
        TchatSettingActivity settings = Robolectric.buildActivity(TchatSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TchatSettingActivity.class)).setup().get();
        settle();
        return settings;
    }

    @Test
    public void settingsBindPhoneClearCacheAndCheckUpdate() throws Exception {
        MessageJobsTest.login("Settler", 1, 0);
        TchatSettingActivity settings = openSettings();
        View phoneRow = settings.findViewById(R.id.phone_bound_layout);
        // The row must be laid out with a non-zero height and show some text. No phone number is
        // stored in this test, so the click has to open PhoneBoundActivity rather than the cash
        // settings screen used in the next test.
        assertTrue(phoneRow.getHeight() > 0 && texts(phoneRow).length() > 0);
        phoneRow.performClick();
        assertEquals(PhoneBoundActivity.class.getName(), nextStarted(settings).getComponent().getClassName());

        settings.findViewById(R.id.clear_cache_layout).performClick();
        settle();
        // Only checks that some cache size text is shown after clearing, not any particular value.
        assertTrue(((TextView) settings.findViewById(R.id.cache_size_text)).getText().length() > 0);

        settings.findViewById(R.id.version_update_layout).performClick();
        settle();
        // With no release in the store, the check must leave no dialog showing and keep the
        // new-version tag hidden. The condition also passes when there is no latest dialog at all.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, settings.findViewById(R.id.new_version_tag).getVisibility());

        // Seeds an android release whose notes text is then looked for inside the update dialog.
        backend.store.releases.put("android", new Store.Release(1000, "Faster chats", "http://127.0.0.1/t.apk", true));
        try {
            settings.findViewById(R.id.version_update_layout).performClick();
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("Faster chats"));
            assertEquals(View.VISIBLE, settings.findViewById(R.id.new_version_tag).getVisibility());
            // A forced update's cancel goes back to the splash.
            dialog.findViewById(2131230794).performClick();
            assertEquals(SplashActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        } finally {
            // Runs even when an assertion above fails, so the seeded release does not stay in the
            // shared store.
            backend.store.releases.clear();
        }
    }

    @Test
    public void boundPhoneOpensCashSettingsAndChangePassword() throws Exception {
        Store.User user = MessageJobsTest.login("Changer", 1, 0);
        PreferenceStore.putString("bound_phone_number", "13800001111"); // as a phone login stores it
        TchatSettingActivity settings = openSettings();
        // With a bound phone stored, the same row opens the cash settings screen instead and
        // passes the number as the newBindPhone extra.
        settings.findViewById(R.id.phone_bound_layout).performClick();
        Intent cash = nextStarted(settings);
        assertEquals("13800001111", cash.getStringExtra("newBindPhone"));
        TchatCashSetActivity cashSet = Robolectric.buildActivity(TchatCashSetActivity.class, cash).setup().get();
        cashSet.findViewById(R.id.cash_set_change_password).performClick();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, nextStarted(cashSet)).setup().get();

        EditText old = (EditText) change.findViewById(R.id.old_password);
        EditText fresh = (EditText) change.findViewById(R.id.new_password);
        View submit = change.findViewById(R.id.forgot_password);
        assertEquals(change.getString(R.string.label_submit_button), ((TextView) submit).getText().toString());
        // The next three clicks walk the validation order: empty old password, then empty new
        // password, then a new password as short as "ab". Each case is reported by its own toast
        // string.
        submit.performClick();
        assertEquals(change.getString(R.string.old_password_empty), ShadowToast.getTextOfLatestToast());
        old.setText("secret1");
        submit.performClick();
        assertEquals(change.getString(R.string.new_password_empty), ShadowToast.getTextOfLatestToast());
        fresh.setText("ab");
        submit.performClick();
        assertEquals(change.getString(R.string.username_password_hint_blank), ShadowToast.getTextOfLatestToast());
        old.setText("wrong1");
        fresh.setText("newpass1");
        // Both fields now pass the local checks, so settle() is needed before the wrong-password
        // toast appears, and the screen must stay open.
        submit.performClick();
        settle();
        assertEquals("The old password is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        old.setText("secret1");
        submit.performClick();
        settle();
        // Success writes the new password into the same user object that login returned, and
        // finishes the screen.
        assertEquals("newpass1", user.password);
        assertTrue(change.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyAndSends() throws Exception {
        MessageJobsTest.login("Critic", 1, 0);
        // Seeds a notice under the key that the feedback screen reads on start, as the assertion
        // on notice_text shows.
        backend.store.notices.put("10/2", "Tell us what you think");
        TchatSettingActivity settings = openSettings();
        settings.findViewById(R.id.feedback_layout).performClick();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, nextStarted(settings)).setup().get();
        settle();
        assertEquals("Tell us what you think", ((TextView) feedback.findViewById(R.id.notice_text)).getText().toString());
        feedback.findViewById(R.id.submit_layout).performClick();
        // An empty submission only produces a toast; the activity is not checked for finishing
        // until text is entered.
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("More people nearby please");
        feedback.findViewById(R.id.submit_layout).performClick();
        settle();
        assertTrue(feedback.isFinishing());
        // Matches on the string form of the feedbacks collection, so the check does not depend on
        // how each entry is structured.
        assertTrue(backend.store.feedbacks.toString().contains("More people nearby please"));
    }

    @Test
    public void appInfoLogsOutToSplash() throws Exception {
        MessageJobsTest.login("Leaver", 1, 0);
        // Built with Robolectric's default intent rather than with one taken from a screen that
        // started it.
        ShowAppInfoActivity info = Robolectric.buildActivity(ShowAppInfoActivity.class).setup().get();
        assertEquals("1010700", ((TextView) info.findViewById(R.id.version_text)).getText().toString());
        info.findViewById(R.id.app_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming the logout dialog's positive button must start the splash, clear the current
        // user and finish the info screen.
        assertEquals(SplashActivity.class.getName(), nextStarted(info).getComponent().getClassName());
        assertNull(MyApplication.currentUser);
        assertTrue(info.isFinishing());
    }
}
