/*
 * Drives the date screens end to end under Robolectric against the in-process store held by
 * backend.store. Each test seeds users, dates, replies, comments, gifts or themes in that store,
 * logs in with login, opens activities, clicks their views, and then checks the toast, the next
 * started intent, preferences, or the changed store records. The store outlives a single test, so
 * clearDates empties dates, comments and replies before each one, while themes are cleared by the
 * theme tests themselves. MyApplication.currentUser and PreferenceStore are also shared, so the
 * last login decides who acts, and a screen reading its date from preferences sees whatever an
 * earlier step stored.
 */
package com.quavirel.tchat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import com.quavirel.tchat.module.date.activity.ReplyDateListActivity;
import android.webkit.WebView;
import com.quavirel.tchat.module.date.activity.GiftbenefitsActivity;
import com.quavirel.tchat.module.date.activity.ProtocolWebActivity;
import com.quavirel.tchat.module.user.activity.ChoiceFollowActivity;
import com.quavirel.tchat.module.date.activity.CreateDateListActivity;
import com.quavirel.tchat.module.date.view.RatingDialog;
import com.quavirel.tchat.module.date.activity.SingleThemeActivity;
import com.quavirel.tchat.module.date.activity.InterestListActivity;
import com.quavirel.tchat.module.date.activity.DateThemeListActivity;
import com.quavirel.tchat.module.date.activity.SameThemeDatesActivity;
import com.quavirel.tchat.module.date.activity.HeadImageDetailActivity;
import com.quavirel.tchat.module.pay.view.BuyCoinDialog;
import com.quavirel.tchat.module.date.activity.PublishDateActivity;
import android.widget.ListAdapter;
import com.quavirel.tchat.module.date.activity.ReplyListActivity;
import android.view.MotionEvent;
import com.quavirel.tchat.module.date.activity.FreeReplyDateActivity;
import android.widget.HeaderViewListAdapter;
import android.view.WindowManagerGlobal;
import java.util.concurrent.TimeUnit;
import com.quavirel.tchat.view.DetailListView;
import com.quavirel.tchat.module.date.adapter.CommentAdapter;
import com.quavirel.tchat.module.date.activity.DateThemeDetailActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import android.widget.EditText;
import android.widget.TextView;
import android.app.Dialog;
import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.RuntimeEnvironment;
import com.quavirel.tchat.module.date.activity.DetailTestActivitiy;
import com.quavirel.tchat.module.date.activity.ChargeCreateDateActivity;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.service.NewsService;
import static org.robolectric.Shadows.shadowOf;

import com.quavirel.tchat.module.date.activity.CreateDateActivity;
import com.quavirel.tchat.module.date.activity.MapActivity;
import com.quavirel.tchat.module.date.adapter.ReplyMessageAdapter;
import geo.locate.client.api.LocationInfo;
import java.lang.reflect.Constructor;
import org.robolectric.shadows.ShadowMediaPlayer;
import com.quavirel.tchat.module.user.activity.WantGoActivity;
import frame.view.RefreshListView;
import org.robolectric.shadows.ShadowDialog;

import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.date.activity.DateListActivity;
import com.quavirel.tchat.utils.MyApplication;

import backend.Store;
import core.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The date jobs against the backend stand-in. */
public class DateJobsTest extends AppTestBase {

    /** Each test starts with no dates (the stand-in lives as long as the sandbox). */
    @Before
    public void clearDates() {
        // Only these three lists and the VIP-page switch are reset; users, themes, gifts and
        // talkOpen carry over, which is why the theme tests clear themes on their own and the call
        // test turns talkOpen off at its end.
        backend.store.dates.clear();
        backend.store.comments.clear();
        backend.store.replies.clear();
        // themeTabAndTheDateVipPage turns this on; without the reset a later feed would open on
        // the VIP web page instead of the list.
        backend.store.dateVipPage = false;
    }

    /** Registers a user in Beijing and logs the app in as it, the way the login screen stores it. */
    static Store.User login(String name, int sex) {
        // The store user's id and token are copied into the app's TchatUser below, so the store
        // record and the logged-in app user describe the same person.
        Store.User u = backend.store.register(name, sex, "1995-05-05", null, null);
        // Every user is placed in Beijing, the same city seedDate gives each date, so the
        // city-based feed shows them.
        backend.store.setLocation(u.id, 39.9, 116.4, "Beijing", "Beijing", null);
        TchatUser user = new TchatUser();
        user.setUserId(u.id);
        user.setToken(u.token);
        user.setName(name);
        user.setSex(sex);
        // Each call replaces the app user, so when a test registers several people the one logged
        // in last is the one the screens act as; for example Bob, Carl and then Ann leaves Ann as
        // the sponsor viewing her applicants.
        MyApplication.currentUser = user;
        MyApplication.saveUserData();
        // Where the app's location listener puts a fix.
        PreferenceStore.putString("jm_latitude", "39.9");
        PreferenceStore.putString("jm_longitude", "116.4");
        PreferenceStore.putString("jm_city", "Beijing");
        // Runs last, once the user and the location are in place; tests that change VIP level or
        // coins call loadConfig again so the app picks up the new values.
        loadConfig();
        return u;
    }

    /**
     * This overload settles after setup so pending loads have finished; the overload taking an
     * intent does not, which is why callers passing an intent usually call settle themselves.
     */
    static <T extends Activity> T open(Class<T> cls) {
        T activity = open(cls, new Intent());
        settle();
        return activity;
    }

