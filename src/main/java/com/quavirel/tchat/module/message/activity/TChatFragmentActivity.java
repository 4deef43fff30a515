/*
 * Chat screen for one target user: a Rong IM conversation fragment fills the lower part, and a
 * panel above it switches between states such as pay prompt, free-gift count, greeting, question
 * card, goods card, VIP prompts and invite theme. onCreate binds views, reads the target id and
 * title from the intent URI, picks a starting state, may ask the server for the contact state,
 * mounts the fragment, and marks any cached message extra as seen. Each request is sent with an
 * action code, and onResponse switches on the same codes. Most branches save the contact state
 * through ChatCacheUtils and then call applyState, which picks a container and shows or hides its
 * children. Sending in a paid chat is gated by the input-listener callbacks, which check the stamp
 * balance. targetUserId, messageExtra, currentGoods, contactInfo and the stub-inflated flags are
 * shared by nearly every method, so readIntentData has to run before anything that reads
 * targetUserId.
 */
package com.quavirel.tchat.module.message.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.Agora;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.bean.Greet;
import com.quavirel.tchat.bean.MessageExtra;
import com.quavirel.tchat.bean.PresentInfo;
import com.quavirel.tchat.bean.QuestionOption;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.callback.ChatEventListener;
import com.quavirel.tchat.event.ChatEventHub;
import com.quavirel.tchat.ui.call.permission.CallPermissionChecker;
import com.quavirel.tchat.gift.PresentPopup;
import com.quavirel.tchat.module.date.adapter.GoodsAdapter;
import com.quavirel.tchat.feature.message.adapter.QuestionOptionAdapter;
import com.quavirel.tchat.feature.message.fragment.ChatConversationFragment;
import com.quavirel.tchat.feature.message.util.ChatHistoryChecker;
import com.quavirel.tchat.feature.message.util.ChatRestrictions;
import com.quavirel.tchat.feature.message.util.ConversationTracker;
import com.quavirel.tchat.live.GetUserInfoModel;
import com.quavirel.tchat.live.LiveHostManager;
import com.quavirel.tchat.live.gift.VideoGiftActivity;
import com.quavirel.tchat.module.agoracall.activity.ChatSingleCallActivity;
import com.quavirel.tchat.module.base.activity.EmbedHtmlActivity;
import com.quavirel.tchat.module.date.view.HorizontalListView;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.module.pay.activity.QuickPayFcoinActivity;
import com.quavirel.tchat.module.pay.activity.RechargeVoiceActivity;
import com.quavirel.tchat.module.pay.view.BuyCoinDialog;
import com.quavirel.tchat.module.pay.view.CloseDialog;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.ChatCacheUtils;
import com.quavirel.tchat.utils.InviteMessageBuilder;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;
import com.quavirel.tchat.view.LinearLayoutForListView;
import com.umeng.analytics.MobclickAgent;

import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.ObjectCache;
import core.util.PreferenceStore;
import lib.widget.CouponReceiveClickListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for every panel button, as the inflate listener for the three
 * ViewStubs, as the input listener of the conversation fragment (to gate paid sends), and as the
 * confirm listener of the present popup. It also registers itself with ChatEventHub while resumed.
 */
