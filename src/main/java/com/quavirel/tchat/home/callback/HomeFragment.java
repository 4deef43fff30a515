/*
 * Loads the discover feed page by page and greets the authors of posts. onResponse sorts each
 * reply by its what. 118 is the greeting answer. 114 replaces the feed and header data, and any
 * other what appends a page to homeAdapter. After either kind of page it hands the whole list to
 * DynamicAdapter and calls the host's onEventClick(1). onRequestError records a failed page-1 load
 * in refreshPending and stops the list's spinners. The handler and listener classes work on this
 * fragment's fields. selectedDynamic must be set before showSelectedDynamic runs and must stay set
 * until its 118 reply arrives.
 */
package com.quavirel.tchat.home.callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.bean.Greet;
import com.quavirel.tchat.bean.Home;
import com.quavirel.tchat.bean.HomeDynamicList;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.dynamic.adapter.DynamicAdapter;
import com.quavirel.tchat.module.base.view.internal.HomeListView;
import com.quavirel.tchat.parser.ResponseParser;

import core.net.http.ApiResponse;
import frame.base.BaseFragment;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The discover feed: a two-column list of posts under a header with the banner, the hot topics
 * entry and the pinned topic. Pull down reloads page 1, scrolling to the end loads the next page
 * (home_dynamic, parsed by ResponseParser.parseHome).
 */
public class HomeFragment extends BaseFragment {

    /** The hosting activity: told of header clicks and when a page has loaded. */
    public interface HomeCallback {
        void refreshNews();

        /**
         * Called here with 1 after each page of the feed has loaded successfully.
         */
        void onEventClick(int v);

        void onSelect();
    }

    HomeListView homeListView;
    View backToTopButton;
    Home topicData;
    /** The feed loaded so far: its posts, next page and whether there are more. */
    HomeDynamicList homeAdapter;
    DynamicAdapter dynamicAdapter;
    HomeCallback tabController;
    /**
     * Handed to DynamicAdapter, so row actions reach HomeMessageHandler; it also posts
     * RefreshRunnable and receives 704 after a greeting.
     */
    Handler handler = new HomeMessageHandler(this);
    Integer selectedIndex;
    /**
     * The post whose author is greeted; it is read both in showSelectedDynamic and in the 118
     * reply.
     */
    Dynamic selectedDynamic;
    /**
     * The result of the last successful greeting, parsed by ResponseParser.parseGreet.
     */
    Greet chatStep;
    ConcurrentHashMap<String, Object> chatCache;
    /** The last reload of page 1 failed, so the next load starts again from page 1. */
    boolean refreshPending;
    private SimpleDraweeView bannerImage;
    private View stickyTopLayout;
    private TextView stickyTopText;

    public static HomeFragment newInstance(int index) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        // Fragment arguments are kept when the fragment is recreated, so the tab index survives
        // with them.
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a host that implements HomeCallback gets callbacks; otherwise tabController stays
        // null, and onResponse checks for that.
        if (activity instanceof HomeCallback) {
            tabController = (HomeCallback) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Inflated without a parent, because addHeaderView attaches it to the list.
        View header = inflater.inflate(R.layout.fragment_home_header, null);
        // One listener serves the banner, the hot topic, the sticky topic and the back-to-top
        // button.
        HomeClickListener clickListener = new HomeClickListener(this);
        bannerImage = (SimpleDraweeView) header.findViewById(R.id.iv_banner);
        stickyTopLayout = header.findViewById(R.id.rl_sticky_top);
        stickyTopText = (TextView) header.findViewById(R.id.tv_sticky_top);
        bannerImage.setOnClickListener(clickListener);
        header.findViewById(R.id.iv_hot_topic).setOnClickListener(clickListener);
        stickyTopLayout.setOnClickListener(clickListener);
        backToTopButton = rootView.findViewById(R.id.iv_scroll_to_the_top);
        backToTopButton.setOnClickListener(clickListener);
        homeListView = (HomeListView) rootView.findViewById(R.id.home_list_view);
        homeListView.addHeaderView(header);
        // Starts with an empty list; onResponse fills it through updateDynamics.
        dynamicAdapter = new DynamicAdapter(getActivity(), handler, new ArrayList<Dynamic>());
        homeListView.setAdapter(dynamicAdapter);
        homeListView.setOnRefreshListener(new OnRefreshListener(this));
        homeListView.setOnLoadMoreListener(new OnLoadMoreListener(this));
        homeListView.setOnScrollListener(new ScrollVisibilityListener(this));
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        // The first load asks for page 1 in mode 3, answered as 114.
        loadDynamics(1, 3, 114);
    }

