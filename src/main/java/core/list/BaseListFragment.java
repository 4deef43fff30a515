package core.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;

import org.json.JSONObject;

import java.util.List;

import core.net.http.ApiResponse;
import core.util.ObjectCache;
import frame.base.BaseFragment;
import frame.base.ListCallback;
import frame.base.bean.PageList;
import frame.view.RefreshListView;

/**
 * A fragment showing a paged list. The first page is loaded with the adapter's first key, later
 * pages with the key the last page gave. Each request is built by createRequest(key), sent to the
 * fragment itself, and its reply parsed by parsePage into the adapter's PageList. The reply of the
 * first page is cached under the cache key and shown at the next start while the request runs.
 */
public abstract class BaseListFragment<T> extends BaseFragment
        implements RefreshListView.RefreshCallback, RefreshListView.LoadMoreCallback {
    /** Request codes of the three kinds of load. */
    public static final int LOAD_FIRST = 1;
    public static final int LOAD_REFRESH = 2;
    /**
     * Any other code given to send is left to the subclass in onResponse.
     */
    public static final int LOAD_MORE = 3;

    /**
     * onCreateView and every load use it without a check, so it must be set before the view is
     * made.
     */
    public ListCallback<T> listAdapter;
    /**
     * Null turns caching off.
     */
    public String cacheKey;
    /** Loads the first page as soon as the view is made. */
    public boolean autoLoad = true;
    public View rootView;
    public RefreshListView listView;
    public TextView emptyView;
    public ImageView emptyImage;
    public View emptyLayout;
    public View emptyButton;
    public View loadingView;
    public View footerView;
    /**
     * Both default to this fragment; they must be replaced before initListView runs to send
     * refresh or load-more elsewhere.
     */
    public RefreshListView.RefreshCallback refreshListener = this;
    public RefreshListView.LoadMoreCallback loadMoreListener = this;

    public BaseListFragment() {
    }

    public BaseListFragment(ListCallback<T> listAdapter) {
        this(listAdapter, null);
    }

    public BaseListFragment(ListCallback<T> listAdapter, String cacheKey) {
        this.listAdapter = listAdapter;
        this.cacheKey = cacheKey;
    }

    /** The request for the page with this key. */
    public abstract ApiRequest createRequest(String key);

    /** The page in a reply. */
    public abstract PageList<T> parsePage(ApiResponse response);

    public int getLayoutId() {
        return R.layout.base_refresh_list;
    }

    public int getListViewId() {
        return R.id.list;
    }

    public int getEmptyViewId() {
        return R.id.empty;
    }

    public int getEmptyButtonId() {
        return 0;
    }

    public int getLoadingViewId() {
        return 0;
    }

    public int getFooterViewId() {
        return 0;
    }

    /** A layout shown instead of the list's own empty view, with its image and text. */
    public int getEmptyLayoutId() {
        return 0;
    }

    public int getEmptyImageId() {
        return 0;
    }

    public int getEmptyTextId() {
        return 0;
    }

    public ListCallback<T> getPageAdapter() {
        return listAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Views are looked up before the header and the list are set up, and both happen before
        // the adapter is attached.
        initViews();
        initHeaderView();
        initListView();
        listView.setAdapter(listAdapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (autoLoad) {
            // The cached first page is read here and shown before the request goes out.
            onLoad(listAdapter.getDefaultPageKey(),
                    cacheKey == null ? null : new ObjectCache<String>().get(cacheKey), LOAD_FIRST);
        }
    }

    public void initViews() {
        listView = (RefreshListView) rootView.findViewById(getListViewId());
        emptyView = (TextView) rootView.findViewById(getEmptyViewId());
        if (getEmptyLayoutId() != 0) {
            // Added to rootView, so the root must be a ViewGroup; it starts hidden.
            emptyLayout = LayoutInflater.from(getActivity()).inflate(getEmptyLayoutId(), (ViewGroup) rootView, false);
            emptyLayout.setVisibility(View.GONE);
            ((ViewGroup) rootView).addView(emptyLayout);
            // The empty layout's text takes the place of the list's own empty view.
            emptyView = (TextView) emptyLayout.findViewById(getEmptyTextId());
            emptyImage = (ImageView) emptyLayout.findViewById(getEmptyImageId());
        }
        if (getEmptyButtonId() != 0) {
            emptyButton = rootView.findViewById(getEmptyButtonId());
            emptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
        }
        if (getLoadingViewId() != 0) {
            loadingView = rootView.findViewById(getLoadingViewId());
        }
        if (getFooterViewId() != 0) {
            footerView = rootView.findViewById(getFooterViewId());
            // The footer shows only while a next page loads.
            footerView.setVisibility(View.GONE);
        }
    }

    public void initHeaderView() {
    }

    /** Shows in the list header what the last page brought. */
    public void refreshHeader() {
    }

    public void initListView() {
        listView.reset();
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadListener(loadMoreListener);
        listView.setCanRefresh(true);
        // Load-more stays off until a page says there is a next one.
        listView.setCanLoadMore(false);
    }

    /** Pull-to-refresh, shown in the list: loads the first page again. */
    public void refresh() {
        listView.refresh();
    }

    @Override
    public void onRefresh() {
        // A refresh never uses the cache; it starts again from the first key.
        onLoad(listAdapter.getDefaultPageKey(), null, LOAD_REFRESH);
    }

    @Override
    public void onLoadMore() {
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
        // Uses the key the last page left in the adapter's PageList.
        onLoad(listAdapter.getPageKey(), null, LOAD_MORE);
    }

    /** Sends the request for the page with this key; cache is the cached first page, or null. */
    public void onLoad(String key, String cache, int what) {
        if (what == LOAD_FIRST) {
            // With a cached page, that page is shown and the loading state is not; without one,
            // the loading state shows.
            if (cache != null) {
                loadCache(cache);
            } else {
                showLoading();
            }
        }
        // Sent for every kind of load; the reply comes back to onResponse with the same code.
        createRequest(key).send(this, what);
    }

    /** Shows a cached reply of the first page. */
    public void loadCache(String cache) {
        // Only replies with ret 0 are cached (in onSuccess), so ret is not checked here; the page
        // replaces the list like a first page.
        showPage(parsePage(new ApiResponse(cache)), true);
    }

    /** Replies to the list's own requests (LOAD_FIRST, LOAD_REFRESH, LOAD_MORE); others are the subclass's. */
    @Override
    public void onResponse(ApiResponse response, int what) {
        if (!isListLoad(what)) {
            return;
        }
        // The refresh and load-more indicators stop for every list reply, good or bad.
        stopListLoading();
        JSONObject json = response.getJson();
        // A missing ret reads as 0 and counts as success.
        int ret = json.optInt("ret");
        if (ret == 0) {
            // The first page and a refresh replace the items; load-more appends.
            showPage(parsePage(response), what != LOAD_MORE);
            onSuccess(what, json, ret);
        } else {
            // On an error, the list keeps what it had.
            showToast(json.optString("msg"));
        }
        onLoadFinished();
    }

    /** A page was received and shown; the first page is cached. */
    public void onSuccess(int what, JSONObject json, int ret) {
        // Only first-page and refresh replies are cached, as the whole JSON.
        if (what != LOAD_MORE && cacheKey != null) {
            ObjectCache.put(cacheKey, json.toString());
        }
    }

    @Override
    public void onRequestError(int what) {
        super.onRequestError(what);
        // A failed list load ends the same way as a reply, so the indicators and the loading view
        // do not stay.
        if (isListLoad(what)) {
            stopListLoading();
            onLoadFinished();
        }
    }

    private static boolean isListLoad(int what) {
        return what == LOAD_FIRST || what == LOAD_REFRESH || what == LOAD_MORE;
    }

    /** After each load: hides the loading state and shows the empty view when there is nothing. */
    public void onLoadFinished() {
        hideLoading();
        // Follows the adapter's count, so the empty view also shows after a failed first load.
        int visibility = listAdapter.getCount() == 0 ? View.VISIBLE : View.GONE;
        if (emptyLayout != null) {
            emptyLayout.setVisibility(visibility);
        } else if (emptyView != null) {
            emptyView.setVisibility(visibility);
        }
        if (emptyButton != null) {
            emptyButton.setVisibility(visibility);
        }
    }

    @Override
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            // Without a loading view of its own, the base fragment's loading state is used.
            super.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // The base fragment's hideLoading always runs, covering either kind of loading state.
        super.hideLoading();
    }

    private void stopListLoading() {
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Puts a page into the adapter's list: in place of what it held (first page) or after it,
     * leaving out items whose key is already there. The next key is the page's, or else the key
     * of its last item.
     */
    private void showPage(PageList<T> page, boolean first) {
        PageList<T> pageList = listAdapter.getPageList();
        List<T> items = pageList.getList();
        if (first) {
            items.clear();
        }
        for (T item : page.getList()) {
            String key = listAdapter.getItemKey(item);
            boolean known = false;
            // An item without a key is never dropped. Each new item is checked against every item,
            // those already added from this page too; a page of 20 into 200 items makes about
            // 4,000 comparisons.
            for (int i = 0; key != null && !known && i < items.size(); i++) {
                known = key.equals(listAdapter.getItemKey(items.get(i)));
            }
            if (!known) {
                items.add(item);
            }
        }
        pageList.pageKey = page.pageKey;
        if (pageList.pageKey == null && page.size() > 0) {
            // A page without its own key goes on from its last item's key; an empty page leaves
            // the key null.
            pageList.pageKey = listAdapter.getItemKey(page.get(page.size() - 1));
        }
        pageList.setHasNext(page.hasNext());
        listAdapter.notifyDataSetChanged();
        // Load-more is on only while the last page says there is more.
        listView.setCanLoadMore(page.hasNext());
        refreshHeader();
    }
}
