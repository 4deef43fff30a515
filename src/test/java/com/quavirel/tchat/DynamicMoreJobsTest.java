/*
 * Robolectric tests that drive the app's post, album, gift-box, image-viewer, web-page and
 * video-recorder screens against the in-process `backend.store`. Each test logs a user in through
 * `DynamicJobsTest.login` and builds the screen with Robolectric. It then taps views and checks
 * the store, toasts, view visibility and the intents the screen started. `settle()` from
 * `AppTestBase` runs queued work between steps, so the order of a tap and its settle matters.
 * `openDetail` opens the post detail from an id alone. `call` and `field` use reflection to reach
 * a WebView script bridge and an activity's private fields. Several tests first clear the shared
 * store and the static `PublishStateHolder` because they read `posts().get(0)` and fixed feed
 * positions, which leftovers from other tests would shift.
 */
package com.quavirel.tchat;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.quavirel.tchat.module.base.activity.ImageDetailActivity;
import com.quavirel.tchat.module.base.activity.RecordVideoActivity;
import com.quavirel.tchat.module.base.activity.WebActivity;
import com.quavirel.tchat.module.base.view.photoview.PhotoView;
import com.quavirel.tchat.ui.widget.ConfirmDialog;

import backend.Store;
import com.quavirel.tchat.module.user.activity.MyFollowsActivity;
import core.list.BaseListFragment;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import com.quavirel.tchat.module.base.activity.TchatHomeActivity;
import com.quavirel.tchat.module.base.view.internal.HomeListView;
import com.quavirel.tchat.module.dynamic.activity.TchatDynamicDetailActivity;
import com.quavirel.tchat.module.dynamic.view.DynamicFooterView;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.module.user.activity.WantGoActivity;
import com.quavirel.tchat.module.user.activity.VideoAndPhotoActivity;
import com.quavirel.tchat.module.dynamic.activity.DynamicVideoPicDetailActivity;
import android.widget.GridView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dynamics, the rest: base screens, the row adapters other screens host, greeting from a post. */
public class DynamicMoreJobsTest extends AppTestBase {

