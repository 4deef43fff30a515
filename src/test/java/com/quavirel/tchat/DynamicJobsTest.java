/*
 * Drives the app's home feed, dynamic detail, publish, topic, album and web screens under
 * Robolectric, against a server whose data the tests seed and then inspect through backend.store.
 * A test usually signs in with login, builds an activity, clicks its views, and follows each
 * started intent by building the next activity from nextStarted. Robolectric does not start
 * activities itself, so results such as a picker's are handed back by hand with receiveResult. The
 * static helpers post and get talk HTTP to the address in the tchat.base_url system property.
 * MediaProvider answers media-store queries from its static lists, and find, first and rows search
 * view trees.
 */
package com.quavirel.tchat;

import android.app.Activity;
import com.quavirel.tchat.module.base.activity.ChoiceVideoActivity;
import android.webkit.WebView;
import com.quavirel.tchat.module.base.activity.EmbedHtmlActivity;
import android.widget.PopupWindow;
import com.quavirel.tchat.module.dynamic.activity.DynamicVideoPicDetailActivity;
import com.quavirel.tchat.view.DetailButtomScrollView;
import com.quavirel.tchat.bean.HomeDynamicList;
import frame.base.bean.PageList;
import com.quavirel.tchat.module.dynamic.activity.DynamicUploadStateActivity;
import com.quavirel.tchat.module.dynamic.bean.PublishImgFileBean;
import com.quavirel.tchat.module.dynamic.bean.ThcatPublishStateBean;
import com.quavirel.tchat.view.DetailListView;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import com.quavirel.tchat.h.upload.PublishStateHolder;
import com.quavirel.tchat.module.base.photoselector.ui.PhotoSelectorActivity;
import com.quavirel.tchat.module.dynamic.activity.TchatDynamicMyselfActivity;
import com.quavirel.tchat.module.dynamic.activity.TchatPublishDynamicActivity;
import com.quavirel.tchat.utils.UrlUtils;
import core.util.PreferenceStore;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import static org.robolectric.Shadows.shadowOf;
import android.app.Dialog;
import android.view.ViewGroup;
import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.module.dynamic.activity.DynamicTopicActivity;
import com.quavirel.tchat.module.dynamic.activity.TchatDynamicDetailActivity;
import com.quavirel.tchat.module.dynamic.activity.TchatDynamicTopicListActivity;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.ui.widget.MessageDialog;
import org.robolectric.shadows.ShadowDialog;
import java.util.ArrayList;
import static org.junit.Assert.assertFalse;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.base.activity.TchatHomeActivity;
import com.quavirel.tchat.module.base.view.internal.HomeListView;
import com.quavirel.tchat.module.user.activity.LoginEnterActivity;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.MyApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Dynamics, the discover feed, and the shared base screens. */
public class DynamicJobsTest extends AppTestBase {

    /**
     * Runs before each test; it empties the store's dynamics and the static publish queue, so
     * posts or queued publishes from one test cannot appear in the next.
     */
    @Before
    public void freshDynamics() {
        backend.store.clearDynamics();
        PublishStateHolder.publishStates.clear();
    }

    /** Registers a user and signs in as the login screen's onLoginSuccess does. */
    static Store.User login(String name, int sex, int vipLevel) throws Exception {
        // The fixed password here is the one the /login form below sends. The vip level is written
        // on the store record before any request is made, so both the /login and /mydataconfig
        // answers come after it.
        Store.User user = backend.store.register(name, sex, "1995-05-05", null, "secret1");
        user.vipLevel = vipLevel;
        // No user is passed because there is no token yet; the login name sent is the store's
        // numeric user id.
        JSONObject json = post(null, "/login", "login_name=" + user.id + "&password=secret1");
        TchatUser me = ResponseParser.parseUser(json);
        // The tokens are read from the raw login JSON and set on the parsed user separately.
        me.setToken(json.optString("token"));
        me.setRcToken(json.optString("rctoken"));
        // The signed-in user is set first; the config request that follows is sent as the store
        // user, and the post helper adds that user's id and token to the form.
        MyApplication.currentUser = me;
        ResponseParser.applyConfig(post(user, "/mydataconfig", ""), false);
        MyApplication.saveUserData();
        return user;
    }

