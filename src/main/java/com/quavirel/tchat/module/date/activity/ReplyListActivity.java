/*
 * Shows the replies to one date in a pull-to-refresh list and acts on them through the server. The
 * date id comes from preferences and must be loaded before the first page request, which onCreate
 * sends with code 111. Every server answer comes back through onResponse, which switches on the
 * request code. Page answers replace or extend replyMessages and reset the list's load-more state.
 * Confirm and agree answers rewrite the status of currentReply at replyIndex, and agree also
 * updates the cached balance and contact state and sends a private chat message to the replier.
 */
package com.quavirel.tchat.module.date.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.bean.ReplyMessage;
import com.quavirel.tchat.module.date.adapter.ReplyMessageAdapter;
import com.quavirel.tchat.module.date.view.AgreeDialog;
import com.quavirel.tchat.module.date.view.AvatarDialog;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.ui.widget.DateTabView;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.ChatCacheUtils;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.PreferenceStore;

import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the replies to one date, kept under "replyList_dateId", and handles confirm and agree
 * (pay) actions on them. Request codes: 111 first page, 115 next page, 117 confirm, 114 agree,
 * 112 and 113 the dialog's confirm and decline.
 */
public class ReplyListActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout loginHintLayout;
	private Button vipButton;
	private DateTabView bottomBar;
	RefreshListView listView;
	private View headerView;
	/**
	 * Handed to the adapter, so list rows post their events through this handler.
	 */
	private Handler mHandler = new ReplyListHandler(this);
	/**
	 * Page to ask for on the next load-more; set to the server's "page" plus one after each
	 * successful page answer.
	 */
	int nextPage;
	/**
	 * Copied from "has_next"; decides whether the list may load more.
	 */
	private boolean hasNextPage;
	/**
	 * Read from preferences in loadDateId; used in page requests, the chat message extra and the
	 * saved contact.
	 */
	long dateId;

	ReplyMessage selectedReply;
	ConfirmActionDialog holderView;
	private ConfirmActionDialog dialog;
	AgreeDialog payDialog;
	/**
	 * Coins deducted in the pay dialog: 0 when the option is unselected, cost when selected.
	 */
	private long deduction;
	/**
	 * Amount left to pay after the deduction; compared with the user's coins to choose between pay
	 * and charge.
	 */
	long remaining;
	ReplyMessage currentReply;
	/**
	 * Both are derived from currentReply's price in updateDialogValues.
	 */
	long cost, balance;
	private ConcurrentHashMap<String, Object> contactInfo;
	/**
	 * When true, a successful agree also fires the second analytics event.
	 */
	private boolean toastOnSuccess = true;
	ReplyMessageAdapter replyAdapter;
	/**
	 * Shared with the adapter at construction; a first-page answer replaces this reference, so the
	 * adapter must then be handed the new list.
	 */
	private ArrayList<ReplyMessage> replyMessages = new ArrayList<ReplyMessage>();
	/**
	 * Position of currentReply in replyMessages; confirm and agree answers write the updated reply
	 * back at this index.
	 */
	int replyIndex;

	public RefreshListView.RefreshCallback refreshListener = new RefreshListener(
			this);
	RefreshListView.LoadMoreCallback loadListener = new LoadMoreListener(this);

	/**
	 * The answer arrives in onResponse under requestId, so the id decides whether the page
	 * replaces or extends the list.
	 */
	void requestPage(int page, int requestId) {
		ApiRequest.getReplyList(dateId, page).send(getContext(), requestId);
	}

	// Lets the list listeners of this package request a page.
	static void callRequestPage(ReplyListActivity activity, int page,
			int requestId) {
		activity.requestPage(page, requestId);
	}

	private void initHeaderView() {
		headerView = getContext().getLayoutInflater().inflate(
				2131362111, null);
		listView.addHeaderView(headerView);
	}

	/**
	 * The new items were appended to the list the adapter already holds, so a plain notify is
	 * enough; load-more stays on only while the server reports another page.
	 */
	private void finishLoadMore() {
		replyAdapter.notifyDataSetChanged();
		listView.onLoadMoreComplete();
		if (hasNextPage) {
			listView.setOnLoadListener(loadListener);
		} else {
			listView.setCanLoadMore(false);
		}
	}

	/**
	 * A refresh swapped in a new list object, so the adapter gets it through updateMessages;
	 * refresh is re-enabled and load-more is switched on or off from hasNextPage.
	 */
	private void finishRefresh() {
		replyAdapter.updateMessages(replyMessages);
		listView.onRefreshComplete();
		if (hasNextPage) {
			listView.setOnLoadListener(loadListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}

	/**
	 * Builds the extra attached to the agree chat message; with dateId 42 it holds extratype
	 * "agreereply" and date_id "42", the id as a string.
	 */
	private String buildExtraJson() {
		JSONObject extra = new JSONObject();
		try {
			extra.put("extratype", "agreereply");
			extra.put("date_id", dateId + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String extraJson = extra.toString();
		return extraJson;
	}

	private void initViews() {
		listView = (RefreshListView) findViewById(R.id.list);
		vipButton = (Button) findViewById(R.id.vip);
		loginHintLayout = (RelativeLayout) findViewById(R.id.give_back_account_layout);
		setListeners();
		initHeaderView();
		initList();
	}

	/**
	 * cost is the rounded price and balance the formatted price parsed as a whole number, so
	 * formatAmount must give only digits here or parseLong throws. The hint gets cost times ten
	 * and cost, e.g. price 5 gives "50" and "5". remaining is reset to balance, then
	 * updateSelection applies the current checkbox state.
	 */
	private void updateDialogValues() {
		cost = UrlUtils.roundToLong(currentReply.getPrice());
		balance = Long.parseLong(UrlUtils.formatAmount(currentReply.getPrice().doubleValue()));
		payDialog.bottomHintText.setText(UrlUtils.formatString(getContext(), new String[] { cost * 10 + "",
				cost + "" }, 2131559696));
		remaining = balance;
		payDialog.balanceText.setText(UrlUtils.formatString(getContext(), new String[] { balance + "" },
				2131559688));
		updateSelection(payDialog.selectIcon.getTag());
	}

	/**
	 * Starts with refresh on and load-more off; load-more is only switched on once a page answer
	 * reports has_next.
	 */
	private void initList() {
		listView.reset();
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
		replyAdapter = new ReplyMessageAdapter(mHandler, getContext(), replyMessages);
		listView.setAdapter(replyAdapter);
	}

	private void setListeners() {
		vipButton.setOnClickListener(this);
	}

	/**
	 * The footer is wired to onClick, where it finishes the activity.
	 */
	private void initBottomBar() {
		bottomBar = new DateTabView(getContext(), findViewById(R.id.my_date_bottom_bar));
		bottomBar.footerView.setVisibility(View.VISIBLE);
		bottomBar.titleView.setVisibility(View.VISIBLE);
		bottomBar.createButton.setVisibility(View.GONE);
		bottomBar.footerView.setOnClickListener(this);
		bottomBar.titleView.setText(2131559722);
	}

	private void updateVipHint() {
		if (MyApplication.isVip()) {
			loginHintLayout.setVisibility(View.GONE);
		} else {
			loginHintLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must run before requestPage, which sends dateId.
	 */
	void loadDateId() {
		dateId = PreferenceStore.getLong("replyList_dateId");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.footerView:
			this.finish();
			break;
		case R.id.left_btn:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.vip:
			// The member screen receives this class under its extra key.
			openActivity(MemberActivity.class, "jump_class_after_openvip_success",
					ReplyListActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a signed-in user the screen opens CreateDateActivity and finishes; the return
		// skips the layout and the first request.
		if (MyApplication.currentUser == null) {
			IntentUtils
					.startActivity(getContext(), CreateDateActivity.class);
			finish();
			return;
		}
		setContentView(2131362109);
		initBottomBar();
		initViews();
		// Order matters: dateId must be read before the first page is requested.
		loadDateId();
		requestPage(1, 111);
	}

	@Override
	protected void onDestroy() {
		// A failure while stopping the player is ignored so destroy still reaches super.
		try {
			ReplyMessageAdapter.stopPlayer();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the screen, and the key is still passed on to super.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		try {
			ReplyMessageAdapter.stopPlayer();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the hint reflects the VIP state after coming back from the
		// member screen.
		updateVipHint();
		// An open pay dialog is recomputed, which rereads the user's coins in updateSelection.
		if (payDialog != null && payDialog.isShowing()) {
			updateDialogValues();
		}

	}

	protected void sendConfirm(String commentId) {
		// The same tag is passed with the request; the 117 answer dismisses the loading view.
		showLoading("confirm_jm");
		ApiRequest.confirm(commentId, 1)
				.send(getContext(),
						117,
						"confirm_jm");
	}

	protected void showGoodsDialog(Goods goods) {
		AvatarDialog dialog = new AvatarDialog(getContext(), 2131624115);
		dialog.avatar.setImageURI(Uri.parse(UrlUtils.getFullUrl(goods.getImage())));
		dialog.nameText.setText(goods.getName());
		if (goods.getQuantity() == 1) {
			dialog.infoText.setText(String.format(
					getString(2131559713),
					UrlUtils.formatAmount(goods.getOriginalPrice())));
		} else if (goods.getQuantity() == 2) {
			dialog.infoText.setText(String.format(
					getString(2131559714),
					UrlUtils.formatAmount(goods.getOriginalPrice())));
		}
		dialog.show();
	}

	protected void requestAgree(String commentId, long deduction1,
			Double longtitude, Double latitude, int requestCode) {
		showLoading("agree_am");
		ApiRequest.agreeReply(commentId, deduction1,
				longtitude, latitude).send(getContext(), requestCode, "agree_am");
	}

	/**
	 * Applies the deduction checkbox from the icon's tag. "unselected" gives deduction 0 and
	 * remaining = balance; "selected" gives deduction = cost and remaining = balance - cost; any
	 * other tag, null included, leaves both as they were. E.g. balance 100, cost 10, selected:
	 * remaining 90; with 95 coins the button becomes "pay", with 80 it becomes "charge".
	 */
	private void updateSelection(Object tag) {
		String tagString = (String) tag;
		if (TextUtils.equals(tagString, "unselected")) {
			remaining = balance;
			deduction = 0;
			payDialog.selectIcon
					.setImageResource(2131165523);
			payDialog.totalText.setText(remaining + getString(2131559923));
		} else if (TextUtils.equals(tagString, "selected")) {
			remaining = balance - cost;
			deduction = cost;
			payDialog.selectIcon
					.setImageResource(2131165524);
			payDialog.totalText.setText(remaining + getString(2131559923));
		}
		payDialog.totalText.setText(remaining + getString(2131559923));
		// The user's coins go through the same format-and-parse as balance before the comparison;
		// equality counts as enough to pay.
		if (Long.parseLong(UrlUtils.formatAmount(MyApplication.currentUser.getCoin().doubleValue())) >= remaining) {
			payDialog.chargeHint.setVisibility(View.GONE);
			payDialog.actionButton.setText(2131559710);
			payDialog.actionButton.setTag("pay");
		} else {
			payDialog.chargeHint.setVisibility(View.VISIBLE);
			payDialog.actionButton.setText(2131559711);
			payDialog.actionButton.setTag("charge");
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		int ret;
		final JSONObject jBody = response.getJson();
		// Passed unchanged to saveContact on agree.
		boolean refreshReplyId = true;
		switch (requestCode) {

		// first page
		case 111:
			ret = jBody.optInt("ret");
			if (ret == 0) {
				// Clears the old list object, which the adapter still holds, before the field
				// points at the newly parsed one.
				replyMessages.clear();
				replyMessages = ResponseParser.parseReplyMessages(response
						.getJson());
				hasNextPage = jBody.optBoolean("has_next");
				// E.g. an answer for page 1 makes the next load-more ask for page 2.
				nextPage = jBody.optInt("page") + 1;
				finishRefresh();
			} else {
				showToast(jBody.optString("msg"));
				// On failure the current rows stay and only the refresh indicator stops.
				listView.onRefreshComplete();
			}
			break;

		// next page
		case 115:
			ret = jBody.optInt("ret");
			if (ret == 0) {
				ArrayList<ReplyMessage> tmpList = ResponseParser.parseReplyMessages(response.getJson());
				// Appended in place, so finishLoadMore can just notify the adapter.
				replyMessages.addAll(tmpList);
				hasNextPage = jBody.optBoolean("has_next");
				nextPage = jBody.optInt("page") + 1;
				finishLoadMore();
			} else {
				showToast(jBody.optString("msg"));
			}
			break;

		// confirm
		case 117:
			dismissLoading();
			ret = jBody.optInt("ret");
			if (ret == 0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Marks the reply with status 8 and stores it back at replyIndex; replyIndex must
				// lie inside replyMessages or set throws.
				currentReply.setStatus(8);
				replyMessages.set(replyIndex, currentReply);
				replyAdapter.updateMessages(replyMessages);
			} else {
				showToast(jBody.optString("msg"));
			}
			break;

		// confirm or decline from the long-press dialog
		case 112:
		case 113:
			dismissLoading();
			ret = jBody.optInt("ret");
			if (ret == 0) {
				// These answers reload the whole first page instead of editing one row.
				requestPage(1, 111);
			} else {
				showToast(jBody.optString("msg"));
			}
			break;

		// agree
		case 114:
			dismissLoading();
			ret = jBody.optInt("ret");
			if (ret == 0) {
				AnalyticsEvents.trackGroupC2();
				showToast(getString(2131559705));
				// Agreeing marks the reply with status 1, written back at replyIndex as for a
				// confirm.
				currentReply.setStatus(1);
				replyMessages.set(replyIndex, currentReply);
				replyAdapter.updateMessages(replyMessages);
				if (payDialog != null && payDialog.isShowing()) {
					payDialog.dismiss();
				}
				// The agreed count only grows when the agree limit is not -1.
				if (MyApplication.userDataConfig.getAgreeLimit() != -1) {
					MyApplication.userDataConfig.setAgreedCount((MyApplication.userDataConfig
							.getAgreedCount() + 1));
				}
				if (toastOnSuccess) {
					AnalyticsEvents.trackGroupA2();
				}
				// The cached balances are replaced with the coin and fcoin values from the answer.
				MyApplication.updateBalance(jBody.optDouble("coin"),
						jBody.optDouble("fcoin"), null);
				Logger.debug(
						"xxx",
						"onSuccess  同意约会限制次数： "
								+ MyApplication.userDataConfig.getAgreeLimit() + "    已同意过次数"
								+ MyApplication.userDataConfig.getAgreedCount());
				contactInfo = ChatCacheUtils.getContactInfo(currentReply.getUser()
						.getUserId() + "");
				// A missing cached contact is treated as an empty one, so the else branch below
				// runs.
				if (contactInfo == null) {
					contactInfo = new ConcurrentHashMap<String, Object>();
				}
				// A contact whose state is already "1" or "2" is saved with a null state; any
				// other contact is saved with state "1".
				if (TextUtils.equals((String) contactInfo.get("contact_state"),
						"2")
						|| TextUtils.equals(
								(String) contactInfo.get("contact_state"), "1")) {
					ChatCacheUtils.saveContact(currentReply.getUser()
							.getUserId() + "", null, false, refreshReplyId, dateId + "");
				} else {
					ChatCacheUtils.saveContact(
							currentReply.getUser().getUserId() + "", "1", false,
							refreshReplyId, dateId + "");
				}
				sendChatMessage(currentReply);
			} else {
				showToast(jBody.optString("msg"));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the fixed text with the agree extra to the replier in a private conversation; the send
	 * result goes to EmptySendMessageCallback.
	 */
	protected void sendChatMessage(ReplyMessage replyMessage) {
		TextMessage message = TextMessage
				.obtain(getString(2131559780));
		message.setExtra(buildExtraJson());
		RongIM.getInstance().sendMessage(
				Conversation.ConversationType.PRIVATE,
				replyMessage.getUser().getUserId() + "", message, null, null,
				new EmptySendMessageCallback(this), null);
	}

}
