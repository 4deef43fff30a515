/*
 * Screen that lists users for one date theme, with a slide-down panel for filtering by sex.
 * onCreate reads the theme id from PreferenceStore, shows any cached InterestList for that theme
 * at once, then requests the first page with request code 31; later pages come back with code 32.
 * For a successful first page, parseResponse stores the parsed list in interestList and the cache,
 * and onResponse then hands the list to the adapter and decides whether load-more stays enabled.
 * Chat invitations to a chosen user are sent through the Rong IM client.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.InterestList;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.date.adapter.InterestGridAdapter;
import com.quavirel.tchat.module.date.view.AvatarInputDialog;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.ui.widget.DateTabView;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;
import core.util.ObjectCache;
import core.util.PreferenceStore;

import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestListActivity extends BaseActivity {

    private RadioGroup sexGroup;
    private RadioButton allRadio;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private RelativeLayout maskLayout;                  // 遮罩层
    LinearLayout floatLayout;                           // 菜单项

    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    private DateTabView titleBar;

    /**
     * Set to the list's reported total after each successful page, both in parseResponse and in
     * the load-more branch.
     */
    long cursor;
    long themeId;
    private boolean hasMore;
    private InterestList interestList;
    /**
     * PreferenceStore key for the filter choice, stored as 2 for all, 1 for male and 0 for female.
     */
    private String sexKey = "interest_list_sex";

    RefreshListView listView;
    private InterestGridAdapter adapter;
    private ObjectCache<InterestList> interestCache;
    String shareTitle;
    String shareContent;
    String shareImageUrl;
    AvatarInputDialog shareDialog;
    RelativeLayout topLayout;
    TchatUser user;
    /**
     * Sex filter sent with the first request; onCreate derives it from the signed-in user's own
     * sex.
     */
    Integer sex = -1;

    Handler mHandler = new InterestListHandler(this);
    View.OnClickListener titleClickListener = new InterestListClickListener(this);

    /**
     * Installed through setOnRefreshListener in refreshList.
     */
    public RefreshListView.LoadMoreCallback refreshListener = new InterestLoadMoreListener(this);

    /**
     * Installed through setOnLoadListener by updateLoadState, and only when another page exists.
     */
    RefreshListView.RefreshCallback loadListener = new InterestRefreshListener(this);

    private void initView() {

        listView = (RefreshListView) findViewById(R.id.list_view);
    }

    private void restoreSexChoice() {

        // A missing preference defaults to 2, so the first run selects all. Any stored value other
        // than 2 or 1 selects female. This needs the radio buttons, which bindViews looks up
        // before calling it.
        int sexChoice = PreferenceStore.getInt(sexKey, 2);

        if (sexChoice == 2) {

            allRadio.setChecked(true);
        } else if (sexChoice == 1) {

            maleRadio.setChecked(true);
        } else {

            femaleRadio.setChecked(true);
        }
    }

    private void updateLoadState() {

        // Load-more is enabled only while the server reports another page, and refresh is always
        // left enabled. interestList must be non-null here.
        if (interestList.isHasNext()) {

            listView.setOnLoadListener(loadListener);
            listView.setCanLoadMore(true);
        } else {

            listView.setCanLoadMore(false);
        }

        listView.setCanRefresh(true);
    }

    private void initAnimations() {

        // Slides the panel in from one full own height above its place (-1) down to its place (0)
        // over 200 ms. The hide animation below reverses this in 150 ms.
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1F,
                Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(200);

        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1F);
        hideAnimation.setDuration(150);
        hideAnimation.setAnimationListener(new InterestHideAnimationListener(this));
    }

    public void dismissFloat(View view) {

        // The flag is cleared before the animation starts, so a key press during the 150 ms slide
        // goes to the normal key handling.
        floatShown = false;
        titleBar.subtitleView.setVisibility(View.GONE);
        titleBar.createButton.setVisibility(View.VISIBLE);
        view.startAnimation(hideAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without a signed-in user, the screen starts itself again and finishes this instance
        // before any layout is set.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivity(getContext(), InterestListActivity.class);
            this.finish();
            return;
        }

        // The theme id is stored as a string. The default "0" is used when the key is absent, and
        // a non-numeric value makes Long.parseLong throw NumberFormatException.
        themeId = Long.parseLong(PreferenceStore.getString("interestlist_theme_id", "0"));
        setContentView(R.layout.interest_list_activity);
        initTitleBar();
        initView();

        interestCache = new ObjectCache<InterestList>();
        // The cache key is a prefix plus the theme id; for example, theme 7 reads
        // "interest_list_7". On a miss, the adapter starts with no items until the first reply
        // arrives.
        interestList = interestCache.get("interest_list_" + themeId);

        if (interestList != null) {
            adapter = new InterestGridAdapter(getContext(), interestList.getInterests(), mHandler);
        } else {
            adapter = new InterestGridAdapter(getContext(), null, mHandler);
        }

        listView.setAdapter(adapter);
        TchatUser currentUser = MyApplication.currentUser;
        // Maps the user's sex to the request filter: 0 becomes 1, 1 becomes 0, and null or any
        // other value becomes 2. Example: a user with sex 1 requests the list with filter 0.
        sex = currentUser == null ? 2 : currentUser.getSex();
        if (sex != null && sex == 0) {
            sex = 1;
        } else if (sex != null && sex == 1){
            sex = 0;
        }else {
            sex = 2;
        }

        // Requests the first page with cursor 0, request code 31 and tag "refresh"; the reply is
        // handled by parseResponse and onResponse.
        ApiRequest.getThemeUserList(themeId, 0, sex).send(getContext(), 31, "refresh");
        // Puts the list in refresh state with load-more off until a reply reports more pages.
        refreshList();
        bindViews();
    }

    private void bindViews() {

        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        maskLayout = (RelativeLayout) findViewById(R.id.rl_mask);
        floatLayout = (LinearLayout) findViewById(R.id.ll_float);
        sexGroup = (RadioGroup) findViewById(R.id.rg_sex_check);
        allRadio = (RadioButton) findViewById(R.id.rb_all);
        maleRadio = (RadioButton) findViewById(R.id.rb_male);
        femaleRadio = (RadioButton) findViewById(R.id.rb_female);

        // The radios are looked up just above, so restoring the saved choice must stay after those
        // lookups.
        restoreSexChoice();
        maskLayout.setOnClickListener(new DismissFloatClickListener(this));
        // Setting even a null click listener makes the panel clickable, so taps on it are consumed
        // instead of passing to views beneath.
        floatLayout.setOnClickListener(null);
        initAnimations();
    }

    private void refreshList() {

        listView.refresh();
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        listView.setOnLoadListener(null);
        listView.setCanLoadMore(false);
    }

    public void saveSexChoice() {

        // Maps the checked radio to the stored value: male gives 1, female gives 0, and all or no
        // selection gives 2.
        int sexChoice = sexGroup.getCheckedRadioButtonId();
        int profile = 2;

        switch (sexChoice) {
            case R.id.rb_male:

                profile = 1;
                break;

            case R.id.rb_female:

                profile = 0;
                break;
        }

        PreferenceStore.putInt(sexKey, profile);
    }

    private void initTitleBar() {

        titleBar = new DateTabView(getContext(), findViewById(R.id.title_view));

        titleBar.footerView.setVisibility(View.VISIBLE);
        titleBar.createButton.setImageResource(R.drawable.grid_title);
        titleBar.subtitleView.setText(R.string.sex_only);

        // Footer and subtitle share one click listener.
        titleBar.footerView.setOnClickListener(titleClickListener);
        titleBar.subtitleView.setOnClickListener(titleClickListener);
    }

    protected void sendInviteToChat(String inviterName) {

        // If failed to get shared data or IM is not available, just quit and return.
        if (user != null && !TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent)
                && !TextUtils.isEmpty(shareImageUrl)
                && RongIM.getInstance().getCurrentConnectionStatus().equals(
                RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {


            // Opens the private chat with the chosen user before the invite is sent into that
            // conversation.
            long receiverId = user.getUserId();
            RongIM.getInstance().startPrivateChat(getContext(), "" + receiverId, "" + user.getName());

            String invalidTitle = shareContent;

            // Long share content is shortened before it becomes the rich message's content.
            if (shareContent.length() > 60) {

                invalidTitle = shareContent.substring(0, 60 + 1);
            }

            RichContentMessage richContentMessage = RichContentMessage.obtain(getString(R.string.invite_to_date)
                    + "  — " + inviterName, invalidTitle, shareImageUrl);

            // The extra is the JSON built by buildInviteJson, carrying the theme id and the type
            // "invitetheme".
            richContentMessage.setExtra(buildInviteJson(themeId));

            // Sent as a private message to the user's id, with the theme id also passed along as a
            // string. The send result goes to InterestInviteSendCallback.
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, receiverId + "", richContentMessage, "", themeId + "",
                    new InterestInviteSendCallback(this), null);
        }
    }

    @Override
    public void parseResponse(ApiResponse response, int requestCode) {

        // Only first-page replies are parsed here; load-more replies are parsed in onResponse.
        if (requestCode == 31) {

            JSONObject dataObject = response.getJson();

            // A "ret" of 0 marks success; for any other value, interestList and the cache keep
            // their old content.
            if (dataObject.optInt("ret") == 0) {

                interestList = ResponseParser.parseInterestList(response.getJson());
                cursor = interestList.getTotal();
                hasMore = interestList.isHasNext();
                // Caching under the theme key lets the next visit show this page before its
                // request returns.
                ObjectCache.put("interest_list_" + themeId, interestList);
            }
        }
    }

    private String buildInviteJson(long themeId) {

        JSONObject extraJson = new JSONObject();

        // With a fixed key and a long or string value, put throws only for a null key, so the
        // catch is not reached with these constants.
        try {

            extraJson.put("theme_id", themeId);
            extraJson.put("extratype", "invitetheme");
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return extraJson.toString();
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {

        JSONObject dataObject = response.getJson();

        // This branch uses interestList instead of parsing the reply again, so it relies on
        // parseResponse having already stored the new page for the same reply.
        if (requestCode == 31) {        // refresh

            // The refresh spinner stops whether or not the request succeeded.
            listView.onRefreshComplete();

            if (dataObject.optInt("ret") == 0) {

                adapter.setInterests(interestList.getInterests());
                updateLoadState();
            } else {

                showToast(dataObject.optString("msg"));
            }
        } else if (requestCode == 32) { // load more

            listView.onLoadMoreComplete();

            if (dataObject.optInt("ret") == 0) {

                // The new page is merged into the existing list: its items are appended, and
                // hasNext and total take the new page's values. Example: 20 shown items plus a
                // page of 20 gives 40, and cursor becomes the reported total. interestList must
                // already exist.
                InterestList cachedList = ResponseParser.parseInterestList(response.getJson());
                interestList.setHasNext(cachedList.isHasNext());
                interestList.setTotal(cachedList.getTotal());
                interestList.getInterests().addAll(cachedList.getInterests());
                adapter.setInterests(interestList.getInterests());
                cursor = interestList.getTotal();
                updateLoadState();
            } else {

                showToast(dataObject.optString("msg"));
            }
        }
    }

    @Override
    public void onRequestError(int requestCode) {

        super.onRequestError(requestCode);
        // Both spinners are stopped because the request code is not checked here.
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    /**
     * True while the filter panel is shown; handleKeyDown reads it so a key press closes the panel
     * first.
     */
    boolean floatShown = false;



    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {

        // While the panel is open, the key closes it and returns false without calling super, so
        // the inherited key handling is skipped for that press.
        if (floatShown) {
            dismissFloat(floatLayout);
            return false;
        }

        return super.handleKeyDown(keyCode, event);
    }
}