    /** A request as the given user (null: none), as the app's request layer sends it. */
    static JSONObject post(Store.User as, String path, String form) throws Exception {
        // Setting doOutput makes HttpURLConnection send a POST with the form as its body.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("tchat.base_url") + path).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        // With a user, the form is prefixed with user_id and token and joined by "&"; with null,
        // the form goes alone. Example: user 7 with token t and form "a=1" sends
        // "user_id=7&token=t&a=1".
        out.write(((as == null ? "" : "user_id=" + as.id + "&token=" + as.token + "&") + form).getBytes("UTF-8"));
        out.close();
        // getInputStream throws on an HTTP error status, so a rejected request fails the test
        // instead of returning JSON.
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads 4096-byte chunks until read returns -1 at end of stream; the whole body must be
        // one UTF-8 JSON object.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return new JSONObject(bytes.toString("UTF-8"));
    }

    /** A text post published by another user's app. */
    static long publish(Store.User as, String text, String topic) throws Exception {
        // type=0 publishes text only, where the picture post in the home-feed test uses type=1
        // with file_names. The text is URL-encoded, and topics is sent only when a topic is given.
        // Returns dynamic.dynamic_id from the reply.
        return post(as, "/dynamic/dynamic_publish", "type=0&content=" + URLEncoder.encode(text, "UTF-8")
                + (topic == null ? "" : "&topics=" + topic)).getJSONObject("dynamic").getLong("dynamic_id");
    }

    /**
     * Lays the list out 720 wide and 50000 tall so its last row is on screen. It then calls the
     * private onScrollStateChanged(int) by reflection with 0, the value of SCROLL_STATE_IDLE. The
     * tests expect the next page to be shown after this call and settle.
     */
    static void loadMore(HomeListView list) throws Exception {
        // Scrolled to the end: a window tall enough to show the last row.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 50000);
        Method m = list.getClass().getDeclaredMethod("onScrollStateChanged", int.class);
        m.setAccessible(true);
        m.invoke(list, 0);
        settle();
    }

