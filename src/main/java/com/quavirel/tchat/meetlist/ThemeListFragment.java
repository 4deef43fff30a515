/*
 * Shows a pull-to-refresh list of date themes with paging. On first view creation it shows the
 * cached ThemeList if there is one, then requests page 1 under code 21. ThemeRefreshListener and
 * ThemeLoadMoreListener send later requests under codes 21 and 22. onResponse replaces and caches
 * themeList on 21 or appends to it on 22, and finishRefresh or finishLoadMore push the themes to
 * the adapter and re-arm load-more from the more-flag.
 */
package com.quavirel.tchat.meetlist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import frame.base.BaseFragment;
import com.quavirel.tchat.bean.ThemeList;
import com.quavirel.tchat.module.date.activity.DateListActivity;
import com.quavirel.tchat.module.date.adapter.DateThemeAdapter;
import com.quavirel.tchat.parser.ResponseParser;

import core.net.http.ApiResponse;
import core.util.ObjectCache;

import frame.view.RefreshListView;

import org.json.JSONObject;

public class ThemeListFragment extends BaseFragment {

    private View rootView;
    private TextView emptyView;
    private DateListActivity activity;

    private DateThemeAdapter adapter;
    public RefreshListView listView;
    /**
     * ThemeHandler calls listener and openActivity through this owner; the adapter receives the
     * handler to post item clicks.
     */
    private Handler handler = new ThemeHandler(this);

    /**
     * The listeners read this object's page for the next load-more, and a refresh reply replaces
     * the whole object.
     */
    ThemeList themeList = new ThemeList();
    /**
     * Set in onAttach; ThemeHandler calls it with -1 before opening a theme.
     */
    OnThemeSelectedListener listener;
    public RefreshListView.RefreshCallback refreshListener = new ThemeRefreshListener(this);
    RefreshListView.LoadMoreCallback loadListener = new ThemeLoadMoreListener(this);

    public static ThemeListFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        ThemeListFragment fragment = new ThemeListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Rebinds the adapter after an append, and keeps the load listener only while more pages
     * remain; otherwise it turns load-more off.
     */
    private void finishLoadMore() {
        adapter.updateThemes(themeList.getThemes());
        listView.onLoadMoreComplete();
        if (themeList.isMore()) {
            listView.setOnLoadListener(loadListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * Unlike finishLoadMore, this also switches load-more on, because setupListView leaves it off.
     */
    private void finishRefresh() {
        adapter.updateThemes(themeList.getThemes());
        listView.onRefreshComplete();
        if (themeList.isMore()) {
            listView.setOnLoadListener(loadListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }

    private void setupListView() {
        listView.reset();
        listView.setOnRefreshListener(refreshListener);
        // Requires onAttach to have stored the host DateListActivity.
        listView.setOnMyScrollListener(activity.scrollListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        listView = rootView.findViewById(R.id.theme_list_view);
        emptyView = rootView.findViewById(R.id.theme_empty_tips);
        emptyView.setText(R.string.empty_meet_theme_tips);
        setupListView();
        adapter = new DateThemeAdapter(getActivity(), themeList.getThemes(), handler);
        listView.setAdapter(adapter);
    }

    /**
     * Shows cached themes at once, then always requests page 1 under code 21. Unlike
     * ThemeRefreshListener, it sends without checking the network.
     */
    protected void loadCachedData() {
        cacheHelper = new ObjectCache<>();
        ThemeList cacheList = cacheHelper.get("datelist_date_where");
        if (cacheList != null) {
            themeList = cacheList;
            adapter.updateThemes(cacheList.getThemes());
        }
        ApiRequest request = ApiRequest.themeList(1);
        showLoading();
        request.send(this, 21, "refresh");
    }

    public interface OnThemeSelectedListener {
        void onThemeSelected(int themeType);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DateListActivity; setupListView reads its scrollListener.
        this.activity = (DateListActivity) activity;
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            listener = (OnThemeSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built and loaded only once per instance, and a reused rootView is detached
        // from any old parent before it is returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_theme_list, container, false);
            initViews();
            loadCachedData();
        }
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

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        super.onResponse(response, requestCode);
        JSONObject json = response.getJson();
        if (requestCode == 21) {
            if (json.optInt("ret") == 0) {
                themeList = ResponseParser.parseThemeList(response.getJson());
                // The empty tip follows the fresh list, and the result is cached under the key
                // loadCachedData reads.
                emptyView.setVisibility(themeList.getThemes().isEmpty() ? View.VISIBLE : View.GONE);
                finishRefresh();
                ObjectCache.put("datelist_date_where", themeList);
            } else {
                showToast(json.optString("msg"));
            }
        } else if (requestCode == 22) {
            if (json.optInt("ret") == 0) {
                ThemeList moreThemeList = ResponseParser.parseThemeList(response.getJson());
                // Appends the new page to the existing list and adopts its more-flag and page,
                // which ThemeLoadMoreListener sends with the next request.
                themeList.getThemes().addAll(moreThemeList.getThemes());
                themeList.setMore(moreThemeList.isMore());
                themeList.setPage(moreThemeList.getPage());
                finishLoadMore();
            } else {
                showToast(json.optString("msg"));
            }
        }
    }

    /**
     * Created in loadCachedData and used only to read; writes go through the static
     * ObjectCache.put.
     */
    private ObjectCache<ThemeList> cacheHelper;

    @Override
    public void onRequestError(int requestCode) {
        // Both spinners are stopped, because the failed request may have been a refresh or a
        // load-more.
        super.onRequestError(requestCode);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

}
