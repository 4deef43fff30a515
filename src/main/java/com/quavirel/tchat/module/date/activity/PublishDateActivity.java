/*
 * Shows the appointments published by one user, whose id is read from the "PublishDate_userid"
 * preference. An AppointmentListFragment fills a PushListDateAdapter, and PublishDateHandler and
 * PublishDateClickListener pass list and layout events back here. handleDateClick checks a date's
 * state before applyForDate sends an addReply request with code 444. onResponse then updates the
 * daily count, the chat cache and the list. onResponse reads selectedDate, so it must be set
 * before that reply arrives.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.AppointmentMessage;
import com.quavirel.tchat.meetlist.AppointmentListFragment;
import com.quavirel.tchat.module.date.adapter.PushListDateAdapter;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.utils.ChatCacheUtils;
import com.quavirel.tchat.utils.InviteMessageBuilder;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;
import core.util.PreferenceStore;
import frame.analytics.EventTracker;

import frame.base.bean.PageList;

import org.json.JSONObject;

public class PublishDateActivity extends BaseActivity {

	private LinearLayout topLayout, bottomLayout, ownerActionLayout;
	private PushListDateAdapter dateAdapter;
	private long userId;
	long pendingFlag;
	private FragmentTransaction fragmentTransaction;
	/**
	 * The owner's list is built with the key "all_date" plus the user id; other users' lists get
	 * null.
	 */
	AppointmentListFragment dateListPresenter;
	PageList<AppointmentMessage> dateList;
	AppointmentMessage selectedDate;

	private Handler handler = new PublishDateHandler(this);

	private View.OnClickListener clickListener = new PublishDateClickListener(
			this);

	void initViews() {
		topLayout = (LinearLayout) findViewById(R.id.top_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		ownerActionLayout = (LinearLayout) findViewById(R.id.owner_action_layout);
		topLayout.setOnClickListener(clickListener);
		bottomLayout.setOnClickListener(clickListener);
		// Owner-only actions appear only when the list belongs to the signed-in user; currentUser
		// must be non-null here.
		if (MyApplication.currentUser.getUserId().longValue() == userId) {
			ownerActionLayout.setVisibility(View.VISIBLE);
			ownerActionLayout.setOnClickListener(clickListener);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_date_details);
		// The id is read before initViews because initViews compares it with the signed-in user.
		userId = PreferenceStore.getLong("PublishDate_userid");
		initViews();
		dateList = new PageList<AppointmentMessage>();
		if (MyApplication.currentUser.getUserId().longValue() == userId) {
			dateAdapter = new PushListDateAdapter(getContext(), dateList, "all_date"
					+ userId, handler);
			dateListPresenter = new AppointmentListFragment(dateAdapter, "all_date" + userId,
					userId, true);
			// Only in the owner branch is dateList taken back from the adapter, so it refers to
			// the list the adapter actually holds.
			dateList = dateAdapter.getPageList();
		} else {
			dateAdapter = new PushListDateAdapter(getContext(), dateList, null, handler);
			dateListPresenter = new AppointmentListFragment(dateAdapter, null, userId,
					true);
		}
		// replace clears anything already in list_layout, leaving a single list fragment.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.list_layout,
				dateListPresenter);
		fragmentTransaction.commit();

	}

	void handleDateClick(AppointmentMessage date) {
		// The value from getUserAge picks the branch. 0 applies only when getMinAge is 0, toasts
		// when getMinAge is 1 and otherwise does nothing. 1 toasts no-reply, 2 expired, 3 ended,
		// and 4 to 6 blocked; any other value does nothing.
		int userAge = date.getUserAge();
		// Replying to one's own date is refused before the switch. The ids are compared as long
		// values, so equal ids in different Long objects still match.
		if (date.getPartner().getUserId().longValue() == MyApplication.getUserIdValue().longValue()) {
			showToast(getString(R.string.msg_no_reply_to_yourself));
			return;
		}
		switch (userAge) {
		case 0:
			if (date.getMinAge() == 0) {
				applyForDate(date);
			} else if (date.getMinAge() == 1) {
				showToast(getString(R.string.msg_no_reply_to_this));
			}
			break;
		case 1:
			showToast(getString(R.string.msg_no_reply_to_this));
			break;
		case 2:
			showToast(getString(R.string.msg_hasgone_expired));
			break;
		case 3:
			showToast(getString(R.string.msg_hasgone_end));
			break;
		case 4:
		case 5:
		case 6:
			showToast(getString(R.string.msg_hasgone_blocked));
			break;
		default:
			break;
		}

	}

	/**
	 * 应约
	 * 
	 * @param currentDate
	 */
	protected void applyForDate(
			AppointmentMessage currentDate) {
		Double price = currentDate.getScore();
		// Non-VIP users are sent to MemberActivity when the score is non-zero. intValue truncates,
		// so a score of 0.5 counts as 0 and goes straight to the request, as does a null score.
		if (!MyApplication.isVip() && price != null && price.intValue() != 0) {
			openActivity(MemberActivity.class);
		} else {
			showLoading("addReply");
			ApiRequest.addReply(currentDate.getId(), 
					null, null, null, 0L, 0).send(getContext(), 444, "addReply");
		}

	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		super.onResponse(response, requestCode);
		JSONObject jsonObject = response.getJson();
		// Only code 444 is handled here; the loading started in applyForDate is dismissed whatever
		// the result.
		if (requestCode == 444) {
			dismissLoading();
			if (jsonObject.optInt("ret") == 0) {
				// Only non-VIP users have the daily apply count raised, for example from 2 to 3.
				if (!MyApplication.isVip()) {
					MyApplication.userDataConfig
							.setTodayApplyCount(MyApplication.userDataConfig
									.getTodayApplyCount() + 1);

					Log.e("xxx",
							"今天已应约次数             "
									+ MyApplication.userDataConfig
											.getTodayApplyCount()
									+ "");

				}
				ChatCacheUtils.saveContact("" + selectedDate.getPartner().getUserId(), null, true, 
						false, "" + selectedDate.getId());
				String name = getString(R.string.tab_chat);
				// reply_id must be numeric text; optString returns "" when it is missing, and
				// parseLong throws on that.
				String content = InviteMessageBuilder.
						build("addreply",
								selectedDate.getId(), 
								Long.parseLong(jsonObject.optString("reply_id")), 
								MyApplication.currentUser.getUserId(), 
								getString(R.string.a_new_person_applyfor_you));
				ChatCacheUtils.sendText(name, "" + selectedDate.getPartner().getUserId(), content, null, 0);
				ChatCacheUtils.markConversation("" + selectedDate.getPartner().getUserId(), 1);
				ChatCacheUtils.refreshConversation("" + selectedDate.getPartner().getUserId());
				EventTracker.trackDateDetailReply();
				
				// With getUserAge 0, setMinAge(1) makes later handleDateClick calls on this date
				// show the no-reply toast instead of applying again.
				selectedDate.setMinAge(1);
				dateAdapter.notifyDataSetChanged();
				showToast(getString(R.string.succeed_request));
			} else {
				showToast(jsonObject.optString("msg"));
			}
		}

	}

}