    @Test
    public void homeFeedPagesGreetsAndChecksVersion() throws Exception {
        // With no signed-in user, the home screen must start the login entry screen and finish
        // itself.
        MyApplication.currentUser = null;
        TchatHomeActivity out = Robolectric.buildActivity(TchatHomeActivity.class).create().get();
        assertEquals(LoginEnterActivity.class.getName(), nextStarted(out).getComponent().getClassName());
        assertTrue(out.isFinishing());

        Store.User author = backend.store.register("Author", 0, "1996-06-06", null, null);
        // A picture the server gives a size of 0 x 0, on the last page.
        String picture = backend.store.upload(new byte[] {1}).substring("upload/".length());
        post(author, "/dynamic/dynamic_publish", "type=1&content=sizeless&file_names=" + picture);
        // The picture post is the only post so far, so get(0) is it; its width and height are
        // zeroed after it is published.
        backend.store.posts().get(0).pictures.get(0).width = 0.0;
        backend.store.posts().get(0).pictures.get(0).height = 0.0;
        // Twelve text posts follow the picture post, 13 posts in all; only post 1 carries a topic,
        // "travel".
        for (int i = 1; i <= 12; i++) {
            publish(author, "post " + i, i == 1 ? "travel" : null);
        }
        // An android release with version 5 and the note "Faster feed" makes the home screen show
        // the update dialog checked below. It is cleared once cancelled so no later step meets it.
        backend.store.releases.put("android", new Store.Release(5, "Faster feed", "", false));
        login("Reader", 1, 0);
        TchatHomeActivity home = Robolectric.buildActivity(TchatHomeActivity.class).setup().get();
        settle();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(texts(update.getWindow().getDecorView()).contains("Faster feed"));
        ((MessageDialog) update).cancelButton.performClick();
        assertFalse(update.isShowing());
        backend.store.releases.clear();

        HomeListView list = (HomeListView) home.findViewById(R.id.home_list_view);
        String shown = rows(list);
        // The first page holds ten posts, 12 down to 3. Post 2, post 1 and the sizeless picture
        // post are left for the next load, and a second load has nothing left and toasts
        // no_more_dynamics.
        assertTrue(shown, shown.contains("travel") && shown.contains("post 12") && shown.contains("post 3")
                && !shown.contains("post 2\n"));
        loadMore(list);
        assertTrue(rows(list).contains("post 1\n") && rows(list).contains("sizeless"));
        loadMore(list);
        assertEquals(home.getString(R.string.no_more_dynamics), ShadowToast.getTextOfLatestToast());

        // Adapter position 1 is the header, which holds the banner, hot-topic and sticky-top
        // views. Post rows start at position 2, where the newest post, post 12, sits.
        View header = list.getAdapter().getView(1, null, list);
        header.findViewById(R.id.iv_banner).performClick();
        assertEquals(MemberActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        header.findViewById(R.id.iv_hot_topic).performClick();
        assertEquals(TchatDynamicTopicListActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        header.findViewById(R.id.rl_sticky_top).performClick();
        assertEquals(DynamicTopicActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // In a post row, child 0 opens the detail screen and child 1 holds the greet button.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(2, null, list);
        row.getChildAt(0).performClick();
        settle();
        Intent detail = nextStarted(home);
        assertEquals(TchatDynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries an ArrayList of Dynamic under "dynamic"; its first element is
        // the clicked post.
        assertEquals("post 12", ((Dynamic) ((ArrayList<?>) detail.getSerializableExtra("dynamic")).get(0)).getContent());
        row.getChildAt(1).findViewById(R.id.iv_greet_button).performClick();
        settle();
        // One greeting from the signed-in user to the author is stored, and a freshly built row 2
        // then shows the say_hello_ing text.
        assertEquals(1, backend.store.greetingCount(MyApplication.currentUser.getUserId(), author.id));
        assertTrue(texts(list.getAdapter().getView(2, null, list)).contains(home.getString(R.string.say_hello_ing)));
    }

    /** The device's media store: the pictures a test puts on the device (a device service). */
    public static class MediaProvider extends ContentProvider {
        static final List<String> pictures = new ArrayList<String>();
        static final List<String> videos = new ArrayList<String>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds a cursor with exactly the requested columns. URIs containing "thumbnails" get
            // no rows, which is checked first because a video thumbnail URI also contains "video".
            // Other URIs containing "video" get videos, and all the rest get pictures. In each
            // row, _data is the path, _id is the 1-based index, duration is 8000 and every other
            // column is "Camera". Example: projection {_id, _data, bucket_display_name} with one
            // picture gives {1, path, "Camera"}.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<String> files = uri.toString().contains("thumbnails") ? new ArrayList<String>()
                    : uri.toString().contains("video") ? videos : pictures;
            for (int i = 0; i < files.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < row.length; c++) {
                    row[c] = projection[c].equals("_data") ? files.get(i) : projection[c].equals("_id") ? i + 1
                            : projection[c].equals("duration") ? 8000 : "Camera";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Only query is used; inserts, deletes and updates change nothing and report no result.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A picture file on the device. */
    static File picture(String name) throws Exception {
        // Writes a 40 by 30 PNG into the app's cache directory under the given name. Calling it
        // again with the same name creates the file that an earlier step left missing.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    static byte[] get(String url) throws Exception {
        // GETs the URL and returns the raw bytes, so stored uploads can be compared byte for byte.
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    @Test
    public void publishPictureFromMyDynamics() throws Exception {
        Store.User me = login("Poster", 0, 0);
        // The image permission is granted before the picker opens its media query.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        File photo = picture("walk.png");
        MediaProvider.pictures.add(photo.getPath());
        // Registers MediaProvider under MediaStore's authority, so the picker's media-store
        // queries reach its static lists.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Written before the activity is built, under the key this file uses with
        // TchatDynamicMyselfActivity.
        PreferenceStore.putLong("DynamicMyself_userid", me.id);
        TchatDynamicMyselfActivity mine = Robolectric.buildActivity(TchatDynamicMyselfActivity.class).setup().get();
        settle();
        // bottomBar_0999 starts the publish screen; that intent is rebuilt into an activity,
        // because Robolectric only records it.
        mine.findViewById(R.id.bottomBar_0999).performClick();
        Intent intent = nextStarted(mine);
        TchatPublishDynamicActivity publish = Robolectric.buildActivity(TchatPublishDynamicActivity.class, intent).setup().get();
        ((EditText) publish.findViewById(R.id.publish_content_edit)).setText("#hiking# First walk");
        publish.findViewById(R.id.linear_image).performClick();
        // linear_image opens a dialog; its album entry is found by its text.
        View album = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), publish.getString(R.string.publish_pick_album));
        album.performClick();
        Intent pick = nextStarted(publish);
        PhotoSelectorActivity picker = Robolectric.buildActivity(PhotoSelectorActivity.class, pick).setup().get();
        settle();
        // find with null text returns the first GridView in the picker.
        GridView grid = (GridView) find(picker.getWindow().getDecorView(), null);
        // Picking item 0 selects the one photo and finishes the picker. Its result intent is then
        // passed to the publish screen by receiveResult.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(picker.isFinishing());
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // topbar_tv_right sends the post. The publish screen finishes at once, and after settle
        // the upload is done and the queue is empty.
        publish.findViewById(R.id.topbar_tv_right).performClick();
        assertTrue(publish.isFinishing());
        settle();
        assertTrue(PublishStateHolder.publishStates.isEmpty());
        Store.Post post = backend.store.posts().get(0);
        assertEquals("#hiking# First walk", post.content);
        assertEquals("[hiking]", post.topics.toString());
        // The stored picture and the picture served at UrlUtils' full URL must both equal the
        // file's bytes.
        byte[] sent = Files.readAllBytes(photo.toPath());
        assertTrue(Arrays.equals(sent, post.pictures.get(0).bytes));
        assertTrue(Arrays.equals(sent, get(UrlUtils.getFullUrl(post.pictures.get(0).path))));
        // The my-dynamics screen opened earlier must show the new post without being rebuilt.
        String mineShown = texts(mine.getWindow().getDecorView());
        assertTrue(mineShown, mineShown.contains("First walk"));

        TchatHomeActivity home = Robolectric.buildActivity(TchatHomeActivity.class).setup().get();
        settle();
        assertTrue(rows((HomeListView) home.findViewById(R.id.home_list_view)).contains("First walk"));
    }

    /** Row i of the user's dynamics list, as the list shows it (row 0 is the list's header). */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void myDynamicsLikeCommentReplyDelete() throws Exception {
        Store.User me = login("Owner", 1, 0);
        Store.User friend = backend.store.register("Friend", 0, "1997-07-07", null, null);
        long id = publish(me, "My day", null);
        post(friend, "/dynamic/dynamic_comment", "dynamic_id=" + id + "&content=Nice");
        PreferenceStore.putLong("DynamicMyself_userid", me.id);
        TchatDynamicMyselfActivity mine = Robolectric.buildActivity(TchatDynamicMyselfActivity.class).setup().get();
        settle();
        ListView list = (ListView) mine.findViewById(R.id.comment_list);
        // Header views come first in the adapter, so the header count is the position of the first
        // post row.
        int first = list.getHeaderViewsCount();
        String shown = texts(row(list, first));
        // Comments show as name, a full-width colon, then the text.
        assertTrue(shown, shown.contains("My day") && shown.contains("Friend：Nice"));
        Store.Post post = backend.store.posts().get(0);

        // bottomSection likes the post, and no dialog is left showing afterwards.
        row(list, first).findViewById(R.id.bottomSection).performClick();
        settle();
        assertTrue(post.likers.contains(me.id));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The send bar shows on Reply only.
        assertFalse(mine.findViewById(R.id.send_button).isShown());
        // replySection opens the send bar; the comment sent from it becomes comments[1], after the
        // friend's "Nice" at index 0.
        row(list, first).findViewById(R.id.replySection).performClick();
        settle();
        assertTrue(mine.findViewById(R.id.send_button).isShown());
        ((EditText) mine.findViewById(R.id.comment_input)).setText("Thanks");
        mine.findViewById(R.id.send_button).performClick();
        settle();
        assertEquals(mine.getString(R.string.comment_send_ok), ShadowToast.getTextOfLatestToast());
        assertEquals("Thanks", post.comments.get(1).content);

        // Clicking the friend's comment makes the next send a reply to the friend. It becomes
        // comments[2] with backUserId set to the friend, and the row shows it as Owner,
        // dynamic_reply, then "Friend：You too".
        find(row(list, first), "Friend：Nice").performClick();
        settle();
        ((EditText) mine.findViewById(R.id.comment_input)).setText("You too");
        mine.findViewById(R.id.send_button).performClick();
        settle();
        assertEquals(mine.getString(R.string.reply_send_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(Long.valueOf(friend.id), post.comments.get(2).backUserId);
        assertTrue(texts(row(list, first)).contains("Owner" + mine.getString(R.string.dynamic_reply) + "Friend：You too"));

        // Clicking one's own comment opens a delete dialog; confirm_layout deletes it, which
        // leaves "Nice" and "You too".
        find(row(list, first), "Owner：Thanks").performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();
        settle();
        assertEquals(2, post.comments.size());
        assertEquals(mine.getString(R.string.comment_delete_ok), ShadowToast.getTextOfLatestToast());

        TextView more = (TextView) find(row(list, first), mine.getString(R.string.dynamic_action_more));
        ((ClickableSpan[]) ((Spanned) more.getText()).getSpans(0, 1, ClickableSpan.class))[0].onClick(more);
        settle();
        assertEquals(TchatDynamicDetailActivity.class.getName(), nextStarted(mine).getComponent().getClassName());

        // On one's own post, moreButton is followed straight by the deleted toast here, with no
        // confirming dialog.
        row(list, first).findViewById(R.id.moreButton).performClick();
        settle();
        assertEquals(mine.getString(R.string.dynamic_has_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.posts().isEmpty());
        assertFalse(texts(list).contains("My day"));
    }

    /**
     * Depth-first and in child order: returns the view itself if it is of the type, otherwise the
     * first match in its subtree, or null. The instanceof check in the loop condition stops the
     * search at views that are not groups.
     */
    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void postDetailPagesCommentsAndOpensAuthor() throws Exception {
        Store.User author = backend.store.register("Writer", 0, "1996-06-06", null, null);
        long id = publish(author, "Sunset", null);
        Store.User viewer = login("Viewer", 1, 0);
        // Twelve comments make the first detail page show c12 down to c3; c2 and c1 come after the
        // end-of-list scroll below.
        for (int i = 1; i <= 12; i++) {
            post(viewer, "/dynamic/dynamic_comment", "dynamic_id=" + id + "&content=c" + i);
        }
        TchatHomeActivity home = Robolectric.buildActivity(TchatHomeActivity.class).setup().get();
        settle();
        HomeListView feed = (HomeListView) home.findViewById(R.id.home_list_view);
        ((ViewGroup) feed.getAdapter().getView(2, null, feed)).getChildAt(0).performClick();
        settle();
        Intent intent = nextStarted(home);
        TchatDynamicDetailActivity detail = Robolectric.buildActivity(TchatDynamicDetailActivity.class, intent).setup().get();
        settle();
        DetailListView comments = first(detail.getWindow().getDecorView(), DetailListView.class);
        String shown = rows(comments);
        // "c2\n" cannot match inside "c12", where a bare "c1" would.
        assertTrue(shown, shown.contains("Sunset") && shown.contains("c12") && shown.contains("c3") && !shown.contains("c2\n"));
        // Uses the same full-height layout as loadMore, but DetailListView's
        // onScrollStateChanged(AbsListView, int) is public, so it is called directly.
        comments.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        comments.layout(0, 0, 720, 50000);
        comments.onScrollStateChanged(comments, 0);
        settle();
        shown = rows(comments);
        assertTrue(shown, shown.contains("c2\n") && shown.contains("c1\n"));

        detail.findViewById(R.id.coverImage).performClick();
        assertEquals(TchatOthersHomeActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        // The cover image opens the author's home, with the author's id stored under
        // othersHome_userId.
        assertEquals(author.id, PreferenceStore.getLong("othersHome_userId"));
    }

    /** A picture post queued as the publish screen queues it. */
    static ThcatPublishStateBean picturePost(String text, File file) {
        // A type 1 post with one image at the file's path. The file is not checked, so a path with
        // no file makes the queued upload fail.
        ThcatPublishStateBean bean = new ThcatPublishStateBean();
        PublishImgFileBean image = new PublishImgFileBean();
        image.setPath(file.getPath());
        bean.setImages(new ArrayList<PublishImgFileBean>(Arrays.asList(image)));
        bean.setType(1);
        bean.setText(text);
        return bean;
    }

    @Test
    public void publishQueueFailsRetriesAndCancels() throws Exception {
        Store.User me = login("Queued", 1, 0);
        // gone.png is not created yet, so the picture post queued next cannot be uploaded.
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png");
        ThcatPublishStateBean failing = picturePost("Lost picture", missing);
        PublishStateHolder.addState(failing);
        assertEquals(0, failing.getState());
        ThcatPublishStateBean text = new ThcatPublishStateBean();
        text.setText("Plain words");
        PublishStateHolder.addState(text);
        settle();
        // After settle, the text post has been published and left the queue. The picture post is
        // in state 2 and is the only queued entry left.
        assertEquals(2, failing.getState());
        assertEquals(Arrays.asList(failing), PublishStateHolder.publishStates);
        assertEquals("Plain words", backend.store.posts().get(0).content);
        assertEquals(1, backend.store.posts().size());

        PreferenceStore.putLong("DynamicMyself_userid", me.id);
        TchatDynamicMyselfActivity mine = Robolectric.buildActivity(TchatDynamicMyselfActivity.class).setup().get();
        settle();
        // While a failed entry is queued, topbar_layout shows the resend text, and clicking it
        // opens the upload-state list.
        assertTrue(texts(mine.findViewById(R.id.topbar_layout)).contains(mine.getString(R.string.resend)));
        mine.findViewById(R.id.topbar_layout).performClick();
        DynamicUploadStateActivity states = Robolectric.buildActivity(DynamicUploadStateActivity.class, nextStarted(mine)).setup().get();
        ListView list = first(states.getWindow().getDecorView(), ListView.class);
        assertTrue(rows(list).contains(states.getString(2131558753)));
        // Clicking row 0 and confirming starts the publish screen again with the queued text
        // filled in.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();
        TchatPublishDynamicActivity again = Robolectric.buildActivity(TchatPublishDynamicActivity.class, nextStarted(states)).setup().get();
        assertEquals("Lost picture", ((EditText) again.findViewById(R.id.publish_content_edit)).getText().toString());
        // Creating the file now lets the resend upload succeed with its one picture.
        picture("gone.png");
        again.findViewById(R.id.topbar_tv_right).performClick();
        settle();
        assertTrue(PublishStateHolder.publishStates.isEmpty());
        assertEquals("Lost picture", backend.store.posts().get(0).content);
        assertEquals(1, backend.store.posts().get(0).pictures.size());

        // The file is removed again, so the next queued post fails as well. Its row is then
        // cancelled in the still-open state list, which leaves the queue and list empty and hides
        // topbar_layout.
        missing.delete();
        PublishStateHolder.addState(picturePost("Dropped", missing));
        settle();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_layout).performClick();
        settle();
        assertTrue(PublishStateHolder.publishStates.isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, mine.findViewById(R.id.topbar_layout).getVisibility());
    }

    @Test
    public void pagingKeys() throws Exception {
        // Each row's dynamic_type is 2; parseDynamicPage reads the rows from "json" and has_next
        // from the top level.
        String row = "{\"dynamic_id\":%d,\"content\":\"p\",\"dynamic_type\":2}";
        PageList<Dynamic> page = ResponseParser.parseDynamicPage(new JSONObject("{\"json\":["
                + String.format(row, 9) + "," + String.format(row, 7) + "],\"has_next\":true}"));
        assertEquals(2, page.size());
        // The page key is the id of the last row: ids 9 then 7 give "7". A page without has_next
        // reports no next page.
        assertEquals("7", page.pageKey);
        assertTrue(page.hasNext());
        page = ResponseParser.parseDynamicPage(new JSONObject("{\"json\":[" + String.format(row, 3) + "]}"));
        assertEquals(1, page.size());
        assertFalse(page.hasNext());

        Dynamic detail = ResponseParser.parseDynamic(new JSONObject(
                "{\"last_id\":41,\"has_next\":true,\"dynamic\":" + String.format(row, 5) + "}"));
        // createTime takes the top-level last_id, 41, and the age read back is 2, the row's
        // dynamic_type value. A row with fields is visible, while an empty dynamic object is not.
        assertEquals(Long.valueOf(41), detail.getCreateTime());
        assertTrue(detail.getVisible());
        assertEquals(Integer.valueOf(2), detail.getAge());
        assertFalse(ResponseParser.parseDynamic(new JSONObject("{\"dynamic\":{}}")).getVisible());

        HomeDynamicList home = ResponseParser.parseHome(new JSONObject("{\"page\":2,\"has_next\":false}")).getDynamicList();
        // Page 2 gives next page 3, and has_next false gives no more.
        assertEquals(3, home.getNextPage());
        assertFalse(home.hasMore());
    }

    @Test
    public void hotTopicsOpenTheTopicFeed() throws Exception {
        Store.User author = backend.store.register("Cook", 0, "1996-06-06", null, null);
        publish(author, "#music# Song", "music");
        publish(author, "#food# Noodles", "food");
        publish(author, "#food# Dumplings", "food");
        login("Eater", 1, 0);
        TchatDynamicTopicListActivity topics = Robolectric.buildActivity(TchatDynamicTopicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TchatDynamicTopicListActivity.class)).setup().get();
        settle();
        ListView list = first(topics.getWindow().getDecorView(), ListView.class);
        String shown = rows(list);
        // food, with two posts, must be listed before music, with one.
        assertTrue(shown, shown.indexOf("food") >= 0 && shown.indexOf("food") < shown.indexOf("music"));
        // The first row after the headers is food, so the topic feed must show both food posts and
        // not the music one.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        settle();
        DynamicTopicActivity feed = Robolectric.buildActivity(DynamicTopicActivity.class, nextStarted(topics)).setup().get();
        settle();
        shown = rows(first(feed.getWindow().getDecorView(), ListView.class));
        assertTrue(shown, shown.contains("Noodles") && shown.contains("Dumplings") && !shown.contains("Song"));
    }

    @Test
    public void albumDetailReportsAndKeepsVipGate() throws Exception {
        Store.User owner = backend.store.register("Album", 0, "1996-06-06", null, null);
        long id = publish(owner, "Album clip", null);
        Store.User viewer = login("Visitor", 1, 0);
        // The owner's id is stored under videoAndPhoto_userId before the detail screen is built.
        PreferenceStore.putLong("videoAndPhoto_userId", owner.id);
        // A hand-built Dynamic with only the id and zeroed fields, sent the way the feed sends a
        // post: in an ArrayList under "dynamic", with index 0 under "p".
        Dynamic dynamic = new Dynamic();
        dynamic.setDynamicId(id);
        dynamic.setUpdateTime(0L);
        dynamic.setAge(0);
        dynamic.setReplyTotal(0);
        ArrayList<Dynamic> list = new ArrayList<Dynamic>(Arrays.asList(dynamic));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicVideoPicDetailActivity.class)
                .putExtra("dynamic", list).putExtra("p", 0);
        DynamicVideoPicDetailActivity detail = Robolectric.buildActivity(DynamicVideoPicDetailActivity.class, intent).setup().get();
        settle();
        assertTrue(rows(first(detail.getWindow().getDecorView(), DetailListView.class)).contains("Album clip"));
        DetailButtomScrollView panel = first(detail.getWindow().getDecorView(), DetailButtomScrollView.class);
        // Clicking the view below must leave the panel's open state as it was.
        boolean opened = panel.isOpened();
        detail.findViewById(2131231303).performClick();
        assertEquals(opened, panel.isOpened());

        // This view opens a popup menu; an item in it files a report, stored as reporter then
        // reported user, followed by a toast.
        detail.findViewById(2131231295).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(2131231362).performClick();
        settle();
        assertEquals(owner.id, backend.store.reports.get(0)[1]);
        assertEquals(viewer.id, backend.store.reports.get(0)[0]);
        assertEquals(detail.getString(2131558720), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageShowsTitleAndLoadsUrl() throws Exception {
        login("Browser", 1, 0);
        String url = System.getProperty("tchat.base_url") + "/upload/page.html";
        Intent page = new Intent(RuntimeEnvironment.getApplication(), EmbedHtmlActivity.class)
                .putExtra("html", url).putExtra("title", "Events");
        EmbedHtmlActivity web = Robolectric.buildActivity(EmbedHtmlActivity.class, page).setup().get();
        assertTrue(texts(web.getWindow().getDecorView()).contains("Events"));
        assertEquals(url, shadowOf(first(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        web.findViewById(R.id.layout_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void publishChosenVideo() throws Exception {
        Store.User me = login("Filmer", 1, 0);
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // A small file is written and listed as the device's only video.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 1, 2, 3});
        MediaProvider.videos.add(clip.getPath());
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        TchatPublishDynamicActivity publish = Robolectric.buildActivity(TchatPublishDynamicActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.publish_content_edit)).setText("Beach clip");
        publish.findViewById(R.id.linear_image).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), publish.getString(R.string.publish_pick_video)).performClick();
        Intent pick = nextStarted(publish);
        ChoiceVideoActivity chooser = Robolectric.buildActivity(ChoiceVideoActivity.class, pick).setup().get();
        settle();
        GridView grid = (GridView) find(chooser.getWindow().getDecorView(), null);
        // The chooser's grid item view is clicked itself, where the photo picker test uses
        // performItemClick. The chooser then finishes with its result.
        grid.getAdapter().getView(0, null, grid).performClick();
        settle();
        assertTrue(chooser.isFinishing());
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        publish.findViewById(R.id.topbar_tv_right).performClick();
        settle();
        Store.Post post = backend.store.posts().get(0);
        assertEquals(me.id, post.userId);
        assertEquals("Beach clip", post.content);
        // The stored video must equal the file's bytes, and the post belongs to the signed-in
        // user.
        assertTrue(Arrays.equals(Files.readAllBytes(clip.toPath()), post.video.bytes));
    }

    /** The first view showing the text, or with text null the first GridView. */
    static View find(View view, String text) {
        // With null text the first GridView matches; otherwise a TextView whose whole text equals
        // the given one. The search is depth-first, in child order, and returns null when nothing
        // matches.
        if (text == null ? view instanceof GridView : view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of every row of the list's adapter, laid out or not. */
    static String rows(android.widget.AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        // Each row is built fresh with getView and a null convertView, so rows off screen are read
        // too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(texts(((ListAdapter) list.getAdapter()).getView(i, null, list)));
        }
        return out.toString();
    }

    static int adapterCount(HomeListView list) {
        // Returns the number of rows in the home list's adapter.
        ListAdapter adapter = list.getAdapter();
        return adapter.getCount();
    }
}