    /** Asks for a page of the feed; the reply comes back with the given what (114 page 1, 115 more). */
    void loadDynamics(int page, int mode, int what) {
        // The reply reaches onResponse or onRequestError with the same what.
        ApiRequest.homeDynamic(page, mode).send(this, what, "home_dynamic");
    }

    /** Greets the author of the post picked with 703; the reply goes on with 704. */
    void showSelectedDynamic() {
        TchatUser user = selectedDynamic.getUser();
        if (user == null) {
            return;
        }
        showLoading();
        // The user id and sex are sent as strings; the answer comes back to onResponse as 118.
        ApiRequest.sayHello(user.getUserId() + "", user.getSex() + "", 1).send(this, 118, "obtain_sayHello_info");
    }

    void openActivity(Class<?> target, String key, String value, String key2, String value2) {
        startActivity(new Intent(getActivity(), target).putExtra(key, value).putExtra(key2, value2));
    }

    @Override
    public void onResponse(ApiResponse response, int what) {
        JSONObject json = response.getJson();
        // The greeting reply is handled on its own and never touches the list's refresh or
        // load-more state.
        if (what == 118) {
            hideLoading();
            if (json.optInt("ret") == 0) {
                chatStep = ResponseParser.parseGreet(json);
                // Step 0 marks the author as greeted, and notifyDataSetChanged redraws the row.
                selectedDynamic.getUser().setHelloStep(0);
                dynamicAdapter.notifyDataSetChanged();
                showToast(getString(R.string.string_date_dialog_send_greet_success));
                handler.sendEmptyMessage(704);
            } else {
                showToast(json.optString("msg"));
            }
            return;
        }
        // Both spinners stop before ret is checked, so a server error also ends the loading shown.
        homeListView.onRefreshComplete();
        homeListView.stopLoading();
        if (json.optInt("ret") != 0) {
            showToast(json.optString("msg"));
            return;
        }
        Home home = ResponseParser.parseHome(json);
        // Page 1 replaces the header data and the whole feed; refreshPending is cleared because
        // this reload worked.
        if (what == 114) {
            refreshPending = false;
            topicData = home;
            homeAdapter = home.getDynamicList();
            bindHeader();
        } else {
            // Later pages append. For example, 20 posts held plus a page of 20 gives 40, and the
            // page number and hasNext are taken from the new page.
            HomeDynamicList more = home.getDynamicList();
            homeAdapter.getDynamics().addAll(more.getDynamics());
            homeAdapter.setPage(more.getPage());
            homeAdapter.setHasNext(more.hasMore());
        }
        // The adapter always gets the whole accumulated list, not only the new page.
        dynamicAdapter.updateDynamics(homeAdapter.getDynamics());
        if (tabController != null) {
            tabController.onEventClick(1);
        }
    }

    @Override
    public void onRequestError(int what) {
        super.onRequestError(what);
        // Only a failed page-1 load sets the flag; a failed further page leaves it as it was.
        if (what == 114) {
            refreshPending = true;
        }
        // homeListView is null until onCreateView has run.
        if (homeListView != null) {
            homeListView.onRefreshComplete();
            homeListView.stopLoading();
        }
    }

    private void bindHeader() {
        // The banner's tag holds the image URL; an empty tag keeps the image already shown.
        if (topicData.getBanner() != null && !TextUtils.isEmpty(topicData.getBanner().getTag())) {
            bannerImage.setImageURI(Uri.parse(topicData.getBanner().getTag()));
        }
        // The first topic is the pinned one; if it is missing or has no title, the row is hidden.
        if (topicData.getTopics() != null && topicData.getTopics().size() > 0
                && !TextUtils.isEmpty(topicData.getTopics().get(0).getTitle())) {
            stickyTopText.setText(topicData.getTopics().get(0).getTitle());
            stickyTopLayout.setVisibility(View.VISIBLE);
        } else {
            stickyTopLayout.setVisibility(View.GONE);
        }
    }

    /** Back from a post (201): the feed is reloaded quietly, as the post may have changed. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201) {
            // Posting runs the reload on a later pass of the main loop, after onActivityResult has
            // returned.
            handler.post(new RefreshRunnable(this));
        }
    }
}
