/*
 * Lists date themes page by page through BaseListFragment, using the theme-list layout with its
 * own list and empty-tip ids, and parses each reply with parseDateThemePage.
 */
package com.quavirel.tchat.meetlist;

import android.annotation.SuppressLint;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.DateThemeInfo;
import com.quavirel.tchat.parser.ResponseParser;

import core.list.BaseListFragment;
import core.net.http.ApiResponse;

import frame.base.ListCallback;
import frame.base.bean.PageList;

@SuppressLint("ValidFragment")
public class DateThemeListFragment extends BaseListFragment<DateThemeInfo> {
    private PageList<DateThemeInfo> pageList;

    @SuppressLint("ValidFragment")
    public DateThemeListFragment(ListCallback<DateThemeInfo> callback,String key) {
        super(callback,key);
    }

    @Override
    public PageList<DateThemeInfo> parsePage(ApiResponse response) {
        pageList = ResponseParser.parseDateThemePage(response.getJson());
        return pageList;
    }

    @Override
    public ApiRequest createRequest(String minId) {
        // Unlike the other list fragments here, the cursor is a page number passed straight on, so
        // "0" requests page 0 and a non-numeric cursor throws NumberFormatException.
        return ApiRequest.themeList(Integer.parseInt(minId));
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_theme_list;
    }

    @Override
    public int getListViewId() {
        return R.id.theme_list_view;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.theme_empty_tips;
    }

}
