/*
 * Pages date-reply records of one type through BaseListFragment. createRequest asks dateRecordList
 * for a page with the type given at construction, and parsePage reads each reply with
 * parseDateReplyPage. onLoadFinished hides the loading indicator and shows the empty tip when
 * nothing is loaded.
 */
package com.quavirel.tchat.meetlist;

import android.annotation.SuppressLint;
import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.DateItemBean;
import com.quavirel.tchat.parser.ResponseParser;

import core.list.BaseListFragment;
import core.net.http.ApiResponse;

import frame.base.ListCallback;
import frame.base.bean.PageList;

@SuppressLint("ValidFragment")
public class DateRecordListFragment extends BaseListFragment<DateItemBean> {
    private int type;
    private PageList<DateItemBean> pageList;

    public DateRecordListFragment(ListCallback<DateItemBean> callback, int type) {
        super(callback);
        this.type = type;
    }

    @Override
    public PageList<DateItemBean> parsePage(ApiResponse response) {
        pageList = ResponseParser.parseDateReplyPage(response.getJson());
        return pageList;
    }

    @Override
    public void onLoadFinished() {
        hideLoading();
        if (getPageAdapter().getPageList().getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.date_apply_record);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public ApiRequest createRequest(String minId) {
        // A cursor of "0" means the first page and sends a null cursor, cast to String to select
        // that overload; any other cursor is passed through. minId must not be null, because
        // equals is called on it.
        if (minId.equals("0")) {
            return ApiRequest.dateRecordList((String) null, type);
        }
        return ApiRequest.dateRecordList(minId, type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    public int getListViewId() {
        return R.id.refresh_list_view;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.text_tips;
    }

}
