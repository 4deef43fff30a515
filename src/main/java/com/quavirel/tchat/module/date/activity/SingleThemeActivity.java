/*
 * Shows the hot places of one theme in SingleThemeFragment, with the theme id taken from the
 * intent or, failing that, from saved state. When a screen started with request code 1 returns OK,
 * the place at the index stored under "refresh_index" takes the interest flag from the result. The
 * current user is then added to or removed from that place's user list, with the count kept in
 * step. Interest changes go to the server under request code 201, whose answer only logs or shows
 * the server message.
 */
package com.quavirel.tchat.module.date.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.HotPlace;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.date.adapter.HotPlaceAdapter;
import com.quavirel.tchat.meetlist.SingleThemeFragment;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.PreferenceStore;

import frame.base.bean.PageList;

import java.util.List;

import org.json.JSONObject;

public class SingleThemeActivity extends BaseActivity {

    private String themeId;
    private RelativeLayout fragmentContainer;
    private SingleThemeFragment themeFragment;
    private android.support.v4.app.FragmentTransaction transaction;
    private ImageView backButton;
    HotPlaceAdapter placeAdapter;

    /**
     * Shared with the adapter; onActivityResult edits it in place and hands it back.
     */
    PageList<HotPlace> places = new PageList<HotPlace>();
    private BackClickListener backListener = new BackClickListener();
    private Handler mHandler = new SingleThemeHandler(this);

    private void initExtras() {
    }

    /**
     * The parameter goes to the fragment while the adapter and fragment key use the field;
     * onCreate passes the field, so both match. The key is "child_themes" plus the id, and the
     * commit allows state loss.
     */
    private void setupThemeFragment(String themeId) {
        placeAdapter = new HotPlaceAdapter(getContext(),  places,
                mHandler, "child_themes" + this.themeId);
        themeFragment = new SingleThemeFragment(placeAdapter,
                themeId, "child_themes" + this.themeId);
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, themeFragment);
        transaction.commitAllowingStateLoss();
    }

    private void initView() {
        fragmentContainer = (RelativeLayout) findViewById(R.id.fragment_container);
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(backListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 1 with RESULT_OK.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            boolean hasInterest = data.getBooleanExtra("hasInterest", false);
            int refreshIndex = PreferenceStore
                    .getInt("refresh_index", -1);
            // -1, also the default, or an index past the end of the list leaves the list
            // untouched.
            if (refreshIndex != -1 && places.getList().size() > refreshIndex) {
                HotPlace place = (HotPlace) places.getList().get(refreshIndex);
                // Nothing changes when the returned flag already matches the place.
                if (hasInterest != place.isInterested()) {
                    // Removed and reinserted at the same index so the row keeps its position. E.g.
                    // index 3 with hasInterest true: the place is taken out, the current user goes
                    // first in its users, the count rises by one, and the place goes back in at 3.
                    places.removeAt(refreshIndex);
                    place.setInterested(hasInterest);
                    Logger.debug("xxx", hasInterest + "  " + refreshIndex);
                    if (hasInterest) {
                        Logger.debug("xxx", "add");
                        places.getList().add(refreshIndex,
                                updatePlaceUsers(place, "add"));
                    } else {
                        Logger.debug("xxx", "remove");
                        places.getList().add(refreshIndex,
                                updatePlaceUsers(place, "remove"));
                    }
                    placeAdapter.setPageList(places);
                    placeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeId = getIntent().getStringExtra("theme_id");
        if (themeId == null) {
            // Falls back to the id saved by onSaveInstanceState when the intent lacks it.
            themeId = savedInstanceState.getString("yk_single_theme_themeId");
        }
        setContentView(2131362113);
        initExtras();
        initView();
        setupThemeFragment(themeId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("yk_single_theme_themeId", themeId);
    }

    /**
     * "remove" sends 1 and "add" sends 0; any other string sends nothing. Both answers come back
     * under 201.
     */
    protected void requestInterest(String addOrRemove, long placeId) {
        if ("remove".equals(addOrRemove)) {
            ApiRequest.setThemeInterest(placeId, 1).send(getContext(),
                    201);
        } else if ("add".equals(addOrRemove)) {
            ApiRequest.setThemeInterest(placeId, 0).send(getContext(),
                    201);
        }
    }

    /**
     * "remove" drops only the first user whose id matches the current user and lowers the count by
     * one; with no match the list and count stay as they were. "add" puts the current user first
     * and raises the count by one. Any other string leaves the place unchanged.
     */
    protected HotPlace updatePlaceUsers(HotPlace place, String addOrRemove) {
        List<TchatUser> users = place.getUsers();
        if ("remove".equals(addOrRemove)) {
            for (int i = 0; i < users.size(); i++) {
                if (MyApplication.currentUser.getUserId().longValue() == users.get(i)
                        .getUserId().longValue()) {
                    users.remove(i);
                    place.setUserCount(place.getUserCount() - 1);
                    Logger.debug("xxx", "-1操作     " + users.size());
                    break;
                }
            }
        } else if ("add".equals(addOrRemove)) {
            users.add(0, MyApplication.currentUser);
            place.setUserCount(place.getUserCount() + 1);
        }
        place.setUsers(users);
        return place;
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        final JSONObject jBody = response.getJson();
        // Only code 201 is handled; other codes are ignored.
        if (requestCode == 201) {
            dismissLoading();
            int ret = jBody.optInt("ret");
            if (ret == 0) {
                Logger.debug("xxx", "想去请求成功");
            } else {
                showToast(jBody.optString("msg"));
            }
        }
    }

    class BackClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Finishes only for the back button's id.
            int id = v.getId();
            switch (id) {
                case R.id.back_button:
                    SingleThemeActivity.this.finish();
                    break;

                default:
                    break;
            }
        }
    }

}
