/*
 * Shows a refreshable list of topics. It first displays the TopicList cached under
 * "home_title_topics", then sends request 10 to reload the list. A successful reply to request 10
 * replaces the list and rewrites the cache. A successful reply to request 11 appends a page and
 * updates hasMore and page. Load-more stays off until a reply reports more pages. Topic selection
 * arrives through TopicSelectHandler, which the activity passes to its adapter.
 */
package com.quavirel.tchat.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.TchatTopic;
import com.quavirel.tchat.bean.TopicList;
import com.quavirel.tchat.ui.widget.EmptyStateView;
import com.quavirel.tchat.screen.gallery.adapter.TopicListAdapter;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.parser.ResponseParser;

import core.net.http.ApiResponse;
import core.util.ObjectCache;
import frame.view.RefreshListView;

import org.json.JSONObject;

public class TchatDynamicTopicListActivity extends BaseActivity {
    private TopicListAdapter adapter;
    /**
     * Starts as an empty TopicList so initView can build the adapter before cache or network data
     * arrives.
     */
    TopicList topicList = new TopicList();
    RefreshListView listView;
    TchatTopic selectedTopic;
    int selectedPosition;
    private TextView emptyView;
    private boolean loadOnStart;
    private ObjectCache<TopicList> cache;
    private EmptyStateView loadingDialog;
    private Handler handler = new TopicSelectHandler(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131362153);
        initLoadingDialog();
        initView();
        // Set before loadCache, whose network request runs only when this flag is true.
        this.loadOnStart = true;
        loadCache();
    }

    private void initView() {
        this.listView = (RefreshListView) findViewById(2131233178);
        this.emptyView = (TextView) findViewById(2131233179);
        this.emptyView.setText(2131558743);
        setupListView();
        this.adapter = new TopicListAdapter(this, this.topicList.getTopics(), handler);
        this.listView.setAdapter(adapter);
    }

    private void setupListView() {
        // Refresh is enabled and load-more is disabled until a reply reports that more pages
        // exist.
        this.listView.reset();
        this.listView.setOnRefreshListener(this.refreshListener);
        this.listView.setCanRefresh(true);
        this.listView.setCanLoadMore(false);
        this.listView.setOnLoadListener(null);
    }

    public void onResponse(ApiResponse rsp, int requestCode) {
        super.onResponse(rsp, requestCode);
        JSONObject json = rsp.getJson();
        switch (requestCode) {
            case 10:
                // ret 0 means success. Any other value shows the reply's msg and leaves the list
                // unchanged.
                if (json.optInt("ret") == 0) {
                    // Replaces the whole list, unlike request 11, which appends.
                    this.topicList = ResponseParser.parseTopicList(rsp.getJson());
                    this.emptyView.setVisibility(this.topicList.getTopics().isEmpty() ? View.VISIBLE : View.GONE);
                    dismissLoading();
                    onRefreshFinished();
                    // Saved under the same key that loadCache reads, so the next visit shows this
                    // list immediately.
                    ObjectCache.put("home_title_topics", this.topicList);
                } else showToast(json.optString("msg"));
                break;
            case 11:
                // Request 11 appends a page; the empty view reflects the whole list.
                if (json.optInt("ret") == 0) {
                    TopicList topicList = ResponseParser.parseTopicList(rsp.getJson());
                    // Appends the page: 20 topics already shown plus a page of 10 gives 30, while
                    // hasMore and page come from the new page.
                    this.topicList.getTopics().addAll(topicList.getTopics());
                    this.emptyView.setVisibility(this.topicList.getTopics().isEmpty() ? View.VISIBLE : View.GONE);
                    this.topicList.setHasMore(topicList.hasMore());
                    this.topicList.setPage(topicList.getPage());
                    refreshListUi();
                } else showToast(json.optString("msg"));
                break;
        }
    }

    private void refreshListUi() {
        adapter.setTopics(this.topicList.getTopics());
        listView.onLoadMoreComplete();
        // The load listener is re-attached only while more pages remain. Otherwise load-more is
        // switched off.
        if (topicList.hasMore()) listView.setOnLoadListener(loadListener);
        else listView.setCanLoadMore(false);

    }

    private void onRefreshFinished() {
        adapter.setTopics(this.topicList.getTopics());
        listView.onRefreshComplete();
        // After a refresh, load-more is enabled only if the first page reports more. Refresh is
        // always re-enabled.
        if (topicList.hasMore()) {
            listView.setOnLoadListener(loadListener);
            listView.setCanLoadMore(true);
        } else listView.setCanLoadMore(false);
        listView.setCanRefresh(true);
    }

    private void initLoadingDialog() {
        loadingDialog = new EmptyStateView(this, findViewById(2131233180));
        loadingDialog.setState(2131166463, getString(2131558744));
        loadingDialog.buttonOne.setOnClickListener(new TopicsBackClickListener(this));
    }

    private void loadCache() {
        this.cache = new ObjectCache<TopicList>();
        // With nothing cached, topicList becomes null until a successful reply to request 10
        // replaces it.
        this.topicList = cache.get("home_title_topics");
        if (this.topicList != null) this.adapter.setTopics(this.topicList.getTopics());
        if (!this.loadOnStart) return;
        // Request code 10 sends the reply to the replace branch of onResponse.
        ApiRequest.create(1).send(getContext(), 10, "refresh");
    }

    /**
     * Set as the pull-to-refresh listener in setupListView.
     */
    public RefreshListView.LoadMoreCallback refreshListener = new TopicRefreshListener(this);

    /**
     * Attached as the load listener only while the current list reports more pages.
     */
    RefreshListView.RefreshCallback loadListener = new TopicLoadMoreListener(this);

    public void onRequestError(int resultCode) {
        super.onRequestError(resultCode);
        // Both the refresh and load-more indicators are stopped, since either request may be the
        // one that failed.
        this.listView.onRefreshComplete();
        this.listView.onLoadMoreComplete();
    }
}