    static Intent intent(Class<?> cls) {
        // An explicit intent built on the application context, used when a test must add extras
        // before the activity starts.
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so
        // views are bound and resume-time loads are queued when it returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The feed's rows as the list binds them (the header row left out). */
    static String feedRows(ListView list) {
        // A tall exact size lays the list out so it binds rows before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        StringBuilder out = new StringBuilder();
        // Index 0 is the header and the last index is also skipped. With 12 matching dates the
        // first page gives a count of 12 (header, 10 rows, last item), so i runs 1 to 10 and 10
        // rows come back; each row ends with "|", and split drops the trailing empty string, so
        // split length equals the row count.
        for (int i = 1; i < list.getCount() - 1; i++) {
            out.append(texts(list.getAdapter().getView(i, null, list))).append("|");
        }
        return out.toString();
    }

    static Store.Appointment seedDate(Store.User sponsor, int type, String theme, String content) {
        // addDate links the date to its sponsor; the fields set below are what the feed and detail
        // rows show.
        Store.Appointment d = backend.store.addDate(sponsor.id);
        d.type = type;
        d.typeName = theme;
        d.content = content;
        // The address is built from the content, so a test can recognise a row by text such as
        // "Cafe on Latte".
        d.address = "Cafe on " + content;
        d.dateTime = "2030-01-05";
        d.city = "Beijing";
        // The live store record is returned, so a test can still change themeId, status or the
        // point, and the screens see it when they next load.
        return d;
    }

    @Test
    public void feedPagesFiltersAndOpensScreens() {
        Store.User ann = login("Ann", 0);
        // Eleven dinners plus Ann's coffee make 12 women's dates; Dan's coffee is a man's date,
        // and Bob, logged in last, is the viewer.
        for (int i = 0; i < 11; i++) {
            seedDate(ann, 1, "Dinner", "Dinner " + i);
        }
        seedDate(ann, 3, "Coffee", "Latte");
        seedDate(login("Dan", 1), 3, "Coffee", "Espresso");
        login("Bob", 1);
        DateListActivity home = open(DateListActivity.class);
        RefreshListView list = home.findViewById(R.id.refresh_list_view);
        String rows = feedRows(list);
        // A man is shown women's dates only.
        assertTrue(rows, !rows.contains("Dan"));
        // The first page holds 10 of Ann's 12 dates.
        assertEquals(10, rows.split("\\|").length);
        assertTrue(rows, rows.contains("Ann") && rows.contains("Coffee") && rows.contains("Cafe on Latte"));
        // Load more at the bottom asks for page 2.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        rows = feedRows(list);
        assertEquals(12, rows.split("\\|").length);
        // Dinner 0, seeded first, only arrives with page 2, so the first page was filled from the
        // later-seeded dates.
        assertTrue(rows, rows.contains("Dinner 0"));
        // The type menu: pick Coffee, then the title applies it and the feed asks again.
        click(home, R.id.iconTwoView);
        click(home, R.id.item_city);
        ViewGroup items = dialog().findViewById(R.id.item_container);
        // The eleventh item of the type menu is the Coffee type, which then waits for the title
        // button to apply it.
        items.getChildAt(10).performClick();
        click(home, 2131232630);
        settle();
        // The stored type 3 matches the type seedDate gave both coffee dates.
        assertEquals(3, PreferenceStore.getInt("date_type_local", -1));
        rows = feedRows(list);
        // One row: Dan's Espresso is also type 3 but stays hidden from a man.
        assertEquals(1, rows.split("\\|").length);
        assertTrue(rows, rows.contains("Latte"));
        click(home, R.id.publish_buttton);
        // Each check compares the next started intent, so the two screens are checked in the order
        // their clicks started them.
        started(CreateDateActivity.class, home);
        click(home, R.id.city_layout);
        started(WantGoActivity.class, home);
    }

    /** The data config as the app's NewsService loads it (today's limits). */
    static void loadConfig() {
        // The service is created and its onStartCommand is called straight away with the config
        // action; settle then lets the request it makes finish.
        Robolectric.buildService(NewsService.class).create().get()
                .onStartCommand(new Intent("com.quavirel.tchat.service.NewsService.MyDataConfig"), 0, 1);
        settle();
    }

    static Dialog dialog() {
        // This is the dialog created last, whether or not it is still showing; the applicants test
        // relies on that to check that the loading dialog has closed.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The root is tried as Activity, then Dialog, and otherwise cast to View; another type throws
     * ClassCastException, and an id not found in the root gives a NullPointerException on the
     * click.
     */
    static void click(Object root, int id) {
        (root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id)).performClick();
    }

    static void idle() {
        // Runs only the main-looper tasks that are already due, without moving the clock; the like
        // in the detail test needs idleFor to get past its delay.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static ListAdapter rows(ListView list) {
        // Unwraps the header adapter, so index 0 here is the first data row, unlike feedRows,
        // where index 0 is the header; a list whose adapter is not a HeaderViewListAdapter throws
        // ClassCastException.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static void started(Class<?> cls, Activity activity) {
        // Compares class names only; an intent without a component, such as a chat intent given by
        // data, would throw here, so those tests check getData() instead.
        assertEquals(cls.getName(), nextStarted(activity).getComponent().getClassName());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String str(int id) {
        // Also used with raw numeric resource ids in place of R constants.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static View dialogChild(int index) {
        // Goes from the content frame to its first child, the dialog's own layout, and takes that
        // layout's child at index; the cover upload uses index 1 to choose the album.
        ViewGroup content = dialog().findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void createDateChecksUploadsCoverPublishesAndLimits() throws Exception {
        Store.User carl = login("Carl", 1);
        MyApplication.currentUser.setInvitationState(1);
        CreateDateActivity create = open(CreateDateActivity.class);
        // The theme dialog opens with the screen, so it is held here to pick a theme after the
        // first submit has been refused.
        Dialog themes = dialog();
        // Submit checks theme, then address, then content, each with its own toast, so the fields
        // are filled in that order to reach each message.
        click(create, R.id.submit_button);
        assertEquals(str(R.string.I_qxzzt), toast());
        click(themes, R.id.option_layout_3);
        click(create, R.id.submit_button);
        assertEquals(str(R.string.I_qtxxdz_d), toast());
        ((EditText) create.findViewById(R.id.address_edit)).setText("Blue Cafe");
        click(create, R.id.submit_button);
        assertEquals(str(R.string.I_qtxyhnr), toast());
        ((EditText) create.findViewById(R.id.description_edit)).setText("Coffee and a walk");
        click(create, R.id.date_btn);
        ((ViewGroup) dialog().findViewById(R.id.item_container)).getChildAt(4).performClick();
        click(create, R.id.time_btn);
        ((ViewGroup) dialog().findViewById(R.id.item_container)).getChildAt(2).performClick();
        // The cover image is an 8x8 PNG written to the cache so the album and crop results can
        // point at a real file.
        click(create, R.id.btn_member_pick);
        // Cover from the album, then cropped.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        click(create, R.id.upload_layout);
        dialogChild(1).performClick();
        // Two results answered in order: the album returns the file under "filePath", then the
        // crop screen it started returns it under "path"; each receiveResult answers the next
        // started intent, so the order cannot be swapped.
        shadowOf(create).receiveResult(nextStarted(create), Activity.RESULT_OK, new Intent().putExtra("filePath", png.getPath()));
        shadowOf(create).receiveResult(nextStarted(create), Activity.RESULT_OK, new Intent().putExtra("path", png.getPath()));
        click(create, R.id.submit_button);
        settle();
        started(DetailTestActivitiy.class, create);
        // Index 0 is the only date, because clearDates emptied the list and this is the first
        // submit.
        Store.Appointment made = backend.store.dates.get(0);
        assertEquals(carl.id, made.sponsorId);
        assertEquals("Blue Cafe", made.address);
        assertEquals(1, made.chargeType);
        assertNotNull(made.imgName);
        // The created id is left in preferences, where the detail screen reads its date, as
        // openDetail shows.
        assertEquals((long) made.id, PreferenceStore.getLong("appointmentID"));
        // Over today's limit of one: a non-VIP user goes to the membership page, a VIP user to pay.
        create = open(CreateDateActivity.class);
        click(dialog(), R.id.option_layout_3);
        ((EditText) create.findViewById(R.id.address_edit)).setText("Park");
        ((EditText) create.findViewById(R.id.description_edit)).setText("Walk");
        click(create, R.id.submit_button);
        started(MemberActivity.class, create);
        MyApplication.currentUser.setVipLevel(1);
        click(create, R.id.submit_button);
        Intent charge = nextStarted(create);
        assertEquals(ChargeCreateDateActivity.class.getName(), charge.getComponent().getClassName());
        // The charge screen shows the server's price; paying it answers unpaid and stores no date.
        carl.coin = 100;
        loadConfig();
        ChargeCreateDateActivity pay = open(ChargeCreateDateActivity.class, charge);
        assertTrue(texts(pay.findViewById(R.id.cost_view)).contains("30"));
        click(pay, R.id.payment_button);
        settle();
        assertEquals("Payment not completed", toast());
        // Payment answered as unpaid, so the store still holds only the first date.
        assertEquals(1, backend.store.dates.size());
    }

    /** The detail of a date, as a screen opening it leaves the preferences. */
    static DetailTestActivitiy openDetail(long id, String pageTag) {
        // The detail screen takes its date and its role from these preferences rather than the
        // intent: "CreateDate" opens it as the sponsor, "MeetList" as a visitor.
        PreferenceStore.putLong("appointmentID", id);
        PreferenceStore.putString("pageTag", pageTag);
        return open(DetailTestActivitiy.class);
    }

    /** Opens the date of feed row 1 the way its status box does, and returns the detail screen. */
    static DetailTestActivitiy openDetailFromFeed() {
        DateListActivity home = open(DateListActivity.class);
        RefreshListView list = home.findViewById(R.id.refresh_list_view);
        // Binds the feed so getView(1) below is the first data row, index 0 being the header.
        feedRows(list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.rl_my_date_status).performClick();
        // The click posts its work, so the looper is idled before the started intent is read.
        idle();
        Intent intent = nextStarted(home);
        // The detail is built from the intent the feed started, then settled so its date and
        // comments have loaded.
        DetailTestActivitiy detail = open(DetailTestActivitiy.class, intent);
        settle();
        return detail;
    }

    @Test
    public void detailShowsDatePagesCommentsAndActs() {
        Store.User ann = login("Ann", 0);
        Store.Appointment date = seedDate(ann, 3, "Coffee", "Latte by the lake");
        date.themeId = 7;
        date.latitude = 39.95;
        date.longitude = 116.45;
        // Seven comments, so the first page of five leaves two for the load-more check.
        for (int i = 1; i <= 7; i++) {
            backend.store.addComment(date.id, ann.id, -1, "Comment " + i);
        }
        login("Bob", 1);
        DetailTestActivitiy detail = openDetailFromFeed();
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Ann") && shown.contains("Coffee Latte by the lake") && shown.contains("Cafe on Latte"));
        DetailListView list = detail.findViewById(R.id.list_view);
        assertEquals(5, comments(list).getCount());
        // Laid out first so the list has bounds when its idle scroll state asks for the next page.
        list.layout(0, 0, 1080, 40000);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(7, comments(list).getCount());
        // Post a comment.
        ((EditText) detail.findViewById(R.id.et_reply)).setText("See you there");
        click(detail, R.id.btn_reply);
        settle();
        assertEquals("Commented", toast());
        // The posted comment is at index 0 of the store's comment list.
        assertEquals("See you there", backend.store.comments.get(0).content);
        assertEquals(8, comments(list).getCount());
        // Like the second comment (1.5 s later).
        comments(list).getView(1, null, list).findViewById(R.id.zanLayout).performClick();
        // Advances the clock by 2 s, past the like's delay of about 1.5 s; plain idle would leave
        // it queued.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        settle();
        assertEquals(1, backend.store.comments.get(1).zans.size());
        // Viewer menu: report, then block after the confirm.
        click(detail, R.id.containerTwo);
        popupView(R.id.delete_layout).performClick();
        settle();
        assertEquals(str(2131558720), toast());
        click(detail, R.id.containerTwo);
        popupView(R.id.follow_layout).performClick();
        click(dialog(), R.id.confirm_layout);
        settle();
        assertEquals(str(2131558723), toast());
        assertTrue(date.blockedBy.contains(MyApplication.currentUser.getUserId()));
        click(detail, R.id.reply_avatar);
        started(TchatOthersHomeActivity.class, detail);
        click(detail, R.id.hot_content_layout);
        // The theme id reaches the theme screen as the string "7" from date.themeId.
        assertEquals("7", nextStarted(detail).getStringExtra("theme_id"));
        click(detail, R.id.detial_appointmrnt_LL);
        // The map screen gets the date's own longitude, 116.45, not the viewer's.
        assertEquals(116.45, nextStarted(detail).getDoubleExtra("addressLongitude", 0), 1e-9);
    }

    static CommentAdapter comments(ListView list) {
        return (CommentAdapter) rows(list);
    }

    /** A view of the popup window shown last. */
    static View popupView(int id) {
        // The popup is the window added last, so the last root name is used; with no window the
        // array is empty and the index throws.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        return windows.getRootView(names[names.length - 1]).findViewById(id);
    }

    @Test
    public void applyWithVoiceThenCancel() throws Exception {
        Store.User ann = login("Ann", 0);
        Store.Appointment date = seedDate(ann, 3, "Coffee", "Latte");
        login("Bob", 1);
        DetailTestActivitiy detail = openDetailFromFeed();
        click(detail, R.id.availablereply_checked);
        Intent applyIntent = nextStarted(detail);
        FreeReplyDateActivity apply = open(FreeReplyDateActivity.class, applyIntent);
        settle();
        // A voice of more than a second: the recorder's file, then the reply.
        click(apply, R.id.mode_button);
        View record = apply.findViewById(R.id.start_record_btn);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The test writes these bytes to audioPath itself while the button is held, so a file
        // exists to upload.
        FileOutputStream voice = new FileOutputStream(apply.audioPath);
        voice.write(new byte[] {35, 33, 65, 77, 82, 10});
        voice.close();
        // A real sleep, not idleFor, so the press spans more than a second of wall time.
        Thread.sleep(1100);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        click(apply, R.id.confirm);
        settle();
        Store.Reply reply = backend.store.replies.get(0);
        assertEquals(date.id, reply.dateId);
        // goodsId 0: the reply carries no gift.
        assertEquals(0, reply.goodsId);
        assertNotNull(reply.fileName);
        assertTrue(apply.isFinishing());
        // The reply screen's result is fed back to the detail, which then shows the applied state.
        shadowOf(detail).receiveResult(applyIntent, Activity.RESULT_OK, shadowOf(apply).getResultIntent());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.reply_disablelayout).getVisibility());
        // Cancel my application.
        click(detail, R.id.delete_reply);
        settle();
        assertEquals(str(2131558649), toast());
        assertTrue(backend.store.replies(date.id).isEmpty());
    }

    @Test
    public void applicantsAgreeWithinLimitConfirmAndDecline() {
        // Bob and Carl apply and Ann, logged in last, is the sponsor who handles them.
        Store.User bob = login("Bob", 1);
        Store.User carl = login("Carl", 1);
        Store.User ann = login("Ann", 0);
        Store.Appointment date = seedDate(ann, 3, "Coffee", "Latte");
        Store.Reply fromBob = backend.store.addReply(date.id, bob.id);
        Store.Reply fromCarl = backend.store.addReply(date.id, carl.id);
        // Bob's reply is a voice with a length of "3"; Carl's carries the Rose gift and a message.
        fromBob.fileName = backend.store.upload(new byte[] {35, 33, 65, 77, 82, 10});
        fromBob.timeLength = "3";
        Store.Gift rose = new Store.Gift(77, "Rose", 10);
        backend.store.gifts.add(rose);
        fromCarl.goodsId = rose.id;
        fromCarl.content = "Pick me";
        // The sponsor's detail, as publishing leaves it, offers the applicants.
        DetailTestActivitiy detail = openDetail(date.id, "CreateDate");
        click(detail, R.id.availablereply_checked);
        ReplyListActivity replies = open(ReplyListActivity.class, nextStarted(detail));
        settle();
        ListView list = replies.findViewById(R.id.list);
        ListAdapter rows = rows(list);
        assertEquals(2, rows.getCount());
        // Carl, who applied later, is row 0.
        assertTrue(texts(rows.getView(0, null, list)).contains("Carl"));
        // The row shows the applicant's message; agreeing below sends the reply id.
        assertTrue(texts(rows.getView(0, null, list)).contains("Pick me"));
        // Carl's gift shows on his row only, and opens its card.
        assertEquals(View.GONE, rows.getView(1, null, list).findViewById(R.id.linkLayout).getVisibility());
        rows.getView(0, null, list).findViewById(R.id.linkLayout).performClick();
        idle();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Rose"));
        backend.store.gifts.remove(rose);
        // Agreeing to Carl's reply sets status 1; the action button then moves it to 8.
        rows.getView(0, null, list).findViewById(R.id.contentLayout).performClick();
        settle();
        assertEquals(1, fromCarl.status);
        rows.getView(0, null, list).findViewById(R.id.actionBtn).performClick();
        settle();
        assertEquals(8, fromCarl.status);
        // Today's one free agree is used: the next goes to the membership page.
        rows.getView(1, null, list).findViewById(R.id.contentLayout).performClick();
        idle();
        started(MemberActivity.class, replies);
        assertEquals(0, fromBob.status);
        // A long press offers declining, which sets Bob's status to 9.
        rows.getView(1, null, list).findViewById(R.id.item_layout).performLongClick();
        idle();
        click(dialog(), R.id.cancel_layout);
        settle();
        assertEquals(9, fromBob.status);
        // The loading closes and the list shows the answer.
        assertFalse(dialog().isShowing());
        assertEquals(str(R.string.tchat_button_confirm), ((TextView) rows(list).getView(1, null, list).findViewById(R.id.actionBtn)).getText().toString());
        // Bob's voice plays; his name opens the chat with him.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        rows.getView(1, null, list).findViewById(R.id.voiceContent).performClick();
        settle();
        assertTrue(ReplyMessageAdapter.mediaPlayer.isPlaying());
        rows.getView(1, null, list).findViewById(R.id.clickableText).performClick();
        idle();
        // The chat intent carries Bob's id in its data.
        assertTrue(nextStarted(replies).getData().toString().contains(String.valueOf(bob.id)));
    }

    @Test
    public void applyGatesOnScoreVipAndPaidFlag() {
        Store.User ann = login("Ann", 0);
        // The paid date is seeded before the free one, so the free date is feed row 1 and the paid
        // one is row 2.
        Store.Appointment paid = seedDate(ann, 1, "Dinner", "Steak");
        paid.needPay = 20;
        Store.Appointment free = seedDate(ann, 3, "Coffee", "Latte");
        login("Bob", 1);
        DateListActivity home = open(DateListActivity.class);
        RefreshListView list = home.findViewById(R.id.refresh_list_view);
        feedRows(list);
        // Feed row 1 is the free date: applying is sent at once; again it says already applied.
        list.getAdapter().getView(1, null, list).performClick();
        settle();
        assertEquals(str(R.string.date_item_detail_success_1), toast());
        assertEquals(free.id, backend.store.replies.get(0).dateId);
        // Clicking the same row again is refused with the already-applied toast and sends nothing.
        list.getAdapter().getView(1, null, list).performClick();
        idle();
        assertEquals(str(R.string.date_item_detail_item_1), toast());
        // A date with a price: a non-VIP user is sent to the membership page, from the feed and the detail.
        list.getAdapter().getView(2, null, list).performClick();
        idle();
        started(MemberActivity.class, home);
        DetailTestActivitiy detail = openDetail(paid.id, "MeetList");
        click(detail, R.id.availablereply_checked);
        started(MemberActivity.class, detail);
        // Paid for this one date, or VIP: the application screen opens.
        PreferenceStore.putString("charge_reply_date_success" + paid.id, "yes");
        click(detail, R.id.availablereply_checked);
        started(FreeReplyDateActivity.class, detail);
        PreferenceStore.putString("charge_reply_date_success" + paid.id, null);
        MyApplication.currentUser.setVipLevel(1);
        click(detail, R.id.availablereply_checked);
        started(FreeReplyDateActivity.class, detail);
        // Only the first free application reached the store; every gated click stored nothing.
        assertEquals(1, backend.store.replies.size());
    }

    @Test
    public void myDatesOpenApplicantsDetailAndFreeze() {
        Store.User bob = login("Bob", 1);
        Store.User ann = login("Ann", 0);
        Store.Appointment date = seedDate(ann, 3, "Coffee", "Latte");
        backend.store.addReply(date.id, bob.id);
        CreateDateListActivity mine = open(CreateDateListActivity.class);
        ListView list = mine.findViewById(R.id.refresh_list_view);
        ListAdapter rows = rows(list);
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, list);
        // The row shows the applicant count, 1.
        assertTrue(texts(row), texts(row).contains("1"));
        click(row, R.id.contentlast_favorite_root);
        idle();
        // The date id is stored for the applicant list before it opens.
        assertEquals(date.id, PreferenceStore.getLong("replyList_dateId"));
        started(ReplyListActivity.class, mine);
        click(row, R.id.headview);
        idle();
        started(DetailTestActivitiy.class, mine);
        row.findViewById(R.id.headview).performLongClick();
        idle();
        click(dialog(), R.id.confirm_layout);
        settle();
        // Confirming the long-press freeze sets status 5, and the row stays in the list.
        assertEquals(5, date.status);
        assertEquals(str(R.string.date_closed), toast());
        assertEquals(1, rows(list).getCount());
    }

