/*
 * Pages appointment messages for one target. The base list fragment asks createRequest for a page
 * by its number as a string, and createRequest builds a request from targetId and type. parsePage
 * then turns the response JSON into a page and keeps the latest one in a field. The layout and
 * empty-view ids are fixed here, and onResponse only delegates to the base class.
 */
package com.quavirel.tchat.meetlist;

import android.annotation.SuppressLint;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.AppointmentMessage;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.api.ApiRequest;

import frame.base.ListCallback;
import frame.base.bean.PageList;
import core.list.BaseListFragment;
import core.net.http.ApiResponse;

@SuppressLint("ValidFragment")
public class AppointmentListFragment2 extends BaseListFragment<AppointmentMessage> {
    private int type;
    private String targetId;
    private PageList<AppointmentMessage> pageList;


    /**
     * The adapter and string go to BaseListFragment unchanged; targetId and type are stored so
     * that every later createRequest uses them.
     */
    public AppointmentListFragment2(ListCallback<AppointmentMessage> adapter, String s, String targetId, int type) {
        super(adapter, s);
        this.targetId = targetId;
        setType(type);
    }

    @Override
    public PageList<AppointmentMessage> parsePage(ApiResponse response) {
        pageList = ResponseParser.parseAppointmentPageAlt(response.getJson());
        return pageList;
    }

    @Override
    public ApiRequest createRequest(String page) {
        // page must be a decimal string, so "2" requests page 2. Integer.parseInt throws
        // NumberFormatException for anything else, including an empty string.
        return ApiRequest.getAppointmentList(targetId, type, Integer.parseInt(page));
    }

    @Override
    public void onResponse(ApiResponse response, int page) {
        super.onResponse(response, page);
    }

    public void setType(int type) {
        this.type = type;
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
