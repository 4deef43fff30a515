/*
 * Shows a paged, pull-to-refresh list of calling users and opens a user's profile on tap.
 * Pull-down, a tap on the empty view and refresh() all restart at page one through requestData.
 * Pull-up asks the model for the next page, using lastItemId as the cursor. The model is built
 * with the HallHandler, which reads the model's list, fills the adapter and ends the list's
 * refresh or load-more state. For that reason pageIndex, lastItemId, the adapter and the views are
 * package-visible.
 */
package com.quavirel.tchat.live.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.boblive.host.utils.ClickControlUtil;
import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.common.NetworkUtil;
import com.boblive.plugin.body.ui.livehot.CallingAdapter;
import com.boblive.plugin.body.ui.livehot.CallingItem;
import com.boblive.plugin.body.ui.livehot.CallingModelImpl;
import com.boblive.plugin.body.ui.livehot.EmptyView;
import com.boblive.plugin.body.ui.livehot.RefreshListView;
import com.boblive.plugin.body.ui.mine.UserSpaceActivity;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.utils.MyApplication;

public class HallFragment extends Fragment implements CallingAdapter.OnItemClickListener {

    @SuppressLint("HandlerLeak")
    private Handler handler = new HallHandler(this);

    /**
     * This field is static, so every instance shares it. Page-one requests set it to 1, next-page
     * requests to 5, and onPause sets 3.
     */
    public static int loadMode = 1;

    EmptyView emptyView;
    RefreshListView listView = null;

    private ClickControlUtil clickControl = null;

    CallingAdapter adapter = null;
    /**
     * Counts from one. HallHandler and EmptyStateUpdater treat 1 as a refresh and any other value
     * as load-more.
     */
    int pageIndex = 1;

    /**
     * User id of the last item shown, passed to loadList as the next-page cursor. It is empty when
     * a load starts over.
     */
    String lastItemId = "";

    CallingModelImpl model = null;

    private void setListeners() {
        // 顶部下拉刷新监听
        listView.setOnRefreshListener(() -> {
                loadMode = 1;
                pageIndex = 1;// 下拉刷新
                requestData(loadMode);
        });
        // 底部加载更多监听
        listView.setOnLoadListener(() -> {
            // Without network the page counter stays unchanged and the loading footer closes after
            // 200 ms.
            if (NetworkUtil.isNetworkAvaliable(getActivity())) {
                loadMode = 5;
                pageIndex++;
                // 获取指定页数的列表
                model.loadList(pageIndex, lastItemId, loadMode, 0L);
            } else {
                handler.postDelayed(() -> listView.onLoadMoreComplete(), 200);
            }
        });

    }

    public void refresh() {
        if (listView != null) {
            loadMode = 1;
            pageIndex = 1;// 自动下拉
            requestData(loadMode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater);
    }

    @Override
    public void onPause() {
        super.onPause();
        loadMode = 3;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Creates the click guard, model and adapter only once, so they outlive view recreation. It
     * then binds the new views and starts a page-one load. Load-more starts disabled until
     * HallHandler sees the model report more data.
     */
    private View createView(LayoutInflater inflater) {
        if (clickControl == null) {
            clickControl = new ClickControlUtil();
        }
        if (model == null) {
            model = new CallingModelImpl(handler);
        }
        View v = inflater.inflate(R.layout.hall_middle, null);
        listView = v.findViewById(R.id.item_listview);
        emptyView = v.findViewById(R.id.empty_view);
        emptyView.setOnClickForEmptyView(() -> {
                loadMode = 1;
                pageIndex = 1;
                requestData(loadMode);
        });
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        if (adapter == null) {
            adapter = new CallingAdapter(getActivity());
            adapter.setOnItemClickListener(this);
        }
        listView.setAdapter(adapter);
        setListeners();
        refresh();
        return v;
    }

    // 下拉刷新时获取第一页列表
    private void requestData(int requestMode) {
        // Resets the page and cursor before asking the model for page one. With an empty session
        // nothing is requested and the refresh header stays open. With no network the header
        // closes after 200 ms.
        if (NetworkUtil.isNetworkAvaliable(getActivity())) {
            String session = HostCommUtils.getInstance().getSession();
            if (!TextUtils.isEmpty(session)) {
                // 获取第一页列表
                pageIndex = 1;
                lastItemId = "";
                model.loadList(pageIndex, lastItemId, requestMode, 0L);

            } else {
                Log.e("HallFragment", " session :  " + null);
            }
        } else {
            handler.postDelayed(() -> listView.onRefreshComplete(), 200);
        }
    }

    @Override
    public void onItemClick(int position, CallingItem callingInfo) {
        // Opens the profile only when checkClickLock returns false.
        if (!clickControl.checkClickLock()) {
            final TchatUser info = MyApplication.currentUser;
            Intent personalData = new Intent(getActivity(), UserSpaceActivity.class);
            Bundle bundle = new Bundle();
            // The user id goes in as a string, and type 2 and isFromLive false are passed
            // unchanged.
            bundle.putString("userId", callingInfo.getUserId() + "");
            bundle.putInt("type", 2);
            bundle.putBoolean("isFromLive", false);
            bundle.putString("city", MyApplication.getCity());
            personalData.putExtra("data", bundle);
            startActivity(personalData);
        }

    }
}
