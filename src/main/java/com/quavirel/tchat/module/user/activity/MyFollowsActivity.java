/*
 * Shows two pages, followed users and followers, as fragments in a ViewPager with matching radio
 * tabs. onCreate runs initView, initData and initPager in that order, because the pager needs both
 * the views and the fragment list. Each list has its own adapter keyed by a per-user cache key,
 * and both adapters share one handler. Follow actions act on targetUser, and responses 122 to 124
 * update or remove that user and refresh the lists.
 */
package com.quavirel.tchat.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.adapter.UserListAdapter;
import com.quavirel.tchat.ui.lists.GoodsUserListFragment;
import com.quavirel.tchat.ui.lists.TchatUserListFragment;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyFollowsActivity extends BaseActivity {

	RadioButton followsTab, fansTab;
	ViewPager pager;
	private LinearLayout tabLayout;
	private android.support.v4.app.FragmentPagerAdapter pagerAdapter;
	/**
	 * Index 0 holds the follows fragment and index 1 the fans fragment, matching pager items 0 and
	 * 1.
	 */
	List<Fragment> mFragments;
	private PageList<TchatUser> followsList, fansList;
	private GoodsUserListFragment followsFragment;//关注
	private TchatUserListFragment fansFragment;   //粉丝
	private UserListAdapter followsAdapter, fansAdapter;
	/**
	 * The user that the response cases below update or remove; it must be set before one of those
	 * requests returns.
	 */
	TchatUser targetUser;
	
	private Handler handler = new FollowHandler(this);

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new FollowsPageChangeListener(this);
	private View.OnClickListener clickListener = new FollowsTabClickListener(this);

	private void initView() {
		tabLayout = (LinearLayout) findViewById(R.id.lay_menu);
		followsTab = (RadioButton) findViewById(R.id.rb_menu1);
		fansTab = (RadioButton) findViewById(R.id.rb_menu2);
		pager = (ViewPager) findViewById(R.id.content_lay);

		followsTab.setText(getString(R.string.my_follows_follows));
		fansTab.setText(getString(R.string.my_follows_fans));

		tabLayout.setOnClickListener(clickListener);
		followsTab.setOnClickListener(clickListener);
		fansTab.setOnClickListener(clickListener);
	}

	private void initData() {
		long userId = MyApplication.getUserIdValue();
		// The keys carry the user id, so for id 42 they are "myFollows_follows_42" and
		// "myFollows_fans_42".
		String followsCacheKey = "myFollows_follows_" + userId;
		String fansCacheKey = "myFollows_fans_" + userId;

		mFragments = new ArrayList<Fragment>();
		followsList = new PageList<TchatUser>();
		fansList = new PageList<TchatUser>();
		followsAdapter = new UserListAdapter(getContext(), followsList, handler, followsCacheKey);
		fansAdapter = new UserListAdapter(getContext(), fansList, handler, fansCacheKey);
		followsFragment = new GoodsUserListFragment(
				followsAdapter, userId, followsCacheKey);
		fansFragment = new TchatUserListFragment(fansAdapter, userId, fansCacheKey);
		mFragments.add(followsFragment);
		mFragments.add(fansFragment);
	}

	private void initPager() {
		pagerAdapter = new FollowsPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		// The isFans extra picks the starting tab; without it the follows page opens.
		Boolean fans = getIntent().getBooleanExtra("isFans", false);
		if(fans) {
			fansTab.setChecked(true);
			pager.setCurrentItem(1);	
		}else {
			followsTab.setChecked(true);
			pager.setCurrentItem(0);
		}
		// The listener is attached after the first page is set, so that initial move does not
		// reach it.
		pager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a user id, another instance of this activity is started and this one finishes
		// before any view or data is set up.
		if (MyApplication.getUserIdValue() == null) {
			IntentUtils.startActivity(getContext(), MyFollowsActivity.class);
			finish();
		}else {
			setContentView(R.layout.tchat_my_follows);
			initView();
			initData();
			initPager();
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestId) {
		switch (requestId) {
		case 122:
			dismissLoading();
			JSONObject json = response.getJson();
			int ret = json.optInt("ret");
			if (ret == 0) {
				// Code 122 removes the target user from the follows list only, then tells that
				// fragment loading is done.
				followsAdapter.getPageList().remove(targetUser);
				followsAdapter.notifyDataSetChanged();
				followsFragment.onLoadFinished();
			} else {
				showToast(response.getString("msg"));
			}
			break;
		case 123:
			dismissLoading();
			JSONObject json2 = response.getJson();
			int ret2 = json2.optInt("ret");
			if (ret2 == 0) {
				int follow = response.getJson().optInt("follow_status");
				// The new status is written on the shared target object, and both adapters refresh
				// because that user may appear in either list.
				targetUser.setFollowStatus(follow);
				followsAdapter.notifyDataSetChanged();
				fansAdapter.notifyDataSetChanged();
			} else {
				showToast(response.getString("msg"));
			}
			break;
		case 124:
			dismissLoading();
			JSONObject json3 = response.getJson();
			int ret3 = json3.optInt("ret");
			if (ret3 == 0) {
				// Handled the same way as code 123.
				int follow = response.getJson().optInt("follow_status");
				targetUser.setFollowStatus(follow);
				followsAdapter.notifyDataSetChanged();
				fansAdapter.notifyDataSetChanged();
			} else {
				showToast(response.getString("msg"));
			}
			break;
		}
	}
}
