/*
 * Tests the user area's backpack, gift box and want-to-go screens against the in-memory server
 * store, plus the picture compressor behind SelectImgActivity. Each test seeds `backend.store`
 * directly, logs a user in through `login`, opens the screen with `open`, and then checks what the
 * screen lists or returns. `rows` and `find` count list items under a container.
 */
package com.quavirel.tchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.Store;

import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.bean.UserDataConfig;
import com.quavirel.tchat.module.user.activity.PackageActivity;
import com.quavirel.tchat.module.user.activity.SelectImgActivity;
import com.quavirel.tchat.module.user.activity.TchatGiftActivity;
import com.quavirel.tchat.module.user.activity.WantGoActivity;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user area's backpack, gift box and want-to-go list, and the image compressor. */
public class UserMoreJobsTest extends AppTestBase {

    /**
     * Builds the activity through create, start and resume via `setup()`, then calls `settle()` so
     * the assertions run only after that.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Registers the user on the server and mirrors its id, token, name, sex and birthday into
     * `MyApplication.currentUser`, with both coin balances at zero. A later call replaces the
     * current user and config, but the earlier user stays registered in the store.
     */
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

    /** Number of goods rows of the first list under the view with the given id. */
    private static int rows(Activity activity, int containerId) {
        // The container must hold a ListView somewhere below it; otherwise `find` returns null and
        // the next line fails.
        ListView list = find(activity.findViewById(containerId));
        ListAdapter adapter = list.getAdapter();
        // Unwrapping the HeaderViewListAdapter keeps header and footer views out of the count.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getCount();
    }

    /**
     * Searches depth-first in child order and returns the first ListView it meets, or null when
     * the subtree has none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void backpackListsOwnGoodsAndRecyclesThemAfterConfirming() {
        Store.User other = login("Giver", 1, "13900000111");
        Store.User me = login("Packer", 1, "13900000112");
        // Entries are "from:to:goodsId". The first three are the user's own purchases, so they
        // belong in the backpack. The fourth was given by another user, so it belongs in the gift
        // box and stays out of the recycle total.
        backend.store.giftsSent.add(me.id + ":" + me.id + ":1");
        backend.store.giftsSent.add(me.id + ":" + me.id + ":2");
        backend.store.giftsSent.add(me.id + ":" + me.id + ":1");
        backend.store.giftsSent.add(other.id + ":" + me.id + ":2");
        PackageActivity pack = open(PackageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PackageActivity.class));
        assertEquals(1, rows(pack, R.id.fragmentContainer));

        assertTrue(texts(pack.findViewById(R.id.fragmentContainer)).contains("100"));
        pack.findViewById(R.id.iv_backpack_recycle).performClick();
        settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("560"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_btn_confirm).performClick();
        settle();
        // 100 + 500 + 100 fcoin, less the floored 20 % kept back
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("560"));
        // The server credits the recycle to its own `Store.User`, so the balance is read from
        // `me`, not from the app's TchatUser.
        assertEquals(560.0, me.fcoin, 0.001);
        assertEquals(0, rows(pack, R.id.fragmentContainer));
    }

    @Test
    public void giftBoxListsTheGiftsOthersGaveAndClosesWithItsResult() {
        Store.User other = login("Friend", 0, "13900000113");
        Store.User me = login("Receiver", 1, "13900000114");
        // One gift comes from another user. The second entry is a self-purchase, which the gift
        // box leaves out, so exactly one row is expected.
        backend.store.giftsSent.add(other.id + ":" + me.id + ":1");
        backend.store.giftsSent.add(me.id + ":" + me.id + ":2");
        PreferenceStore.putLong("gift_userId", me.id);
        TchatGiftActivity gifts = open(TchatGiftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TchatGiftActivity.class));
        assertEquals(1, rows(gifts, R.id.gift_lists_lay));

        gifts.findViewById(R.id.top_for_close).performClick();
        assertTrue(gifts.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gifts).getResultCode());
        // The default passed here is true, so reading false shows the activity really set
        // `isChange` to false.
        assertEquals(false, shadowOf(gifts).getResultIntent().getBooleanExtra("isChange", true));
    }

    @Test
    public void wantGoListShowsTheThemesTheUserIsInterestedIn() {
        Store.User her = login("Wanderer", 0, "13900000115");
        Store.Theme theme = new Store.Theme(9101, "Lakeside picnic");
        theme.content = "Sandwiches by the water";
        theme.interested.add(her.id);
        backend.store.themes.add(theme);
        backend.store.themes.add(new Store.Theme(9102, "Museum night"));
        // Switching the current user to someone else checks that the list follows the
        // `wantgo_person_id` extra rather than whoever is logged in.
        login("Looker", 1, "13900000116");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WantGoActivity.class);
        intent.putExtra("wantgo_person_id", her.id);
        intent.putExtra("wantgo_sex", 0);
        WantGoActivity list = open(WantGoActivity.class, intent);
        String shown = texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Lakeside picnic"));
        assertTrue(shown, !shown.contains("Museum night"));
    }

    @Test
    public void imageCompressorReturnsA720pxCopyOfALargePictureAndSmallOnesAsTheyAre() throws Exception {
        // ORing in 0xff000000 makes every pixel opaque. The fixed seed 7 gives the same noise on
        // every run, which makes the JPEG file sizes repeatable.
        int[] noise = new int[1600 * 1200];
        java.util.Random random = new java.util.Random(7);
        for (int i = 0; i < noise.length; i++) {
            noise[i] = random.nextInt() | 0xff000000;
        }
        String[] paths = new String[2];
        for (int i = 0; i < 2; i++) {
            java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + i + ".jpg");
            java.io.FileOutputStream out = new java.io.FileOutputStream(file);
            // The first picture is the full 1600×1200. The second takes only the first 60 rows of
            // the same pixels, giving a 1600×60 picture.
            Bitmap.createBitmap(noise, 0, 1600, 1600, i == 0 ? 1200 : 60, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            SelectImgActivity select = open(SelectImgActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SelectImgActivity.class).putExtra("img", file.getPath()));
            assertTrue(((ImageView) select.findViewById(R.id.prv_img)).getDrawable() != null);
            select.findViewById(R.id.select_btn).performClick();
            paths[i] = shadowOf(select).getResultIntent().getStringExtra("path");
            // Only the small picture must come back under its own path; the large one must come
            // back as a new file.
            assertEquals(i == 1, paths[i].equals(file.getPath()));
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths[0], bounds);
        // Scaling 1600×1200 down to a width of 720 keeps the 4:3 ratio, so the height is 1200 ×
        // 720 / 1600 = 540.
        assertEquals(720, bounds.outWidth);
        assertEquals(540, bounds.outHeight);
    }
}
