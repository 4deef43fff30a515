/*
 * Shows the user's own dates in a DateRecordListFragment placed in fragment_container, backed by a
 * ConversationAdapter built over a shared PageList and the activity's handler. Row changes are
 * applied in one of two ways: the DateItemBean held in item is edited and the adapter redrawn, or
 * the fragment's list view is reloaded. publishAgain turns a day string and a time-slot index into
 * an end time and a latMaxTime value, then sends the republish request. That request's reply comes
 * back through onResponse. Each request shows a loading view, and onResponse dismisses it.
 */
package com.quavirel.tchat.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.DateItemBean;
import com.quavirel.tchat.bean.ReplyMessage;
import com.quavirel.tchat.module.date.adapter.ConversationAdapter;
import com.quavirel.tchat.module.date.view.ChoiceDialog;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;
import com.quavirel.tchat.module.date.view.RatingDialog;
import com.quavirel.tchat.module.date.view.TipView;
import com.quavirel.tchat.meetlist.DateRecordListFragment;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import frame.base.bean.PageList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import core.net.http.ApiResponse;

import org.json.JSONObject;

/**
 * Screen listing the user's own dates; results of publish (117), republish (118) and closing (113)
 * requests update the shared adapter list.
 */
public class CreateDateListActivity extends BaseActivity {

