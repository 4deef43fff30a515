/*
 * Paged user list built on BaseListFragment: createRequest builds a listUsers request for the
 * given cursor, parsePage turns the response JSON into a PageList, and onLoadFinished shows or
 * hides the empty text and reports the outcome to the LoadStateListener. pageIndex, pageSize and
 * userId are fixed at construction and sent with every request.
 */
package com.quavirel.tchat.h.sign.list;

import android.annotation.SuppressLint;
import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.parser.ResponseParser;

import core.net.http.ApiResponse;
import core.list.BaseListFragment;

import frame.base.bean.PageList;
import frame.base.ListCallback;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SignListFragment extends BaseListFragment<TchatUser> {

    private PageList<TchatUser> pageList;
    private int pageIndex;
    private int pageSize;
    private String userId;
    private LoadStateListener listener;


    @SuppressLint("ValidFragment")
    public SignListFragment(ListCallback<TchatUser> listCallback, int pageIndex, int pageSize, String userId, LoadStateListener listener) {
        super(listCallback);

        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public PageList<TchatUser> parsePage(ApiResponse response) {
        // The parsed page is also kept in pageList.
        pageList = ResponseParser.parseLastIdPersons(response.getJson());
        return pageList;
    }

    @Override
    public void onLoadFinished() {
        hideLoading();

        // 如果是空列表
        if (getPageAdapter().getPageList().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.data_empty);

            listener.onEmpty();
        } else {
            emptyView.setVisibility(View.GONE);
            listener.onNotEmpty();
        }
    }

    @Override
    public ApiRequest createRequest(String lastId) {
        // The cursor "0" means a first load and is sent as null; any other value is parsed, so
        // "1234" becomes 1234L, and a non-numeric value throws NumberFormatException.
        if (lastId.equals("0")) {
            return ApiRequest.listUsers(null, pageIndex, pageSize, userId);
        } else {
            return ApiRequest.listUsers(Long.valueOf(lastId), pageIndex, pageSize, userId);
        }
    }

    @Override
    public void onRequestError(int requestId) {
        // The base class handles the error first, then the listener is told the list is empty.
        super.onRequestError(requestId);
        listener.onEmpty();
    }

    @Override
    public void onSuccess(int requestId, JSONObject json, int bizCode) {
        super.onSuccess(requestId, json, bizCode);
        listener.onEmpty();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_dynamic;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.tvEmpty;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.rlPlayerFollow;
    }

    /**
     * Lets the host react to whether the loaded list has entries.
     */
    public interface LoadStateListener {
        public void onEmpty();
        public void onNotEmpty();
    }

}