public class TChatFragmentActivity extends BaseActivity implements
        View.OnClickListener, ChatEventListener,
        ViewStub.OnInflateListener,
        ChatConversationFragment.ConversationInputListener, PresentPopup.PresentConfirmListener {

    private RelativeLayout mainContainer;
    private RelativeLayout cardContainer;
    private RelativeLayout vipContainer;
    Button sendGiftButton;
    private Button skipButton;
    private Button acceptButton;
    private Button refuseButton;
    private LinearLayout vipOpenLayout;
    private TextView vipOpenText;
    private LinearLayout tipLayout;
    private ImageView tipCloseView;

    TextView listCountText;
    TextView listTitleText;
    TextView titleView;
    private TextView goodsCountText;
    private TextView goodsNameText;
    private TextView inviteThemeText;

    private TextView greetText;
    private TextView goodsPriceText;
    private TextView freeCountText;
    private TextView sayHelloText;
    private TextView addReplyText;
    private TextView refreshText;
    private HorizontalListView goodsListView;

    private SimpleDraweeView goodsImage;

    private LinearLayout popupAnchor;
    private LinearLayout addReplyLayout;
    private LinearLayout sayHelloLayout;
    private LinearLayout closeLayout;

    private GoodsAdapter goodsAdapter;
    private LinearLayout inviteThemeLayout;
    private LinearLayout freeLayout;
    private LinearLayout recommendLayout;
    private LinearLayout bottomLayout;
    private TextView contactStatusText;

    private RelativeLayout greetLayout;

    private RelativeLayout questionLayout;
    private RelativeLayout defaultLayout;
    private RelativeLayout callLayout;
    private RelativeLayout userInfoLayout;
    private RelativeLayout videoGiftLayout;

    /**
     * State codes passed to applyState. The switch statements in applyState, applyDefaultState,
     * applyVipState and applyContentState use the literal numbers rather than these fields, so
     * each value must stay equal to the case label it stands for.
     */
    int stateDefault = 0;
    int stateChat = 1;
    int stateFree = 2;
    int statePay = 3;
    int stateGreet = 4;
    int stateQuestion = 5;
    private int stateGoods = 6;
    private int stateFreeCount = 7;
    int stateVipOpen = 8;
    int stateVipPrompt = 9;
    int stateInvite = 10;

    /**
     * While true, onResume replays the cached message extra through onMessageSent. It is set to
     * false when the startup check sends the action 100 request, because that response replays the
     * extra itself, and onPause sets it back to true.
     */
    private boolean restoreCache = true;
    /**
     * Created once and kept, so onNewIntent reuses the same fragment and only swaps its URI
     * through setupConversation.
     */
    private ChatConversationFragment conversationFragment = null;
    /**
     * Compared with the from_search string when send_gift is clicked; a match picks a different
     * analytics event and sets the search flag passed to buyGift.
     */
    String sourceTag = "";
    private RelativeLayout questionNoticeLayout;
    private RelativeLayout goodsCardLayout;
    private LinearLayoutForListView questionOptionList;
    private TextView singleOptionText;
    private TextView balanceText;

    /**
     * Filled by the action 101 response. The say_hello layout is shown only after that response
     * has a non-empty title, so the say_hello click can read it.
     */
    private Greet greet;
    /**
     * Goods shown on the goods card or selected in the goods list. It is set by setupGoodsCard and
     * by the 201 and 204 responses, and read by accept/refuse, buyGift, bindGoodsCard and
     * sendGoodsUpdate.
     */
    Goods currentGoods;
    /**
     * When false, send_gift opens the recharge screen instead of buying currentGoods.
     */
    boolean goodsSelected;
    String conversationTitle;
    public String targetUserId;
    /**
     * ViewStub.inflate can be called only once, so these flags, set in onInflate, tell later state
     * changes to toggle visibility instead of inflating again.
     */
    private boolean questionInflated = false;
    private boolean goodsListInflated = false;
    private boolean goodsCardInflated = false;
    /**
     * Set by the free gift click and consumed by the matching 200 response, which then adds one to
     * the free gift count.
     */
    private boolean freeRequested;
    /**
     * A contact response that is not accepted switches to the pay state only while this is true,
     * and the flag is cleared when that happens.
     */
    boolean pendingRefresh;
    /**
     * Holds isContactAccepted of the latest contact status, so it is true only for status "2".
     */
    boolean contactAccepted;
    /**
     * Cache entry removed from ObjectCache after a successful gift accept or refuse response
     * (action 202).
     */
    String cacheKey;
    private PresentPopup presentPopup;
    private TchatUser chatUser;
    /**
     * Last contact map read from ChatCacheUtils for the target. It is overwritten by several
     * methods before use and can be null when nothing is cached.
     */
    ConcurrentHashMap<String, Object> contactInfo;
    private ViewStub goodsCardStub;
    /**
     * Extra of the current incoming invite or question. The question card, the goods card, the
     * add-reply and agree requests and the 204 time check all read it.
     */
    MessageExtra messageExtra;
    ObjectCache<MessageExtra> extraCache;
    private ViewStub questionStub;
    ViewStub goodsListStub;
    private PresentInfo selectedPresent;
    /**
     * Receives message 11 (cache key, from onMessageSent) and message 12 (goods, from
     * setupGoodsList and sendGoodsUpdate). It is also handed to the adapters and to
     * ChatCacheUtils.sendText.
     */
    Handler messageHandler = new ActivityMessageHandler(this);
    LinearLayout chargeLayout;
    String unitText;
    /**
     * Set to 1 or 0 by the present config response (action 501).
     */
    private int presentEnabled = 0;

    /**
     * Passed to GetUserInfoModel when the user-info button is tapped for a live host account.
     */
    private Handler liveUserHandler = new LiveUserHandler(this);

    /**
     * The order is required: bindViews comes first because readIntentData writes to views, and
     * readIntentData sets targetUserId, which every later step reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsEvents.trackGroupF();
        setContentView(R.layout.activity_chat_fragment);

        bindViews();
        readIntentData();
        updateInitialState();
        // When the startup check asks for a refresh, the contact state is fetched with action 100.
        // Its response saves the state and replays the cached extra, so restoreCache is turned off
        // to stop onResume from replaying it a second time.
        if (checkStartupTime()) {
            restoreCache = false;
            showLoading(null);
            requestContactSaved(-1, 100, null, false);
        }
        setupConversation();
        processCachedExtra();
    }

    /**
     * Looks up panel views, some by numeric id, and attaches this activity as listener. The
     * inflate listeners are set on the three stubs here, before any of them can be inflated, so
     * onInflate always records the flags.
     */
    private void bindViews() {
        popupAnchor = (LinearLayout) findViewById(2131231692);
        inviteThemeLayout = (LinearLayout) findViewById(R.id.invite_theme_open_vip);
        inviteThemeText = (TextView) findViewById(2131233073);
        mainContainer = (RelativeLayout) findViewById(2131230917);
        addReplyLayout = (LinearLayout) findViewById(R.id.sayhello_send_gift);
        addReplyText = (TextView) findViewById(2131233071);
        cardContainer = (RelativeLayout) findViewById(2131230921);
        vipContainer = (RelativeLayout) findViewById(2131230918);
        freeCountText = (TextView) findViewById(2131233063);
        vipOpenLayout = (LinearLayout) findViewById(R.id.sayhello_add_reply_back);
        vipOpenText = (TextView) findViewById(2131233053);
        freeLayout = (LinearLayout) findViewById(R.id.free_send_gift);
        goodsCardStub = (ViewStub) findViewById(R.id.goods_card_stub);
        recommendLayout = (LinearLayout) findViewById(R.id.friend_recommend);
        contactStatusText = (TextView) findViewById(2131233065);
        sayHelloLayout = (LinearLayout) findViewById(R.id.btn_see_vip);
        sayHelloText = (TextView) findViewById(2131233061);
        questionStub = (ViewStub) findViewById(R.id.question_stub);
        goodsListStub = (ViewStub) findViewById(R.id.goods_list_stub);
        greetLayout = (RelativeLayout) findViewById(R.id.say_hello);
        greetText = (TextView) findViewById(2131233068);
        titleView = (TextView) findViewById(2131230861);
        closeLayout = (LinearLayout) findViewById(R.id.close);
        defaultLayout = (RelativeLayout) findViewById(2131233059);
        closeLayout.setOnClickListener(this);
        defaultLayout.setOnClickListener(this);
        greetLayout.setOnClickListener(this);
        questionStub.setOnInflateListener(this);
        sayHelloLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        goodsListStub.setOnInflateListener(this);
        goodsCardStub.setOnInflateListener(this);
        freeLayout.setOnClickListener(this);
        addReplyLayout.setOnClickListener(this);
        vipOpenLayout.setOnClickListener(this);
        inviteThemeLayout.setOnClickListener(this);
        refreshText = (TextView) findViewById(R.id.refresh);
        tipLayout = (LinearLayout) findViewById(2131230923);
        tipCloseView = (ImageView) findViewById(R.id.tip_close);
        refreshText.setOnClickListener(this);
        tipCloseView.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(2131233095);
        callLayout = (RelativeLayout) findViewById(R.id.btn_call);
        userInfoLayout = (RelativeLayout) findViewById(R.id.btn_user_info);
        videoGiftLayout = (RelativeLayout) findViewById(R.id.btn_video_gift);
        userInfoLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        videoGiftLayout.setOnClickListener(this);
        questionNoticeLayout = (RelativeLayout) findViewById(R.id.qustion_notice);
        questionNoticeLayout.setOnClickListener(this);
        balanceText = (TextView) findViewById(2131233096);
    }

    /**
     * For a paid chat, returns checkCoinBeforeSend: true when the stamp balance is zero or less
     * and the recharge dialog was shown, false otherwise. Other chats always get false.
     */
    @Override
    public boolean onSendToggleClick(View v, String text) {
        if (ChatRestrictions.isPaidChat(targetUserId)) {
            return checkCoinBeforeSend();
        }
        return false;
    }

    /**
     * Only previews the balance after one send and does not deduct it. For example, a balance of
     * 1234 shows "1,233" with the "#,##0" pattern. The deduction itself happens in
     * checkCoinAndDeduct when onSendMessage fires.
     */
    private boolean checkCoinBeforeSend() {
        if (MyApplication.currentUser.getStampBalance() <= .0d) {
            showRechargeCloseDialog();
            return true;
        } else {
            balanceText.setText(getString(R.string.text_exchange_balance)
                    + new DecimalFormat("#,##0")
                    .format(MyApplication.currentUser.getStampBalance() - 1d));
            return false;

        }
    }

    @Override
    public boolean onVoiceInputToggleTouch(View v, MotionEvent event) {
        // Checking only on ACTION_DOWN makes one press of the voice button run the balance check
        // once, not again for every move and up event.
        if (ChatRestrictions.isPaidChat(targetUserId)
                && event.getAction() == MotionEvent.ACTION_DOWN) {
            return checkCoinBeforeSend();
        }
        return false;
    }

    @Override
    public boolean onImageResult(LinkedHashMap<String, Integer> sendImages,
                                 boolean origin) {
        // Picked images go through the same stamp-balance gate as text before they are sent.
        if (ChatRestrictions.isPaidChat(targetUserId)) {
            return checkCoinBeforeSend();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The popup is built lazily. If it does not exist yet, the present config is requested with
     * action 501, and a successful response with a non-empty list builds the popup and calls this
     * method again. isFinishing keeps it from being shown on a closing window.
     */
    private void showPresentPopup() {
        if (presentPopup != null) {
            updatePopupTitle();
            if (!isFinishing()) {
                presentPopup.showAt(popupAnchor, Gravity.BOTTOM, 0, 0);
            }
        } else {
            requestPresentConfig(1, 501);
        }
    }

    /**
     * Dialog shown when a paid send finds no stamps. RechargeStampCallback handles its close
     * button.
     */
    private void showRechargeCloseDialog() {
        CloseDialog closeDialog = new CloseDialog(this, 4);
        closeDialog.setOnCloseListener(new RechargeStampCallback(this));
        frame.analytics.EventTracker.trackStampBlock();
        closeDialog.show();
    }

    /**
     * The popup balance comes from the coin amount, not the stamp balance shown in balanceText.
     */
    private void updatePopupTitle() {
        String balance = UrlUtils.formatAmount(MyApplication.currentUser.getCoin());
        presentPopup.setBalance(balance);
    }

    /**
     * A free gift limit of -1 means unlimited and switches to chat. When the count has reached the
     * limit, only the VIP prompt is shown. Otherwise state 7 shows how many are left. For example,
     * with limit 3, count 3 shows the VIP layout and count 1 shows state 7 with 2 left. Called
     * from applyDefaultState case 3, so it may call applyState again.
     */
    private void refreshFreeState() {
        if (MyApplication.userDataConfig.getFreeGiftLimit() == -1) {
            applyState(stateChat, "");
        } else if (MyApplication.userDataConfig.getFreeGiftCount() >= MyApplication.userDataConfig.getFreeGiftLimit()) {
            AnalyticsEvents.trackGroupI2();
            sayHelloLayout.setVisibility(View.VISIBLE);
            freeLayout.setVisibility(View.GONE);
        } else {
            applyState(stateFreeCount, "");
        }
    }

    /**
     * A cache hit builds chatUser at once. On a miss it sends action 601, and chatUser stays null
     * until that response builds the same object with the same fixed role, age and online values,
     * so the two builders must be kept alike.
     */
    private void loadChatUser() {
        UserInfo userInfo = (UserInfo) MyApplication.userInfoCache
                .get(targetUserId);
        if (userInfo == null) {
            ApiRequest.getUserInfo(targetUserId).send(getContext(),
                    601);
        } else if (userInfo != null) {
            chatUser = new TchatUser();
            chatUser.setRole(1);
            chatUser.setUserId(Long.valueOf(targetUserId));
            chatUser.setNickName(userInfo.getName());
            chatUser.setOnlineState(0);
            chatUser.setAge(22);
            chatUser.setAvatarUrl(userInfo.getPortraitUri().toString());
            chatUser.setCity(MyApplication.getCity());
        }
    }

    /**
     * Rebuilds the conversation URI for the current target and mounts the fragment. onCreate and
     * onNewIntent both call it, so the adapter is cleared first to drop the previous target's
     * messages.
     */
    private void setupConversation() {

        if (conversationFragment == null) {
            conversationFragment = new ChatConversationFragment();
            conversationFragment.setInputListener(this);
        }
        Conversation.ConversationType type;
        if (getIntent().getData() != null) {
            // The type is the last path segment upper-cased, so ".../conversation/private" gives
            // PRIVATE. Enum valueOf throws IllegalArgumentException when the segment is not a type
            // name.
            type = Conversation.ConversationType.valueOf(getIntent().getData()
                    .getLastPathSegment().toUpperCase(Locale.US));
        } else {
            type = Conversation.ConversationType.PRIVATE;
        }

        if (conversationFragment.getMessageAdapter() != null) {
            conversationFragment.getMessageAdapter().clear();
            conversationFragment.getMessageAdapter().notifyDataSetChanged();
        }


        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetUserId)
                .appendQueryParameter("title", conversationTitle).build();
        conversationFragment.setUri(uri);
        // replace instead of add, so calling this again swaps the fragment in the container rather
        // than stacking a second one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.conversation, conversationFragment);
        transaction.commit();
    }

    /**
     * Returns true when the contact state should be fetched again. The stored start time is kept
     * per current user and target. On the first visit for that pair, or when UrlUtils.daysBetween
     * reports a negative day count, the time is refreshed and the visit counts as first. A zero or
     * positive count keeps the old time. For a target whose cached contact_state is "2" the result
     * is that first-visit flag, and for any other target, including one with no cache, it is true.
     */
    private boolean checkStartupTime() {
        String lastTime = PreferenceStore.getString("last_time_start_up"
                + MyApplication.getUserIdValue().longValue() + targetUserId);
        String thisTime = PreferenceStore.getString("this_time_start_up");
        boolean isFirstClick = false;
        boolean result = false;
        if (TextUtils.isEmpty(lastTime)) {
            PreferenceStore.putString("last_time_start_up"
                    + MyApplication.getUserIdValue().longValue() + targetUserId, thisTime);
            isFirstClick = true;
        } else {
            Date lastDate = new Date(Long.parseLong(lastTime));
            Date thisDate = new Date(Long.parseLong(thisTime));
            int day = UrlUtils.daysBetween(lastDate, thisDate);
            if (day != 0) {
                if (day < 0) {
                    PreferenceStore.putString("last_time_start_up"
                            + MyApplication.getUserIdValue().longValue() + targetUserId, thisTime);
                    isFirstClick = true;
                }
            }
        }
        // 判断这个人是否已经回应约会
        ConcurrentHashMap<String, Object> pushMap = ChatCacheUtils
                .getContactInfo(targetUserId);
        if (pushMap != null
                && TextUtils.equals("2",
                (String) (pushMap.get("contact_state")))) {
            result = isFirstClick;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Runs from onCreate, onResume and onNewIntent. With intent data it takes the title and target
     * from the query and stores the title. Without data it restores only the title, and
     * targetUserId keeps whatever value it already had.
     */
    private void readIntentData() {
        conversationTitle = "";
        if (getIntent().getData() != null) {
            conversationTitle = getIntent().getData().getQueryParameter(
                    "title");
            targetUserId = getIntent().getData().getQueryParameter(
                    "targetId");
            titleView.setText(conversationTitle);
            PreferenceStore.putString("ChatFragmentTitle",
                    conversationTitle);
        } else {
            conversationTitle = PreferenceStore.getString("ChatFragmentTitle");
            if (conversationTitle == null) {
                conversationTitle = "";
            }
        }

        // The refresh button shows whenever ChatHistoryChecker allows it, but the tip layout shows
        // only once, because the preference is set to false the first time.
        if (ChatHistoryChecker.showsRefresh(targetUserId)) {
            refreshText.setVisibility(View.VISIBLE);
            if (PreferenceStore.getBoolean(
                    "showConversationTips", true)) {
                PreferenceStore.putBoolean(
                        "showConversationTips", false);
                tipLayout.setVisibility(View.VISIBLE);
            }
        }

        questionNoticeLayout.setVisibility(View.GONE);

        // Call button: needs a VIP level, call permission and a non-official target. The video
        // gift button needs a VIP level, isConfigDisabled and a non-official target. Both can be
        // overridden below for live host accounts.
        callLayout.setVisibility(
                (MyApplication.hasVipLevel()
                        && CallPermissionChecker.isCallAllowed()
                        && !ChatHistoryChecker.isOfficial(targetUserId)) ? View.VISIBLE : View.GONE);
        videoGiftLayout.setVisibility((MyApplication.hasVipLevel()
                && MyApplication.isConfigDisabled()
                && !ChatHistoryChecker.isOfficial(targetUserId)) ? View.VISIBLE : View.GONE);
        // Action 120 refreshes the fcoin and stamp balances and rewrites balanceText. Since this
        // method runs on every resume, the request repeats each time.
        ApiRequest.balance().send(getContext(), 120, "refresh_balance");

        // Balance text shows when enabled and the mode is 0 or 2 (anyone) or 1 with a VIP level,
        // so modes 0 and 2 act the same here. The same test is repeated in onResume.
        if (MyApplication.userDataConfig.isBalanceVisible()
                && (MyApplication.userDataConfig.getBalanceShowMode() == 0
                || (MyApplication.userDataConfig.getBalanceShowMode() == 1 && MyApplication
                .hasVipLevel()) || MyApplication.userDataConfig
                .getBalanceShowMode() == 2)) {
            balanceText.setVisibility(View.VISIBLE);
            balanceText.setText(getString(R.string.text_exchange_balance)
                    + new DecimalFormat("#,##0")
                    .format(MyApplication.currentUser.getStampBalance()));
        }

        //判断是否是直播间的人
        if (LiveHostManager.getInstance().isValidAccount(targetUserId)) {
            // Live host accounts swap the call button for the user-info and video gift buttons,
            // whatever the VIP checks above decided.
            callLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            videoGiftLayout.setVisibility(View.VISIBLE);
        } else {
            userInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Official targets and VIP users start in chat, and everyone else starts in the pay state with
     * the pay tip. applyState sends official targets to chat again anyway.
     */
    private void updateInitialState() {
        if ((ChatHistoryChecker.isOfficial(targetUserId) || MyApplication
                .isVip())) {
            applyState(stateChat, "");
        } else {
            applyState(statePay, MyApplication.userDataConfig.getPayTip());
        }
    }

    /**
     * A null extra always allows. With an extra, the five listed tags return false and any other
     * tag, such as "sayhello", returns true.
     */
    protected boolean isStateAllowed(MessageExtra extra, String tag) {
        boolean allow = true;
        if (extra != null) {

            if (TextUtils.equals(tag, "hello_gift")) {
                allow = false;
            }
            if (TextUtils.equals(tag, "invitedate")) {
                allow = false;
            }
            if (TextUtils.equals(tag, "addreply")) {
                allow = false;
            }
            if (TextUtils.equals(tag, "invitetheme")) {
                allow = false;
            }
            if (TextUtils.equals(tag, "response_invitetheme")) {
                allow = false;
            }
        }
        return allow;
    }

    /**
     * Asks for the server time with action 204. That response compares it with
     * messageExtra.getPrice() read as epoch milliseconds to choose between the goods card and the
     * pay or chat state.
     */
    protected void requestReplyTimeCheck() {
        showLoading(null);
        ApiRequest.serverTime().send(getContext(), 204);
    }

    /**
     * Retries work that failed earlier, using preference entries kept per current user and target.
     * The QA reply entry holds content, extra, error type and message id joined by "|", so the
     * split must give at least four parts. The contact entry holds status and trigger, written by
     * requestContactSaved and cleared by the 200/300 response.
     */
    @Override
    public void onRefresh() {

        String qaReplyCache = PreferenceStore.getString("jm_QA_error_content"
                + MyApplication.currentUser.getUserId().longValue() + targetUserId);
        if (!TextUtils.isEmpty(qaReplyCache)) {
            String[] contents = qaReplyCache.split("\\|");
            resendQaReply(contents[0], contents[1], contents[2],
                    contents[3]);
        }

        String contactCache = PreferenceStore.getString("jm_request_contact_param"
                + MyApplication.currentUser.getUserId().longValue() + targetUserId);
        if (!TextUtils.isEmpty(contactCache)) {
            String[] contents = contactCache.split("\\|");
            // Retried with action 300, whose errors onRequestError swallows, so a background retry
            // shows no error.
            sendContactRequest(contents[0], contents[1],
                    300);
        }

    }

    /**
     * Only status "2" counts as accepted; "1", other values and null give false.
     */
    boolean isContactAccepted(String value) {
        if (TextUtils.equals(value, "2")) {
            return true;
        }

        return false;
    }

    /**
     * Inflates the question stub, so it is called only while questionInflated is false. A single
     * option fills the card with that option's getImageUrl text and wraps its click handler in
     * CouponReceiveClickListener. Several options go into the list adapter, with messageExtra's
     * remark above them when it is not empty; the only caller passes messageExtra itself.
     */
    private void setupQuestionCard(final MessageExtra extra) {
        final List<QuestionOption> options = extra.getOptions();
        questionStub.inflate();

        questionLayout = (RelativeLayout) findViewById(R.id.question);
        questionLayout.setOnClickListener(this);
        questionOptionList = (LinearLayoutForListView) findViewById(R.id.questionOptionList);
        singleOptionText = (TextView) findViewById(R.id.single_option);
        if (options.size() == 1) {
            singleOptionText.setText(options.get(0).getImageUrl());
            singleOptionText
                    .setTextColor(Color.parseColor("#fafafa"));
            singleOptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            singleOptionText.setGravity(17);
            singleOptionText.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            singleOptionText.setBackgroundColor(Color
                    .parseColor(""));
            singleOptionText
                    .setOnClickListener(new CouponReceiveClickListener(
                            new QuestionOptionClickListener(this, options)));
            questionOptionList.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(messageExtra.getRemark())) {
                singleOptionText.setVisibility(View.GONE);
            } else {
                singleOptionText.setText(messageExtra.getRemark());
            }
            QuestionOptionAdapter optionAdapter = new QuestionOptionAdapter(this,
                    messageHandler, options);
            questionOptionList.setAdapter(optionAdapter);
        }
    }

    /**
     * The other user's sex comes from the cached contact map. It stays null when there is no map
     * and becomes empty when the map lacks it. The response (action 101) sets up the greeting.
     */
    void requestSayHelloInfo(int msgType) {
        String otherUserSex = null;
        showLoading(null);

        // 获取对方性别
        contactInfo = ChatCacheUtils.getContactInfo(targetUserId);
        if (contactInfo != null) {
            otherUserSex = (String) contactInfo
                    .get("other_user_sex");
            if (TextUtils.isEmpty(otherUserSex))
                otherUserSex = "";
        }

        ApiRequest.sayHello(targetUserId, otherUserSex, msgType).send(getContext(),
                101, "obtain_sayHello_info");
    }

    /**
     * Handles the states shown in the main container: 0, 1, 3, 7 and 10. Case 3 leaves the
     * free-gift and VIP layouts to refreshFreeState, which may move to state 1 or 7. Calling
     * setVisibility(GONE) on a stub that is not inflated does not inflate it.
     */
    private void applyDefaultState(int state) {
        switch (state) {
            case 0:
                greetLayout.setVisibility(View.GONE);
                questionStub.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
                sayHelloLayout.setVisibility(View.GONE);
                freeLayout.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.VISIBLE);
                inviteThemeLayout.setVisibility(View.GONE);
                break;

            case 1:
                defaultLayout.setVisibility(View.GONE);
                greetLayout.setVisibility(View.GONE);
                questionStub.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
                sayHelloLayout.setVisibility(View.GONE);
                freeLayout.setVisibility(View.GONE);
                inviteThemeLayout.setVisibility(View.GONE);
                if (goodsCardInflated) {
                    goodsCardStub.setVisibility(View.GONE);
                }
                if (goodsListInflated) {
                    goodsListStub.setVisibility(View.GONE);
                }
                break;
            case 3:
                defaultLayout.setVisibility(View.GONE);
                greetLayout.setVisibility(View.GONE);
                questionStub.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
                inviteThemeLayout.setVisibility(View.GONE);
                refreshFreeState();

                if (goodsListInflated) {
                    Logger.debug("xxx", "");
                    goodsListStub.setVisibility(View.GONE);
                }
                break;
            case 7:
                defaultLayout.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
                sayHelloLayout.setVisibility(View.GONE);
                greetLayout.setVisibility(View.GONE);
                freeLayout.setVisibility(View.VISIBLE);
                inviteThemeLayout.setVisibility(View.GONE);
                // Shows the remaining free gifts as limit minus count; for example, a limit of 5
                // with 2 used formats 3 into the send_gift_count_by_free string.
                freeCountText.setText(String
                        .format(
                                getString(R.string
                                        .send_gift_count_by_free),
                                (MyApplication.userDataConfig
                                        .getFreeGiftLimit() - MyApplication.userDataConfig
                                        .getFreeGiftCount())));
                break;

            case 10:
                greetLayout.setVisibility(View.GONE);
                questionStub.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
                sayHelloLayout.setVisibility(View.GONE);
                freeLayout.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.GONE);
                inviteThemeLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the VIP container: state 8 shows the add-reply layout and state 9 shows the agree
     * layout. setStateText fills their texts.
     */
    private void applyVipState(int state) {
        switch (state) {
            case 8:
                vipOpenLayout.setVisibility(View.GONE);
                addReplyLayout.setVisibility(View.VISIBLE);
                break;
            case 9:
                addReplyLayout.setVisibility(View.GONE);
                vipOpenLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the card container: 2, 4, 5 and 6. Once a stub is inflated, ViewStub.setVisibility
     * applies to the inflated view, so VISIBLE shows the existing card and the setup methods run
     * only on first use.
     */
    private void applyContentState(int state) {
        switch (state) {
            case 2:
                defaultLayout.setVisibility(View.GONE);
                greetLayout.setVisibility(View.GONE);
                questionStub.setVisibility(View.GONE);
                sayHelloLayout.setVisibility(View.GONE);
                freeLayout.setVisibility(View.GONE);
                if (goodsListInflated) {
                    goodsListStub.setVisibility(View.GONE);
                }
                // A recommend mode of 1 shows the gift recommendation. Any other mode re-checks
                // the cached contact state, which can move straight to chat or pay. With no cached
                // contact nothing further is shown.
                if (MyApplication.userDataConfig.getRecommendMode() == 1) {
                    recommendLayout.setVisibility(View.VISIBLE);
                } else {
                    refreshContactState();
                }

                break;
            case 4:
                defaultLayout.setVisibility(View.GONE);
                questionStub.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
                sayHelloLayout.setVisibility(View.GONE);
                freeLayout.setVisibility(View.GONE);
                greetLayout.setVisibility(View.VISIBLE);
                if (goodsListInflated) {
                    Logger.debug("xxx", "");
                    goodsListStub.setVisibility(View.GONE);
                }
                break;
            case 5:
                greetLayout.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
                sayHelloLayout.setVisibility(View.GONE);
                freeLayout.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.GONE);

                if (questionInflated) {
                    questionStub.setVisibility(View.VISIBLE);
                } else {
                    setupQuestionCard(messageExtra);
                }
                break;
            case 6:
                greetLayout.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
                sayHelloLayout.setVisibility(View.GONE);
                freeLayout.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.GONE);
                if (questionInflated) {
                    questionStub.setVisibility(View.GONE);
                }
                if (goodsCardInflated) {
                    // An inflated card is bound again only when both currentGoods and the extra's
                    // goods are non-null, and is then shown. The first use goes through
                    // setupGoodsCard, which binds it.
                    if (currentGoods != null
                            && messageExtra.getGoods() != null) {
                        bindGoodsCard(messageExtra.getImageUrl());
                    }
                    goodsCardStub.setVisibility(View.VISIBLE);
                } else {
                    setupGoodsCard(messageExtra);

                }
                break;
        }
    }

    /**
     * For official targets, default and pay are turned into chat and a redirect notice is shown.
     * The tip text is set before the container switch. States 2, 4, 5 and 6 use the card
     * container, 8 and 9 the VIP container, and every other value the main container. For example,
     * applyState(3, tip) on a normal target puts the tip in sayHelloText, shows the main container
     * and ends in refreshFreeState.
     */
    void applyState(int state, String text) {
        if (state == stateDefault || state == statePay) {
            if (ChatHistoryChecker
                    .isOfficial(targetUserId)) {
                ChatHistoryChecker
                        .showRedirectNotice(TChatFragmentActivity.this);
                state = stateChat;
            }
        }
        setStateText(state, text);
        switch (state) {
            case 2:
            case 4:
            case 5:
            case 6:
                mainContainer.setVisibility(View.GONE);
                vipContainer.setVisibility(View.GONE);
                cardContainer.setVisibility(View.VISIBLE);
                applyContentState(state);
                break;
            case 8:
            case 9:
                mainContainer.setVisibility(View.GONE);
                cardContainer.setVisibility(View.GONE);
                vipContainer.setVisibility(View.VISIBLE);
                applyVipState(state);
                break;
            default:
                vipContainer.setVisibility(View.GONE);
                cardContainer.setVisibility(View.GONE);
                mainContainer.setVisibility(View.VISIBLE);
                applyDefaultState(state);
                break;
        }
    }

    /**
     * currentGoods is set before binding because bindGoodsCard reads it. The extra's getImageUrl
     * value is passed as the argument for the count text.
     */
    private void setupGoodsCard(MessageExtra extra) {
        currentGoods = extra.getGoods();
        goodsCardStub.inflate();
        goodsCardLayout = (RelativeLayout) findViewById(R.id.goods_card);
        refuseButton = (Button) findViewById(R.id.refuse_gift);
        acceptButton = (Button) findViewById(R.id.accept_gift);
        goodsImage = (SimpleDraweeView) findViewById(R.id.good_image);
        goodsPriceText = (TextView) findViewById(R.id.price);
        goodsNameText = (TextView) findViewById(R.id.name);
        goodsCountText = (TextView) findViewById(R.id.count);
        refuseButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        goodsCardLayout.setOnClickListener(this);
        bindGoodsCard(extra != null ? extra.getImageUrl() : "");
    }

    /**
     * Uses the fcoin price when it is nonzero, otherwise the coin price times 100; both are
     * labelled with the fcoin string. For example, a coin price of 2.5 with no fcoin price shows
     * 250 through UrlUtils.formatAmount.
     */
    private void bindGoodsCard(String digest) {
        goodsImage.setImageURI(Uri.parse(UrlUtils
                .getFullUrl(currentGoods.getImageUrl())));
        double real = 0d;
        String tunit = "";
        if (currentGoods.getFcoinPrice() != 0) {
            tunit = getString(R.string.fcoin);
            real = currentGoods.getFcoinPrice();
        } else {
            tunit = getString(R.string.fcoin);
            real = currentGoods.getCoinPrice() * 100;
        }
        goodsNameText.setText(currentGoods.getName());
        goodsPriceText.setText(UrlUtils.formatAmount(real) + tunit);
        goodsCountText.setText(String.format(getString(R.string.gift_count),
                digest));
    }

    /**
     * Chat when the user is VIP with status "1", or status is "2", or the user has a VIP level;
     * otherwise pay with the contact tip. It does nothing when no contact is cached.
     */
    private void refreshContactState() {
        contactInfo = ChatCacheUtils.getContactInfo(targetUserId);
        if (contactInfo != null) {
            String contactStatus = (String) contactInfo
                    .get("contact_state");
            if ((MyApplication.isVip() && TextUtils
                    .equals(contactStatus, "1"))
                    || TextUtils.equals(contactStatus, "2")
                    || MyApplication.hasVipLevel()) {
                applyState(stateChat, null);
            } else {
                applyState(statePay, MyApplication.userDataConfig.getContactTip());
            }
        }
    }

    /**
     * Inflates the goods list stub, so it is called only when goodsListInflated is false, and the
     * list must not be empty because its first item is posted as message 12. The list height is a
     * third of the screen width, so a width of 1080 gives 360.
     */
    private void setupGoodsList(ArrayList<Goods> goodses) {
        goodsListStub.inflate();
        skipButton = (Button) findViewById(R.id.select_other);
        sendGiftButton = (Button) findViewById(R.id.send_gift);
        listTitleText = (TextView) findViewById(R.id.title);
        listCountText = (TextView) findViewById(2131231644);
        sendGiftButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        goodsListView = (HorizontalListView) findViewById(R.id.goods);
        goodsListView.getLayoutParams().height = MyApplication.screenInfo.screenWidth / 3;
        chargeLayout = (LinearLayout) findViewById(R.id.gift_list_focus);
        goodsAdapter = new GoodsAdapter(this, messageHandler, goodses);
        goodsListView.setAdapter(goodsAdapter);
        messageHandler.obtainMessage(12, goodses.get(0))
                .sendToTarget();
        chargeLayout.setOnClickListener(this);
    }

    /**
     * Dispatches every registered click by view id. Cases that send requests show a loading tag
     * and leave the rest to onResponse.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_close:
                tipLayout.setVisibility(View.GONE);
                break;
            case R.id.refresh:
                showLoading(null);
                // Shows loading and runs RefreshRunnable 500 ms later on messageHandler.
                messageHandler.postDelayed(new RefreshRunnable(this), 500);
                break;
            case R.id.accept_gift:
                // Accept and refuse both send action 202 with currentGoods, whose response updates
                // level and charm and replays the cached extra.
                acceptGift(currentGoods, true);
                break;
            case R.id.refuse_gift:
                acceptGift(currentGoods, false);
                break;
            case R.id.select_other:
                // Drops the goods list and goes back to the recommendation state with the gift
                // tip.
                goodsListStub.setVisibility(View.GONE);
                applyState(stateFree, MyApplication.userDataConfig.getGiftTip());
                break;
            case R.id.send_gift:
                AnalyticsEvents.trackChatGroupH();
                // Both branches open the recharge screen and differ only in the extra analytics
                // event for the search source.
                if (!goodsSelected) {
                    if (TextUtils.equals(sourceTag,
                            getString(R.string.from_search))) {
                        AnalyticsEvents.trackChatGroupI();
                        openActivity(RechargeVoiceActivity.class,
                                "jump_class_after_openvip_success",
                                TChatFragmentActivity.class);
                    } else {
                        openActivity(RechargeVoiceActivity.class,
                                "jump_class_after_openvip_success",
                                TChatFragmentActivity.class);
                    }
                } else {
                    // Action 203 purchase: 2 goes into payMethod, the search flag (1 or 0) into
                    // the third argument, and targetUserId into the fourth, where it is parsed to
                    // a long.
                    buyGift(2,
                            currentGoods.getGoodsId(),
                            TextUtils.equals(sourceTag,
                                    getString(R.string.from_search)) ? 1 : 0,
                            targetUserId, 0);
                }
                break;
            case R.id.sayhello_open_vip:
                openActivity(RechargeVoiceActivity.class,
                        "jump_class_after_openvip_success",
                        TChatFragmentActivity.class);
                break;
            case R.id.sayhello_add_reply_back:
                AnalyticsEvents.trackListTypeEvent(2);
                // An agree limit of -1 means unlimited. At or above the limit the user is sent to
                // membership. Otherwise action 402 is sent with the extra's start time and
                // timestamp.
                if (MyApplication.userDataConfig.getAgreeLimit() != -1 &&
                        MyApplication.userDataConfig.getAgreeCount() >= MyApplication.userDataConfig.getAgreeLimit()) {
                    showToast(getString(R.string.vip_open_prompt_invite));
                    openActivity(MemberActivity.class,
                            "jump_class_after_openvip_success",
                            TChatFragmentActivity.class, "because_who_user_id", targetUserId);
                } else {
                    showLoading("agree_am");
                    ApiRequest.agreeReply("" + messageExtra.getStartTime(),
                            messageExtra.getTimestamp(), null, null).send(
                            getContext(), 402, "agree_am");
                }
                break;
            case R.id.close:
                finish();
                break;
            case R.id.btn_video_gift:
                // Live host accounts open the video gift screen; others get the in-chat present
                // popup.
                if (LiveHostManager.getInstance().isValidAccount(targetUserId)) {
                    VideoGiftActivity.launch(
                            TChatFragmentActivity.this,
                            targetUserId, "", "", "");
                } else {
                    showPresentPopup();
                }
                break;
            case R.id.btn_user_info:
                if (LiveHostManager.getInstance().isValidAccount(targetUserId)) {
                    new GetUserInfoModel(liveUserHandler).getUserInfo(targetUserId);
                }
                break;
            case R.id.qustion_notice:
                openActivity(
                        EmbedHtmlActivity.class,
                        "html",
                        "http://cdn.example/app/product/question_notice/index.html",
                        "title",
                        "");
                break;
            case R.id.btn_call:
                // chatUser is loaded first because a successful call match (action 331) needs it.
                // On a cache miss it arrives only after the 601 response. The branch below matches
                // onUserClicked and must be kept the same.
                if (chatUser == null) {
                    loadChatUser();
                }
                if (CallPermissionChecker.isCallAllowed()) {
                    // Enough coins opens the buy-coin dialog in mode 1. Below the limit, users
                    // without a VIP level go to membership (audio mode 2, or mode 1 after a past
                    // call), to quick fcoin pay (fcoin pay mode 1), or otherwise to the mode 2
                    // dialog.
                    if (MyApplication.currentUser.getCoin() >= MyApplication.userDataConfig
                            .getCallCoinLimit()) {
                        showBuyCoinDialog(1, 1);
                    } else {
                        frame.analytics.EventTracker.trackAudioTalkEnterCoinBlock();
                        if (!MyApplication.hasVipLevel() && MyApplication.userDataConfig != null) {
                            if ((MyApplication.userDataConfig.getAudioCallMode() == 1 && PreferenceStore
                                    .getBoolean("everAudioCall"))
                                    || MyApplication.userDataConfig
                                    .getAudioCallMode() == 2) {
                                showToast(getString(R.string.call_help_close_voice));
                                openActivity(MemberActivity.class);
                            } else if (MyApplication.userDataConfig.getFcoinPayMode() == 1) {
                                openActivity(QuickPayFcoinActivity.class,
                                        "int_jump_class_after_buy_coin_success",
                                        Integer.valueOf(1));
                            } else {
                                showBuyCoinDialog(2, 1);
                            }
                        } else {
                            showBuyCoinDialog(2, 1);
                        }
                    }
                } else {
                    showToast(getString(2131558542));
                }
                break;
            case R.id.btn_see_vip:
                frame.analytics.EventTracker.trackMailEnterVip();
                Intent intent = new Intent(this, MemberActivity.class);
                // Tag and count choose the analytics event only. sayhello and replayhello also add
                // isFromSayHello. The return class and target id are always attached.
                if (messageExtra != null) {
                    String tag = messageExtra.getTag();
                    if (TextUtils.equals(tag, "sayhello")) {
                        if (messageExtra.getCount() == 1) {
                            frame.analytics.EventTracker.trackQAMailEnterVip();
                        } else if (messageExtra.getCount() == 2) {
                            frame.analytics.EventTracker.trackJZMailEnterVip();
                        }
                    } else if (TextUtils.equals(tag, "invitedate")) {
                        if (messageExtra.getCount() == 1) {
                            frame.analytics.EventTracker.trackDateMailEnterVip();
                        } else if (messageExtra.getCount() == 2) {
                            frame.analytics.EventTracker.trackJZMailEnterVip();
                        }
                    }

                    if (TextUtils.equals(tag, "sayhello") || TextUtils.equals(tag, "replayhello")) {
                        AnalyticsEvents.trackSayHelloClickVip();
                        intent.putExtra("isFromSayHello", true);

                    }
                }
                intent.putExtra(
                        "jump_class_after_openvip_success",
                        TChatFragmentActivity.class);
                intent.putExtra(
                        "because_who_user_id",
                        targetUserId);
                startActivity(intent);
                break;
            case R.id.free_send_gift:
                // The flag tells the 200 response to add one to the free gift count.
                freeRequested = true;
                requestContactSaved(2, 200, "free", false);
                break;
            case R.id.friend_recommend:
                AnalyticsEvents.trackChatGroupJ();
                requestRecommendGifts();
                break;
            case R.id.say_hello:
                AnalyticsEvents.trackChatGroupM();
                // Sends the greeting title as text with its content as extra. Error type 2 goes to
                // QaReplyCallback.
                sendTextWithCallback(greet.getTitle(),
                        greet.getContent(), 2);

                break;
            case R.id.sayhello_send_gift:
                AnalyticsEvents.trackTypeEvent(2);
                // A reply limit of -1 means unlimited and sends action 401 at once. With a limit,
                // reaching it opens membership, and below it the same request is sent.
                if (MyApplication.userDataConfig.getReplyLimit() == -1) {
                    showLoading("addReply");
                    ApiRequest.addReply(Long.valueOf(messageExtra.getTimestamp()), null, null, null, 0L, 0).send(getContext(), 401, "addReply");
                } else {
                    if (MyApplication.userDataConfig.getReplyCount() >= MyApplication.userDataConfig.getReplyLimit()) {
                        showToast(getString(R.string.vip_open_prompt));
                        openActivity(MemberActivity.class, "jump_class_after_openvip_success"
                                , TChatFragmentActivity.class,
                                "because_who_user_id", targetUserId);
                    } else {
                        showLoading("addReply");
                        ApiRequest.addReply(Long.valueOf(messageExtra.getTimestamp()), null, null, null, 0L, 0).send(getContext(), 401, "addReply");
                    }
                }
                break;
            case R.id.invite_theme_open_vip:
                // Sends a reply carrying the response_invitetheme extra, tagged 3 for
                // messageHandler.
                ChatCacheUtils.sendText(getString(R.string.invite_theme),
                        targetUserId,
                        InviteMessageBuilder.buildExtra("response_invitetheme"), messageHandler, 3);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the hello_gift extra attached to the rich goods message. end_timgstamp carries the
     * value of the 203 response field of the same name, and gift_level holds the goods id.
     * JSONObject.put throws only for NaN or infinite numbers, and then the partly filled object is
     * still returned.
     */
    private String buildGiftExtraJson(Goods goods, long endTimeStamp) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("extratype", "hello_gift");
            extra.put("send_user_name", MyApplication.currentUser.getName());
            extra.put("end_timgstamp", endTimeStamp);
            extra.put("id", goods.getGoodsId());
            extra.put("gift_name", goods.getName());
            extra.put("gift_level", goods.getGoodsId());
            extra.put("gift_img", goods.getImageUrl());
            extra.put("price_coin", goods.getCoinPrice());
            extra.put("price_fcoin", goods.getFcoinPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra.toString();
    }

    /**
     * Routes each server response by the action code it was sent with. ret 0 means success, and
     * most failures show the server's msg as a toast. Most cases dismiss loading first.
     */
    @Override
    public void onResponse(ApiResponse response, int action) {
        JSONObject jso = response.getJson();
        int status = jso.optInt("ret");
        switch (action) {
            case 110:
                if (jso.optInt("ret") == 0) {
                    Logger.debug("add", "state="
                            + ResponseParser.parseAgora(response.getJson())
                            .getState().intValue());
                }
                break;
            case 120:
                dismissLoading();
                if (status == 0) {
                    MyApplication.updateBalance(null,
                            jso.optDouble("fcoin"), jso.optDouble("stamp"));
                    balanceText
                            .setText(getString(R.string.text_exchange_balance)
                                    + new DecimalFormat("#,##0")
                                    .format(MyApplication.currentUser.getStampBalance()));
                }
                break;
            case 200:
            case 300:
                dismissLoading();
                // 清除缓存
                PreferenceStore.putString("jm_request_contact_param"
                        + MyApplication.currentUser.getUserId().longValue() + targetUserId, null);

                if (status == 0) {
                    int isOnline = jso.optInt("isonline");
                    String contactStatus = jso.optString("status");
                    contactAccepted = isContactAccepted(contactStatus);
                    // Accepted means VIP with status "1" or any user with "2". Otherwise the view
                    // moves to pay only when pendingRefresh was set. Status and online flag are
                    // cached either way.
                    if ((MyApplication.isVip() && TextUtils
                            .equals(contactStatus, "1")) || TextUtils
                            .equals(contactStatus, "2")) {
                        applyState(stateChat,
                                null);
                    } else {
                        if (pendingRefresh) {
                            pendingRefresh = false;
                            applyState(statePay,
                                    MyApplication.userDataConfig.getPayTip());
                        }
                    }

                    ChatCacheUtils.saveContact(targetUserId,
                            contactStatus, null, null, "" + isOnline, null,
                            null, null, null);

                    if (freeRequested) {
                        freeRequested = false;
                        MyApplication.userDataConfig
                                .setFreeGiftCount(
                                        MyApplication.userDataConfig.getFreeGiftCount() + 1);
                    }

                } else {
                    showToast(response.getJson().optString(
                            "msg"));
                }
                break;
            case 331:
                dismissLoading();
                JSONObject callJson = response.getJson();
                if (callJson.optInt("ret") == 0) {
                    if (callJson.optInt("agora_operation") == 1) {
                        frame.analytics.EventTracker.trackAudioTalkMatchSuccessed();
                        Agora agora = ResponseParser.parseAgora(response.getJson());
                        // A token equal to the app id is treated as a failed match, and break
                        // leaves the whole switch, so the balance update below is skipped.
                        if (TextUtils.equals(agora.getToken(), agora.getAppId())) {
                            showToast(getString(2131559804));
                            break;
                        }
                        if (chatUser != null) {
                            openActivity(ChatSingleCallActivity.class, "showCallUserInfo",
                                    chatUser, "showCallAgoraInfo", agora, "bool_audio_talk_delay",
                                    Boolean.valueOf(false), "key_signaling", Integer.valueOf(1002));
                        } else {
                            showToast(getString(2131559814));
                        }
                    } else {
                        frame.analytics.EventTracker.trackAudioTalkMatchFailed();
                        String msg = jso.optString("msg");
                        showToast(TextUtils.isEmpty(msg) ? getString(2131559814) : msg);
                    }
                    // ret != 0 below reports agora state 2, 4 with action 110, whose response is
                    // only logged.
                    if (!callJson.isNull("fcoin")) {
                        MyApplication.updateBalance(null, Double.valueOf(callJson.optDouble("fcoin")), null);
                    }
                } else {
                    showToast(getString(2131559803));
                    ApiRequest.requestAgoraState(2, 4, System.currentTimeMillis(), 0, 0)
                            .send(getContext(), 110, "requestAgoraState");
                }
                break;
            case 601:
                dismissLoading();
                if (status == 0) {
                    // Caches the user info and builds chatUser with the same fixed values as
                    // loadChatUser.
                    UserInfo userInfo = ResponseParser.parseUserInfo(jso);
                    MyApplication.userInfoCache.put(targetUserId, userInfo);
                    chatUser = new TchatUser();
                    chatUser.setRole(1);
                    chatUser.setUserId(Long.valueOf(targetUserId));
                    chatUser.setNickName(userInfo.getName());
                    chatUser.setOnlineState(0);
                    chatUser.setAge(22);
                    chatUser.setAvatarUrl(userInfo.getPortraitUri().toString());
                    chatUser.setCity(MyApplication.getCity());
                }
                break;
            case 401:
                dismissLoading();
                if (status == 0) {

                    showToast(getString(R.string.add_reply_success));
                    // After a successful reply the contact is cached with flags true and false and
                    // the extra's timestamp. Non-VIP users' reply count goes up by one, and the
                    // state is worked out again from the cached contact_state with the reply tip.
                    ChatCacheUtils.saveContact(targetUserId, null, Boolean.valueOf(true),
                            Boolean.valueOf(false), "" + messageExtra.getTimestamp());

                    if (!MyApplication.isVip()) {
                        MyApplication.userDataConfig.setReplyCount(MyApplication.userDataConfig.getReplyCount() + 1);
                        Logger.debug("xxx", "\u4eca\u5929\u5df2\u5e94\u7ea6\u6b21\u6570             "
                                + MyApplication.userDataConfig.getReplyCount());
                    }
                    // 对方状态
                    contactInfo = ChatCacheUtils.getContactInfo(targetUserId);
                    if (contactInfo != null) {
                        String status3 = (String) contactInfo.get("contact_state");
                        contactAccepted = isContactAccepted(status3);
                        if (MyApplication.isVip() && TextUtils.equals(status3, "1") || TextUtils.equals(status3, "2")
                                || MyApplication.hasVipLevel()) {
                            applyState(stateChat, null);
                        } else {
                            applyState(statePay, MyApplication.userDataConfig.getReplyTip());
                        }
                    }
                    // Tells the other side about the reply with an addreply extra carrying the
                    // timestamp, the server reply_id and the current user id. The one-shot
                    // charge_reply_date_success flag for this timestamp is cleared if it was
                    // "yes".
                    String para = InviteMessageBuilder.build("addreply", messageExtra.getTimestamp(),
                            jso.optLong("reply_id"), MyApplication.currentUser.getUserId().longValue(), "");
                    ChatCacheUtils.sendText(getString(R.string.add_resp_message), targetUserId, para, messageHandler, 1);
                    ChatCacheUtils.refreshConversation(targetUserId);
                    if (messageExtra.getCount() == 1) {
                        frame.analytics.EventTracker.trackDateMailReply();
                    }
                    if (TextUtils.equals(PreferenceStore.getString("charge_reply_date_success" + messageExtra.getTimestamp()), "yes")) {
                        PreferenceStore.putString("charge_reply_date_success" + messageExtra.getTimestamp(), null);
                    }
                } else {
                    showToast(response.getJson().optString("msg"));
                }
                break;
            case 402:
                dismissLoading();
                if (status == 0) {
                    showToast(getString(R.string.agree_send_success));
                    // The agree count only grows when a limit exists (not -1).
                    if (MyApplication.userDataConfig.getAgreeLimit() != -1) {
                        MyApplication.userDataConfig
                                .setAgreeCount(MyApplication.userDataConfig.getAgreeCount() + 1);
                    }
                    contactInfo = ChatCacheUtils.getContactInfo(targetUserId);
                    if (contactInfo == null) {
                        contactInfo = new ConcurrentHashMap<>();
                    }
                    String status2 = (String) contactInfo.get("contact_state");
                    // contact_state becomes "1" unless it is already "2", which is kept. A cache
                    // miss gives a fresh empty map, so status2 is null and "1" is saved.
                    if (!TextUtils
                            .equals(
                                    status2,
                                    "2")) {
                        ChatCacheUtils.saveContact(targetUserId,
                                "1", null, Boolean.valueOf(true), null);
                    } else {
                        ChatCacheUtils.saveContact(targetUserId,
                                null, null, Boolean.valueOf(true), null);
                    }

                    if (TextUtils.equals(status2, "2") || MyApplication.isVip()) {
                        applyState(stateChat, null);
                    } else {
                        applyState(
                                statePay,
                                MyApplication.userDataConfig.getReplyTip());
                    }
                    String para = InviteMessageBuilder.buildAgreeExtra("agreereply",
                            messageExtra.getTimestamp(),
                            jso.optLong("reply_id"));
                    ChatCacheUtils.sendText(getString(R.string.agree_message),
                            targetUserId, para, messageHandler,
                            2);
                } else {
                    showToast(response.getJson().optString(
                            "msg"));
                }
                break;
            case 501:
                dismissLoading();
                if (status == 0) {
                    // is_enable true with a non-empty list builds and opens the popup. A disabled
                    // config hides the video gift button instead.
                    if (jso.optBoolean("is_enable")) {
                        presentEnabled = 1;
                        List<PresentInfo> presents = ResponseParser
                                .parsePresentList(jso);
                        if (presents != null && presents.size() > 0) {
                            createPresentPopup(presents);
                            showPresentPopup();
                        }
                    } else {
                        presentEnabled = 0;
                        videoGiftLayout.setVisibility(View.GONE);
                    }
                } else {
                    showToast(response.getJson().optString(
                            "msg"));
                }
                break;
            case 502:
                dismissLoading();
                if (status == 0) {
                    // Passes getCount, getName, getDescription, getPrice and getStock positionally
                    // as id, name, src, type and price. The chosen present is cleared only on
                    // failure.
                    if (selectedPresent != null) {
                        sendChatGift(selectedPresent.getCount(),
                                selectedPresent.getName(),
                                selectedPresent.getDescription(),
                                selectedPresent.getPrice(),
                                selectedPresent.getStock());
                    }
                    MyApplication.updateBalance(null,
                            Double.valueOf(jso.optDouble("user_fcoin")), null);
                } else {
                    showToast(response.getJson().optString(
                            "msg"));
                    selectedPresent = null;
                }
                break;
            case 100:
                dismissLoading();
                // Answer to the startup contact request from onCreate or onNewIntent. It caches
                // status and online flag and then replays the cached extra, the step onResume
                // skipped while restoreCache was false.
                if (status == 0) {
                    int isOnline = jso.optInt("isonline");
                    String contactStatus = jso.optString("status");
                    ChatCacheUtils.saveContact(targetUserId,
                            contactStatus, null, null, "" + isOnline, null,
                            null, null, null);
                    contactAccepted = isContactAccepted(contactStatus);
                    onMessageSent(PreferenceStore.getString("jm_message_extra_cache_"
                            + MyApplication.getUserIdValue().longValue() + targetUserId));
                } else {
                    showToast(response.getJson().optString("msg"));
                }
                break;
            case 101:
                dismissLoading();
                if (status == 0) {
                    greet = ResponseParser.parseGreet(response
                            .getJson());

                    // A non-empty greeting title shows the greeting card. Without one, VIP users
                    // chat and others see the pay state.
                    if (!TextUtils.isEmpty(greet.getTitle())) {
                        greetText.setText(greet.getTitle());

                        applyState(stateGreet, null);
                    } else {
                        if (MyApplication
                                .isVip()) {
                            applyState(stateChat,
                                    null);
                        } else {
                            applyState(statePay,
                                    MyApplication.userDataConfig.getContactTip());
                            AnalyticsEvents.trackSayHelloVipBlock();
                        }
                    }
                    // 与对方沟通状态
                    requestContactSaved(1,
                            200, null, true);

                    ChatCacheUtils.saveContact(targetUserId,
                            "1",
                            greet != null && greet.getCount() != null ? "" + greet.getCount()
                                    .intValue() : "0",
                            Boolean.valueOf(true), null, null, null, null, null);

                } else {
                    showToast(response.getJson().optString(
                            "msg"));
                }
                break;
            case 102:
                if (status == 0) {
                    Logger.debug("reportSayHelloAnswer", "success");
                } else {
                    showToast(response.getJson().optString("msg"));
                }
                break;
            case 201:
                dismissLoading();
                if (status == 0) {
                    ArrayList<Goods> gift = ResponseParser.parseGoodsList(jso);
                    if (gift != null && gift.size() > 0) {
                        // The first recommended goods becomes currentGoods. The list is rebound or
                        // inflated depending on goodsListInflated, and an empty result changes
                        // nothing.
                        currentGoods = gift.get(0);
                        recommendLayout.setVisibility(View.GONE);
                        if (goodsListInflated) {
                            goodsAdapter.setData(gift);
                            goodsListStub.setVisibility(View.VISIBLE);
                        } else {
                            setupGoodsList(gift);
                        }
                    }
                } else {
                    showToast(response.getJson().optString(
                            "msg"));
                }
                break;
            case 202:
                dismissLoading();
                if (status == 0) {
                    if (!jso.isNull("user_level")) {
                        MyApplication.currentUser
                                .setUserLevel(Integer.valueOf(jso.optInt("user_level")));
                    }
                    if (!jso.isNull("worthcharm")) {
                        // worthcharm goes to worth for gender 0 and to charm for gender 1; other
                        // genders ignore it.
                        if (MyApplication.currentUser.getGender().intValue() == 0) {
                            MyApplication.currentUser
                                    .setWorth(Long.valueOf(jso.optLong("worthcharm")));
                        } else if (MyApplication.currentUser
                                .getGender().intValue() == 1) {
                            MyApplication.currentUser
                                    .setCharm(Long.valueOf(jso
                                            .optLong("worthcharm")));
                        }
                    }

                    MyApplication.saveUserData();

                    // Drops the cached object under cacheKey, clears the contact flag and replays
                    // the cached extra so the panel state is rebuilt.
                    ObjectCache.remove(cacheKey);
                    ChatCacheUtils.saveContact(targetUserId, null, null, Boolean.valueOf(false),
                            null, null, null, null, null);
                    onMessageSent(PreferenceStore.getString("jm_message_extra_cache_"
                            + MyApplication.getUserIdValue().longValue() + targetUserId));
                } else {
                    showToast(response.getJson().optString(
                            "msg"));
                }
                break;
            case 203:
                dismissLoading();
                if (status == 0) {
                    AnalyticsEvents.trackChatGroupL();
                    if (!jso.isNull("worth_level")) {
                        int worth = jso
                                .optInt("worth_level");
                        MyApplication.currentUser
                                .setUserLevel(Integer.valueOf(worth));
                    }
                    // The goods message is sent only when end_timgstamp is present and nonzero.
                    // gift_id is copied onto currentGoods first so the message includes it.
                    long timestamp = 0L;
                    if (!jso.isNull("end_timgstamp")) {
                        timestamp = jso.optLong("end_timgstamp");
                    }
                    if (!jso.isNull("gift_id")) {
                        currentGoods.setGiftId(jso.optLong("gift_id"));
                    }
                    if (timestamp != 0) {
                        sendGoodsMessage(currentGoods, timestamp);
                    }
                    MyApplication.updateBalance(
                            Double.valueOf(jso.optDouble("coin")),
                            Double.valueOf(jso.optDouble("fcoin")), null);
                } else {
                    showToast(response.getJson().optString(
                            "msg"));
                }
                break;
            case 204:
                dismissLoading();
                if (status == 0) {
                    // time1 is parsed with the pattern yyyy-MM-dd HH:mm:ss and compared with the
                    // extra's price read as epoch milliseconds. A server time before that instant
                    // shows the goods card. Otherwise the contact flag is cleared, and status "1"
                    // with VIP goes to chat while every other case goes to pay with the contact
                    // tip.
                    String tipl = jso.optString("time1");
                    long price = messageExtra.getPrice();
                    Date reply = UrlUtils.parseDate(tipl, "yyyy-MM-dd HH:mm:ss");
                    Date live = new Date(price);

                    if (messageExtra.getGoods() != null) {
                        currentGoods = messageExtra.getGoods();
                    }
                    if (reply.before(live)) {
                        Logger.debug("xxx", "");
                        applyState(stateGoods, null);
                    } else {
                        ConcurrentHashMap<String, Object> cachedInfo = ChatCacheUtils.getContactInfo(targetUserId);
                        String status4 = cachedInfo != null ? (String) cachedInfo.get("contact_state") : null;
                        ChatCacheUtils.saveContact(targetUserId, null,
                                null, Boolean.valueOf(false), null, null, null, null, null);
                        if (TextUtils.equals(status4, "1")) {
                            if (MyApplication
                                    .isVip()) {
                                applyState(stateChat,
                                        null);
                            } else {
                                applyState(statePay,
                                        MyApplication.userDataConfig.getContactTip());
                            }
                        } else {
                            applyState(statePay,
                                    MyApplication.userDataConfig.getContactTip());
                        }
                    }
                } else {
                    showToast(response.getJson().optString(
                            "msg"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ignores keys that belong to another target: a non-empty key must end with targetUserId, and
     * an empty or null key passes. For example, with target 42 the key ending in "42" is posted as
     * message 11 to messageHandler.
     */
    @Override
    public void onMessageSent(String cacheKey) {
        Logger.debug("xxx", "notice    ifififif");
        if (!TextUtils.isEmpty(cacheKey) && !cacheKey.endsWith(targetUserId)) {
            return;
        }
        messageHandler.obtainMessage(11, cacheKey)
                .sendToTarget();
        Logger.debug("xxx", "notice   end");
    }

    /**
     * Only states 2, 3, 8, 9 and 10 have a text view. An empty or null text leaves the previous
     * text in place.
     */
    private void setStateText(int state, String text) {
        if (!TextUtils.isEmpty(text)) {
            if (state == stateFree) {
                contactStatusText.setText(text);
            } else if (state == statePay) {
                sayHelloText.setText(text);
            } else if (state == stateVipOpen) {
                addReplyText.setText(text);
            } else if (state == stateVipPrompt) {
                vipOpenText.setText(text);
            } else if (state == stateInvite) {
                inviteThemeText.setText(text);
            }
        }
    }

    /**
     * With a fragment, a true result from its onBackPressed consumes the key, and otherwise the
     * activity finishes. Without a fragment the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (conversationFragment != null) {
            boolean isAudioPlaying = conversationFragment.onBackPressed();
            if (isAudioPlaying) {
                return;
            }
        } else {
            super.onBackPressed();
            return;
        }
        finish();
    }

    /**
     * Sends a rich content message made of the goods name, the friend_send_gift text and the
     * image, with the hello_gift JSON as extra. SendSuccessCallback receives the result.
     */
    private void sendGoodsMessage(Goods goods, long endTimestamp) {
        String extras = buildGiftExtraJson(goods, endTimestamp);
        String date = getString(R.string.friend_send_gift);
        RichContentMessage message = RichContentMessage.obtain(
                goods.getName(), date, goods.getImageUrl());
        message.setExtra(extras);
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                targetUserId, message, "", "", new SendSuccessCallback(this), null);
    }

    /**
     * Same coin and VIP gating as the btn_call click, but the tapped user becomes chatUser first,
     * so no lookup is needed.
     */
    @Override
    public void onUserClicked(TchatUser chatUser) {
        this.chatUser = chatUser;
        if (CallPermissionChecker.isCallAllowed()) {
            if (MyApplication.currentUser.getCoin() >= MyApplication.userDataConfig
                    .getCallCoinLimit()) {
                showBuyCoinDialog(1, 1);
            } else {
                frame.analytics.EventTracker.trackAudioTalkEnterCoinBlock();
                if (!MyApplication.hasVipLevel() && MyApplication.userDataConfig != null) {
                    if ((MyApplication.userDataConfig.getAudioCallMode() == 1 && PreferenceStore
                            .getBoolean("everAudioCall"))
                            || MyApplication.userDataConfig
                            .getAudioCallMode() == 2) {
                        showToast(getString(R.string.call_help_close_voice));
                        openActivity(MemberActivity.class);
                    } else if (MyApplication.userDataConfig.getFcoinPayMode() == 1) {
                        openActivity(QuickPayFcoinActivity.class,
                                "int_jump_class_after_buy_coin_success",
                                Integer.valueOf(1));
                    } else {
                        showBuyCoinDialog(2, 1);
                    }
                } else {
                    showBuyCoinDialog(2, 1);
                }
            }
        } else {
            showToast(getString(2131558542));
        }
    }

    /**
     * Does nothing without call permission. targetUserId must parse as a long, and the response
     * arrives as action 331.
     */
    void requestCallTalk(int vipInfo, int gender) {
        if (CallPermissionChecker.isCallAllowed()) {
            showLoading("requestCallTalk");
            ApiRequest.requestCallTalk(
                    Long.valueOf(targetUserId).longValue(), vipInfo, gender)
                    .send(getContext(), 331,
                            "requestCallTalk");
        }
    }

    /**
     * Records which stub has been inflated so state changes stop calling inflate on it.
     */
    @Override
    public void onInflate(ViewStub stub, View inflated) {
        switch (stub.getId()) {
            case R.id.goods_list_stub:
                Logger.debug("xxx", "");
                goodsListInflated = true;
                break;
            case R.id.question_stub:
                Logger.debug("xxx", "");
                questionInflated = true;
                break;
            case R.id.goods_card_stub:
                goodsCardInflated = true;
                break;

            default:
                break;
        }
    }

    /**
     * Posts to the UI thread so the work in SetTitleRunnable touches views on the main thread
     * whichever thread reported the error.
     */
    @Override
    public void onErrorReceived(String message) {
        runOnUiThread(new SetTitleRunnable(TChatFragmentActivity.this, message));
    }

    /**
     * Response arrives as action 203. limit is parsed with Long.parseLong, so it must be numeric.
     */
    private void buyGift(int payMethod,
                         long giftId,
                         int useStamp,
                         String limit,
                         int source) {
        showLoading("jm_buy_good");
        ApiRequest.buyGoods(giftId, useStamp, source, Long.parseLong(limit), payMethod, 0L).send(
                getContext(), 203, "jm_buy_good");
    }

    /**
     * true accepts and false refuses; both answer as action 202.
     */
    private void acceptGift(Goods goods, boolean action) {
        showLoading("message_accept_gift");
        ApiRequest.acceptGift(goods.getGoodsId(), action).send(
                getContext(), 202, "message_accept_gift");
    }

    private void requestRecommendGifts() {
        showLoading("obtain_recommend_gift");
        ApiRequest.recommendGifts(Long.parseLong(targetUserId)).send(
                getContext(), 201, "obtain_recommend_gift");
    }

    /**
     * Sent with this activity rather than getContext(). For quick requests with type 200 the
     * parameters are stored as status|trigger, for example "1|" plus the trigger, so onRefresh can
     * resend them as action 300 until a 200 or 300 response clears them.
     */
    void requestContactSaved(int status,
                                     int type,
                                     String trigger,
                                     boolean quick) {
        Logger.debug("xxx", "" + targetUserId);
        ApiRequest.saveContact(targetUserId, status, trigger).send(
                this, type);
        if (quick && type == 200) {
            PreferenceStore.putString("jm_request_contact_param"
                    + MyApplication.currentUser.getUserId().longValue() + targetUserId, status + "|"
                    + trigger);
        }
    }

    /**
     * Action 300 is a background retry, so its errors are dropped without the base class handling.
     */
    @Override
    public void onRequestError(int type) {
        if (type == 300) {
            return;
        }
        super.onRequestError(type);
    }

    /**
     * Bottom popup filling the width, with this activity as the confirm listener, so onConfirm
     * receives the selection.
     */
    private void createPresentPopup(List<PresentInfo> presents) {
        PresentPopup.Builder builder = new PresentPopup.Builder(
                TChatFragmentActivity.this);
        builder.setContentLayout(R.layout.popupLayout);
        builder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setAnimationStyle(R.style.BottomPopupAnimation);
        presentPopup = builder.build();
        presentPopup.setPresents(presents);
        presentPopup.setConfirmListener(this);
    }

    private void requestPresentConfig(int type, int action) {
        showLoading("present_config");
        ApiRequest.getPresentConfig(type).send(getContext(),
                action, "present_config");
    }

    /**
     * The response arrives as action 502, which sends the chat gift message and updates fcoin.
     */
    private void sendPresent(long to, String form, int presentId) {
        showLoading("present_send");
        ApiRequest.sendPresent(to, form, presentId).send(
                getContext(), 502, "present_send");
    }

    /**
     * A status that is not a number drops the retry without sending anything.
     */
    private void sendContactRequest(String status, String triggered, int type) {
        try {
            int cache = Integer.parseInt(status);
            ApiRequest.saveContact(targetUserId, cache, triggered).send(
                    this, type);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * A selection hides the popup and sends the present using its count value as the id, but only
     * when a target is known. No selection shows a toast.
     */
    @Override
    public void onConfirm() {
        selectedPresent = presentPopup.getSelectedPresent();
        if (selectedPresent != null) {
            presentPopup.hide();
            if (!TextUtils.isEmpty(targetUserId)) {
                sendPresent(Long.parseLong(targetUserId),
                        null,
                        selectedPresent.getCount());
            }
        } else {
            showToast(getString(R.string.tips_select_gift));
        }
    }

    /**
     * The gift travels as an empty text message whose extra JSON (extratype chat_gift) carries the
     * present fields; PresentSendCallback receives the result.
     */
    private void sendChatGift(final int id,
                              final String name,
                              final String src,
                              final int type,
                              final int price) {
        final TextMessage content = TextMessage.obtain("");
        final Message message = Message.obtain(targetUserId,
                Conversation.ConversationType.PRIVATE,
                content);
        try {
            JSONObject vipInfo = new JSONObject();
            vipInfo.put("extratype", "chat_gift")
                    .put("presentId", id)
                    .put("presentName", name)
                    .put("presentSrc", src)
                    .put("presentType", type)
                    .put("presentPrice", price);
            content.setExtra(vipInfo.toString());
            message.setContent(content);
            RongIM.getInstance().sendMessage(message,
                    null,
                    null,
                    new PresentSendCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Text, extra and error type are handed to QaReplyCallback along with the send result. An
     * empty extra is not attached.
     */
    protected void sendTextWithCallback(final String text,
                                        final String extra,
                                        final int errorType) {
        TextMessage message = TextMessage.obtain(text);
        if (!TextUtils.isEmpty(extra)) {
            message.setExtra(extra);
        }
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                "" + targetUserId,
                message,
                null, null, new QaReplyCallback(
                        TChatFragmentActivity.this, errorType,
                        text, extra), null);
    }

    /**
     * Deletes the failed copy when its id is numeric, then sends the content again.
     * QaReplyErrorLogger receives the result; a non-numeric id skips only the delete.
     */
    private void resendQaReply(String content,
                               String extra,
                               String errorType,
                               String messageId) {
        try {
            int failedMessageId = Integer.parseInt(messageId);
            RongIM.getInstance().deleteMessages(new int[]{failedMessageId}, null);
        } catch (NumberFormatException e) {
        }
        TextMessage message = TextMessage.obtain(content);
        if (!TextUtils.isEmpty(extra)) {
            message.setExtra(extra);
        }
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                "" + targetUserId,
                message,
                null,
                null,
                new QaReplyErrorLogger(TChatFragmentActivity.this, content,
                        extra, errorType),
                null);
    }

    /**
     * Marks the cached extra as seen once. Its ObjectCache key is read from preferences, and only
     * an extra that is not yet enabled and has one of the four invite tags refreshes the
     * conversation, logs the view event by tag and count, and is written back enabled, so these
     * events fire once per extra.
     */
    private void processCachedExtra() {
        if (!ChatHistoryChecker.isOfficial(targetUserId)) {
            AnalyticsEvents.trackChatGroupJ();
        }
        String key = PreferenceStore
                .getString("jm_message_extra_cache_"
                        + MyApplication.getUserIdValue().longValue()
                        + targetUserId);
        MessageExtra extra = (MessageExtra) new ObjectCache<>().get(key);
        if (extra != null) {
            if (!extra.isEnabled()
                    && (TextUtils.equals(extra.getTag(),
                    "sayhello")
                    || TextUtils.equals(extra.getTag(),
                    "invitedate")
                    || TextUtils.equals(extra.getTag(),
                    "invitetheme")
                    || TextUtils.equals(extra.getTag(),
                    "hello_gift"))) {
                ChatCacheUtils.refreshConversation(targetUserId);
                if (TextUtils.equals(extra.getTag(), "sayhello")) {
                    if (extra.getCount() == 1) {
                        frame.analytics.EventTracker.trackQAMailSee();
                    } else if (extra.getCount() == 2) {
                        frame.analytics.EventTracker.trackJZMailSee();
                    }
                } else if (TextUtils.equals(extra.getTag(), "invitedate")) {
                    if (extra.getCount() == 1) {
                        frame.analytics.EventTracker.trackMailSee();
                    } else if (extra.getCount() == 2) {
                        frame.analytics.EventTracker.trackJZMailSee();
                    }
                }
                extra.setEnabled(true);
                ObjectCache.put(key, extra);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs readIntentData again and registers with ChatEventHub, which onPause clears. A shown
        // goods list gets currentGoods again through message 12.
        readIntentData();
        ChatEventHub.getInstance().setListener(this);
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "");
        Logger.debug("xxx", "chat  onresume   " + targetUserId);
        if (goodsListInflated) {
            Logger.debug("xxx", "notifyBalance");
            sendGoodsUpdate();
        }
        if (restoreCache) {
            onMessageSent(PreferenceStore.getString("jm_message_extra_cache_"
                    + MyApplication.getUserIdValue().longValue() + targetUserId));
        }
        // Someone who left from the VIP prompt and came back as VIP is marked contact "1" on both
        // server and cache and moved to chat.
        if (sayHelloLayout.getVisibility() == View.VISIBLE) {
            if (MyApplication.isVip()) {
                requestContactSaved(1, 200, null, true);
                ChatCacheUtils.saveContact(targetUserId, "1", null, null, null, null, null, null, null);
                applyState(stateChat, null);
            }
        }
        // Retries any stored QA reply or contact request on every resume.
        onRefresh();

        // 跟踪
        ConversationTracker.track(targetUserId);

        if (MyApplication.userDataConfig.isBalanceVisible() && (
                MyApplication.userDataConfig.getBalanceShowMode() == 0 ||
                        (MyApplication.userDataConfig.getBalanceShowMode() == 1
                                && MyApplication.hasVipLevel()) ||
                        MyApplication.userDataConfig.getBalanceShowMode() == 2)) {
            balanceText.setVisibility(View.VISIBLE);
            balanceText.setText(getString(R.string.text_exchange_balance)
                    + new DecimalFormat("#,##0").format(MyApplication.currentUser.getStampBalance()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns replay back on so the next resume, after the startup request has been handled,
        // replays the cached extra.
        if (!restoreCache) {
            restoreCache = true;
        }
        ChatEventHub.getInstance().setListener((ChatEventListener) null);
        MobclickAgent.onPause(this);
    }

    /**
     * Posts currentGoods as message 12 so the list's handler refreshes it after balances may have
     * changed.
     */
    private void sendGoodsUpdate() {
        messageHandler.obtainMessage(12, currentGoods)
                .sendToTarget();
    }

    /**
     * Same gate as checkCoinBeforeSend, but it also lowers the stored stamp balance by one
     * locally; for example, 3 shows "2" and stores 2.0.
     */
    private boolean checkCoinAndDeduct() {
        if (MyApplication.currentUser.getStampBalance() <= .0d) {
            showRechargeCloseDialog();
            return true;
        } else {
            balanceText.setText(getString(R.string.text_exchange_balance)
                    + new DecimalFormat("#,##0")
                    .format(MyApplication.currentUser.getStampBalance() - 1d));
            MyApplication
                    .updateBalance(null, null, MyApplication.currentUser
                            .getStampBalance() - 1);
            return false;

        }
    }

    /**
     * Runs at the actual send, after the input callbacks only checked. Returns true when the send
     * is stopped for lack of stamps.
     */
    @Override
    public boolean onSendMessage(Message message) {
        if (ChatRestrictions.isPaidChat(targetUserId)) {
            return checkCoinAndDeduct();
        }
        return false;
    }

    /**
     * setIntent must come first so readIntentData and setupConversation read the new URI. The
     * startup check repeats as in onCreate, but the initial state and cached extra are not
     * recomputed here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentData();
        if (checkStartupTime()) {
            restoreCache = false;
            showLoading(null);
            requestContactSaved(-1, 100, null, false);
        }
        setupConversation();
    }

    /**
     * payType 1 is used when coins reach the call limit and 2 otherwise. BuyCoinDialogListener
     * receives the dialog and both values.
     */
    private void showBuyCoinDialog(int payType, int action) {
        BuyCoinDialog buyCoinDialog = new BuyCoinDialog(getContext(),
                payType);
        buyCoinDialog.setListener(new BuyCoinDialogListener(this, buyCoinDialog, payType, action));
        buyCoinDialog.show();
    }

    /**
     * The second argument is ignored; any nonzero amount, negative included, gives true.
     */
    boolean hasAmount(double amount, double unused) {
        return amount != 0.0;
    }
}