    @Test
    public void ownerRepliesToACommentInvitesAFriendAndCloses() {
        Store.User bob = login("Bob", 1);
        Store.User ann = login("Ann", 0);
        Store.Appointment date = seedDate(ann, 3, "Coffee", "Latte");
        backend.store.addComment(date.id, bob.id, -1, "Can I come?");
        DetailTestActivitiy detail = openDetail(date.id, "CreateDate");
        DetailListView list = detail.findViewById(R.id.list_view);
        // Clicking Bob's comment makes him the reply target, so the owner's reply is stored with
        // Bob's id as replyUserId.
        comments(list).getView(0, null, list).findViewById(R.id.commentLayout).performClick();
        idle();
        ((EditText) detail.findViewById(R.id.et_reply)).setText("Sure");
        click(detail, R.id.btn_reply);
        settle();
        assertEquals(str(2131558714), toast());
        assertEquals(bob.id, backend.store.comments.get(0).replyUserId);
        // Owner menu: invite a friend (chosen on the follow list), then close the date.
        click(detail, R.id.containerTwo);
        popupView(R.id.follow_layout).performClick();
        Intent choose = nextStarted(detail);
        assertEquals(ChoiceFollowActivity.class.getName(), choose.getComponent().getClassName());
        TchatUser friend = new TchatUser();
        friend.setUserId(bob.id);
        friend.setName("Bob");
        // The chosen friend comes back as a TchatUser under "user", which sends the invite.
        shadowOf(detail).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("user", friend));
        settle();
        click(detail, R.id.containerTwo);
        popupView(R.id.delete_layout).performClick();
        click(dialog(), R.id.confirm_layout);
        settle();
        assertEquals(str(2131558674), toast());
        // Closing from the owner's menu sets status 4, unlike the freeze from the list, which sets
        // 5.
        assertEquals(4, date.status);
    }

    @Test
    public void giftRulesAndAgreementPagesLoadTheirAddress() {
        login("Bob", 1);
        Intent rules = intent(GiftbenefitsActivity.class)
                .putExtra("html_adress", "http://127.0.0.1/gift_rules.html");
        GiftbenefitsActivity gifts = open(GiftbenefitsActivity.class, rules);
        WebView page = gifts.findViewById(R.id.webview_pay_info_way);
        // The address passed in "html_adress" is loaded unchanged.
        assertEquals("http://127.0.0.1/gift_rules.html", shadowOf(page).getLastLoadedUrl());
        ProtocolWebActivity agreement = open(ProtocolWebActivity.class);
        assertNotNull(shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
        // A volume key leaves both pages open; only Back closes them.
        android.view.KeyEvent volume = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_DOWN);
        gifts.onKeyDown(volume.getKeyCode(), volume);
        agreement.onKeyDown(volume.getKeyCode(), volume);
        assertFalse(gifts.isFinishing() || agreement.isFinishing());
    }

    @Test
    public void myApplicationsListTheDatesApplied() {
        Store.User ann = login("Ann", 0);
        Store.Appointment date = seedDate(ann, 3, "Coffee", "Latte");
        Store.User bob = login("Bob", 1);
        // The test sets the reply to status 1, the state in which the date shows among Bob's
        // applications.
        backend.store.addReply(date.id, bob.id).status = 1;
        ReplyDateListActivity mine = open(ReplyDateListActivity.class);
        ListView list = mine.findViewById(R.id.refresh_list_view);
        ListAdapter rows = rows(list);
        assertEquals(1, rows.getCount());
        String row = texts(rows.getView(0, null, list));
        assertTrue(row, row.contains("Coffee") && row.contains("Cafe on Latte"));
    }

    @Test
    public void themeDetailTogglesInterestAndStartsADate() {
        Store.Theme lake = new Store.Theme(77, "Lake walk");
        lake.content = "A walk around the lake";
        lake.address = "West Lake";
        lake.latitude = 30.25;
        lake.longitude = 120.15;
        lake.typeId = 3;
        backend.store.themes.add(lake);
        Store.User bob = login("Bob", 1);
        // The theme id goes in as a string; the detail parses it with Long.parseLong, so it must
        // be numeric.
        Intent intent = intent(DateThemeDetailActivity.class).putExtra("theme_id", "77");
        DateThemeDetailActivity theme = open(DateThemeDetailActivity.class, intent);
        settle();
        String shown = texts(theme.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Lake walk"));
        // The first click adds Bob to the theme's interested users and the second removes him.
        click(theme, R.id.interest_add_layout);
        settle();
        assertTrue(lake.interested.contains(bob.id));
        // The avatar strip opens the interested users.
        click(theme, R.id.user_avatar_container);
        idle();
        started(InterestListActivity.class, theme);
        // The interest list receives the id as the same string, stored before the list opens.
        assertEquals("77", PreferenceStore.getString("interestlist_theme_id", null));
        click(theme, R.id.interest_add_layout);
        settle();
        assertTrue(lake.interested.isEmpty());
        click(theme, R.id.btn_publish);
        started(CreateDateActivity.class, theme);
        // The theme's place and point fill the new date's address.
        assertEquals("Lake walk", PreferenceStore.getString("date_theme_adress", null));
        assertEquals("30.25", PreferenceStore.getString("date_theme_latitude", null));
    }

    @Test
    public void myDatesRateThePartnerAndPublishAgain() {
        Store.User bob = login("Bob", 1);
        Store.User ann = login("Ann", 0);
        Store.Appointment met = seedDate(ann, 3, "Coffee", "Latte");
        Store.Reply bobs = backend.store.addReply(met.id, bob.id);
        bobs.status = 1;
        // A score of -1 leaves Bob still to be rated.
        bobs.score = -1;
        Store.Appointment closed = seedDate(ann, 1, "Dinner", "Pasta");
        closed.status = 4;
        closed.dateTime = "2030-01-06 19:30:00";
        CreateDateListActivity mine = open(CreateDateListActivity.class);
        ListView list = mine.findViewById(R.id.refresh_list_view);
        ListAdapter rows = rows(list);
        // Each row shows its date's time.
        assertTrue(texts(rows.getView(0, null, list)).contains("2030-01-06 19:30"));
        // The agreed date (the older row): rate Bob; no score is refused.
        rows.getView(1, null, list).findViewById(R.id.contentlast_favorite_root).performClick();
        idle();
        RatingDialog rating = (RatingDialog) dialog();
        // The scoring button says so; the other one closes.
        assertEquals(str(R.string.label_submit_button), rating.cancelButton.getText().toString());
        rating.cancelButton.performClick();
        assertEquals(str(R.string.label_score_empty), toast());
        rating.levelBar.setRating(4);
        rating.cancelButton.performClick();
        settle();
        // Four stars are stored as a score of 80.
        assertEquals(80, bobs.score);
        assertEquals(str(R.string.date_publish_success), toast());
        // The closed date: publish it again on a picked day.
        rows.getView(0, null, list).findViewById(R.id.contentlast_favorite_root).performClick();
        idle();
        click(dialog(), R.id.choice_confirm_button);
        settle();
        assertEquals(str(R.string.date_republish_success), toast());
        assertEquals(0, closed.status);
        // Republishing resets status to 0 and sets a time that ends in ":59".
        assertTrue(closed.dateTime, closed.dateTime.endsWith(":59"));
    }

    @Test
    public void aUsersPublishedDatesListAndApply() {
        Store.User ann = login("Ann", 0);
        seedDate(ann, 3, "Coffee", "Latte");
        seedDate(login("Dan", 1), 1, "Dinner", "Pasta");
        Store.User bob = login("Bob", 1);
        // The list shows the dates of the user stored here, so only Ann's date appears and Dan's
        // does not.
        PreferenceStore.putLong("PublishDate_userid", ann.id);
        PublishDateActivity dates = open(PublishDateActivity.class);
        ListView list = dates.findViewById(R.id.refresh_list_view);
        ListAdapter rows = rows(list);
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, list);
        assertTrue(texts(row), texts(row).contains("Cafe on Latte"));
        click(row, R.id.adami_status_container);
        settle();
        assertEquals(str(R.string.succeed_request), toast());
        assertEquals(bob.id, backend.store.replies.get(0).userId);
    }

    @Test
    public void headImageSaysHelloChatsAndGatesTheCallOnCoins() {
        Store.User ann = login("Ann", 0);
        // talkOpen is set for this test and set back at its end, since clearDates leaves it alone.
        backend.store.talkOpen = true;
        Store.User bob = login("Bob", 1);
        MyApplication.currentUser.setRcToken(bob.rcToken);
        // Bob connects to chat with his store token before the screen opens, so the chat click has
        // a session.
        MyApplication.connectRongIfLoggedIn();
        settle();
        TchatUser shown = new TchatUser();
        shown.setUserId(ann.id);
        shown.setName("Ann");
        shown.setSex(0);
        shown.setFollowStatus(0);
        shown.setHelloStatus(0);
        Intent intent = intent(HeadImageDetailActivity.class).putExtra("showUser", shown);
        HeadImageDetailActivity head = open(HeadImageDetailActivity.class, intent);
        settle();
        click(head, R.id.detail_hello_layout);
        settle();
        assertEquals(str(R.string.detail_hello_successed), toast());
        assertEquals(1, backend.store.greetingCount(bob.id, ann.id));
        click(head, R.id.detail_chat_layout);
        assertTrue(nextStarted(head).getData().toString().contains(String.valueOf(ann.id)));
        // No call coins: the call opens the buy-coins dialog, not the call.
        click(head, R.id.detail_video_call);
        // With no call coins the buy-coins dialog is shown and no activity starts.
        assertTrue(dialog() instanceof BuyCoinDialog);
        assertEquals(null, shadowOf(head).getNextStartedActivity());
        backend.store.talkOpen = false;
    }

    @Test
    public void themeCatalogueOpensAThemeAndListsItsDates() {
        backend.store.themes.clear();
        Store.Theme lake = new Store.Theme(77, "Lake walk");
        backend.store.themes.add(lake);
        Store.User ann = login("Ann", 0);
        // Only the first date is linked to theme 77, so the same-theme list shows one row.
        seedDate(ann, 3, "Lake walk", "Ducks").themeId = 77;
        seedDate(ann, 3, "Coffee", "Latte");
        login("Bob", 1);
        DateThemeListActivity catalogue = open(DateThemeListActivity.class);
        ListView themes = catalogue.findViewById(R.id.theme_list_view);
        ListAdapter rows = rows(themes);
        assertEquals(1, rows.getCount());
        rows.getView(0, null, themes).performClick();
        idle();
        Intent detail = nextStarted(catalogue);
        assertEquals(DateThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Clicking a theme in the catalogue opens its detail with the id as the string "77".
        assertEquals("77", detail.getStringExtra("theme_id"));
        Intent same = intent(SameThemeDatesActivity.class).putExtra("theme_id", "77");
        SameThemeDatesActivity dates = open(SameThemeDatesActivity.class, same);
        settle();
        ListView list = dates.findViewById(R.id.list);
        String shown = texts(rows(list).getView(0, null, list));
        assertEquals(1, rows(list).getCount());
        assertTrue(shown, shown.contains("Cafe on Ducks"));
    }

    @Test
    public void interestedUsersGetARongInviteCard() {
        backend.store.themes.clear();
        Store.Theme lake = new Store.Theme(77, "Lake walk");
        backend.store.themes.add(lake);
        Store.User ann = login("Ann", 0);
        // Ann is interested in the theme, so she is the list's only row, and Bob sends her the
        // invite.
        lake.interested.add(ann.id);
        Store.User bob = login("Bob", 1);
        MyApplication.currentUser.setRcToken(bob.rcToken);
        MyApplication.connectRongIfLoggedIn();
        settle();
        PreferenceStore.putString("interestlist_theme_id", "77");
        // What the theme detail stores for its invite card.
        PreferenceStore.putString("yk_theme_detail_invite_title", "Lake walk");
        PreferenceStore.putString("yk_theme_detail_invite_content", "Ducks at noon");
        PreferenceStore.putString("yk_theme_detail_invite_imgurl", "lake.png");
        InterestListActivity interest = open(InterestListActivity.class);
        ListView list = interest.findViewById(R.id.list_view);
        View row = rows(list).getView(0, null, list);
        click(row, R.id.interest_left_join_button);
        idle();
        // Despite its name, this dialog button sends the invite card, then the chat with Ann
        // opens.
        click(dialog(), R.id.dialog_avatar_btn_cancel);
        settle();
        assertEquals(str(R.string.label_share_success), toast());
        assertTrue(nextStarted(interest).getData().toString().contains(String.valueOf(ann.id)));
    }

    @Test
    public void oneThemesPlacesTakeInterest() {
        backend.store.themes.clear();
        backend.store.themes.add(new Store.Theme(77, "Lake walk"));
        Store.Theme boat = new Store.Theme(78, "Boat house");
        // A theme with a parent is one of that theme's places, so the place list for 77 shows only
        // the boat house.
        boat.parentId = 77;
        backend.store.themes.add(boat);
        Store.User bob = login("Bob", 1);
        Intent intent = intent(SingleThemeActivity.class).putExtra("theme_id", "77");
        SingleThemeActivity theme = open(SingleThemeActivity.class, intent);
        settle();
        ListView list = theme.findViewById(R.id.list);
        ListAdapter rows = rows(list);
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, list);
        assertTrue(texts(row), texts(row).contains("Boat house"));
        row.performClick();
        settle();
        // Clicking a place row records Bob's interest in that place.
        assertTrue(boat.interested.contains(bob.id));
    }

    @Test
    public void themeTabAndTheDateVipPage() {
        backend.store.themes.clear();
        backend.store.themes.add(new Store.Theme(77, "Lake walk"));
        Store.Theme boat = new Store.Theme(78, "Boat house");
        boat.parentId = 77;
        backend.store.themes.add(boat);
        Store.User bob = login("Bob", 1);
        DateListActivity home = open(DateListActivity.class);
        click(home, R.id.filterOtherButton);
        settle();
        ListView themes = home.findViewById(R.id.theme_list_view);
        rows(themes).getView(0, null, themes).performClick();
        idle();
        // A theme with places opens its places.
        Intent places = nextStarted(home);
        assertEquals(SingleThemeActivity.class.getName(), places.getComponent().getClassName());
        assertEquals("77", places.getStringExtra("theme_id"));
        // A VIP, with the server's date-VIP switch on, gets the VIP web page as tab 0.
        backend.store.dateVipPage = true;
        bob.vipLevel = 1;
        MyApplication.currentUser.setVipLevel(1);
        loadConfig();
        home = open(DateListActivity.class);
        WebView page = home.findViewById(R.id.appointmentWV);
        // The page address ends with the user id and then the city.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/" + bob.id + "/Beijing"));
        assertEquals(View.GONE, home.findViewById(R.id.publish_buttton).getVisibility());
    }

    @Test
    public void mapSearchFillsTheAddress() throws Exception {
        login("Carl", 1);
        MyApplication.currentUser.setInvitationState(1);
        CreateDateActivity create = open(CreateDateActivity.class);
        click(create, R.id.location_button);
        Intent mapIntent = nextStarted(create);
        MapActivity map = open(MapActivity.class, mapIntent);
        // The location client's fix, with its city.
        Constructor<LocationInfo> fix = LocationInfo.class.getDeclaredConstructor(double.class, double.class, String.class, String.class);
        fix.setAccessible(true);
        map.onLocationResult(fix.newInstance(39.9, 116.4, "Beijing", "Home"), 0, "OK");
        ((EditText) map.findViewById(R.id.keyword_input)).setText("Blue Cafe");
        click(map, R.id.search_confirm_layout);
        idle();
        ListView results = map.findViewById(R.id.search_result_list);
        results.getAdapter().getView(0, null, results).findViewById(R.id.searchResultLayout).performClick();
        idle();
        click(map, R.id.location_confirm);
        // The map's result is fed back to the create screen, which fills the address from the
        // picked place.
        shadowOf(create).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("Blue Cafe", ((EditText) create.findViewById(R.id.address_edit)).getText().toString());
    }

    @Test
    public void detailChatsWithTheSponsorAndPublishesAgain() {
        Store.User ann = login("Ann", 0);
        Store.Appointment date = seedDate(ann, 3, "Coffee", "Latte");
        Store.User bob = login("Bob", 1);
        // Status 1 on Bob's reply makes the sponsor's chat button available on his detail.
        backend.store.addReply(date.id, bob.id).status = 1;
        MyApplication.currentUser.setRcToken(bob.rcToken);
        MyApplication.connectRongIfLoggedIn();
        settle();
        DetailTestActivitiy detail = openDetail(date.id, "MeetList");
        click(detail, R.id.all_date_button_layout);
        assertTrue(nextStarted(detail).getData().toString().contains(String.valueOf(ann.id)));
        // The sponsor publishes her ended date again.
        date.status = 3;
        MyApplication.currentUser.setUserId(ann.id);
        MyApplication.currentUser.setToken(ann.token);
        // Opens with the date and "MeetList" tag still in preferences from the earlier openDetail.
        detail = open(DetailTestActivitiy.class);
        click(detail, R.id.containerTwo);
        popupView(R.id.follow_layout).performClick();
        // Confirming the date choice republishes the ended date and sets its status back to 0.
        click(dialog(), R.id.choice_confirm_button);
        settle();
        assertEquals("Published again", toast());
        assertEquals(0, date.status);
    }
}
