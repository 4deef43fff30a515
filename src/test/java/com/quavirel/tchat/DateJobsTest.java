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
import com.quavirel.tchat.module.date.view.HorizontalListView;
import android.widget.HeaderViewListAdapter;
import android.view.WindowManagerGlobal;
import java.util.concurrent.TimeUnit;
import com.quavirel.tchat.view.DetailListView;
import com.quavirel.tchat.module.date.adapter.CommentAdapter;
import com.quavirel.tchat.module.date.activity.DateThemeDetailActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import android.widget.EditText;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The date jobs (issue 6) against the backend stand-in. */
public class DateJobsTest extends AppTestBase {

    /** Each test starts with no dates (the stand-in lives as long as the sandbox). */
    @Before
    public void clearDates() {
        backend.store.dates.clear();
        backend.store.comments.clear();
        backend.store.replies.clear();
        backend.store.dateVipPage = false;
    }

    /** Registers a user in Beijing and logs the app in as it, the way the login screen stores it. */
    static Store.User login(String name, int sex) {
        Store.User u = backend.store.register(name, sex, "1995-05-05", null, null);
        backend.store.setLocation(u.id, 39.9, 116.4, "Beijing", "Beijing", null);
        TchatUser user = new TchatUser();
        user.setUserId(u.id);
        user.setToken(u.token);
        user.setName(name);
        user.setSex(sex);
        MyApplication.currentUser = user;
        MyApplication.saveUserData();
        // Where the app's location listener puts a fix.
        PreferenceStore.putString("jm_latitude", "39.9");
        PreferenceStore.putString("jm_longitude", "116.4");
        PreferenceStore.putString("jm_city", "Beijing");
        loadConfig();
        return u;
    }

    static <T extends Activity> T open(Class<T> cls) {
        T activity = Robolectric.buildActivity(cls, new Intent()).setup().get();
        settle();
        return activity;
    }

