/*
 * Lists date replies in a RecordListFragment backed by a ReplyAdapter, which gets ReplyDateHandler
 * for its events. onResponse routes each reply by request code. On ret 0 the matching branch
 * changes selectedReply's status, price or flags and redraws the list; otherwise it shows the
 * server's msg. Each success branch uses selectedReply, so it must point at the item acted on
 * before the reply arrives.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.DateMessage;
import com.quavirel.tchat.meetlist.RecordListFragment;
import com.quavirel.tchat.module.date.adapter.ReplyAdapter;
import com.quavirel.tchat.module.date.view.AnchorPopupView;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;
import com.quavirel.tchat.module.date.view.RatingDialog;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;

import frame.base.bean.PageList;

import org.json.JSONObject;

public class ReplyDateListActivity extends BaseActivity {
	RatingDialog topDialogView;
	private AnchorPopupView popupView;
	private RelativeLayout rootLayout;
	ConfirmActionDialog deleteDialogView;
	private ReplyAdapter replyAdapter;
	private FragmentTransaction fragmentTransaction;
	private RecordListFragment replyListPresenter;
	DateMessage selectedReply;
	private PageList<DateMessage> replyList;
	private int replyType = -1;
	/**
	 * Default 0.0; handleTopResult adds it to the reply's price.
	 */
	private double replyPrice;

	private Handler mHandler = new ReplyDateHandler(this);

	void handleDeleteResult(JSONObject jsonObject) {
		dismissLoading();
		if (jsonObject.optInt("ret") == 0) {
			showToast(getString(R.string.delete_success));
			// On success the reply takes status 5 and its appointment's view count drops by one,
			// for example from 4 to 3.
			selectedReply.updateStatus(5);
			selectedReply.getAppointment().setViewCount(selectedReply.getAppointment().getViewCount()-1);
			replyAdapter.notifyDataSetChanged();
		} else {
			showToast(jsonObject.optString("msg"));
		}
	}

	void handlePriceResult(JSONObject jsonObject) {
		dismissLoading();
		if (jsonObject.optInt("ret") == 0) {
			showToast(getString(R.string.delete_success));
			selectedReply.updateStatus(7);
			// On success the status becomes 7 and the price is halved, for example 30 becomes 15.
			selectedReply.setPrice(selectedReply.getPrice() / 2);
			replyAdapter.notifyDataSetChanged();
		} else {
			showToast(jsonObject.optString("msg"));
		}
	}

	void initViews() {
		popupView = new AnchorPopupView(getContext(), findViewById(R.id.title_bar));
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no signed-in user no layout or list is built; an intent for this same class is
		// started and this instance finishes.
		if (MyApplication.currentUser == null) {
			IntentUtils.startActivity(getContext(), ReplyDateListActivity.class);
			finish();
		} else {
			setContentView(R.layout.list_layout);
			initViews();
			replyList = new PageList<DateMessage>();
			replyAdapter = new ReplyAdapter(mHandler, getContext(), replyList);
			replyListPresenter = new RecordListFragment(replyAdapter, replyType);
			// add, not replace, places the fragment in root_layout alongside what the layout
			// already holds.
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.root_layout,
					replyListPresenter);
			fragmentTransaction.commit();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always dismisses the popup but is not consumed, so the default Back handling
			// still runs.
			popupView.dismiss();
		}		
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The popup is shown again on every resume, anchored to the title bar passed to
		// AnchorPopupView in initViews.
		popupView.show(popupView.anchorView);
	}

	void handleAddResult(JSONObject jsonObject) {
		dismissLoading();
		if (jsonObject.optInt("ret") == 0) {
			showToast(getString(R.string.msg_reapply_success));
			// A successful re-apply removes the reply from the adapter's page list instead of
			// giving it a new status.
			replyAdapter.pageList.remove(selectedReply);
			replyAdapter.notifyDataSetChanged();
		} else {
			showToast(jsonObject.optString("msg"));
		}
	}

	void handleRecommendResult(JSONObject jsonObject) {
		dismissLoading();
		if (jsonObject.optInt("ret") == 0) {
			showToast(getString(R.string.msg_report_success));
			selectedReply.updateStatus(3);
			replyAdapter.notifyDataSetChanged();
		} else {
			showToast(jsonObject.optString("msg"));
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject jsonObject = response.getJson();
		// Codes 112 to 116 go to the named handlers; 117, 118 and 119 are handled inline. Both 115
		// and 119 set status 3 on success.
		if (requestCode == 112) {
			handleDeleteResult(jsonObject);
		} else if (requestCode == 113) {
			handleAddResult(jsonObject);
		} else if (requestCode == 114) {
			handlePriceResult(jsonObject);
		} else if (requestCode == 115) {
			handleRecommendResult(jsonObject);
		} else if (requestCode == 116) {
			handleTopResult(jsonObject);
		} else if (requestCode == 117) {
			// 刷新
			dismissLoading();
			if (jsonObject.optInt("ret") == 0) {
				showToast(getString(R.string.refresh_for_you_succeed));
				// A successful refresh sets only the refreshed flag to 1; the status stays as it
				// was.
				selectedReply.setRefreshed(1);
				replyAdapter.notifyDataSetChanged();
			} else {
				showToast(jsonObject.optString("msg"));
			}
		} else if (requestCode == 119) {
			dismissLoading();
			if (jsonObject.optInt("ret") == 0) {
				selectedReply.updateStatus(3);
				replyAdapter.notifyDataSetChanged();
			} else {
				showToast(jsonObject.optString("msg"));
			}
		} else if (requestCode == 118) {
			dismissLoading();
			if (jsonObject.optInt("ret") == 0) {
				AnalyticsEvents.trackConfirmDate();
				// A successful confirm records the analytics event, then sets status 9.
				selectedReply.updateStatus(9);
				replyAdapter.notifyDataSetChanged();
			} else {
				showToast(jsonObject.optString("msg"));
			}
		}
	}

	void handleTopResult(JSONObject jsonObject) {
		dismissLoading();
		dismissLoading();
		if (jsonObject.optInt("ret") == 0) {
			showToast(getString(R.string.top_success));
			// The price grows by replyPrice, so 10 plus 5 gives 15. The top flag comes from
			// is_top, and optInt gives 0 when that field is absent.
			selectedReply.setPrice(selectedReply.getPrice() + replyPrice);
			selectedReply.setTop(jsonObject.optInt("is_top"));
			replyAdapter.notifyDataSetChanged();
		} else {
			showToast(jsonObject.optString("msg"));
		}
	}

	protected void requestConfirm(String chatUserInfoStr, int confirmType,
			int requestCode) {
		showLoading("confirm_jm");

		// The caller's request code decides which onResponse branch handles the reply;
		// "confirm_jm" tags both the loading and the request.
		ApiRequest.confirm(chatUserInfoStr, confirmType).send(getContext(), requestCode, "confirm_jm");

	}

}
