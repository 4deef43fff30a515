package com.quavirel.tchat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quavirel.tchat.module.date.activity.CreateDateActivity;
import com.quavirel.tchat.module.user.activity.WantGoActivity;
import frame.view.RefreshListView;
import org.robolectric.shadows.ShadowDialog;

import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.date.activity.DateListActivity;
import com.quavirel.tchat.utils.MyApplication;

import backend.Store;
import core.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The date jobs (issue 6) against the backend stand-in. */
public class DateJobsTest extends AppTestBase {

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
        login("Bob", 1);
        DateListActivity home = open(DateListActivity.class);
        RefreshListView list = home.findViewById(R.id.refresh_list_view);
        String rows = feedRows(list);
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
}
