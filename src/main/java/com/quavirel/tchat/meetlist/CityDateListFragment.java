/*
 * Shows a pull-to-refresh list of city appointments, filtered by stored preferences, and lets the
 * user reply to one. On first view creation it shows any cached CityDateInfo, then calls
 * refreshData. Refresh replies (code 21) replace cityInfo and re-cache it, and load-more replies
 * (code 22) append to it. Both splice theme entries in through addThemeItems before finishRefresh
 * or finishLoadMore hand the list to the adapter and re-arm paging. Item clicks reach
 * handleItemClick, which may call sendReply; a successful reply (code 444) opens a chat with the
 * partner and marks the item applied.
 */
package com.quavirel.tchat.meetlist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import frame.base.BaseFragment;
import com.quavirel.tchat.bean.AppointmentMessage;
import com.quavirel.tchat.bean.CityDateInfo;
import com.quavirel.tchat.bean.DateThemePush;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.bean.UserDataConfig;
import com.quavirel.tchat.module.date.activity.DateListActivity;
import com.quavirel.tchat.module.date.adapter.DateListAdapter;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.net.NetworkUtils;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.ApkHelper;
import com.quavirel.tchat.utils.ChatCacheUtils;
import com.quavirel.tchat.utils.InviteMessageBuilder;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.ObjectCache;
import core.util.PreferenceStore;

