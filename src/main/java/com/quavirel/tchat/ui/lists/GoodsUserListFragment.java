package com.quavirel.tchat.ui.lists;

import android.annotation.SuppressLint;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.parser.ResponseParser;

import core.list.BaseListFragment;
import core.net.http.ApiResponse;

import frame.base.ListCallback;
import frame.base.bean.PageList;

/**
 * The users a user follows, page by page: the follows tab, and the list a gift recipient is picked
 * from (the goods being given is kept with it).
 */
@SuppressLint("ValidFragment")
public class GoodsUserListFragment extends BaseListFragment<TchatUser> {
    private final long userId;
    /**
     * Set only by the gift constructor; null on the follows tab.
     */
    Goods goods;

    /**
     * Follows tab: pages are kept under cacheKey, and there is no goods.
     */
    public GoodsUserListFragment(ListCallback<TchatUser> adapter, long userId, String cacheKey) {
        super(adapter, cacheKey);
        this.userId = userId;
    }

    /**
     * Gift picking: no cache key, and the goods is kept for the pick.
     */
    public GoodsUserListFragment(ListCallback<TchatUser> adapter, long userId, Goods goods) {
        super(adapter);
        this.userId = userId;
        this.goods = goods;
    }

    @Override
    public PageList<TchatUser> parsePage(ApiResponse response) {
        return ResponseParser.parsePersonPage(response.getJson());
    }

    @Override
    public ApiRequest createRequest(String page) {
        // Both uses load the same follow list; goods plays no part in the request.
        return ApiRequest.followList(userId, page);
    }
}