	private RelativeLayout fragment_container;
	private DateRecordListFragment listFragment;
	private FragmentTransaction fragmentTransaction;
	private TipView tipView;
	/**
	 * Passed unchanged to DateRecordListFragment in onCreate; nothing here changes it from -1.
	 */
	private int type=-1;
	RatingDialog dialog;
	String[] dayStr;
	ConfirmActionDialog dialog2;
	String[] timeStr;
	private List<String> dayList;
	private List<String> timeSpan;
	/**
	 * The adapter and, through it, the fragment use this one list, so rows added to it show up in
	 * the fragment.
	 */
	private PageList<DateItemBean> pageList;
	private SimpleDateFormat simpleDateFormat1 =new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat simpleDateFormat2 =new SimpleDateFormat("HH:mm");
	private SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Given to the adapter so that row actions can post messages back to this activity.
	 */
	private Handler mHandler=new CreateDateListHandler(this);
	ConversationAdapter adapter;
	/**
	 * The row that a 117 success and a result code 3 edit in place; it must be non-null before
	 * either arrives, or the setters throw.
	 */
	DateItemBean item;
	ChoiceDialog dView;
	private ReplyMessage replyMsg;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==3){
			Bundle bundle = data.getExtras();
			replyMsg = (ReplyMessage) bundle.get("replyMessage");
			if(replyMsg!=null){
				item.setType(1);
				item.setUser(replyMsg.getUser());
				item.setPrice(replyMsg.getPrice());
				item.setQuantity(replyMsg.getCount());
				adapter.notifyDataSetChanged();
			}
			
		}
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// With no logged-in user IntentUtils opens login, which comes back to this screen, and this
		// copy closes at once, so nothing below runs with a null user.
		if(MyApplication.currentUser==null){
			IntentUtils.startActivity(getContext(), CreateDateListActivity.class);
			this.finish();
			return;
		}
		// The layout must be set before initViews, whose findViewById calls would otherwise return
		// null; the adapter must exist before the fragment that receives it.
		setContentView(R.layout.activity_create_datelist);
		initViews();
		pageList=new PageList<DateItemBean>();
		adapter=new ConversationAdapter(mHandler, getContext(), pageList);
		listFragment=new DateRecordListFragment(adapter, type);
		// 开启一个Fragment事务
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.fragment_container, listFragment);
		fragmentTransaction.commit(); 
		
	}

	void initViews() {
		tipView = new TipView(getContext(), findViewById(R.id.tip_view));
		fragment_container=(RelativeLayout) findViewById(R.id.fragment_container);
	}

	// 准备可选日期（含第一项）与时间段列表
	protected void initPickerData() {
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(new Date());
		if(dayList==null){
			dayList=new ArrayList<String>();
		}
		dayList.add(getString(R.string.plan_two));
		dayList.add(simpleDateFormat1.format(calendar.getTime()));
		for(int day=0;day<13;day++){
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE)+1);
			dayList.add(simpleDateFormat1.format(calendar.getTime()));
		}
		dayStr=dayList.toArray(new String[dayList.size()]);
		// The time-slot array is built only once; later calls keep the first timeStr.
		if(timeStr==null){
			if(timeSpan==null){
				timeSpan=new ArrayList<String>();
				timeSpan.add(getString(2131558690));
				timeSpan.add(getString(2131558695));
				timeSpan.add(getString(2131558689));
				timeSpan.add(getString(2131558692));
			}
			timeStr=timeSpan.toArray(new String[timeSpan.size()]);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the tip view but still falls through to the default key handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			tipView.dismiss();
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onResume() { 
		super.onResume();
		tipView.refresh(tipView.state);
		// The badge appears only for a positive count; zero or less hides it.
		if(MyApplication.appSettings.getCount()>0){
			tipView.countText.setVisibility(View.VISIBLE);
			tipView.countText.setText(""+MyApplication.appSettings.getCount());
		}else{
			tipView.countText.setVisibility(View.GONE);
		}
	}

	static void publishAgain(CreateDateListActivity activity, String str, int pos, DateItemBean item) {
		activity.publishAgain(str, pos, item);
	}

	@Override
	public void onResponse(ApiResponse response, int apiCode) {
		JSONObject json = response.getJson();
		if (apiCode == 117) {
			dismissLoading();
			if (json.optInt("ret") == 0) {
				showToast(getString(R.string.date_publish_success));
				// On publish success, status 1 is set locally and the row redrawn; no reload is
				// requested.
				item.setStatus(1);
				adapter.notifyDataSetChanged();
			}else{
				showToast(json.optString("msg"));
			}
		}else if(apiCode == 118){
			dismissLoading();
			if (json.optInt("ret") == 0) {
				showToast(getString(R.string.date_republish_success));
				listFragment.listView.refresh();
			}else{
				showToast(json.optString("msg"));
			}
		}else if(apiCode == 113){
			dismissLoading();
			int ret = json.optInt("ret");
			if(ret==0){
				showToast(getString(R.string.date_closed));
				// The closed date is already a row; the list is reloaded to show its new state.
				listFragment.listView.refresh();
			}else{
				showToast(json.optString("msg"));
			}
		}

	}

	/**
	 * pos picks the time suffix and latMaxTime: 0 gives " 23:59:59" and 1, 1 gives " 12:00:00" and
	 * keeps the default 3, 2 gives " 18:00:00" and 4, 3 gives " 23:59:59" and 5. Any other value
	 * sets date to null and latMaxTime to -1. For example, pos 2 with a yyyy-MM-dd day string
	 * sends that day plus " 18:00:00" with latMaxTime 4.
	 */
	void publishAgain(String str,int pos,DateItemBean item){
		String date = null;
		int latMaxTime = 3;
		switch (pos) {
		case 0:
			date = " 23:59:59";
			latMaxTime = 1;
			break;
		case 1:
			date = " 12:00:00";
			break;
		case 2:
			date = " 18:00:00";
			latMaxTime = 4;
			break;
		case 3:
			date = " 23:59:59";
			latMaxTime = 5;
			break;
		default:
			date = null;
			latMaxTime = -1;
			break;
		}
		// When the chosen entry contains the plan_two label, the pos result is overridden: the end
		// becomes 23:59:59 on the day seven days from now, with latMaxTime 2.
		if(str.contains(getString(R.string.plan_two))){
			Calendar c=Calendar.getInstance();
			c.set(Calendar.DATE, c.get(Calendar.DATE)+7);
			str=(simpleDateFormat1.format(c.getTime()));
			str+= " 23:59:59";
			latMaxTime = 2;
		}else{
			str+= date;
		}
		// The same tag names both the loading view and the request; the reply arrives in
		// onResponse under code 118.
		showLoading("publish_again_atm");
		ApiRequest.republishDate(str, latMaxTime, item.getThemeInfo().getId()).send(getContext(), 118, "publish_again_atm");
	}


}
