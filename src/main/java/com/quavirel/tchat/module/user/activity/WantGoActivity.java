/*
 * Shows a paged list of want-go entries, either the viewer's own or those of the user given by the
 * wantgo_person_id extra. For the own list, a cached copy is shown first and each first-page load
 * is cached again. A WantGoRefreshRunnable is posted half a second after setup. Responses with id
 * 444 replace the list and 445 append a page, with has_next deciding whether more can load. The
 * wantGoPositiob preference holds a position to remove when the screen resumes.
 */
package com.quavirel.tchat.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.WantGo;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.adapter.WantGoAdapter;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;
import core.util.ObjectCache;
import core.util.PreferenceStore;

import frame.view.RefreshListView;

import java.util.Vector;

import org.json.JSONObject;

public class WantGoActivity extends BaseActivity {
    Handler uiHandler = new WantGoMessageHandler(this);
    /**
     * Whose list is shown; it defaults to the current user's id.
     */
    long personId;
    private TextView titleView;
    /**
     * 0 picks the her_wants_go_list title and any other value picks his_wants_go_list. It defaults
     * to 1.
     */
    private int sex;
    private LinearLayout actionLayout;
    Vector<WantGo> wantGoList = new Vector<WantGo>();
    RefreshListView listView;
    private TextView emptyView;
    private ObjectCache<Vector<WantGo>> wantGoCache;
    private WantGoAdapter wantGoAdapter;
	int lastPage;

	/**
	 * Next page to request, advanced by handlePaging.
	 */
	int page = 1;
    
    private void initTopViews() {
		titleView = (TextView) findViewById(R.id.title);
		actionLayout = (LinearLayout) findViewById(R.id.back);
		actionLayout.setOnClickListener(new WantGoBackListener(this));
		emptyView = (TextView) findViewById(R.id.empty_view);
    }

    /**
     * The adapter is built with the initial empty vector. Later replacements reach it only through
     * setWantGos.
     */
    private void initListView() { 
        listView = (RefreshListView) findViewById(R.id.want_go_list);
        listView.reset();
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadListener(loadListener);
        listView.setCanLoadMore(true);
        listView.setCanRefresh(true);
        wantGoAdapter = new WantGoAdapter(getContext(), wantGoList, uiHandler);
        listView.setAdapter(wantGoAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_want_go);
        // Without a logged-in user, the screen starts itself again and finishes at once, skipping
        // all setup.
        if(MyApplication.currentUser == null) {
			IntentUtils.startActivity(getContext(), WantGoActivity.class);
			finish();
			return;
        }
        // -1 means no removal is pending. It is reset so a position left from an earlier visit is
        // not applied in onResume.
        PreferenceStore.putInt("wantGoPositiob", -1);
        initListView();
        initTopViews();
        Intent intent = getIntent();
        personId = intent.getLongExtra("wantgo_person_id", MyApplication.getUserIdValue());
        sex = intent.getIntExtra("wantgo_sex", 1);
		// Only the own list uses the cache, and the cached vector is shown only when it is
		// non-empty.
		if(personId == MyApplication.getUserIdValue()) {
            titleView.setText(R.string.my_list);
            wantGoCache = new ObjectCache<Vector<WantGo>>();
            wantGoList = wantGoCache.get("myWantGoCache_" + personId);
            if(wantGoList != null && !wantGoList.isEmpty()) {
                wantGoAdapter.setWantGos(wantGoList);
        	}
		} else if(sex == 0) {
            titleView.setText(R.string.her_wants_go_list);
		} else {
			titleView.setText(R.string.his_wants_go_list);
		}

		// Posted 500 ms after setup, through the same handler the adapter uses.
		uiHandler.postDelayed(new WantGoRefreshRunnable(this), 500);
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	// Removes the entry at the stored index from the own list, then resets the slot to -1 so
    	// the removal happens once. For example, a stored 2 removes the third entry.
    	if(PreferenceStore.getInt("wantGoPositiob") != -1 && personId == MyApplication.getUserIdValue()) {
    		wantGoList.remove(PreferenceStore.getInt("wantGoPositiob"));
	    	wantGoAdapter.setWantGos(wantGoList);
    		PreferenceStore.putInt("wantGoPositiob", -1);
    	}
    }

	/**
	 * rankType serves as both the request id and the tag suffix, so 444 is sent under the tag
	 * rankList444.
	 */
	void loadWantGoList(long userId, int page, int rankType) {
		ApiRequest request = ApiRequest.wantGoList(userId, page);
		request.send(getContext(), rankType, "rankList"+rankType);
	}

    /**
     * 数据返回
     */
    @Override
    public void onResponse(ApiResponse response, int requestCode) {
       dismissLoading();
       JSONObject json = response.getJson();
	   int ret = json.optInt("ret");
	   
		// Any nonzero ret shows the message and stops both spinners, whatever the request id.
		if (ret != 0) {
			showToast("" + json.optString("msg"));
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
        } else if (requestCode == 444) {
			// want go
			handlePaging(json);
			listView.onRefreshComplete();
        	// The vector is replaced, so the own-list cache always holds the latest first page.
        	wantGoList = ResponseParser.parseWantGoList(json);
            wantGoAdapter.setWantGos(wantGoList);
            showEmptyTip(wantGoList);
			if (personId == MyApplication.getUserIdValue()) {
            	ObjectCache.put("myWantGoCache_" + personId, wantGoList);
			}
       } else if (requestCode == 445) {
        	// want go load more
    	    handlePaging(json);
    	    listView.onLoadMoreComplete();
            Vector<WantGo> more = ResponseParser.parseWantGoList(json);
            // Later pages are appended to the current vector and are not cached.
            wantGoList.addAll(more);
            wantGoAdapter.setWantGos(wantGoList);
        }
    }

    private void showEmptyTip(Vector<WantGo> wantGos) {
        // The tip appears only after a first-page load comes back empty.
        if(wantGos.size() <= 0){
            emptyView.setText(R.string.user_no_want_go_list);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

	/**
	 * With has_next, page becomes the returned page + 1 (page 1 gives 2) and the load listener is
	 * reattached. Otherwise load-more is switched off.
	 */
	private void handlePaging(JSONObject json) {
		if (json.optBoolean("has_next", false)) {
			page = json.optInt("page") + 1;
			listView.setOnLoadListener(loadListener);
		} else {
			listView.setCanLoadMore(false);
		}
	}

    public RefreshListView.RefreshCallback refreshListener = new WantGoRefreshListener(this);

    RefreshListView.LoadMoreCallback loadListener = new WantGoLoadMoreListener(this);

    @Override
    public void onRequestError(int requestCode) {
        // Ends both spinners on any failed request.
        super.onRequestError(requestCode);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }
}