    @Test
    public void imageViewerWebPageAndRecorder() throws Exception {
        DynamicJobsTest.login("Viewer", 1, 0);
        // The viewer takes the full picture and the thumbnail as two separate `Uri` extras, both
        // files supplied by `DynamicJobsTest.picture`.
        Intent photo = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class)
                .putExtra("photoUri", Uri.fromFile(DynamicJobsTest.picture("big.png")))
                .putExtra("thumbUri", Uri.fromFile(DynamicJobsTest.picture("small.png")));
        // `setup()` runs create, start and resume, so the view tree exists before `findViewById`.
        ImageDetailActivity viewer = Robolectric.buildActivity(ImageDetailActivity.class, photo).setup().get();
        PhotoView view = (PhotoView) viewer.findViewById(R.id.view_photo);
        // After settling, the viewer must still be open, which shows that loading has not yet
        // failed.
        settle();
        assertFalse(viewer.isFinishing());
        // Fresco's decoder is native: the decoded picture is handed over as its postprocessor does.
        ((android.os.Handler) field(viewer, "handler")).obtainMessage(100,
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)).sendToTarget();
        // Settling delivers the posted message; the loading view is GONE once the handler has
        // taken the bitmap.
        settle();
        assertEquals(android.view.View.GONE, viewer.findViewById(R.id.loading_view).getVisibility());
        // A down and an up at the same point 50 ms apart make one tap on the `PhotoView`, and that
        // tap closes the viewer.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        assertTrue(viewer.isFinishing());
        // With no extras at all the viewer finishes at once and shows the load-failure toast.
        ImageDetailActivity empty = Robolectric.buildActivity(ImageDetailActivity.class).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals(empty.getString(R.string.tongpianjiazaishibai), ShadowToast.getTextOfLatestToast());

        // The page URL is built from the `tchat.base_url` system property, so the page is
        // requested from the test server.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "Pay").putExtra("url", System.getProperty("tchat.base_url") + "/upload/pay.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertTrue(texts(web.getWindow().getDecorView()).contains("Pay"));
        // `ShadowWebView` records each object given to `addJavascriptInterface`; "android" is the
        // name under which the page's script sees the bridge.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("android");
        // `onCreateOrder` must come first: `payCallback` finishes the page with `RESULT_OK` and
        // returns the order id passed earlier as the "orderId" extra, here "77".
        call(bridge, "onCreateOrder", "77");
        call(bridge, "payCallback");
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals("77", shadowOf(web).getResultIntent().getStringExtra("orderId"));

        // Every `MediaPlayer` data source now reports a 10000 ms duration with no preparation
        // delay, so playback of the recorded clip has a known length.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(10000, 0);
            }
        });
        RecordVideoActivity rec = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        // Starting shows the recording prompt and keeps the confirm button hidden until recording
        // ends.
        rec.findViewById(R.id.btn_start).performClick();
        assertEquals(rec.getString(R.string.prompt_recording), ((android.widget.TextView) rec.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(android.view.View.GONE, rec.findViewById(R.id.btn_confirm).getVisibility());
        // `Thread.sleep` lets real time pass, which the paused looper clock does not; settle then
        // runs whatever was queued meanwhile.
        Thread.sleep(1100);
        settle();
        // The recorder is a private field; its shadow exposes the maximum duration the activity
        // set and the info listener it registered.
        MediaRecorder recorder = (MediaRecorder) field(rec, "recorder");
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(10000, shadow.getMaxDuration());
        // Firing `MAX_DURATION_REACHED` through the registered listener acts as the recorder
        // reaching its 10000 ms limit; the tip then switches to the reshoot prompt.
        shadow.getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertEquals(rec.getString(R.string.prompt_reshot), ((android.widget.TextView) rec.findViewById(R.id.tv_tip)).getText().toString());
        rec.findViewById(R.id.btn_confirm).performClick();
        // Confirm opens a `ConfirmDialog`; clicking its button with this id accepts it, and the
        // activity finishes with a result whose "path" names an .mp4 file.
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(2131231075).performClick();
        assertTrue(rec.isFinishing());
        assertTrue(shadowOf(rec).getResultIntent().getStringExtra("path").endsWith(".mp4"));
    }

    /**
     * Rows other screens host: a mutual friend's button (228) unfollows but keeps the row, redrawn
     * to follow back (227); a want-go row opens its theme.
     */
    @Test
    public void rowAdaptersDoWhatTheirHostsExpect() throws Exception {
        // Mia is the logged-in user; Pal is registered without logging in, so the follows list is
        // Mia's.
        Store.User me = DynamicJobsTest.login("Mia", 0, 0);
        Store.User friend = backend.store.register("Pal", 1, "1990-01-01", null, null);
        // Following in both directions makes Pal a mutual friend, the kind of row that shows the
        // follow button.
        backend.store.following(me.id).add(friend.id);
        backend.store.following(friend.id).add(me.id);
        MyFollowsActivity follows = Robolectric.buildActivity(MyFollowsActivity.class).setup().get();
        settle();
        // The follows screen holds its list in its first fragment; `listAdapter` and `listView`
        // are fields of `BaseListFragment`.
        BaseListFragment<?> page = (BaseListFragment<?>) follows.getSupportFragmentManager().getFragments().get(0);
        // `getView` with a null convert view inflates a fresh row, so after each change the row is
        // fetched again rather than reused.
        View row = page.listAdapter.getView(0, null, page.listView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tchat_userlist_adapter_follow).getVisibility());
        row.findViewById(R.id.tchat_userlist_adapter_follow).performClick();
        settle();
        // Only the follow from Mia to Pal is removed, yet the row stays: the count is still 1.
        assertFalse(backend.store.following(me.id).contains(friend.id));
        assertEquals(1, page.listAdapter.getCount());
        row = page.listAdapter.getView(0, null, page.listView);
        assertEquals(View.GONE, row.findViewById(R.id.tchat_userlist_adapter_follow).getVisibility());
        // On the redrawn row, the view with the report id follows back, and the follow button
        // shows again.
        row.findViewById(R.id.tchat_userlist_adapter_report).performClick();
        settle();
        assertTrue(backend.store.following(me.id).contains(friend.id));
        assertEquals(View.VISIBLE, page.listAdapter.getView(0, null, page.listView)
                .findViewById(R.id.tchat_userlist_adapter_follow).getVisibility());

        // Theme 91 lists Mia as interested, so her want-go list shows it.
        Store.Theme lake = new Store.Theme(91, "Lake walk");
        lake.interested.add(me.id);
        backend.store.themes.add(lake);
        WantGoActivity wantGo = Robolectric.buildActivity(WantGoActivity.class).setup().get();
        settle();
        android.widget.ListView list = DynamicJobsTest.first(wantGo.getWindow().getDecorView(), android.widget.ListView.class);
        // The position is shifted by the header count so that the first data row is taken rather
        // than a header.
        row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(texts(row).contains("Lake walk"));
        row.performClick();
        settle();
        // The started intent carries the theme id as the string "91", not as a number.
        assertEquals("91", shadowOf(wantGo).getNextStartedActivity().getStringExtra("theme_id"));
    }

    /** Job 2: greeting the author from the post detail, and the picture viewer of a picture post. */
    @Test
    public void postDetailGreetsAndShowsPictures() throws Exception {
        // `publishStates` is static and outlives a test, so it is emptied before a new post is
        // queued.
        com.quavirel.tchat.h.upload.PublishStateHolder.publishStates.clear();
        backend.store.clearDynamics();
        Store.User author = DynamicJobsTest.login("Painter", 1, 0);
        com.quavirel.tchat.module.dynamic.bean.ThcatPublishStateBean post =
                DynamicJobsTest.picturePost("Canvas", DynamicJobsTest.picture("canvas.png"));
        // The picture's size is filled in on the bean before `addState`, so the post is published
        // with a known 40×30 size.
        post.getImages().get(0).setWidth(40);
        post.getImages().get(0).setHeight(30);
        // `addState` followed by settle publishes while Painter is logged in; the switch to Fan
        // comes only afterwards, so the post belongs to Painter.
        com.quavirel.tchat.h.upload.PublishStateHolder.addState(post);
        settle();
        DynamicJobsTest.login("Fan", 0, 0);
        TchatHomeActivity home = Robolectric.buildActivity(TchatHomeActivity.class).setup().get();
        settle();
        HomeListView feed = (HomeListView) home.findViewById(R.id.home_list_view);
        ((ViewGroup) feed.getAdapter().getView(2, null, feed)).getChildAt(0).performClick();
        settle();
        // The detail is built from the exact intent the home screen started, so it gets the same
        // extras.
        TchatDynamicDetailActivity detail = Robolectric.buildActivity(TchatDynamicDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
        // One tap on this view greets the author: the store counts one greeting from Fan to
        // Painter.
        detail.findViewById(2131231283).performClick();
        settle();
        assertEquals(1, backend.store.greetingCount(MyApplication.currentUser.getUserId(), author.id));

        // Tapping the picture shows a `DynamicFooterView` dialog that pages through the pictures;
        // one picture gives one page, and tapping that page dismisses the dialog.
        detail.findViewById(R.id.bgImage).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer instanceof DynamicFooterView && viewer.isShowing());
        ViewPager pager = DynamicJobsTest.first(viewer.getWindow().getDecorView(), ViewPager.class);
        assertEquals(1, pager.getAdapter().getCount());
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
        assertFalse(viewer.isShowing());
    }

    /** Job 1: the pinned topic of type 2 (a pinned post) opens the post detail from the discover tab. */
    @Test
    public void pinnedPostOpensItsDetail() throws Exception {
        backend.store.clearDynamics();
        Store.User author = DynamicJobsTest.login("Pinner", 1, 0);
        // The post's id becomes the pinned post, which the discover header shows as a pinned
        // topic.
        backend.store.pinnedPostId = DynamicJobsTest.publish(author, "Read me first", null);
        DynamicJobsTest.login("Newcomer", 0, 0);
        TchatHomeActivity home = Robolectric.buildActivity(TchatHomeActivity.class).setup().get();
        settle();
        HomeListView feed = (HomeListView) home.findViewById(R.id.home_list_view);
        // Feed position 1 is the header that holds the pinned topic.
        View header = feed.getAdapter().getView(1, null, feed);
        assertTrue(texts(header).contains("Read me first"));
        header.findViewById(R.id.rl_sticky_top).performClick();
        settle();
        Intent detail = nextStarted(home);
        assertEquals(TchatDynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Only the id travels (HomeMessageHandler 702); the page waits for 211 to show the post.
        assertEquals(backend.store.pinnedPostId, ((com.quavirel.tchat.bean.Dynamic)
                ((java.util.List<?>) detail.getSerializableExtra("dynamic")).get(0)).getDynamicId());
        // Built from that intent, the page fetches the post by its id; after settle both the text
        // and the author's name are in the list and the greet view is visible.
        TchatDynamicDetailActivity page = Robolectric.buildActivity(TchatDynamicDetailActivity.class, detail).setup().get();
        settle();
        String shown = DynamicJobsTest.rows(DynamicJobsTest.first(page.getWindow().getDecorView(),
                com.quavirel.tchat.view.DetailListView.class));
        assertTrue(shown, shown.contains("Read me first") && shown.contains("Pinner"));
        assertEquals(View.VISIBLE, page.findViewById(2131231283).getVisibility());
    }

    /** The post detail of the given post, opened with its id alone, once 211 has answered. */
    static TchatDynamicDetailActivity openDetail(long id) {
        // Only the id is set; the bean goes in a one-element list under "dynamic", the form the
        // home screen sends, and settle lets the page's fetch answer before it is returned.
        com.quavirel.tchat.bean.Dynamic post = new com.quavirel.tchat.bean.Dynamic();
        post.setDynamicId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TchatDynamicDetailActivity.class)
                .putExtra("dynamic", new java.util.ArrayList<Object>(java.util.Arrays.asList(post)));
        TchatDynamicDetailActivity detail = Robolectric.buildActivity(TchatDynamicDetailActivity.class, intent).setup().get();
        settle();
        return detail;
    }

    /** The detail's list takes the free height, so the post shows without scrolling. */
    @Test
    public void postDetailListTakesTheFreeHeight() throws Exception {
        backend.store.clearDynamics();
        Store.User author = DynamicJobsTest.login("Tall", 1, 0);
        long id = DynamicJobsTest.publish(author, "Read me whole", null);
        // The author stays logged in, so the detail is opened on the author's own post.
        TchatDynamicDetailActivity detail = openDetail(id);
        View list = detail.findViewById(2131231690);
        android.widget.TextView text = (android.widget.TextView) list.findViewById(R.id.linkText);
        assertEquals("Read me whole", text.getText().toString());
        // Each array receives x then y in window coordinates. The text's bottom must not pass the
        // list's bottom: a list at y 100 with height 500 ends at 600, and text at y 150 with
        // height 40 ends at 190, which passes.
        int[] l = new int[2], t = new int[2];
        list.getLocationInWindow(l);
        text.getLocationInWindow(t);
        assertTrue(text.getHeight() > 0 && t[1] + text.getHeight() <= l[1] + list.getHeight());
    }

    /** A like from the post detail is stored as a like; a second tap takes it back. */
    @Test
    public void postDetailLikeIsStored() throws Exception {
        backend.store.clearDynamics();
        Store.User author = DynamicJobsTest.login("Liked", 1, 0);
        long id = DynamicJobsTest.publish(author, "Like me", null);
        Store.User fan = DynamicJobsTest.login("Liker", 0, 0);
        TchatDynamicDetailActivity detail = openDetail(id);
        // The first tap adds Liker to the post's likers. The second tap removes Liker again, and
        // the set is then empty because no one else liked the post.
        detail.findViewById(2131232716).performClick();
        settle();
        assertTrue(backend.store.posts().get(0).likers.contains(fan.id));
        detail.findViewById(2131232716).performClick();
        settle();
        assertTrue(backend.store.posts().get(0).likers.isEmpty());
    }

    /** The greet bar greets an author of sex 0, once. */
    @Test
    public void postDetailGreetsAnAuthorOfSexZero() throws Exception {
        backend.store.clearDynamics();
        Store.User author = DynamicJobsTest.login("Lady", 0, 0);
        long id = DynamicJobsTest.publish(author, "Tea time", null);
        DynamicJobsTest.login("Guest", 1, 0);
        TchatDynamicDetailActivity detail = openDetail(id);
        detail.findViewById(2131231283).performClick();
        settle();
        // The second tap must not store a second greeting, so the count stays 1 even for an author
        // of sex 0.
        detail.findViewById(2131231283).performClick();
        settle();
        assertEquals(1, backend.store.greetingCount(MyApplication.currentUser.getUserId(), author.id));
    }

    /** A comment is sent from the post detail, and the header counts the comments. */
    @Test
    public void postDetailSendsAComment() throws Exception {
        backend.store.clearDynamics();
        Store.User author = DynamicJobsTest.login("Poet", 0, 0);
        long id = DynamicJobsTest.publish(author, "Verse", null);
        // Two comments are posted through the HTTP API before Reader opens the page, so the header
        // reads the count with 2. The sent comment then lands at index 2 and the count becomes 3.
        DynamicJobsTest.post(author, "/dynamic/dynamic_comment", "dynamic_id=" + id + "&content=one");
        DynamicJobsTest.post(author, "/dynamic/dynamic_comment", "dynamic_id=" + id + "&content=two");
        DynamicJobsTest.login("Reader", 1, 0);
        TchatDynamicDetailActivity detail = openDetail(id);
        String count = detail.getString(R.string.dynamic_count_comment_x);
        com.quavirel.tchat.view.DetailListView list = DynamicJobsTest.first(detail.getWindow().getDecorView(), com.quavirel.tchat.view.DetailListView.class);
        // The count string is a format with one number placeholder; `String.format(count, 2)`
        // gives the text the header must show.
        assertTrue(DynamicJobsTest.rows(list).contains(String.format(count, 2)));
        ((android.widget.EditText) detail.findViewById(2131231293)).setText("Lovely");
        detail.findViewById(R.id.send_button).performClick();
        settle();
        // The toast confirms the send before the store and the header are checked.
        assertEquals(detail.getString(2131558717), ShadowToast.getTextOfLatestToast());
        assertEquals("Lovely", backend.store.posts().get(0).comments.get(2).content);
        assertTrue(DynamicJobsTest.rows(list).contains(String.format(count, 3)));
    }

    /**
     * Job 7: the album's video grid. A video opens the album detail, the add cell publishes a
     * video, and in edit mode a tap checks the video for the host's delete.
     */
    @Test
    public void albumVideoGridRows() throws Exception {
        backend.store.clearDynamics();
        Store.User me = DynamicJobsTest.login("Director", 1, 0);
        java.io.File clip = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "sunset.mp4");
        // A few bytes are written so the clip file exists and is not empty when the post is
        // published.
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        com.quavirel.tchat.module.dynamic.bean.ThcatPublishStateBean video =
                new com.quavirel.tchat.module.dynamic.bean.ThcatPublishStateBean();
        // A bean of type 2 with a video path is queued in place of picture posts, after the holder
        // is emptied.
        video.setType(2);
        video.setVideoPath(clip.getPath());
        com.quavirel.tchat.h.upload.PublishStateHolder.publishStates.clear();
        com.quavirel.tchat.h.upload.PublishStateHolder.addState(video);
        settle();
        // The album shows the user whose id is stored under this preference key.
        core.util.PreferenceStore.putLong("videoAndPhoto_userId", me.id);
        VideoAndPhotoActivity album = Robolectric.buildActivity(VideoAndPhotoActivity.class).setup().get();
        settle();
        GridView grid = DynamicJobsTest.first(album.getWindow().getDecorView(), GridView.class);
        // Two cells: cell 0 is the add cell and cell 1 is the video.
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.imageView).performClick();
        settle();
        Intent detail = nextStarted(album);
        assertEquals(DynamicVideoPicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The album detail receives the published post's id as the single `Dynamic` in "dynamic".
        assertEquals(Long.valueOf(backend.store.posts().get(0).id), ((com.quavirel.tchat.bean.Dynamic)
                ((java.util.List<?>) detail.getSerializableExtra("dynamic")).get(0)).getDynamicId());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.addIcon).performClick();
        settle();
        // The add cell starts the publisher with `videoPicType` 2.
        assertEquals(2, nextStarted(album).getIntExtra("videoPicType", 0));

        // In edit mode a tap on the video checks it, showing its bottom bar, instead of opening
        // the detail.
        album.findViewById(R.id.edit_text_bar).performClick();
        View cell = grid.getAdapter().getView(1, null, grid);
        cell.findViewById(R.id.imageView).performClick();
        assertEquals(View.VISIBLE, cell.findViewById(R.id.bottomBar).getVisibility());
        album.findViewById(R.id.delete_layout).performClick();
        ((com.quavirel.tchat.module.date.view.InputDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        settle();
        assertTrue(backend.store.posts().isEmpty());
        assertEquals(0, grid.getAdapter().getCount());
    }

    /**
     * Job 7: the goods grid of the gift box (/myGift), three gifts a row; its picture taps (555)
     * are left to the host, which opens nothing.
     */
    @Test
    public void giftBoxGoodsGridRows() throws Exception {
        Store.User giver = backend.store.register("Giver", 0, "1990-01-01", null, null);
        Store.User me = DynamicJobsTest.login("Keeper", 1, 0);
        // Four gifts from Giver to Keeper, with gift ids alternating 1, 2, 1, 2 (`1 + i % 2`),
        // each stored as "giver:receiver:gift".
        for (int i = 0; i < 4; i++) {
            backend.store.giftsSent.add(giver.id + ":" + me.id + ":" + (1 + i % 2));
        }
        // The gift box shows the user whose id is stored under "gift_userId".
        core.util.PreferenceStore.putLong("gift_userId", me.id);
        com.quavirel.tchat.module.user.activity.TchatGiftActivity box =
                Robolectric.buildActivity(com.quavirel.tchat.module.user.activity.TchatGiftActivity.class).setup().get();
        settle();
        android.widget.ListView list = DynamicJobsTest.first(box.findViewById(R.id.gift_lists_lay), android.widget.ListView.class);
        // The `ListView` wraps its adapter for headers; the wrapped adapter counts rows. With
        // three gifts a row, four gifts make two rows, and the second row holds one gift with its
        // second slot INVISIBLE.
        android.widget.ListAdapter grid = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, grid.getCount());
        View row = grid.getView(1, null, list);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.product_item_layout2).getVisibility());
        row.findViewById(R.id.product_item_image1).performClick();
        grid.getView(0, null, list).findViewById(R.id.product_item_image3).performClick();
        settle();
        // Picture taps start nothing and leave the box open.
        assertEquals(null, nextStarted(box));
        assertFalse(box.isFinishing());
    }

    /** A call from the page's script into the named bridge method. */
    static void call(Object bridge, String name, Object... args) throws Exception {
        // `getMethods` lists public methods, inherited ones included; every method with a matching
        // name is invoked, and arguments that do not fit one throw.
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                // The bridge's class may itself be non-public, so access is forced before
                // `invoke`.
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }

    /**
     * Reads a field by name by reflection, including private ones. `getDeclaredField` searches
     * only the runtime class, not its superclasses, and throws `NoSuchFieldException` otherwise.
     */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
