/*
 * Drives the app's activities, services and receivers under Robolectric against backend.store, an
 * in-process server model whose users, greetings, counters and submissions the assertions read
 * back. Helpers open the splash screen, sign a user in by registering them on the store and saving
 * them as MyApplication.currentUser, and wait for the next activity a screen starts. Each test
 * clicks or touches views, lets queued work run through settle, then checks started intents,
 * toasts, preferences and the store's records. Static session state in MyApplication and the
 * store's registration switch are reset around every test.
 */
package com.quavirel.tchat;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;

import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.h.sign.dialog.CommonDialog;
import com.quavirel.tchat.live.LiveActivity;
import com.quavirel.tchat.module.base.activity.TchatHomeActivity;
import com.quavirel.tchat.module.date.activity.DateListActivity;
import com.quavirel.tchat.module.date.activity.HeadImageDetailActivity;
import com.quavirel.tchat.module.date.activity.ProtocolWebActivity;
import com.quavirel.tchat.module.freshfeel.activity.TchatNearbyActivity;
import com.quavirel.tchat.module.message.activity.TchatNewsActivity;
import com.quavirel.tchat.module.user.activity.FindPassActivity;
import com.quavirel.tchat.module.user.activity.MineActivity;
import com.quavirel.tchat.module.user.activity.PhoneBoundActivity;
import com.quavirel.tchat.module.user.activity.TchatLoginActivity;
import com.quavirel.tchat.module.user.activity.TchatRegistActivity;
import com.quavirel.tchat.nearby.NearbyFragment;
import com.quavirel.tchat.recevier.AlarmReceiver;
import com.quavirel.tchat.recevier.Receiver;
import com.quavirel.tchat.service.NewsService;
import com.quavirel.tchat.ui.splash.SplashActivity;
import com.quavirel.tchat.utils.AlarmScheduler;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.view.wheel.WheelView;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.api.ApiUrls;
import com.quavirel.tchat.h.upload.ApiCallback;
import com.quavirel.tchat.parser.ResponseParser;

import core.net.http.ApiResponse;
import core.util.PreferenceStore;
import frame.base.bean.PageList;
import org.json.JSONObject;
import frame.analytics.service.MyBackService;
import frame.base.ListCallback;
import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, sign-up, login, the nearby home, the tab bar and the background work. */
public class StartJobsTest extends AppTestBase {

