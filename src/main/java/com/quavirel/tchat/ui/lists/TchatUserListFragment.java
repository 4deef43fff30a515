/*
 * Lists fans through the same two hooks: createRequest asks fansList for a page of this user's
 * fans, and parsePage reads the reply with the person parser that the follows list also uses. The
 * cacheKey is passed unchanged to the base constructor.
 */
package com.quavirel.tchat.ui.lists;

import android.annotation.SuppressLint;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.parser.ResponseParser;

import core.list.BaseListFragment;
import core.net.http.ApiResponse;

import frame.base.ListCallback;
import frame.base.bean.PageList;

/**
 * The users who follow a user (the fans tab), page by page; the first page is cached.
 */
@SuppressLint("ValidFragment")
public class TchatUserListFragment extends BaseListFragment<TchatUser> {
    /**
     * Fixed at construction, so every page is for the same user.
     */
    private final long userId;

    public TchatUserListFragment(ListCallback<TchatUser> adapter, long userId, String cacheKey) {
        super(adapter, cacheKey);
        this.userId = userId;
    }

    @Override
    public PageList<TchatUser> parsePage(ApiResponse response) {
        return ResponseParser.parsePersonPage(response.getJson());
    }

    @Override
    public ApiRequest createRequest(String page) {
        return ApiRequest.fansList(userId, page);
    }
}
