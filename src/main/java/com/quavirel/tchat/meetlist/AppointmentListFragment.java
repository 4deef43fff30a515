/*
 * Pages one user's appointment list through the BaseListFragment template. createRequest builds
 * each page's call from a cursor, and parsePage turns the JSON reply into a PageList.
 * onLoadFinished shows or hides the empty tip once a load ends. The userId and filterFlag given at
 * construction go on every page request unchanged.
 */
package com.quavirel.tchat.meetlist;

import android.annotation.SuppressLint;
import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.AppointmentMessage;
import com.quavirel.tchat.parser.ResponseParser;

import core.list.BaseListFragment;
import core.net.http.ApiResponse;

import frame.base.ListCallback;
import frame.base.bean.PageList;

@SuppressLint("ValidFragment")
public class AppointmentListFragment extends BaseListFragment<AppointmentMessage> {
	private Long userId;
	private boolean filterFlag = false;
	private PageList<AppointmentMessage> pageList;

	public AppointmentListFragment(ListCallback<AppointmentMessage> callback, String action, Long userId, boolean filterFlag) {
		super(callback, action);
		this.userId = userId;
		this.filterFlag = filterFlag;
	}

	@Override
	public PageList<AppointmentMessage> parsePage(ApiResponse response) {
		pageList = ResponseParser.parseAppointmentPage(response.getJson());
		return pageList;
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

	@Override
	public void onLoadFinished() {
		// The adapter's page list is checked after each load; a count of zero shows the tip text,
		// and any other count hides the view.
		if (getPageAdapter().getPageList().getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(getString(R.string.date_list_tips_1));
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public ApiRequest createRequest(String minId) {
		// A cursor of "0" marks the first page, which is requested with an empty string in place
		// of the cursor; any other value is passed on as the id to continue from.
		if ("0".equals(minId)) {
			return ApiRequest.appointmentList("", userId, filterFlag);
		} else {
			return ApiRequest.appointmentList(minId, userId, filterFlag);
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		super.onResponse(response, requestCode);
	}


}
