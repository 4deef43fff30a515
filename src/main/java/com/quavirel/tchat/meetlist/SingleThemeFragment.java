/*
 * Shows one theme's hot places below a header with the theme image and its description. onLoad
 * first fills the header from values cached under the theme id, then lets the base class load.
 * createRequest asks for the theme by id and page, and parsePage keeps image, description and
 * subtitle in fields and returns the place list. onResponse writes the image and description back
 * to the cache, so the next visit can show the header before any network reply. refreshHeader
 * reads the views that initHeaderView creates, so it needs them to exist first.
 */
package com.quavirel.tchat.meetlist;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.HotPlace;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.bean.SingleTheme;
import com.quavirel.tchat.module.date.adapter.HotPlaceAdapter;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import frame.base.bean.PageList;
import core.list.BaseListFragment;
import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.ObjectCache;

/**
 * Desc: 单个主题列表页
 */

public class SingleThemeFragment extends BaseListFragment<HotPlace> {

    private String themeId;
    /**
     * Read once in the constructor for its width, which sizes the header image.
     */
    private ScreenInfo screenInfo;
    private View headerView;
    private int headerHeight;
    private TextView descriptionView;
    private SimpleDraweeView headerImage;
    private String description;
    private String subtitle;
    private String imageUrl;
    private SingleTheme theme;
    private ObjectCache<String> preferences;


    @SuppressLint("ValidFragment")
    public SingleThemeFragment(HotPlaceAdapter adapter, String themeId, String s) {
        super(adapter, s);
        this.themeId = themeId;
        screenInfo = MyApplication.screenInfo;
        // Scales a 450-high design on a 720-wide screen to the real width: a width of 1080 gives
        // 450 * 1080 / 720 = 675.
        headerHeight = (int) (450 * screenInfo.width / 720);
    }

    @Override
    public PageList<HotPlace> parsePage(ApiResponse response) {
        // Besides returning the places, this stores the header fields that refreshHeader shows and
        // that onResponse caches.
        theme = ResponseParser.parseSingleTheme(response.getJson());
        imageUrl = theme.getImageUrl();
        description = theme.getDescription();
        subtitle = theme.getSubtitle();
        return theme.getPlaces();
    }

    @Override
    public void initHeaderView() {
        // The header is inflated without a parent, and the image height is set on its layout
        // params before the header is added to the list.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.single_theme_layout, null);
        headerImage = headerView.findViewById(R.id.progressSimpleView);
        headerImage.getLayoutParams().height = headerHeight;
        descriptionView = headerView.findViewById(R.id.value);
        listView.addHeaderView(headerView);
    }

    @Override
    public ApiRequest createRequest(String s) {
        // Both the theme id and the page must be numeric strings; otherwise parsing throws
        // NumberFormatException.
        return ApiRequest.getSingleTheme(Long.parseLong(themeId), Integer.parseInt(s));
    }

    @Override
    public void initListView() {
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        // Only pull-to-refresh is enabled, so the fragment shows just the places from a single
        // theme response.
        listView.setCanLoadMore(false);
    }

    @Override
    public void onLoad(String s, String response, int action) {
        // The cached values overwrite any image URL and description already in the fields, keyed
        // by theme id so that themes don't share a header.
        preferences = new ObjectCache<>();
        imageUrl = preferences.get("single_theme_img" + themeId);
        description = preferences.get("single_theme_desc" + themeId);
        // The header is drawn from cache only when an image URL was stored; a cached description
        // alone is not shown here.
        if (!TextUtils.isEmpty(imageUrl))
            refreshHeader();
        if (response != null) loadCache(response);
        super.onLoad(s, response, action);
    }

    @Override
    public void refreshHeader() {
        // With neither an image nor a description, the header image collapses to zero height
        // instead of showing an empty frame.
        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(description)) {
            headerImage.getLayoutParams().height = 0;
        } else {
            headerImage.setImageURI(Uri.parse(UrlUtils.getFullUrl(imageUrl)));
            Logger.debug("refreshHeader", subtitle + "");
            // The two ideographic spaces indent the first line of the description.
            descriptionView.setText("　　" + description);
        }
    }

    @Override
    public void onResponse(ApiResponse response, int usage) {
        hideLoading();
        super.onResponse(response, usage);
        // Only usage values 1 and 2 store the header values that parsePage just set; other usages
        // leave the cache as it is.
        if (usage == 1 || usage == 2) {
            ObjectCache.put("single_theme_img" + themeId, imageUrl);
            ObjectCache.put("single_theme_desc" + themeId, description);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    @Override
    public int getEmptyViewId() {
        return 2131231054;
    }

    @Override
    public int getEmptyButtonId() {
        return 2131231055;
    }
}