    /** The feed's rows as the list binds them (the header row left out). */
    static String feedRows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        StringBuilder out = new StringBuilder();
        for (int i = 1; i < list.getCount() - 1; i++) {
            out.append(texts(list.getAdapter().getView(i, null, list))).append("|");
        }
        return out.toString();
    }

    static Store.Appointment seedDate(Store.User sponsor, int type, String theme, String content) {
        Store.Appointment d = backend.store.addDate(sponsor.id);
        d.type = type;
        d.typeName = theme;
        d.content = content;
        d.address = "Cafe on " + content;
        d.dateTime = "2030-01-05";
        d.city = "Beijing";
        return d;
    }

    @Test
    public void feedPagesFiltersAndOpensScreens() {
        Store.User ann = login("Ann", 0);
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
        assertEquals(10, rows.split("\\|").length);
        assertTrue(rows, rows.contains("Ann") && rows.contains("Coffee") && rows.contains("Cafe on Latte"));
        // Load more at the bottom asks for page 2.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        rows = feedRows(list);
        assertEquals(12, rows.split("\\|").length);
        assertTrue(rows, rows.contains("Dinner 0"));
        // The type menu: pick Coffee, then the title applies it and the feed asks again.
        home.findViewById(R.id.iconTwoView).performClick();
        home.findViewById(R.id.item_city).performClick();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.item_container);
        items.getChildAt(10).performClick();
        home.findViewById(2131232630).performClick();
        settle();
        assertEquals(3, PreferenceStore.getInt("date_type_local", -1));
        rows = feedRows(list);
        assertEquals(1, rows.split("\\|").length);
        assertTrue(rows, rows.contains("Latte"));
        home.findViewById(R.id.publish_buttton).performClick();
        assertEquals(CreateDateActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.city_layout).performClick();
        assertEquals(WantGoActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /** The data config as the app's NewsService loads it (today's limits). */
    static void loadConfig() {
        Robolectric.buildService(NewsService.class).create().get()
                .onStartCommand(new Intent("com.quavirel.tchat.service.NewsService.MyDataConfig"), 0, 1);
        settle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static View dialogChild(int index) {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void createDateChecksUploadsCoverPublishesAndLimits() throws Exception {
        Store.User carl = login("Carl", 1);
        MyApplication.currentUser.setInvitationState(1);
        CreateDateActivity create = open(CreateDateActivity.class);
        Dialog themes = ShadowDialog.getLatestDialog();
        create.findViewById(R.id.submit_button).performClick();
        assertEquals(str(R.string.I_qxzzt), toast());
        themes.findViewById(R.id.option_layout_3).performClick();
        create.findViewById(R.id.submit_button).performClick();
        assertEquals(str(R.string.I_qtxxdz_d), toast());
        ((EditText) create.findViewById(R.id.address_edit)).setText("Blue Cafe");
        create.findViewById(R.id.submit_button).performClick();
        assertEquals(str(R.string.I_qtxyhnr), toast());
        ((EditText) create.findViewById(R.id.description_edit)).setText("Coffee and a walk");
        create.findViewById(R.id.date_btn).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.item_container)).getChildAt(4).performClick();
        create.findViewById(R.id.time_btn).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.item_container)).getChildAt(2).performClick();
        create.findViewById(R.id.btn_member_pick).performClick();
        // Cover from the album, then cropped.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        create.findViewById(R.id.upload_layout).performClick();
        dialogChild(1).performClick();
        shadowOf(create).receiveResult(nextStarted(create), Activity.RESULT_OK, new Intent().putExtra("filePath", png.getPath()));
        shadowOf(create).receiveResult(nextStarted(create), Activity.RESULT_OK, new Intent().putExtra("path", png.getPath()));
        create.findViewById(R.id.submit_button).performClick();
        settle();
        assertEquals(DetailTestActivitiy.class.getName(), nextStarted(create).getComponent().getClassName());
        Store.Appointment made = backend.store.dates.get(0);
        assertEquals(carl.id, made.sponsorId);
        assertEquals("Blue Cafe", made.address);
        assertEquals(1, made.chargeType);
        assertNotNull(made.imgName);
        assertEquals((long) made.id, PreferenceStore.getLong("appointmentID"));
        // Over today's limit of one: a non-VIP user goes to the membership page, a VIP user to pay.
        create = open(CreateDateActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.option_layout_3).performClick();
        ((EditText) create.findViewById(R.id.address_edit)).setText("Park");
        ((EditText) create.findViewById(R.id.description_edit)).setText("Walk");
        create.findViewById(R.id.submit_button).performClick();
        assertEquals(MemberActivity.class.getName(), nextStarted(create).getComponent().getClassName());
        MyApplication.currentUser.setVipLevel(1);
        create.findViewById(R.id.submit_button).performClick();
        Intent charge = nextStarted(create);
        assertEquals(ChargeCreateDateActivity.class.getName(), charge.getComponent().getClassName());
        // The charge screen shows the server's price; paying it answers unpaid and stores no date.
        carl.coin = 100;
        loadConfig();
        ChargeCreateDateActivity pay = Robolectric.buildActivity(ChargeCreateDateActivity.class, charge).setup().get();
        assertTrue(texts(pay.findViewById(R.id.cost_view)).contains("30"));
        pay.findViewById(R.id.payment_button).performClick();
        settle();
        assertEquals("Payment not completed", toast());
        assertEquals(1, backend.store.dates.size());
    }

    /** Opens the date of feed row 1 the way its status box does, and returns the detail screen. */
    static DetailTestActivitiy openDetailFromFeed() {
        DateListActivity home = open(DateListActivity.class);
        RefreshListView list = home.findViewById(R.id.refresh_list_view);
        feedRows(list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.rl_my_date_status).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = nextStarted(home);
        DetailTestActivitiy detail = Robolectric.buildActivity(DetailTestActivitiy.class, intent).setup().get();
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
        for (int i = 1; i <= 7; i++) {
            backend.store.addComment(date.id, ann.id, -1, "Comment " + i);
        }
        login("Bob", 1);
        DetailTestActivitiy detail = openDetailFromFeed();
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Ann") && shown.contains("Coffee Latte by the lake") && shown.contains("Cafe on Latte"));
        DetailListView list = detail.findViewById(R.id.list_view);
        assertEquals(5, comments(list).getCount());
        list.layout(0, 0, 1080, 40000);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(7, comments(list).getCount());
        // Post a comment.
        ((EditText) detail.findViewById(R.id.et_reply)).setText("See you there");
        detail.findViewById(R.id.btn_reply).performClick();
        settle();
        assertEquals(str(2131558717), toast());
        assertEquals("See you there", backend.store.comments.get(0).content);
        assertEquals(8, comments(list).getCount());
        // Like the second comment (1.5 s later).
        comments(list).getView(1, null, list).findViewById(R.id.zanLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        settle();
        assertEquals(1, backend.store.comments.get(1).zans.size());
        // Viewer menu: report, then block after the confirm.
        detail.findViewById(R.id.containerTwo).performClick();
        popupView(R.id.delete_layout).performClick();
        settle();
        assertEquals(str(2131558720), toast());
        detail.findViewById(R.id.containerTwo).performClick();
        popupView(R.id.follow_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();
        settle();
        assertEquals(str(2131558723), toast());
        assertTrue(date.blockedBy.contains(MyApplication.currentUser.getUserId()));
        detail.findViewById(R.id.reply_avatar).performClick();
        assertEquals(TchatOthersHomeActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        detail.findViewById(R.id.hot_content_layout).performClick();
        assertEquals("7", nextStarted(detail).getStringExtra("theme_id"));
        detail.findViewById(R.id.detial_appointmrnt_LL).performClick();
        assertEquals(116.45, nextStarted(detail).getDoubleExtra("addressLongitude", 0), 1e-9);
    }

    static CommentAdapter comments(ListView list) {
        return (CommentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** A view of the popup window shown last. */
    static View popupView(int id) {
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
        detail.findViewById(R.id.availablereply_checked).performClick();
        Intent applyIntent = nextStarted(detail);
        FreeReplyDateActivity apply = Robolectric.buildActivity(FreeReplyDateActivity.class, applyIntent).setup().get();
        settle();
        // A voice of more than a second: the recorder's file, then the reply.
        apply.findViewById(R.id.mode_button).performClick();
        View record = apply.findViewById(R.id.start_record_btn);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        FileOutputStream voice = new FileOutputStream(apply.audioPath);
        voice.write(new byte[] {35, 33, 65, 77, 82, 10});
        voice.close();
        Thread.sleep(1100);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        apply.findViewById(R.id.confirm).performClick();
        settle();
        Store.Reply reply = backend.store.replies.get(0);
        assertEquals(date.id, reply.dateId);
        assertEquals(0, reply.goodsId);
        assertNotNull(reply.fileName);
        assertTrue(apply.isFinishing());
        shadowOf(detail).receiveResult(applyIntent, Activity.RESULT_OK, shadowOf(apply).getResultIntent());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.reply_disablelayout).getVisibility());
        // Cancel my application.
        detail.findViewById(R.id.delete_reply).performClick();
        settle();
        assertEquals(str(2131558649), toast());
        assertTrue(backend.store.replies(date.id).isEmpty());
    }

    @Test
    public void applicantsAgreeWithinLimitConfirmAndDecline() {
        Store.User bob = login("Bob", 1);
        Store.User carl = login("Carl", 1);
        Store.User ann = login("Ann", 0);
        Store.Appointment date = seedDate(ann, 3, "Coffee", "Latte");
        Store.Reply fromBob = backend.store.addReply(date.id, bob.id);
        Store.Reply fromCarl = backend.store.addReply(date.id, carl.id);
        fromBob.fileName = backend.store.upload(new byte[] {35, 33, 65, 77, 82, 10});
        fromBob.timeLength = "3";
        // The sponsor's detail, as publishing leaves it, offers the applicants.
        PreferenceStore.putLong("appointmentID", date.id);
        PreferenceStore.putString("pageTag", "CreateDate");
        DetailTestActivitiy detail = open(DetailTestActivitiy.class);
        detail.findViewById(R.id.availablereply_checked).performClick();
        ReplyListActivity replies = Robolectric.buildActivity(ReplyListActivity.class, nextStarted(detail)).setup().get();
        settle();
        ListView list = replies.findViewById(R.id.list);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        assertTrue(texts(rows.getView(0, null, list)).contains("Carl"));
        rows.getView(0, null, list).findViewById(R.id.contentLayout).performClick();
        settle();
        assertEquals(1, fromCarl.status);
        rows.getView(0, null, list).findViewById(R.id.actionBtn).performClick();
        settle();
        assertEquals(8, fromCarl.status);
        // Today's one free agree is used: the next goes to the membership page.
        rows.getView(1, null, list).findViewById(R.id.contentLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(MemberActivity.class.getName(), nextStarted(replies).getComponent().getClassName());
        assertEquals(0, fromBob.status);
        rows.getView(1, null, list).findViewById(R.id.item_layout).performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_layout).performClick();
        settle();
        assertEquals(9, fromBob.status);
        // Bob's voice plays; his name opens the chat with him.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        rows.getView(1, null, list).findViewById(R.id.voiceContent).performClick();
        settle();
        assertTrue(ReplyMessageAdapter.mediaPlayer.isPlaying());
        rows.getView(1, null, list).findViewById(R.id.clickableText).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(nextStarted(replies).getData().toString().contains(String.valueOf(bob.id)));
    }

    @Test
    public void applyGatesOnScoreVipAndPaidFlag() {
        Store.User ann = login("Ann", 0);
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
        list.getAdapter().getView(1, null, list).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(str(R.string.date_item_detail_item_1), toast());
        // A date with a price: a non-VIP user is sent to the membership page, from the feed and the detail.
        list.getAdapter().getView(2, null, list).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(MemberActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        PreferenceStore.putLong("appointmentID", paid.id);
        PreferenceStore.putString("pageTag", "MeetList");
        DetailTestActivitiy detail = open(DetailTestActivitiy.class);
        detail.findViewById(R.id.availablereply_checked).performClick();
        assertEquals(MemberActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        // Paid for this one date, or VIP: the application screen opens.
        PreferenceStore.putString("charge_reply_date_success" + paid.id, "yes");
        detail.findViewById(R.id.availablereply_checked).performClick();
        assertEquals(FreeReplyDateActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        PreferenceStore.putString("charge_reply_date_success" + paid.id, null);
        MyApplication.currentUser.setVipLevel(1);
        detail.findViewById(R.id.availablereply_checked).performClick();
        assertEquals(FreeReplyDateActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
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
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, list);
        assertTrue(texts(row), texts(row).contains("1"));
        row.findViewById(R.id.contentlast_favorite_root).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(date.id, PreferenceStore.getLong("replyList_dateId"));
        assertEquals(ReplyListActivity.class.getName(), nextStarted(mine).getComponent().getClassName());
        row.findViewById(R.id.headview).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(DetailTestActivitiy.class.getName(), nextStarted(mine).getComponent().getClassName());
        row.findViewById(R.id.headview).performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();
        settle();
        assertEquals(5, date.status);
    }

    @Test
    public void ownerRepliesToACommentInvitesAFriendAndCloses() {
        Store.User bob = login("Bob", 1);
        Store.User ann = login("Ann", 0);
        Store.Appointment date = seedDate(ann, 3, "Coffee", "Latte");
        backend.store.addComment(date.id, bob.id, -1, "Can I come?");
        PreferenceStore.putLong("appointmentID", date.id);
        PreferenceStore.putString("pageTag", "CreateDate");
        DetailTestActivitiy detail = open(DetailTestActivitiy.class);
        DetailListView list = detail.findViewById(R.id.list_view);
        comments(list).getView(0, null, list).findViewById(R.id.commentLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) detail.findViewById(R.id.et_reply)).setText("Sure");
        detail.findViewById(R.id.btn_reply).performClick();
        settle();
        assertEquals(str(2131558714), toast());
        assertEquals(bob.id, backend.store.comments.get(0).replyUserId);
        // Owner menu: invite a friend (chosen on the follow list), then close the date.
        detail.findViewById(R.id.containerTwo).performClick();
        popupView(R.id.follow_layout).performClick();
        Intent choose = nextStarted(detail);
        assertEquals(ChoiceFollowActivity.class.getName(), choose.getComponent().getClassName());
        TchatUser friend = new TchatUser();
        friend.setUserId(bob.id);
        friend.setName("Bob");
        shadowOf(detail).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("user", friend));
        settle();
        detail.findViewById(R.id.containerTwo).performClick();
        popupView(R.id.delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();
        settle();
        assertEquals(str(2131558674), toast());
        assertEquals(4, date.status);
    }

    @Test
    public void giftRulesAndAgreementPagesLoadTheirAddress() {
        login("Bob", 1);
        Intent rules = new Intent(RuntimeEnvironment.getApplication(), GiftbenefitsActivity.class)
                .putExtra("html_adress", "http://127.0.0.1/gift_rules.html");
        GiftbenefitsActivity gifts = Robolectric.buildActivity(GiftbenefitsActivity.class, rules).setup().get();
        WebView page = gifts.findViewById(R.id.webview_pay_info_way);
        assertEquals("http://127.0.0.1/gift_rules.html", shadowOf(page).getLastLoadedUrl());
        ProtocolWebActivity agreement = open(ProtocolWebActivity.class);
        assertNotNull(shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void myApplicationsListTheDatesApplied() {
        Store.User ann = login("Ann", 0);
        Store.Appointment date = seedDate(ann, 3, "Coffee", "Latte");
        Store.User bob = login("Bob", 1);
        backend.store.addReply(date.id, bob.id).status = 1;
        ReplyDateListActivity mine = open(ReplyDateListActivity.class);
        ListView list = mine.findViewById(R.id.refresh_list_view);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateThemeDetailActivity.class).putExtra("theme_id", "77");
        DateThemeDetailActivity theme = Robolectric.buildActivity(DateThemeDetailActivity.class, intent).setup().get();
        settle();
        String shown = texts(theme.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Lake walk"));
        theme.findViewById(R.id.interest_add_layout).performClick();
        settle();
        assertTrue(lake.interested.contains(bob.id));
        theme.findViewById(R.id.interest_add_layout).performClick();
        settle();
        assertTrue(lake.interested.isEmpty());
        theme.findViewById(R.id.btn_publish).performClick();
        assertEquals(CreateDateActivity.class.getName(), nextStarted(theme).getComponent().getClassName());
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
        bobs.score = -1;
        Store.Appointment closed = seedDate(ann, 1, "Dinner", "Pasta");
        closed.status = 4;
        CreateDateListActivity mine = open(CreateDateListActivity.class);
        ListView list = mine.findViewById(R.id.refresh_list_view);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The agreed date (the older row): rate Bob; no score is refused.
        rows.getView(1, null, list).findViewById(R.id.contentlast_favorite_root).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        rating.cancelButton.performClick();
        assertEquals(str(R.string.label_score_empty), toast());
        rating.levelBar.setRating(4);
        rating.cancelButton.performClick();
        settle();
        assertEquals(80, bobs.score);
        assertEquals(str(R.string.date_publish_success), toast());
        // The closed date: publish it again on a picked day.
        rows.getView(0, null, list).findViewById(R.id.contentlast_favorite_root).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_confirm_button).performClick();
        settle();
        assertEquals(str(R.string.date_republish_success), toast());
        assertEquals(0, closed.status);
        assertTrue(closed.dateTime, closed.dateTime.endsWith(":59"));
    }

    @Test
    public void aUsersPublishedDatesListAndApply() {
        Store.User ann = login("Ann", 0);
        seedDate(ann, 3, "Coffee", "Latte");
        seedDate(login("Dan", 1), 1, "Dinner", "Pasta");
        Store.User bob = login("Bob", 1);
        PreferenceStore.putLong("PublishDate_userid", ann.id);
        PublishDateActivity dates = open(PublishDateActivity.class);
        ListView list = dates.findViewById(R.id.refresh_list_view);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, list);
        assertTrue(texts(row), texts(row).contains("Cafe on Latte"));
        row.findViewById(R.id.adami_status_container).performClick();
        settle();
        assertEquals(str(R.string.succeed_request), toast());
        assertEquals(bob.id, backend.store.replies.get(0).userId);
    }

    @Test
    public void headImageSaysHelloChatsAndGatesTheCallOnCoins() {
        Store.User ann = login("Ann", 0);
        backend.store.talkOpen = true;
        Store.User bob = login("Bob", 1);
        MyApplication.currentUser.setRcToken(bob.rcToken);
        MyApplication.connectRongIfLoggedIn();
        settle();
        TchatUser shown = new TchatUser();
        shown.setUserId(ann.id);
        shown.setName("Ann");
        shown.setSex(0);
        shown.setFollowStatus(0);
        shown.setHelloStatus(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadImageDetailActivity.class).putExtra("showUser", shown);
        HeadImageDetailActivity head = Robolectric.buildActivity(HeadImageDetailActivity.class, intent).setup().get();
        settle();
        head.findViewById(R.id.detail_hello_layout).performClick();
        settle();
        assertEquals(str(R.string.detail_hello_successed), toast());
        assertEquals(1, backend.store.greetingCount(bob.id, ann.id));
        head.findViewById(R.id.detail_chat_layout).performClick();
        assertTrue(nextStarted(head).getData().toString().contains(String.valueOf(ann.id)));
        // No call coins: the call opens the buy-coins dialog, not the call.
        head.findViewById(R.id.detail_video_call).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyCoinDialog);
        assertEquals(null, shadowOf(head).getNextStartedActivity());
        backend.store.talkOpen = false;
    }

    @Test
    public void themeCatalogueOpensAThemeAndListsItsDates() {
        backend.store.themes.clear();
        Store.Theme lake = new Store.Theme(77, "Lake walk");
        backend.store.themes.add(lake);
        Store.User ann = login("Ann", 0);
        seedDate(ann, 3, "Lake walk", "Ducks").themeId = 77;
        seedDate(ann, 3, "Coffee", "Latte");
        login("Bob", 1);
        DateThemeListActivity catalogue = open(DateThemeListActivity.class);
        ListView themes = catalogue.findViewById(R.id.theme_list_view);
        ListAdapter rows = ((HeaderViewListAdapter) themes.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        rows.getView(0, null, themes).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent detail = nextStarted(catalogue);
        assertEquals(DateThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("77", detail.getStringExtra("theme_id"));
        Intent same = new Intent(RuntimeEnvironment.getApplication(), SameThemeDatesActivity.class).putExtra("theme_id", "77");
        SameThemeDatesActivity dates = Robolectric.buildActivity(SameThemeDatesActivity.class, same).setup().get();
        settle();
        ListView list = dates.findViewById(R.id.list);
        String shown = texts(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list));
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertTrue(shown, shown.contains("Cafe on Ducks"));
    }

    @Test
    public void interestedUsersGetARongInviteCard() {
        backend.store.themes.clear();
        Store.Theme lake = new Store.Theme(77, "Lake walk");
        backend.store.themes.add(lake);
        Store.User ann = login("Ann", 0);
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
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        row.findViewById(R.id.interest_left_join_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_avatar_btn_cancel).performClick();
        settle();
        assertEquals(str(R.string.label_share_success), toast());
        assertTrue(nextStarted(interest).getData().toString().contains(String.valueOf(ann.id)));
    }

    @Test
    public void oneThemesPlacesTakeInterest() {
        backend.store.themes.clear();
        backend.store.themes.add(new Store.Theme(77, "Lake walk"));
        Store.Theme boat = new Store.Theme(78, "Boat house");
        boat.parentId = 77;
        backend.store.themes.add(boat);
        Store.User bob = login("Bob", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleThemeActivity.class).putExtra("theme_id", "77");
        SingleThemeActivity theme = Robolectric.buildActivity(SingleThemeActivity.class, intent).setup().get();
        settle();
        ListView list = theme.findViewById(R.id.list);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, list);
        assertTrue(texts(row), texts(row).contains("Boat house"));
        row.performClick();
        settle();
        assertTrue(boat.interested.contains(bob.id));
    }

    @Test
    public void themeTabAndTheDateVipPage() {
        backend.store.themes.clear();
        backend.store.themes.add(new Store.Theme(77, "Lake walk"));
        Store.User bob = login("Bob", 1);
        DateListActivity home = open(DateListActivity.class);
        home.findViewById(R.id.filterOtherButton).performClick();
        settle();
        ListView themes = home.findViewById(R.id.theme_list_view);
        ((HeaderViewListAdapter) themes.getAdapter()).getWrappedAdapter().getView(0, null, themes).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("77", nextStarted(home).getStringExtra("theme_id"));
        // A VIP, with the server's date-VIP switch on, gets the VIP web page as tab 0.
        backend.store.dateVipPage = true;
        bob.vipLevel = 1;
        MyApplication.currentUser.setVipLevel(1);
        loadConfig();
        home = open(DateListActivity.class);
        WebView page = home.findViewById(R.id.appointmentWV);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/" + bob.id + "/Beijing"));
        assertEquals(View.GONE, home.findViewById(R.id.publish_buttton).getVisibility());
    }

    @Test
    public void mapSearchFillsTheAddress() throws Exception {
        login("Carl", 1);
        MyApplication.currentUser.setInvitationState(1);
        CreateDateActivity create = open(CreateDateActivity.class);
        create.findViewById(R.id.location_button).performClick();
        Intent mapIntent = nextStarted(create);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, mapIntent).setup().get();
        // The location client's fix, with its city.
        Constructor<LocationInfo> fix = LocationInfo.class.getDeclaredConstructor(double.class, double.class, String.class, String.class);
        fix.setAccessible(true);
        map.onLocationResult(fix.newInstance(39.9, 116.4, "Beijing", "Home"), 0, "OK");
        ((EditText) map.findViewById(R.id.keyword_input)).setText("Blue Cafe");
        map.findViewById(R.id.search_confirm_layout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView results = map.findViewById(R.id.search_result_list);
        results.getAdapter().getView(0, null, results).findViewById(R.id.searchResultLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        map.findViewById(R.id.location_confirm).performClick();
        shadowOf(create).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("Blue Cafe", ((EditText) create.findViewById(R.id.address_edit)).getText().toString());
    }

    @Test
    public void detailChatsWithTheSponsorAndPublishesAgain() {
        Store.User ann = login("Ann", 0);
        Store.Appointment date = seedDate(ann, 3, "Coffee", "Latte");
        Store.User bob = login("Bob", 1);
        backend.store.addReply(date.id, bob.id).status = 1;
        MyApplication.currentUser.setRcToken(bob.rcToken);
        MyApplication.connectRongIfLoggedIn();
        settle();
        PreferenceStore.putLong("appointmentID", date.id);
        PreferenceStore.putString("pageTag", "MeetList");
        DetailTestActivitiy detail = open(DetailTestActivitiy.class);
        detail.findViewById(R.id.all_date_button_layout).performClick();
        assertTrue(nextStarted(detail).getData().toString().contains(String.valueOf(ann.id)));
        // The sponsor publishes her ended date again.
        date.status = 3;
        MyApplication.currentUser.setUserId(ann.id);
        MyApplication.currentUser.setToken(ann.token);
        detail = open(DetailTestActivitiy.class);
        detail.findViewById(R.id.containerTwo).performClick();
        popupView(R.id.follow_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_confirm_button).performClick();
        settle();
        assertEquals(str(2131558667), toast());
        assertEquals(0, date.status);
    }
}
