/*
 * Pages through a list of users for one userId. Each page is requested with getUserList and parsed
 * by parseZanPage. Loading, paging and display come from BaseListFragment, which receives the
 * callback passed in.
 */
package com.quavirel.tchat.dynamic.comment;

import android.annotation.SuppressLint;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.parser.ResponseParser;

import core.net.http.ApiResponse;
import core.list.BaseListFragment;
import frame.base.ListCallback;
import frame.base.bean.PageList;

@SuppressLint({"ValidFragment"})
public class LikedUserListFragment extends BaseListFragment<TchatUser> {
    private PageList<TchatUser> users;
    // This id is sent with every page request.
    long userId;

    @SuppressLint({"ValidFragment"})
    public LikedUserListFragment(ListCallback<TchatUser> callback, long userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    public PageList<TchatUser> parsePage(ApiResponse response) {
        this.users = ResponseParser.parseZanPage(response.getJson());
        return this.users;
    }

    @Override
    public ApiRequest createRequest(String page) {
        return ApiRequest.getUserList(page, this.userId);
    }

    @Override
    public int getLayoutId() {
        return 2131362147;
    }

    @Override
    public int getListViewId() {
        return 2131231372;
    }

    @Override
    public int getEmptyViewId() {
        return 2131231373;
    }
}