import frame.analytics.EventTracker;
import frame.view.RefreshListView;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class CityDateListFragment extends BaseFragment {

    private View rootView;
    private TextView emptyView;
    private DateListActivity activity;
    private DateListAdapter adapter;
    public RefreshListView listView;

    /**
     * Position that removeItem drops when a code 4 reply succeeds; it must still point at the same
     * row when that reply arrives.
     */
    int itemIndex;
    /**
     * The item onActivityResult updates when request 150 returns.
     */
    AppointmentMessage joinMessage;
    /**
     * The item the code 444 success branch reads the partner and date id from and then marks
     * applied.
     */
    AppointmentMessage replyMessage;
    ConfirmActionDialog filterView;
    OnItemRemovedListener callback;

    /**
     * The handler and both list callbacks are built with this fragment as their owner; the handler
     * goes to the adapter, and the callbacks are registered in setupListView and finishRefresh.
     */
    private Handler handler = new MeetListHandler(this);
    public RefreshListView.RefreshCallback refreshListener = new CityDateRefreshListener(this);
    RefreshListView.LoadMoreCallback loadListener = new CityDateLoadListener(this);
    /**
     * The request code that onActivityResult matches; the switch there uses the literal 150.
     */
    private final int requestCode = 150;
    private ObjectCache<CityDateInfo> cacheHelper;

    /**
     * Current list state: appointments, page cursor and more-flag. The adapter is built on this
     * object's list, and a refresh replaces the whole object, so the new list is pushed back with
     * setMessages.
     */
    CityDateInfo cityInfo = new CityDateInfo();

    /**
     * Runs after a page is appended: it rebinds the adapter and stops the footer spinner, then
     * keeps the load listener registered only while the server reports more pages; otherwise it
     * turns load-more off.
     */
    private void finishLoadMore() {
        adapter.setMessages(cityInfo.getAppointments());
        listView.onLoadMoreComplete();
        if (cityInfo.isMore()) {
            listView.setOnLoadListener(loadListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * Unlike finishLoadMore, this also enables load-more explicitly, because setupListView starts
     * with it off. It re-enables pull-to-refresh as well.
     */
    private void finishRefresh() {
        adapter.setMessages(cityInfo.getAppointments());
        listView.onRefreshComplete();
        if (cityInfo.isMore()) {
            listView.setOnLoadListener(loadListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }

    /**
     * Puts the list into a refresh-only state: no load listener and load-more off until the first
     * refresh reply reports more pages.
     */
    private void setupListView() {
        listView.reset();
        listView.setOnRefreshListener(refreshListener);
        // Scroll events go to the host DateListActivity's listener, so onAttach must have set
        // activity before this runs.
        listView.setOnMyScrollListener(activity.scrollListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        listView = rootView.findViewById(R.id.refresh_list_view);
        emptyView = rootView.findViewById(R.id.text_tips);
        emptyView.setText(R.string.empty_meet_date_tips);
        setupListView();
        // The adapter receives the handler so that actions on an item come back to this fragment
        // as messages.
        adapter = new DateListAdapter(getActivity(), cityInfo.getAppointments(), handler);
        listView.setAdapter(adapter);
    }

    /**
     * Shows the last cached list at once if there is one, then always fires a fresh refresh. The
     * key read here is the one onResponse writes after a successful refresh.
     */
    protected void loadCachedData() {
        cacheHelper = new ObjectCache<>();
        CityDateInfo cached = cacheHelper.get("yk_city_date_list");
        if (cached != null) {
            cityInfo = cached;
            adapter.setMessages(cityInfo.getAppointments());
        }
        refreshData();
    }

    protected void loadMoreData() {
        Logger.debug("xxx", "loadMoreData");
        TchatUser user = MyApplication.currentUser;
        // With no logged-in user the value defaults to 2, which the swap below leaves at 2.
        Integer gender = user == null ? 2 : user.getGender().intValue();

        // 0 and 1 are swapped, any other value becomes 2
        gender = (gender != null && gender == 0) ? 1 :
                (gender != null && gender == 1) ? 0 : 2;
        // Asks for the page stored in cityInfo with filters read from PreferenceStore. Time and
        // money default to 0, the date type to -1 and the filter city to an empty string.
        ApiRequest request = ApiRequest.cityDateList("" + cityInfo.getPage(), gender,
                PreferenceStore.getInt("time", 0),
                PreferenceStore.getInt("money", 0),
                PreferenceStore.getInt("date_type_local", -1),
                PreferenceStore.getString("jm_filter_city", ""),
                PreferenceStore.getString("jm_city"),
                PreferenceStore.getString("jm_district")

        );
        showLoading();
        // Request code 22 routes the reply to the append branch of onResponse; the "loadmore" tag
        // is what ThemeLoadMoreListener-style callers cancel by.
        request.send(this, 22, "loadmore");
    }

    protected void refreshData() {
        Logger.debug("xxx", "refreshData");
        TchatUser user = MyApplication.currentUser;
        Integer gender = user == null ? 2 : user.getGender().intValue();
        // 0 and 1 are swapped, any other value becomes 2
        gender = (gender != null && gender == 0) ? 1 :
                (gender != null && gender == 1) ? 0 : 2;

        // An empty page string asks for the first page; the filters are read the same way as in
        // loadMoreData.
        ApiRequest request = ApiRequest.cityDateList("", gender,
                PreferenceStore.getInt("time", 0),
                PreferenceStore.getInt("money", 0),
                PreferenceStore.getInt("date_type_local", -1),
                PreferenceStore.getString("jm_filter_city", ""),
                PreferenceStore.getString("jm_city"),
                PreferenceStore.getString("jm_district")
        );
        showLoading();
        // Code 21 routes the reply to the replace-and-cache branch of onResponse.
        request.send(this, 21, "refresh");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 150 is handled. RESULT_OK sets joinMessage's applied flag to 1, a result of
        // 507 sets it to 0, and any other result leaves it unchanged. The adapter is redrawn in
        // both handled cases.
        switch (requestCode) {
            case 150:
                if (resultCode == Activity.RESULT_OK) {
                    joinMessage.setApplied(1);
                    adapter.notifyDataSetChanged();
                } else if (resultCode == 507) {
                    joinMessage.setApplied(0);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * The host activity must implement this interface; onAttach enforces it with a cast.
     */
    public interface OnItemRemovedListener {
        void onItemRemoved(int position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast requires the host to be a DateListActivity, whose scrollListener setupListView
        // reads.
        this.activity = (DateListActivity) activity;
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            callback = (OnItemRemovedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, wired and loaded only once per fragment instance. Later calls
        // reuse rootView, so the list is not re-requested each time the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_refresh_list, container, false);
            initViews();
            loadCachedData();
        }
        // A reused rootView may still sit in its old container, and it must be detached before it
        // is returned, because a view cannot be added to a second parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the position under "index" in the arguments; this class does not read it back.
     */
    public static CityDateListFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("index", position);
        CityDateListFragment fragment = new CityDateListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Removes the row by position from the same list the adapter shows, then redraws.
     */
    private void removeItem(int position) {
        cityInfo.getAppointments().remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Own appointments are rejected first with a toast. Otherwise the status decides. Status 0
     * with applied 0 sends a reply, while status 0 with applied 1 and status 1 both show the same
     * string. Statuses 2, 3 and 4–6 each show their own toast string, and any other status does
     * nothing.
     */
    void handleItemClick(AppointmentMessage msg) {
        int newItemType = msg.getStatus();
        // The ids are compared by long value because == on two boxed Longs would compare
        // references.
        if (msg.getPartner().getUserId().longValue() == MyApplication.getUserIdValue().longValue()) {
            showToast(getString(R.string.date_item_detail_own_1));
            return;
        }
        switch (newItemType) {
            case 0:
                if (msg.getApplied() == 0) {
                    sendReply(msg);
                } else if (msg.getApplied() == 1) {
                    showToast(getString(R.string.date_item_detail_item_1));
                }
                break;
            case 1:
                showToast(getString(R.string.date_item_detail_item_1));
                break;
            case 2:
                showToast(getString(R.string.date_item_detail_finished_1));
                break;
            case 3:
                showToast(getString(R.string.date_item_detail_canceled_1));
                break;
            case 4:
            case 5:
            case 6:
                showToast(getString(R.string.date_item_detail_closed_1));
                break;
        }
    }

    /**
     * The package name selects one of three paths. An installed package is launched and its launch
     * recorded. Otherwise a Downloads/<packageName>.apk file is installed if it passes the
     * validity check. If no such file exists, it is downloaded under that same name when a network
     * is available; for example, package "a.b" uses Downloads/a.b.apk.
     */
    void downloadAndInstall(final String packageName, final String url) {
        if (ApkHelper.isInstalled(getContext(), packageName)) {
            ApkHelper.launch(getActivity(), packageName);
            ApkHelper.recordLaunch(packageName);
        } else {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), packageName + ".apk");
            if (ApkHelper.exists(file)) {
                if (ApkHelper.isApkValid(getContext(), file.getPath())) {
                    ApkHelper.installApk(getContext(), Uri.fromFile(file));
                    ApkHelper.recordPackage(packageName);
                } else {
                    showToast("");
                }
            } else {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    ApkHelper.download(getContext(), url, file.getName());
                    ApkHelper.recordPackage(packageName);
                    EventTracker.trackADDownloadRequest(packageName);
                    showToast("应用开始下载");
                } else {
                    showToast(getString(R.string.warn_no_net));
                }
            }
        }
    }

    /**
     * Dispatches on the request code; each branch acts only when the reply's ret is 0 and
     * otherwise toasts the reply's msg.
     */
    @Override
    public void onResponse(ApiResponse response, int requestType) {
        super.onResponse(response, requestType);
        JSONObject json;
        json = response.getJson();
        switch (requestType) {
            case 21:
                if (json.optInt("ret") == 0) {
                    cityInfo = ResponseParser.parseCityDateInfo(response.getJson());
                    // The empty tip is decided before theme items are added to the same list, so a
                    // reply that holds only theme entries still shows the tip.
                    emptyView.setVisibility(cityInfo.getAppointments().isEmpty() ? View.VISIBLE : View.GONE);
                    addThemeItems(cityInfo.getAppointments(), response.getJson());
                    finishRefresh();
                    // The fresh object is cached for the next loadCachedData.
                    ObjectCache.put("yk_city_date_list", cityInfo);
                } else {
                    showToast(json.optString("msg"));
                }
                break;
            case 22: // 加载更多
                if (json.optInt("ret") == 0) {
                    CityDateInfo moreInfo = ResponseParser.parseCityDateInfo(response.getJson());
                    // Theme entries are spliced into the new page before it is appended, so a
                    // pushId can only match a date in that page. The more-flag and page cursor are
                    // then taken from the new reply.
                    addThemeItems(moreInfo.getAppointments(), response.getJson());
                    cityInfo.getAppointments().addAll(moreInfo.getAppointments());
                    cityInfo.setMore(moreInfo.isMore());
                    cityInfo.setPage(moreInfo.getPage());
                    finishLoadMore();
                } else {
                    showToast(json.optString("msg"));
                }
                break;
            case 4:
                if (json.optInt("ret") == 0) {
                    removeItem(itemIndex);
                } else {
                    showToast(json.optString("msg"));
                }
                break;
            case 444:
                hideLoading();
                if (json.optInt("ret") == 0) {
                    // For non-VIP users, the daily reply count in the shared UserDataConfig is
                    // incremented on the client.
                    if (!MyApplication.isVip()) {
                        UserDataConfig userDataConfig = MyApplication.userDataConfig;
                        userDataConfig.setTodayReplyCount(userDataConfig.getTodayReplyCount() + 1);
                        Logger.debug("xxx", "今天已应约次数             " + MyApplication.userDataConfig.getTodayReplyCount());
                    }
                    // Saves the partner as a contact tied to this date, then sends an invite text
                    // built from the date id, the server's reply_id and the current user's id, and
                    // marks and refreshes that conversation. reply_id must parse as a long, or
                    // Long.parseLong throws.
                    ChatCacheUtils.saveContact(replyMessage.getPartner().getUserId() + "", null, true, false, replyMessage.getDateId() + "");
                    String title = getString(R.string.title_date_joined);
                    String content = InviteMessageBuilder.build("addreply", replyMessage.getDateId(), Long.parseLong(json.optString("reply_id")), MyApplication.currentUser.getUserId(), "");
                    ChatCacheUtils.sendText(title, replyMessage.getPartner().getUserId() + "", content, null, 0);
                    ChatCacheUtils.markConversation(replyMessage.getPartner().getUserId() + "", 1);
                    ChatCacheUtils.refreshConversation(replyMessage.getPartner().getUserId() + "");
                    EventTracker.trackDateDetailReply();
                    // Marking the item applied makes a later click on it show the already-applied
                    // toast instead of replying again.
                    replyMessage.setApplied(1);
                    adapter.notifyDataSetChanged();
                    showToast(getString(R.string.date_item_detail_success_1));
                } else {
                    showToast(json.optString("msg"));
                }
                break;
        }
    }

    /**
     * Turns each theme push in the reply into a placeholder AppointmentMessage with location "400"
     * that holds its themes. A null pushId appends it, -1 puts it at the top, and any other value
     * inserts it right after the item whose dateId equals pushId; if no item matches, the push is
     * dropped. Pushes are handled in order, so two -1 pushes end up reversed.
     */
    private void addThemeItems(List<AppointmentMessage> appointmentList, JSONObject json) {
        List<DateThemePush> themes = ResponseParser.parseThemePushList(json);
        for (int i = 0; i < themes.size(); i++) {
            DateThemePush themePush = themes.get(i);
            AppointmentMessage pushItem = new AppointmentMessage();
            pushItem.setLocation("400");
            pushItem.setThemeInfos(themePush.getThemes());
            if (themePush.getPushId() == null) {
                appointmentList.add(pushItem);
            } else if (themePush.getPushId() == -1) {
                // insert at first
                appointmentList.add(0, pushItem);
            } else {
                // insert after pushId
                for (int k = 0; k < appointmentList.size(); k++) {
                    if (appointmentList.get(k).getDateId() != null && appointmentList.get(k).getDateId().equals(themePush.getPushId())) {
                        appointmentList.add(k + 1, pushItem);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onRequestError(int requestType) {
        // Both spinners are stopped, because the failed request may have been either a refresh or
        // a load-more.
        super.onRequestError(requestType);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    /**
     * VIP users, and items whose score is null or truncates to 0, reply directly under request
     * code 444; everyone else is sent to MemberActivity. For example, a score of 0.5 gives
     * intValue 0 and replies, while 1.0 opens the member screen for a non-VIP user.
     */
    protected void sendReply(AppointmentMessage msg) {
        Double score = msg.getScore();
        if (MyApplication.isVip() || score == null || score.intValue() == 0) {
            beginRequest("addReply");
            ApiRequest request = ApiRequest.addReply(msg.getDateId(), null, null, null, 0L, 0);
            showLoading();
            request.send(this, 444, "addReply");
        } else {
            openActivity(MemberActivity.class);
        }
    }
}