    /**
     * The Application Robolectric created for this test; used for system services and, through
     * shadowOf, for the queue of services it was asked to start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void resetSession() {
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = null;
        backend.store.registerOpen = true;
    }

    /**
     * setup takes the activity through create, start and resume; the settle that follows lets work
     * posted during startup run before a test inspects the screen.
     */
    private static SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        return splash;
    }

    /** The screen the activity starts within the given seconds (real time), or null. */
    private static Intent waitForStart(Activity activity, int seconds) {
        // One settle per counted second; the loop returns the first intent nextStarted reports, so
        // with seconds = 7 and nothing started it settles seven times and returns null.
        for (int i = 0; i < seconds; i++) {
            settle();
            Intent next = nextStarted(activity);
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static String className(Intent intent) {
        // Null-tolerant so that assertEquals(className(...)) reports a plain mismatch instead of
        // throwing when no activity was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static Calendar year(int yearsAgo) {
        // Today's date moved back yearsAgo years; callers keep only its YEAR field, so year(30)
        // gives the current year minus 30.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -yearsAgo);
        return c;
    }

    /** A user the server knows, saved as the app's registered user (as a login leaves it). */
    private static Store.User signIn(int sex, int vipLevel) {
        // Registers on the store with no phone and a January 1st birthday thirty years back; the
        // nanoTime remainder varies the name between calls.
        Store.User u = backend.store.register("Me" + System.nanoTime() % 100000, sex, year(30).get(Calendar.YEAR) + "-01-01", null, "pw");
        // The VIP level is written both to the server record and to the local TchatUser so that
        // both sides agree when the app reads either one.
        u.vipLevel = vipLevel;
        TchatUser user = new TchatUser();
        user.setUserId(u.id);
        user.setToken(u.token);
        user.setRcToken(u.rcToken);
        user.setSex(sex);
        user.setName(u.name);
        user.setVipLevel(vipLevel);
        // currentUser is assigned before saveUserData, which takes no arguments and so works from
        // this static field.
        MyApplication.currentUser = user;
        MyApplication.saveUserData();
        // With this flag set the splash treats the visitor as registered and hides the sign-up
        // panel, as registeredUserLeavesSplashByTimerWhenLocationIsSlow asserts.
        PreferenceStore.putBoolean("is_regist_new", true);
        return u;
    }

    // ---------------------------------------------------------------- the start

    @Test
    public void newVisitorSeesSignUpPanel() {
        // resetSession has left no user, so the splash opens as for a first-time visitor.
        SplashActivity splash = splash();
        // MyApplication.onCreate: screen info, and the first start's activation and OCPA services
        assertNotNull(MyApplication.screenInfo);
        // getNextStartedService removes each intent it returns, so this loop drains the queue and
        // stops at null.
        StringBuilder services = new StringBuilder();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            services.append(started.getAction()).append(' ');
        }
        // Searching the joined actions accepts both services in either order and prints the whole
        // list when one is missing.
        assertTrue(services.toString(), services.indexOf("NewsService.appActivateService") >= 0
                && services.indexOf("MyBackService.OCPAConversion") >= 0);
        // contentLayout_03d5 is visible for a visitor; the registered-user test below expects the
        // same view GONE.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.contentLayout_03d5).getVisibility());
        String shown = texts(splash.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Male") && shown.contains("Female"));
        // the permission check ran and asked for a location
        assertTrue(PreferenceStore.getLong("locationTime", 0) > 0);
        // Seven rounds with nothing started shows the splash waits for the visitor instead of
        // moving on by itself.
        assertNull(waitForStart(splash, 7));
    }

    @Test
    public void registeredUserLeavesSplashByTimerWhenLocationIsSlow() {
        // No location fix is simulated here, so the only way off the splash is its timer.
        signIn(1, 0);
        SplashActivity splash = splash();
        assertEquals(View.GONE, splash.findViewById(R.id.contentLayout_03d5).getVisibility());
        Intent next = waitForStart(splash, 10);
        assertEquals(TchatNearbyActivity.class.getName(), className(next));
        // The default is true, so a missing extra also fails; the assertion passes only if the
        // splash sent false.
        assertFalse(next.getBooleanExtra("isLocationSuccess", true));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void registeredUserWithLocationLandsAfterZoomAndReportsIt() {
        Store.User me = signIn(0, 0);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(114.0);
        fix.setTime(System.currentTimeMillis());
        // The fix is handed to the location manager before the splash exists, so it is there as
        // soon as the splash asks for a location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        SplashActivity splash = splash();
        // A shorter wait than the timer test allows: the located path must finish within four
        // rounds.
        Intent next = waitForStart(splash, 4);
        assertEquals(TchatNearbyActivity.class.getName(), className(next));
        assertTrue(next.getBooleanExtra("isLocationSuccess", false));
        // The fix is saved to preferences as a string and also reported to the server for this
        // user.
        assertEquals("22.5", PreferenceStore.getString("jm_latitude"));
        assertEquals(22.5, me.latitude, 0.0001);
    }

    // ---------------------------------------------------------------- one-key registration

    @Test
    public void oneKeyRegistrationOpensNearbyHome() {
        SplashActivity splash = splash();
        splash.findViewById(R.id.maleButton).performClick();
        // The male button opens the age dialog holding the wheel.
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) dialog.findViewById(R.id.dialog_age_wheel);
        // The wheel starts at item 17; its text is read from the adapter rather than hard-coded so
        // the birthday check follows the adapter's list.
        assertEquals(17, wheel.getCurrentItem());
        String age = wheel.getAdapter().getItem(17);
        // The store appends new users, so the one created sits at index before.
        int before = backend.store.users().size();
        dialog.findViewById(R.id.dialog_age_btn).performClick();
        settle();
        assertEquals(before + 1, backend.store.users().size());
        Store.User created = backend.store.users().get(before);
        assertEquals(Integer.valueOf(1), created.sex);
        // Birthday rule: current year minus the chosen age, January 1st, the same rule signIn
        // uses.
        assertEquals(year(Integer.parseInt(age)).get(Calendar.YEAR) + "-01-01", created.birthday);
        assertEquals(Long.valueOf(created.id), MyApplication.currentUser.getUserId());
        assertEquals(created.token, MyApplication.currentUser.getToken());
        // Registration also connects RongIMClient with the returned user.
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
        Intent next = nextStarted(splash);
        assertEquals(TchatNearbyActivity.class.getName(), className(next));
        // FLAG_ACTIVITY_CLEAR_TASK means Back from the nearby home does not return to the splash.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(PreferenceStore.getBoolean("is_regist_new"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void registrationNeedsAgreementAndShowsServerRefusal() {
        SplashActivity splash = splash();
        int before = backend.store.users().size();
        ((android.widget.CheckBox) splash.findViewById(R.id.agreeCheckBox)).performClick();
        splash.findViewById(R.id.femaleButton).performClick();
        // The expected text is the app's string resource with that numeric id.
        assertEquals(splash.getString(2131558703), ShadowToast.getTextOfLatestToast());
        // instanceof is false for null too, so this passes whether no dialog or a non-alert dialog
        // is latest.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        ((android.widget.CheckBox) splash.findViewById(R.id.agreeCheckBox)).performClick();
        backend.store.registerOpen = false;
        splash.findViewById(R.id.femaleButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View confirm = dialog.findViewById(R.id.dialog_age_btn);
        confirm.performClick();
        // The confirm button is disabled while the request is pending and enabled again once the
        // refusal arrives.
        assertFalse(confirm.isEnabled());
        settle();
        // The server's refusal message is shown as the toast text.
        assertEquals("Registration is closed", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isEnabled());
        // A refused registration leaves no new user, no signed-in session and no navigation.
        assertEquals(before, backend.store.users().size());
        assertNull(MyApplication.currentUser);
        assertNull(nextStarted(splash));
    }

    // ---------------------------------------------------------------- login

    @Test
    public void loginFromSplash() {
        // An account with phone and password that the login form can find.
        Store.User u = backend.store.register("Lena", 0, "1995-01-01", "13800000501", "secret");
        SplashActivity splash = splash();
        // The protocol link opens ProtocolWebActivity.
        splash.findViewById(R.id.protocolText).performClick();
        assertEquals(ProtocolWebActivity.class.getName(), className(nextStarted(splash)));
        splash.findViewById(R.id.loginText).performClick();
        Intent intent = nextStarted(splash);
        assertEquals(TchatLoginActivity.class.getName(), className(intent));

        // Built with the very intent the splash sent.
        TchatLoginActivity login = Robolectric.buildActivity(TchatLoginActivity.class, intent).setup().get();
        assertTrue(texts(login.findViewById(R.id.text_forget_password)).length() > 0 && texts(login.findViewById(R.id.text_sign_up)).length() > 0);
        login.findViewById(R.id.text_forget_password).performClick();
        assertEquals(FindPassActivity.class.getName(), className(nextStarted(login)));
        login.findViewById(R.id.text_sign_up).performClick();
        assertEquals(TchatRegistActivity.class.getName(), className(nextStarted(login)));

        ((EditText) login.findViewById(R.id.input_account)).setText("13800000501");
        ((EditText) login.findViewById(R.id.input_password)).setText("wrong");
        // A wrong password must not sign in.
        login.findViewById(R.id.button_confirm).performClick();
        settle();
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.currentUser);

        ((EditText) login.findViewById(R.id.input_password)).setText("secret");
        login.findViewById(R.id.button_confirm).performClick();
        settle();
        assertEquals(Long.valueOf(u.id), MyApplication.currentUser.getUserId());
        assertEquals(TchatNearbyActivity.class.getName(), className(nextStarted(login)));
        // The typed account is kept as loginName after a successful login.
        assertEquals("13800000501", PreferenceStore.getString("loginName"));
    }

    // ---------------------------------------------------------------- the nearby home

    private ActivityController<TchatNearbyActivity> nearbyHome() {
        // With isLocationSuccess true the home works from the stored jm_latitude and jm_longitude;
        // homeAndDateListLocateWhenNoCityIsStored opens it without the extra and sees it locate.
        Intent intent = new Intent(app, TchatNearbyActivity.class).putExtra("isLocationSuccess", true);
        ActivityController<TchatNearbyActivity> controller = Robolectric.buildActivity(TchatNearbyActivity.class, intent).setup();
        settle();
        return controller;
    }

    @Test
    public void nearbyGridPagesGreetsAndOpensUsers() {
        // The signed-in user is placed at 40, 70 both on the server and in preferences.
        Store.User me = signIn(1, 0);
        backend.store.setLocation(me.id, 40.0, 70.0, null, "Here", null);
        PreferenceStore.putString("jm_latitude", "40.0");
        PreferenceStore.putString("jm_longitude", "70.0");
        Store.User first = null;
        // Sixteen users, the k-th aged 20 + k and 0.001 × k degrees north; one thousandth of a
        // degree of latitude is about 111 m, so k = 1 shows as age 21 at 0.1km.
        for (int k = 1; k <= 16; k++) {
            Store.User u = backend.store.register("Near" + k, 0, year(20 + k).get(Calendar.YEAR) + "-01-01", null, null);
            backend.store.setLocation(u.id, 40.0 + 0.001 * k, 70.0, null, "Here", null);
            // first keeps the k = 1 user, the nearest one.
            first = first == null ? u : first;
        }
        TchatNearbyActivity home = nearbyHome().get();
        // config (250) and the daily sign-in (88)
        assertEquals(3, MyApplication.userDataConfig.getReplyLimit());
        assertEquals(1, me.signDays.size());
        boolean signShown = false;
        // Any CommonDialog still showing counts as the sign-in dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            signShown |= d instanceof CommonDialog && d.isShowing();
        }
        assertTrue(signShown);

        NearbyFragment fragment = (NearbyFragment) home.getSupportFragmentManager().getFragments().get(0);
        ListView list = fragment.listView;
        ListCallback<TchatUser> adapter = fragment.listAdapter;
        // Up to eight settles, stopping as soon as the adapter has rows.
        for (int i = 0; i < 8 && adapter.getCount() == 0; i++) {
            settle();
        }
        // The first page holds 15 of the 16 users.
        assertEquals(15, adapter.getPageList().size());
        View row = adapter.getView(0, null, list);
        String cells = texts(row);
        // Row 0 holds three cells, each rendering age then distance: the users at k = 1, 2 and 3.
        assertTrue(cells, cells.startsWith("21\n0.1km\n") && cells.contains("22\n0.2km\n") && cells.contains("23\n0.3km\n"));

        // Scrolled to its end, the list asks for the next page.
        fragment.listView.layout(0, 0, 1080, 40000);
        fragment.listView.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        // The second page is appended; the sixteenth user in distance order is Near16.
        assertTrue(adapter.getPageList().size() >= 16);
        assertEquals("Near16", adapter.getPageList().get(15).getName());
        // A refresh reloads from the first page, leaving 15 again.
        fragment.listView.refresh();
        settle();
        assertEquals(15, adapter.getPageList().size());

        // The row rendered before paging still opens the first user.
        row.findViewById(R.id.grid_user_list_item_column1).performClick();
        // Idling the main looper runs the queued tasks before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent detail = nextStarted(home);
        assertEquals(HeadImageDetailActivity.class.getName(), className(detail));
        // The detail screen receives the TchatUser as a serializable showUser extra.
        assertEquals(Long.valueOf(first.id), ((TchatUser) detail.getSerializableExtra("showUser")).getUserId());

        // The contact button sends a greeting to that cell's user.
        row.findViewById(R.id.grid_user_list_item_contact_btn1).performClick();
        settle();
        assertEquals(1, backend.store.greetingCount(me.id, first.id));
        assertTrue(ShadowToast.showedToast(home.getString(R.string.string_date_dialog_send_greet_success)));
        fragment.listView.refresh();
        settle();
        // After a reload the cell shows the already-greeted label instead of Hello.
        assertTrue(texts(adapter.getView(0, null, list)).contains(home.getString(R.string.allready_say_hello)));
    }

    /** The first nearby user of the home's grid, once the list has loaded. */
    private static ListCallback<TchatUser> nearbyGrid(TchatNearbyActivity home) {
        // The home's first fragment is the NearbyFragment; up to eight settles, stopping once it
        // has rows.
        ListCallback<TchatUser> adapter = ((NearbyFragment) home.getSupportFragmentManager().getFragments().get(0)).listAdapter;
        for (int i = 0; i < 8 && adapter.getCount() == 0; i++) {
            settle();
        }
        return adapter;
    }

    @Test
    public void homeAndDateListLocateWhenNoCityIsStored() {
        // Close is put 0.001 degrees north of the fix, so she is the nearest user.
        Store.User me = signIn(1, 0);
        Store.User her = backend.store.register("Close", 0, "1999-01-01", null, null);
        backend.store.setLocation(her.id, 31.201, 121.4, null, "Here", null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // TchatLoginActivity opens the home without isLocationSuccess
        TchatNearbyActivity home = Robolectric.buildActivity(TchatNearbyActivity.class, new Intent(app, TchatNearbyActivity.class)).setup().get();
        settle();
        // Without the extra the home locates itself, saving the fix and reporting it to the
        // server.
        assertEquals("31.2", PreferenceStore.getString("jm_latitude"));
        assertEquals(31.2, me.latitude, 0.0001);
        assertEquals("Close", nearbyGrid(home).getPageList().get(0).getName());

        // The date list also needs a location before it sets its pager adapter.
        DateListActivity dates = Robolectric.buildActivity(DateListActivity.class, new Intent(app, DateListActivity.class)).setup().get();
        settle();
        assertNotNull(((ViewPager) dates.findViewById(R.id.viewPager)).getAdapter());
    }

    @Test
    public void nearbyCellShowsItsAgeAndItsHelloTaps() {
        Store.User me = signIn(1, 0);
        // A southern, negative latitude, stored with its sign in preferences.
        backend.store.setLocation(me.id, -33.9, 18.4, null, "Here", null);
        PreferenceStore.putString("jm_latitude", "-33.9");
        PreferenceStore.putString("jm_longitude", "18.4");
        Store.User her = backend.store.register("Cell", 0, "1999-01-01", null, null);
        backend.store.setLocation(her.id, -33.901, 18.4, null, "Here", null);
        TchatNearbyActivity home = nearbyHome().get();
        assertEquals("Cell", nearbyGrid(home).getPageList().get(0).getName());
        ListView list = ((NearbyFragment) home.getSupportFragmentManager().getFragments().get(0)).listView;
        View row = null;
        // Takes the first list child that contains a column1 cell, skipping children that don't;
        // the loop ends once row is set.
        for (int i = 0; row == null && i < list.getChildCount(); i++) {
            row = list.getChildAt(i).findViewById(R.id.grid_user_list_item_column1) != null ? list.getChildAt(i) : null;
        }
        Rect cell = new Rect();
        Rect age = new Rect();
        // The age label must be on screen and inside the cell's visible rectangle.
        assertTrue(row.findViewById(R.id.grid_user_list_item_column1).getGlobalVisibleRect(cell));
        assertTrue(row.findViewById(R.id.grid_user_list_item_age1).getGlobalVisibleRect(age) && cell.contains(age));

        // a finger on the Hello text
        TextView hello = row.findViewById(R.id.grid_user_list_item_contact_btn_text1);
        assertEquals(home.getString(R.string.hello), hello.getText().toString());
        int[] at = new int[2];
        hello.getLocationInWindow(at);
        // The centre of the Hello text in window coordinates.
        float x = at[0] + hello.getWidth() / 2f;
        float y = at[1] + hello.getHeight() / 2f;
        View window = home.getWindow().getDecorView();
        // A real down and up, 50 ms apart, sent through the decor view, so the tap must reach the
        // greeting through whatever view sits on top of the text.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        assertEquals(1, backend.store.greetingCount(me.id, her.id));
    }

    @Test
    public void signedInUserBindsPhoneToOwnAccount() {
        // signIn registers no phone, so this binds a first phone to the account.
        Store.User me = signIn(0, 0);
        // settings' phone row opens the screen with a plain intent
        PhoneBoundActivity bound = Robolectric.buildActivity(PhoneBoundActivity.class, new Intent(app, PhoneBoundActivity.class)).setup().get();
        ((EditText) bound.findViewById(R.id.phonebound_phone_edit)).setText("13900000714");
        // Requesting a code makes the store issue one, which getCheckCode reads back.
        bound.findViewById(R.id.phonebound_getcode_button).performClick();
        settle();
        ((EditText) bound.findViewById(R.id.phonebound_code_edit)).setText(backend.store.getCheckCode("13900000714"));
        ((EditText) bound.findViewById(R.id.phonebound_password_edit)).setText("pw714");
        int before = backend.store.users().size();
        bound.findViewById(R.id.phonebound_submit_button).performClick();
        settle();
        // The user count stays the same: the phone joins the signed-in account instead of creating
        // one.
        assertEquals(before, backend.store.users().size());
        assertEquals("13900000714", me.phone);
        assertEquals("13900000714", PreferenceStore.getString("bound_phone_number"));
        assertTrue(bound.isFinishing());
    }

    // ---------------------------------------------------------------- the tab bar

    @Test
    public void tabBarOpensTabsAndShowsLiveOnlyToVip() {
        // VIP level 0, so the live tab must be hidden.
        signIn(0, 0);
        ActivityController<TchatNearbyActivity> controller = nearbyHome();
        TchatNearbyActivity home = controller.get();
        assertEquals(View.GONE, home.mainTabView.liveTab.getVisibility());
        // The tabs sit at the very bottom of the screen, nothing below them.
        View content = home.findViewById(android.R.id.content), bar = home.mainTabView.tabGroup;
        // The bar's bottom edge equals the content area's bottom edge.
        int[] contentAt = new int[2], barAt = new int[2];
        content.getLocationInWindow(contentAt);
        bar.getLocationInWindow(barAt);
        assertEquals(contentAt[1] + content.getHeight(), barAt[1] + bar.getHeight());
        // The nearby tab on the nearby home starts nothing.
        home.mainTabView.nearbyTab.performClick();
        assertNull(nextStarted(home));
        home.mainTabView.newsTab.performClick();
        assertEquals(TchatNewsActivity.class.getName(), className(nextStarted(home)));
        home.mainTabView.homeTab.performClick();
        assertEquals(TchatHomeActivity.class.getName(), className(nextStarted(home)));
        home.mainTabView.mineTab.performClick();
        assertEquals(MineActivity.class.getName(), className(nextStarted(home)));

        // Only the local user is raised to VIP; pause and resume make the home check the level
        // again and show the live tab.
        MyApplication.currentUser.setVipLevel(1);
        controller.pause().resume();
        assertEquals(View.VISIBLE, home.mainTabView.liveTab.getVisibility());
        home.mainTabView.liveTab.performClick();
        assertEquals(LiveActivity.class.getName(), className(nextStarted(home)));
    }

    // ---------------------------------------------------------------- background work

    @Test
    public void receiverStartsNewsServiceWork() {
        Store.User me = signIn(1, 0);
        me.coin = 12;
        // Baseline count so the assertion below checks exactly one new activation.
        int activations = backend.store.activations;
        // Cleared so the two services read next are the ones these broadcasts start, in order.
        shadowOf(app).clearStartedServices();
        Receiver receiver = new Receiver();
        receiver.onReceive(app, new Intent("startDataConfigService"));
        receiver.onReceive(app, new Intent("startAppActivateService"));
        Intent config = shadowOf(app).getNextStartedService();
        Intent activate = shadowOf(app).getNextStartedService();
        assertEquals("com.quavirel.tchat.service.NewsService.MyDataConfig", config.getAction());
        // Each service is built with the intent the receiver produced, under its own start id.
        Robolectric.buildService(NewsService.class, config).create().startCommand(0, 1);
        Robolectric.buildService(NewsService.class, activate).create().startCommand(0, 2);
        settle();
        // The config sets the reply limit to 3, activation adds one and clears isFirstStartUp.
        assertEquals(3, MyApplication.userDataConfig.getReplyLimit());
        assertEquals(activations + 1, backend.store.activations);
        assertFalse(PreferenceStore.getBoolean("isFirstStartUp", true));
    }

    @Test
    public void backServiceConvertsAndSubmitsPoints() throws Exception {
        signIn(1, 0);
        Intent ocpa = new Intent(app, MyBackService.class).setAction("frame.analytics.service.MyBackService.OCPAConversion")
                .putExtra("conversionType", "MOBILEAPP_ACTIVITE");
        Robolectric.buildService(MyBackService.class, ocpa).create().startCommand(0, 1);
        // Waits half a second of real time before the preference is read.
        Thread.sleep(500);
        assertTrue(PreferenceStore.getBoolean("isOCPAActivateOK", false));
        int submitted = backend.store.pointSubmissions.size();
        Intent submit = new Intent(app, MyBackService.class).setAction("frame.analytics.service.MyBackService.SubmitMicrospot")
                .putExtra("loggedUser", MyApplication.currentUser);
        Robolectric.buildService(MyBackService.class, submit).create().startCommand(0, 2);
        Thread.sleep(500);
        settle();
        assertEquals(submitted + 1, backend.store.pointSubmissions.size());
        String body = backend.store.pointSubmissions.get(submitted);
        // The submitted body contains the conversion type and the user's id as a JSON field.
        assertTrue(body, body.contains("MOBILEAPP_ACTIVITE") && body.contains("\"user_id\":" + MyApplication.currentUser.getUserId()));
    }

    @Test
    public void signInReminderAlarm() {
        long now = System.currentTimeMillis();
        AlarmScheduler.setAlarm(app, now);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // 24 × 3600 × 1000 = 86,400,000 ms, so the next alarm is at least one day after now.
        assertTrue(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() >= now + 24L * 3600 * 1000);
        // Delivering the alarm by hand posts the reminder notification.
        new AlarmReceiver().onReceive(app, new Intent(AlarmScheduler.ACTION_ALARM));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals("签到领银币", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        // The receiver counts each reminder it posts in AlarmReceiverSetNum.
        assertEquals(1, PreferenceStore.getInt("AlarmReceiverSetNum", 0));
    }

    // ---------------------------------------------------------------- shared code: parser and requests

    @Test
    public void parserRules() throws Exception {
        // No user object gives null.
        assertNull(ResponseParser.parseUser(new JSONObject("{\"ret\":0}")));
        // A non-numeric coin reads as 0.0; absent sex and name stay null.
        TchatUser parsed = ResponseParser.parseUser(new JSONObject("{\"user\":{\"user_id\":5,\"coin\":\"x\"}}"));
        assertEquals(Long.valueOf(5), parsed.getUserId());
        assertEquals(0.0, parsed.getCoin(), 0);
        assertNull(parsed.getSex());
        assertNull(parsed.getName());

        PageList<TchatUser> page = ResponseParser.parsePersonPage(
                new JSONObject("{\"persons\":[{\"user_id\":1},{\"user_id\":2,\"distance\":1500}],\"time_mark\":30,\"has_next\":false}"));
        assertEquals(2, page.size());
        assertEquals("30", page.pageKey);
        assertFalse(page.hasNext());
        assertEquals(0.0, page.get(0).getDistance(), 0);
        assertEquals(1500.0, page.get(1).getDistance(), 0);
        // No persons gives an empty page with a null key.
        PageList<TchatUser> none = ResponseParser.parsePersonPage(new JSONObject("{\"ret\":0}"));
        assertEquals(0, none.size());
        assertNull(none.pageKey);

        signIn(1, 0);
        MyApplication.currentUser.setCoin(7.0);
        // fcoin and invitated_limit_today are applied; coin is absent, so the 7.0 set above stays.
        ResponseParser.applyConfig(new JSONObject("{\"finance\":{\"fcoin\":2},\"date_config\":{\"invitated_limit_today\":4}}"), false);
        assertEquals(7.0, MyApplication.currentUser.getCoin(), 0);
        assertEquals(2.0, MyApplication.currentUser.getFcoin(), 0);
        assertEquals(4, MyApplication.userDataConfig.getReplyLimit());
    }

    @Test
    public void requestLayerRoundTrip() {
        // Each callback appends what:ret:coin, or what:error, followed by a space.
        final StringBuilder log = new StringBuilder();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ApiResponse response, int what) {
                log.append(what).append(":").append(response.getJson().optInt("ret")).append(":")
                        .append(response.getJson().optInt("coin")).append(" ");
            }

            @Override
            public void onError(int what) {
                log.append(what).append(":error ");
            }
        };
        // A balance of 9 on the server makes the first response read 7:0:9.
        backend.store.get(signIn(1, 0).id).coin = 9;
        ApiRequest.balance().send(callback, 7);
        settle();
        // Signed out, the balance request comes back with ret 1 and no coin, giving 8:1:0.
        MyApplication.currentUser = null;
        ApiRequest.balance().send(callback, 8);
        // An unknown path reaches onError, giving 9:error.
        new ApiRequest(ApiUrls.baseUrl + "/no-such-path").send(callback, 9);
        // Tagged gone and cancelled before settle runs, so request 10 never calls back.
        ApiRequest.balance().send(callback, 10, "gone");
        ApiRequest.cancel("gone");
        settle();
        String seen = log.toString();
        // Only request 7 was settled on its own first, so only it is checked at the start; the
        // others are checked without order.
        assertTrue(seen, seen.startsWith("7:0:9 ") && seen.contains("8:1:0 ") && seen.contains("9:error ") && !seen.contains("10:"));
    }
}
