/*
 * Shows the detail page for one date theme, identified by the "theme_id" extra or, after
 * recreation, by the saved "bundle_themeId". On create it renders any cached copy from
 * ObjectCache, then always requests fresh detail under request code 211. parseResponse parses and
 * caches that reply and stores invite title, content and image values in PreferenceStore, and
 * onResponse relies on that themeDetail to render the header card and the section list. Request
 * code 201 carries the outcome of a sign-up toggle, whose direction is in interestAction, and
 * updates the header count, liked state and stored preferences. Clicks, list touches, the fade
 * animation and header messages are handled by helper classes that reach back into this activity's
 * package-visible fields.
 */
package com.quavirel.tchat.module.date.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.DateThemeDetail;
import com.quavirel.tchat.bean.LongContentSection;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.date.adapter.LongContentAdapter;
import com.quavirel.tchat.module.date.view.DateCardView;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.view.DetailListView;

import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.ObjectCache;
import core.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DateThemeDetailActivity extends BaseActivity {

    private LongContentAdapter adapter;

    /**
     * hidePublishButton only starts its fade while the state is DOWN. showPublishButton only acts
     * while it is UP, and sets it back to DOWN when it shows the button again.
     */
    private static final int PANELSTATE_DOWN = 1;
    private static final int PANELSTATE_UP = 2;
    int panelState = PANELSTATE_DOWN;

    LinearLayout backButton;
    private TextView titleView;
    RelativeLayout scrollToTopButton;
    DetailListView listView;
    private DateCardView headerView;
    RelativeLayout addressLayout;
    RelativeLayout publishButton;

    String themeId;

    /**
     * Both values are in pixels and are computed in onCreate, before the views are found.
     */
    private int headerHeight;
    private int addressLayoutWidth;

    private int wantGoPosition;

    /**
     * Direction of the pending sign-up toggle as read by the 201 reply: 1 adds the current user, 0
     * removes them.
     */
    Integer interestAction;

    private ObjectCache<DateThemeDetail> themeCache;
    DateThemeDetail themeDetail;

    View.OnClickListener clickListener = new HeaderClickListener(this);

    float lastX;
    float lastY;

    float touchDownX;
    float touchDownY;

    /**
     * Receives message 111 from onResume and is also given to the header card view.
     */
    private Handler handler = new ThemeDetailHandler(this);

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets later getIntent calls, such as the isShowPublish check in
        // renderTheme, see the newest extras, since onCreate does not run again.
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenInfo screenInfo = MyApplication.screenInfo;
        // -1 means no list position was passed. The key is spelled "wantGoPositiob", the same as
        // the preference key written in onResponse.
        wantGoPosition = getIntent().getIntExtra("wantGoPositiob",-1);
        themeId = getIntent().getStringExtra("theme_id");
        // savedInstanceState is only non-null when the activity is recreated, so a fresh start
        // must supply the "theme_id" extra.
        if (themeId == null) {
            themeId = savedInstanceState.getString("bundle_themeId");
        }
        setContentView(R.layout.activity_theme_detail);

        // Keeps a 720:312 width-to-height ratio, with integer division truncating. For example, a
        // 1080-pixel-wide screen gives 1080*312/720 = 468 pixels.
        headerHeight = (screenInfo.screenWidth * 312) / 720;
        addressLayoutWidth = screenInfo.dpToPx(89);

        // Order matters: setupList needs listView from findViews, and loadTheme needs the adapter
        // and header view built by setupList.
        findViews();
        setupList();
        bindClickListeners();
        loadTheme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "interest_<userId>" flag is set by the publish button when the user had not signed
        // up. If the theme is loaded and still not signed up on return, message 111 is posted to
        // the handler.
        if (MyApplication.currentUser != null && PreferenceStore.getBoolean("interest_" + MyApplication.getUserIdValue(), false)) {
            if (themeDetail == null) {
                return;
            }
            if (!themeDetail.isSignedUp()) {
                handler.obtainMessage(111).sendToTarget();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void findViews() {
        backButton = (LinearLayout) findViewById(R.id.theme_back_btn);
        scrollToTopButton = (RelativeLayout) findViewById(R.id.scroll_to_top_btn);
        titleView = (TextView) findViewById(R.id.top_title);
        addressLayout = (RelativeLayout) findViewById(R.id.layout_address);
        ViewGroup.LayoutParams addressLayoutParams = addressLayout.getLayoutParams();
        // The width is written into the existing LayoutParams during onCreate, before the first
        // layout, so it is picked up when the view is first measured.
        addressLayoutParams.width = addressLayoutWidth;
        listView = (DetailListView) findViewById(R.id.theme_listview);
        publishButton = (RelativeLayout) findViewById(R.id.btn_publish);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(viewClickListener);
        scrollToTopButton.setOnClickListener(viewClickListener);
        addressLayout.setOnClickListener(viewClickListener);
        publishButton.setOnClickListener(viewClickListener);
    }

    private View.OnClickListener viewClickListener = new ThemeDetailClickListener(this);

    private void loadTheme() {
        // Any cached detail for this theme is shown immediately, and the server is still asked for
        // a fresh copy afterwards.
        themeCache = new ObjectCache<>();
        themeDetail = themeCache.get("themeDetail_" + themeId);
        if (themeDetail != null) {
            renderTheme();
            adapter.setSections(themeDetail.getSections());
        }
        requestDetail();
    }

    private void setupList() {
        // The header card shares this activity's handler and is added as a list header before
        // setAdapter is called.
        headerView = new DateCardView(this, handler);
        listView.addHeaderView(headerView.rootView);
        ArrayList<LongContentSection> list = new ArrayList<>();
        adapter = new LongContentAdapter(this, list);
        listView.setAdapter(adapter);

        // Pull-to-refresh and load-more are both switched off, so the list only shows the sections
        // set from the theme.
        listView.setCanLoadMore(false);
        listView.setCanRefresh(false);
        listView.setOnRefreshListener(null);
        listView.setOnLoadListener(null);

        listView.setOnTouchListener(new ListTouchListener(this));
    }

    final void hidePublishButton() {
        if (panelState == PANELSTATE_DOWN) {
            if (publishButton != null && publishButton.getVisibility() == View.VISIBLE) {
                // Fades from fully opaque to transparent over 300 ms. The end of the fade is
                // handled by DateThemeDetailAnimListener.
                Animation pushUpIn = new AlphaAnimation(1.0f, 0f);
                pushUpIn.setDuration(300);
                publishButton.startAnimation(pushUpIn);
                pushUpIn.setAnimationListener(new DateThemeDetailAnimListener(this));
            }
        }
    }

    public void showPublishButton() {
        if (panelState == PANELSTATE_UP) {
            if (publishButton != null && publishButton.getVisibility() == View.GONE) {
                panelState = PANELSTATE_DOWN;
                publishButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void requestDetail() {
        showLoading("date_theme_detail");
        // Request code 211 links this call to the 211 branches of parseResponse and onResponse.
        // Long.parseLong throws if themeId is not numeric.
        ApiRequest.getDateThemeDetail(Long.parseLong(themeId)).send(DateThemeDetailActivity.this, 211, "date_theme_detail");
    }

    @Override
    public void onResponse(ApiResponse apiResponse, int requestCode) {
        JSONObject jsonObject = apiResponse.getJson();
        switch (requestCode) {
            case 211:
                // On ret 0, parseResponse has already replaced themeDetail with the fresh copy.
                // Any other ret shows the server's msg, and loading is dismissed either way.
                if (jsonObject.optInt("ret") == 0) {
                    Logger.debug("xxx", "" + themeDetail.getSummary());
                    renderTheme();
                    adapter.setSections(themeDetail.getSections());
                } else {
                    showToast(jsonObject.optString("msg"));
                }
                dismissLoading();
                break;

            case 201:
                dismissLoading();
                if (jsonObject.optInt("ret") == 0) {
                    // The avatar row and the interest count both change by one user, in the
                    // direction given by interestAction.
                    headerView.addAvatar(interestAction, MyApplication.currentUser, 0);
                    if (1 == interestAction) {
                        headerView.interestCount++;
                        if (themeDetail != null) {
                            themeDetail.setSignedUp(true);
                        }
                    } else if (interestAction == 0) {
                        headerView.interestCount--;
                        if (themeDetail != null) {
                            themeDetail.setSignedUp(false);
                        }
                        // Clearing the interest flag after a withdrawal stops onResume from
                        // posting message 111 again.
                        PreferenceStore.putBoolean("interest_" + MyApplication.getUserIdValue(), false);
                    }

                    headerView.setInterestCount(headerView.interestCount);
                    headerView.setLiked(interestAction);
                    // Only when a list position was passed in: a withdrawal stores that position,
                    // and a sign-up resets the stored value to -1.
                    if (interestAction == 0 && wantGoPosition != -1) {
                        PreferenceStore.putInt("wantGoPositiob", wantGoPosition);
                    }
                    if (interestAction == 1 && wantGoPosition != -1) {
                        PreferenceStore.putInt("wantGoPositiob", -1);
                    }
                } else {
                    showToast(jsonObject.optString("msg"));
                }
                break;
        }
    }

    @Override
    public void parseResponse(ApiResponse apiResponse, int requestCode) {
        JSONObject jsonObject = apiResponse.getJson();
        switch (requestCode) {
            case 211:
                if (jsonObject.optInt("ret") == 0) {
                    themeDetail = ResponseParser.parseDateThemeDetail(apiResponse.getJson());
                    // Cached under the same key that loadTheme reads, so the next visit can render
                    // before the request returns.
                    ObjectCache.put("themeDetail_" + themeId, themeDetail);

                    List<LongContentSection> appointmentList = themeDetail.getSections();
                    PreferenceStore.putString("yk_theme_detail_invite_title", themeDetail.getTitle());
                    // Stores the first section's content, or null when the theme has no sections.
                    PreferenceStore.putString("yk_theme_detail_invite_content", appointmentList.size() == 0 ? null : appointmentList.get(0).getContent());

                    PreferenceStore.putString("yk_theme_detail_invite_imgurl", themeDetail.getSubtitle());
                }
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode) {
        super.onRequestError(requestCode);
    }

    private void renderTheme() {
        titleView.setText(themeDetail.getTitle());
        // The map row is hidden unless both the max-price and min-price values, which are used as
        // map coordinates, are present and not NaN and the min-price value is non-zero.
        if (themeDetail.getMaxPrice() == null || themeDetail.getMaxPrice().isNaN() || themeDetail.getMinPrice() == 0 || themeDetail.getMinPrice().isNaN()) {
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
        }
        // The publish button shows by default, and only an explicit false extra hides it.
        if (getIntent().getBooleanExtra("isShowPublish", true)) {
            publishButton.setVisibility(View.VISIBLE);
        } else {
            publishButton.setVisibility(View.GONE);
        }
        headerView.avatarView.getLayoutParams().height = headerHeight;
        headerView.avatarView.setImageURI(Uri.parse(com.quavirel.tchat.utils.UrlUtils.getFullUrl(themeDetail.getSubtitle())));
        List<TchatUser> userList = themeDetail.getUserList();
        long totalCount = themeDetail.getTotalCount();
        // Rendering can happen twice, once from cache and once from the server, so old avatars are
        // cleared before setData adds the current ones.
        if (headerView.avatarContainer.getChildCount() > 0) {
            Logger.debug("头像有缓存", "头像有缓存");
            headerView.avatarContainer.removeAllViews();
        }
        headerView.setData(themeDetail.getTitle(), userList, themeDetail.isSignedUp(), totalCount);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id for the fallback read in onCreate.
        outState.putString("bundle_themeId", themeId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The caller gets hasInterest with RESULT_OK only when a theme was loaded; otherwise no result
     * is set here.
     */
    protected void returnResult() {
        if (themeDetail != null) {
            Intent intent = new Intent();
            intent.putExtra("hasInterest", themeDetail.isSignedUp());
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // The result is set before the base class handles the key, which may finish the activity.
        returnResult();
        return super.handleKeyDown(keyCode, event);
    }
}
