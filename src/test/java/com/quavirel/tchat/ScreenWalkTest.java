/*
 * Walks a freshly started app screen by screen through real taps on a 360 x 740 dp phone, checking
 * at each step that the expected screen was started and that all of its controls show whole. The
 * helpers build on each other: tap checks the target is on screen and sends a down and an up at
 * its centre through the window root. open reads the intent that tap produced, launches that
 * activity and scans its tree with assertControlsShown. The one test seeds nearby users, signs up
 * through the age dialog, greets a nearby user and visits each tab, and signOut clears the static
 * session afterwards.
 */
package com.quavirel.tchat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;

import backend.Store;

import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.base.activity.TchatHomeActivity;
import com.quavirel.tchat.module.date.activity.HeadImageDetailActivity;
import com.quavirel.tchat.module.date.activity.ProtocolWebActivity;
import com.quavirel.tchat.module.freshfeel.activity.TchatNearbyActivity;
import com.quavirel.tchat.module.message.activity.TchatNewsActivity;
import com.quavirel.tchat.module.user.activity.FindPassActivity;
import com.quavirel.tchat.module.user.activity.MineActivity;
import com.quavirel.tchat.module.user.activity.TchatLoginActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import com.quavirel.tchat.module.user.activity.TchatRegistActivity;
import com.quavirel.tchat.ui.splash.SplashActivity;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens a new user reaches by touch from the start, on a phone of 360 x 740 dp. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest extends AppTestBase {

    @After
    public void signOut() {
        // Clears the static user fields so a later test starts signed out.
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = null;
    }

    /** Top of the window's free room: the bottom of the action bar, if one shows. */
    private static int barBottom(View root) {
        // The action bar container is looked up by the framework's own id name; 0 is returned when
        // there is no bar or it is not shown.
        View bar = root.findViewById(root.getResources().getIdentifier("action_bar_container", "id", "android"));
        return bar != null && bar.isShown() ? bar.getBottom() : 0;
    }

    /** The view is not 0 px, and lies on the screen below the bar (a scrolling parent may hold it further on). */
    private static void assertShown(View root, View view, boolean scrolls) {
        // Views without a positive id are named by toString in failure messages.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        // Inside a scrolling parent a control may lie past the window and still be reachable, so
        // only its size is checked.
        if (!scrolls) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // Example: xhdpi makes the window 720 x 1480 px, so with the bar ending at 112, a view
            // 100 px tall at y 1400 fails because 1400 + 100 exceeds 1480.
            assertTrue(name + " is off the screen or under the bar", at[0] >= 0 && at[1] >= barBottom(root)
                    && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
        }
    }

    /** Each shown control of the window (clickable by the code, a field or a check box) is shown whole. */
    private static void assertControlsShown(View view, View root, boolean scrolls) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view counts as clickable only when code set a listener on it; fields and check boxes
        // are checked whether or not they have one.
        if (view.hasOnClickListeners() || view instanceof EditText || view instanceof CompoundButton) {
            assertShown(root, view, scrolls);
        }
        if (view instanceof ViewGroup) {
            // Once any ancestor is a list, scroll view or pager, every descendant is checked for
            // size only.
            boolean inner = scrolls || view instanceof AbsListView || view instanceof ScrollView
                    || view instanceof android.support.v4.view.ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertControlsShown(((ViewGroup) view).getChildAt(i), root, inner);
            }
        }
    }

    /** Touches the middle of the view through its window, as a finger does. */
    private static void tap(View root, View view) {
        assertShown(root, view, false);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre of the view in window coordinates, e.g. a 200 x 80 px view at (40, 300) is
        // touched at (140, 340).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Going through the root rather than calling performClick lets normal touch dispatch pick
        // the receiver, so a view covering the target takes the touch instead. The up is stamped
        // 50 ms after the down, and idle then runs the click handlers it posted.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), activity.findViewById(id));
    }

    /** Opens the screen the touch started, as the system does (the home as located), and checks its controls. */
    private static Activity open(Activity from, Class<? extends Activity> expected) {
        // Each call consumes the next started intent from the shadow; when none was started the
        // assertion fails on null before the intent is used below.
        Intent intent = nextStarted(from);
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        // Every opened screen gets isLocationSuccess set to true, whichever class it is.
        Activity activity = Robolectric.buildActivity(expected, intent.putExtra("isLocationSuccess", true)).setup().get();
        // Lets the new screen's first requests be answered before its controls are measured.
        settle();
        View root = activity.getWindow().getDecorView();
        assertControlsShown(root, root, false);
        return activity;
    }

    @Test
    public void newUserReachesEachScreenByTouch() {
        // Three users placed 0.001 degrees of latitude apart north of (40.0, 70.0), so user 3 sits
        // at 40.003.
        for (int k = 1; k <= 3; k++) {
            Store.User near = backend.store.register("Walk" + k, 1, "1995-01-01", null, null);
            backend.store.setLocation(near.id, 40.0 + 0.001 * k, 70.0, null, "Here", null);
        }
        // The device's stored position matches the point the seeded users are near.
        PreferenceStore.putString("jm_latitude", "40.0");
        PreferenceStore.putString("jm_longitude", "70.0");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        View splashRoot = splash.getWindow().getDecorView();
        assertControlsShown(splashRoot, splashRoot, false);

        // The splash and login screens stay open, so each later tap on them starts a fresh screen
        // whose intent open then takes.
        tap(splash, R.id.protocolText);
        open(splash, ProtocolWebActivity.class);
        tap(splash, R.id.loginText);
        Activity login = open(splash, TchatLoginActivity.class);
        tap(login, R.id.text_forget_password);
        open(login, FindPassActivity.class);
        tap(login, R.id.lay_random_name);
        open(login, TchatRegistActivity.class);

        // sign up as a woman of the age the wheel offers
        tap(splash, R.id.femaleButton);
        // The female button opens an age dialog; its confirm button is tapped through the dialog's
        // own window, not the splash's.
        Dialog age = ShadowDialog.getLatestDialog();
        View ageRoot = age.getWindow().getDecorView();
        assertControlsShown(ageRoot, ageRoot, false);
        tap(ageRoot, age.findViewById(R.id.dialog_age_btn));
        settle();
        // The newest user is taken to be last in the store's list, and it must be the one the app
        // signed in.
        List<Store.User> users = backend.store.users();
        Store.User me = users.get(users.size() - 1);
        assertEquals(Long.valueOf(me.id), MyApplication.currentUser.getUserId());
        // The new user is placed at the same point, so the nearby list includes the seeded users.
        backend.store.setLocation(me.id, 40.0, 70.0, null, "Here", null);
        TchatNearbyActivity home = (TchatNearbyActivity) open(splash, TchatNearbyActivity.class);
        // The grid fills only after the nearby request returns, so up to eight more settle rounds
        // wait for its first cell.
        for (int i = 0; i < 8 && home.findViewById(R.id.grid_user_list_item_column1) == null; i++) {
            settle();
        }
        tap(home, R.id.grid_user_list_item_column1);
        Activity detail = open(home, HeadImageDetailActivity.class);
        tap(detail, R.id.detail_hello_layout);
        settle();
        TchatUser shown = (TchatUser) detail.getIntent().getSerializableExtra("showUser");
        // Exactly one greeting must be stored from the new user to the user the detail screen
        // showed, so one tap sends one greeting.
        assertEquals(1, backend.store.greetingCount(me.id, shown.getUserId()));
        tap(detail, R.id.imgDetail_action);
        open(detail, TchatOthersHomeActivity.class);

        // Each tab of the home screen's tab view opens its own screen from home, checked in turn.
        tap(home.getWindow().getDecorView(), home.mainTabView.newsTab);
        open(home, TchatNewsActivity.class);
        tap(home.getWindow().getDecorView(), home.mainTabView.homeTab);
        open(home, TchatHomeActivity.class);
        tap(home.getWindow().getDecorView(), home.mainTabView.mineTab);
        open(home, MineActivity.class);
    }
}
