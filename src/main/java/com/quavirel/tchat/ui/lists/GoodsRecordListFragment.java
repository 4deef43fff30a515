/*
 * Supplies the two hooks of BaseListFragment: createRequest builds the backpack request for a page
 * token, and parsePage reads that response's JSON into a PageList of Goods.
 */
package com.quavirel.tchat.ui.lists;

import android.annotation.SuppressLint;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.parser.ResponseParser;

import core.list.BaseListFragment;
import core.net.http.ApiResponse;

import frame.base.ListCallback;
import frame.base.bean.PageList;

/**
 * The goods in a user's backpack, of one category (sort), page by page.
 */
@SuppressLint("ValidFragment")
public class GoodsRecordListFragment extends BaseListFragment<Goods> {
    /**
     * Both fields are set once in the constructor and go into every page request, so one fragment
     * lists one user and one category.
     */
    private final Long userId;
    private final int sort;

    public GoodsRecordListFragment(ListCallback<Goods> adapter, Long userId, int sort) {
        super(adapter);
        this.userId = userId;
        this.sort = sort;
    }

    @Override
    public PageList<Goods> parsePage(ApiResponse response) {
        return ResponseParser.parseGoodsPage(response.getJson());
    }

    @Override
    public ApiRequest createRequest(String page) {
        return ApiRequest.myStore(userId, sort, page);
    }
}
