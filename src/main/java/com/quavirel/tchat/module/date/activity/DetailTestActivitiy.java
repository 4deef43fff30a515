/*
 * Shows one appointment in detail and lets the viewer reply to it, comment on it, buy a gift for
 * its publisher or act on it from a popup menu. onCreate wires the views and, unless the stored
 * page tag is "issue", requests the appointment whose id is kept under "appointmentID" in
 * PreferenceStore. Every server call is sent with a numeric request code, and onResponse switches
 * on that code. The 222 response parses the appointment and bindAppointment fills the header,
 * bottom bar, comment list and cover from it. Later replies, purchases and cancellations change
 * the shared appointment, comments and participant lists in place and then re-run the matching
 * bind or refresh method, and finish() reports whether the user replied or cancelled.
 */
package com.quavirel.tchat.module.date.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.AppointmentMessage;
import com.quavirel.tchat.bean.Comments;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.bean.ReplyData;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.date.adapter.CommentAdapter;
import com.quavirel.tchat.module.date.adapter.GoodsAdapter;
import com.quavirel.tchat.module.date.adapter.HotCommentAdapter;
import com.quavirel.tchat.module.date.view.ChoiceDialog;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;
import com.quavirel.tchat.module.date.view.GoodsDialog;
import com.quavirel.tchat.module.dynamic.bean.MultiPictureBean;
import com.quavirel.tchat.module.dynamic.view.DynamicFooterView;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.module.pay.activity.RechargeVoiceActivity;
import com.quavirel.tchat.module.user.activity.ChoiceFollowActivity;
import com.quavirel.tchat.module.user.activity.MeHomeActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.ui.widget.DateTabView;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.AppConstants;
import com.quavirel.tchat.utils.ChatCacheUtils;
import com.quavirel.tchat.utils.InviteMessageBuilder;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.TimeFormatter;
import com.quavirel.tchat.utils.UrlUtils;
import com.quavirel.tchat.view.DetailButtomScrollView;
import com.quavirel.tchat.view.DetailListView;
import com.quavirel.tchat.view.LinearLayoutForListView;
import com.quavirel.tchat.view.TextureVideoView;

import common.image.ImageLoader2;
import lib.image.ImageLoader3;
import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.PreferenceStore;

import frame.analytics.EventTracker;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener only for the no-appointment layout and the goods
 * dialog's close and confirm buttons. All other clickable views get clickListener instead.
 */
@SuppressLint("NewApi") public class DetailTestActivitiy extends BaseActivity implements View.OnClickListener {
	RelativeLayout rootView;
	/**
	 * Starts as true, so the first onPause or hideCommentInput call hides the input layout and
	 * toggles the soft keyboard even if the user never opened it. hideCommentInput sets it back to
	 * false.
	 */
	boolean keyboardVisible = true;
	/**
	 * Bottom bar that opens for comment input; refreshActionButtons sets its slide flag and
	 * setReplyTarget opens it.
	 */
	DetailButtomScrollView bottomScrollView;

	private ChoiceDialog choiceDialog;
	private ConfirmActionDialog confirmDialog;
	
	//顶部
	DateTabView dateTabView;
	
	//全部按钮布局
	private RelativeLayout bottomLayout;
	//底部评论布局  点击出现评论键盘
	LinearLayout replyLayout;
	//底部分享按钮
	private LinearLayout shareLayout;
	private RelativeLayout detailLayout;
	//底部评论输入 键盘
	RelativeLayout commentInputLayout;
	private LinearLayout noAppointmentLayout;
	//底部 应约 取消应约按钮
	LinearLayout actionButtonLayout;
	private TextView actionTextView;
	//底部 发起应约 等
	private LinearLayout actionLayout;
	//底部 评论数量
	private TextView commentCountView;
	//底部 应约者数量
	private TextView participantCountView;
	//评论按钮
	private Button replyButton;
	//评论输入框
	EditText commentEdit;
	
	//以上为底部 UI
	//以下为listview上部的相关UI

	View headerView;
	private LinearLayout userClickLayout;
	DetailListView detailListView;

	private TextView themeView;
	private TextView distanceView;

	private ImageView verifyBadgeView;
	private ImageView coverImageView;
	
	private TextView remainView;
	
	private TextView dateView;
	private ImageView genderView;
	private TextView ageView;
	private TextView zodiacView;
	private TextView locationView;

	private TextView categoryTextView;
	private ImageView categoryIconView;
	
	private LinearLayout titleLayout;
	private TextView titleView;
	private ImageView priceIcon;
	
	private SimpleDraweeView avatarView0;
	private SimpleDraweeView avatarView1;
	private SimpleDraweeView avatarView2;
	private SimpleDraweeView avatarView3;
	private SimpleDraweeView avatarView4;
	private SimpleDraweeView avatarView5;
	private List<SimpleDraweeView> avatarViews;
	
	//评论列表
	private LinearLayoutForListView commentListView;
	
	//热门评论布局    list   adapter
	private LinearLayout hotCommentsLayout;
	private List<Comments> hotComments;
	private HotCommentAdapter hotCommentAdapter;
	
	private ImageView avatarImageView;
	private ImageView vipIconView;
	private RatingBar positiveRatingBar;
	private RatingBar negativeRatingBar;
	private TextView nameView;
	private TextView statusView;
	private TextView flagView;
	private RelativeLayout extraLayout;
	private TextView themeTextView;

	private TextView favorCountView;

	private ImageView genderIcon;
	private TextView dateTimeView;
	
	//有应约人员时出现底部数字
	private View participantsDivider;
	private LinearLayout participantsLayout;
	private LinearLayout reserveLayout;
	//金额
	private TextView priceLabelView;
	private LinearLayout payLayout;
	private RelativeLayout videoContainer;
	ImageView coverView;
	private RelativeLayout videoWrapper;
	TextureVideoView videoView;
	ProgressBar videoProgressBar;
	Button videoCloseButton;
	Button videoPlayButton;
	TextView videoTitleView;

	private boolean isFreeReply;
	private String payType;
	
	private Button vipButton;
	private LinearLayout replyDisableLayout;
	private Button chatButton;
	private TextView deleteView;
	private Button deleteButton;
	
	//查看更多评论
    private TextView moreLinkView;
 
    /**
     * Registered once in initListView and again after each page of comments whose response says
     * more pages exist.
     */
    private MoreCommentListener moreCommentListener = new MoreCommentListener();
    
	/**
	 * Assigned only by the 222 response, and nearly every other method reads it, so they need the
	 * detail to have loaded. Some of its fields are reused as local reply state: minAge 1 means
	 * the current user has replied and 0 means not, beginTime holds the reply message id that
	 * deleteReply sends, and endTime holds the gift goods id, or 0 for none.
	 */
	AppointmentMessage appointment;
	/**
	 * Snapshot of the last list passed to bindParticipants, taken before the current user is moved
	 * to the front; it is cleared and refilled on each call.
	 */
	private List<TchatUser> participantsCopy;
	/**
	 * Same list object as the appointment's reply users, so changes made through either reference
	 * show in both.
	 */
	private List<TchatUser> participants;
	
	/**
	 * Same list object as appointment.getReplies(); new and paged comments are added to it
	 * directly and then handed back to commentAdapter.
	 */
	private List<Comments> comments;
	
	/**
	 * Comes from the "reply_user_from_new_date" extra; when it is non-null, scrollToReplyUser
	 * opens the input addressed to this user once the detail has bound.
	 */
	TchatUser replyUser;
	/**
	 * The edited comment that updateCommentItem copies into the other list, found by matching
	 * sortNo.
	 */
	Comments currentComment;
	
	TchatUser selectedUser;
	private boolean issueMode = false;
	private boolean isNewUser = false;
	
	/**
	 * replyUserId, commentIndex, replyName and commentText must be set before the matching request
	 * goes out, because the response handlers build or update local comments from these fields
	 * rather than from the response.
	 */
	long replyUserId;
	Integer commentIndex;
	String replyName, commentText;
	private Long replyId;
	private CommentAdapter commentAdapter;
	
	private int commentCount;
	
	int pageIndex, commentReplyCount, commentLikeCount, replyCounter;
	
	String emptyText = "";
	
	Goods selectedGoods;

	String sortType;
	private GoodsDialog goodsDialog;
	AppConstants appConstants;
	String videoUrl;
	android.media.MediaPlayer audioPlayer;
	Rect visibleRect;
	
	private List<String> dateList,timeList;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private String[] dateArray,timeArray;
	// 1：应约成功，-1：取消应约
	private  int finishResultCode = 0;
	/**
	 * Maps the category index, which is the appointment's replyCount, to a color resource for the
	 * category label. Filled by initColorMap with keys 0 to 11 and 13 to 17.
	 */
	private HashMap<Integer,Integer> colorMap;
	/**
	 * Read from the preference "charge_reply_date_success" plus the appointment id; the value
	 * "yes" lets startReplyDate skip the membership screen.
	 */
	private String chargeSuccessFlag;

	/**
	 * The handler, click listener, scroll listener and runnable are helper objects built with this
	 * activity; the handler is also passed to the adapters, the chat helper and delayed reply and
	 * scroll tasks.
	 */
	Handler mHandler = new DetailHandler(this);
	View.OnClickListener clickListener = new DetailClickListener(this);
	private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
	Runnable delayedTask = new DelayedTask(this);

	@Override
	public void finish() {
		// Sets the result just before closing, so any path that calls finish reports the last
		// reply or cancel outcome to the caller.
		if (finishResultCode == 1) {
			setResult(RESULT_OK);
		}else if (finishResultCode == -1) {
			setResult(507);
		}
		super.finish();
	}
	
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Ignores every result unless it is RESULT_OK and the detail has loaded. Code 100
			// returns from the reply screen opened in startReplyDate, and code 101 from the user
			// picker opened by handleMenuAction.
			if (resultCode == RESULT_OK&&appointment!=null) {
				if (requestCode == 100) {
				Bundle b = data.getExtras();
				if (b!=null) {
					Logger.debug("xxx", "成功了");
					finishResultCode = 1;
					ReplyData replyData = (ReplyData) b.getSerializable("replyData");
					// Records the successful reply: minAge 1 marks it as replied, and
					// Long.parseLong throws NumberFormatException if the message id is not
					// numeric.
					appointment.setMinAge(1);
					appointment.setBeginTime(Long.parseLong(replyData.getMessage().getId()));
					// endTime becomes the attached goods id, or 0 when the reply carries no goods;
					// refreshActionButtons shows the delete button only when this is above 0.
					appointment.setEndTime(replyData.getMessage().getGoods()==null?0L:replyData.getMessage().getGoods().getGoodsId());
					// Adds the current user to the existing reply list only if absent, so a repeat
					// result does not add the user twice.
					appointment.getReply().setUsers(updateParticipants(replyData.getUsers(), "add"));
					
					int age = (int) (replyData.getUsers().size());
					Logger.debug("xxx", age+"   应约成功返回人数");
					// A score of 0.0 sends later reply attempts straight to the free reply screen
					// in startReplyDate.
					appointment.setScore(0.0);
					// people is 1, so the shown count is the server's viewCount plus one for the
					// reply just made.
					bindParticipants(appointment.getReply().getUsers(), 1);
					refreshActionButtons();
					Logger.debug("xxx", replyData.getUsers().get(0).getAvatar()+"   应约头像地址");
				}
			} else if (requestCode == 101) {
					// Sends an invite chat message about this appointment to the picked user. The
					// status text depends on rank (0, 1 or anything else), and a suffix is added
					// when payStatus is 1.
					selectedUser = (TchatUser) data.getSerializableExtra("user");
					String statusString;
					if (appointment.getRank()==0) {
						statusString=getString(2131559877);
					}else {
						if (appointment.getRank()==1) {
							statusString=getString(2131559887);
						}else {
							statusString=getString(2131559866);
						}
					}
					String orderAgain_string;
					if (appointment.getPayStatus()==1) {
						orderAgain_string = "," + getString(2131558658);
					}else {
						orderAgain_string = "";
					}
					
					// The JSON payload carries the appointment id, the publisher's credit, the
					// date as yyyy-MM-dd, the status text and the category index, with 0 when
					// replyCount is null.
					String json = InviteMessageBuilder.build("invitedate",
						            appointment.getUpdateTime().longValue(),
						            appointment.getPartner().getCredit().intValue(),
						            TimeFormatter.format(appointment.getDateTime(), "yyyy-MM-dd"),
						            statusString+orderAgain_string,
						            appointment.getReplyCount()==null?0:appointment.getReplyCount().intValue());
					ChatCacheUtils.sendMessage(getContext(),appointment.getLocation(), appointment.getTheme(),appointment.getTag(),selectedUser, json, false, mHandler,1);
				}
			}
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closing the goods dialog also drops the selection, so the confirm button then only shows
		// the "choose one" toast.
		case R.id.close_img_btn:// 关闭所有对话框
			if (goodsDialog != null && goodsDialog.isShowing()) {
				goodsDialog.dismiss();
				selectedGoods = null;
			}
			break;
		case R.id.confirm_img_btn:
			if (selectedGoods==null) {
				showToast(getString(2131558672));
			}else{
				// isFreeReply and payType are set by refreshGoodsDialog for the selected goods.
				// When it is set, the purchase goes out with operation 3, quantity 0, the
				// publisher as recipient and the reply message id from beginTime. The charge flag
				// is 1 when payType is the market-price currency string.
				if (isFreeReply) {
					buyGood(3, selectedGoods.getGoodsId(), TextUtils.equals(payType, getString(2131559923))?1:0, appointment.getPartner().getUserId().longValue()+"", 0, appointment.getBeginTime().longValue());
				}else {
					// Otherwise the confirm button opens the recharge screen, passing this
					// activity's class as the screen to return to.
					if (TextUtils.equals(payType, getString(2131559923))) {
						openActivity(RechargeVoiceActivity.class, "jump_class_after_openvip_success", DetailTestActivitiy.class);
					}
					else {
						openActivity(RechargeVoiceActivity.class, "jump_class_after_openvip_success", DetailTestActivitiy.class);
					}
				}
			}
		
			break;
		case R.id.all_date_button_layout:
			// 与发起人聊天
			if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
				RongIM.getInstance().startPrivateChat(getContext(),appointment.getPartner().getUserId().longValue()+"" ,appointment.getPartner().getName());
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens a fresh instance of this same activity; openUserHome falls back to this when nobody is
	 * logged in.
	 */
	final void restartSelf() {
		IntentUtils.startActivity(getContext(), DetailTestActivitiy.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// slideOffset is a static field, so this value applies to every instance of the scroll
		// view class and must be set before the layout that contains it is inflated.
		DetailButtomScrollView.slideOffset = 36;
		setContentView(2131362063);
		replyUser = (TchatUser) getIntent().getSerializableExtra("reply_user_from_new_date");
		
		// Order matters: the header view must be inflated and added to the list before bindViews,
		// because bindViews looks up userClickLayout and payLayout inside headerView.
		initHeaderHolder();
		//listview
		detailListView = (DetailListView) findViewById(R.id.list_view);
		
		initHeaderView();
		
		bindViews();
		initListView();
		// The "issue" tag sets issueMode and sends no request; any other tag loads the detail.
		handlePageTag(PreferenceStore.getString("pageTag"));

		initColorMap();
		
		EventTracker.trackEnterDateDetail();
	}

	   /**
	    * Keys are category indexes and values are color resource ids, read by bindAppointmentUser
	    * through the appointment's replyCount.
	    */
	   private  void initColorMap() {
		   colorMap = new HashMap<>();
			colorMap.put(0, 2131034197);
			colorMap.put(1, 2131034198);
			colorMap.put(2, 2131034202);
			colorMap.put(3, 2131034201);
			colorMap.put(4, 2131034208);
			colorMap.put(5, 2131034199);
			colorMap.put(6, 2131034195);
			colorMap.put(7, 2131034210);
			colorMap.put(8, 2131034204);
			colorMap.put(9, 2131034206);
			colorMap.put(10, 2131034209);
			colorMap.put(11, 2131034207);
			colorMap.put(13, 2131034205);
			colorMap.put(14, 2131034203);
			colorMap.put(15, 2131034200);
			colorMap.put(16, 2131034196);
			colorMap.put(17, 2131034194);
	}

	@Override
	protected void onDestroy() {
		// Video playback is released on both pause and destroy, so an open player is never left
		// running.
		if (videoView !=null) {
			videoView.release();
		}
		// Clears the first-launch preference the first time any detail screen is destroyed;
		// afterwards it stays false.
		if (PreferenceStore.getBoolean("dateDetail_isFirstLaunch", true)) {
			PreferenceStore.putBoolean("dateDetail_isFirstLaunch", false);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so onResume reads extras such as "charge_replyData" from the
		// newest launch.
		setIntent(intent);
	}
	
	
	@Override
	protected void onPause() {
		if (videoView !=null) {
			videoView.release();
		}
		// Hides the comment input and keyboard when the screen goes to the background.
		if (keyboardVisible) {
			hideCommentInput();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the open goods dialog, which re-reads the user's coin and fcoin balances and the
		// selected goods.
		if (goodsDialog!=null&&goodsDialog.isShowing()) {
			refreshGoodsDialog();
		}
		// A reply completed through the charge flow arrives as this extra. It applies the same
		// replied state as request 100, but replaces the participant list with the returned users
		// instead of merging into it.
		ReplyData replyData = (ReplyData) getIntent().getSerializableExtra("charge_replyData");
		if (replyData!=null) {
			Logger.debug("xxx", "nullnull");
			appointment.setMinAge(1);
			appointment.setBeginTime(Long.parseLong(replyData.getMessage().getId()));
			appointment.setEndTime(replyData.getMessage().getGoods() == null ? 0L : replyData.getMessage().getGoods().getGoodsId());
			appointment.getReply().setUsers(replyData.getUsers());
			appointment.setScore(0.0);
			bindParticipants(appointment.getReply().getUsers(),1);
			refreshActionButtons();
			// Clearing the extra makes the reply apply once, not on every later resume.
			getIntent().putExtra("charge_replyData", (Serializable)null);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (appConstants!=null) {
			appConstants.suspended = true;
		}
	}

	final void onKeyboardOpen() {
		Logger.debug("", "键盘打开");
		// The keyboard is shown by ShowKeyboardRunnable after 100 ms, not right away.
		mHandler.postDelayed(new ShowKeyboardRunnable(this),100L);
	}

	final void recommendGift() {
		// Request 201 asks for gifts suggested for the publisher; the response opens the goods
		// dialog only when the list is non-empty.
		showLoading("detail_recommend_gift");
		ApiRequest.recommendGifts(appointment.getPartner().getUserId().longValue())
		.send(getContext(), 201, "detail_recommend_gift");
	}
	
	private void refreshComments() {
		setupCommentList();
	}
	
	/* 刷新主页底部 取消约会 申请约会 等按钮 */
	private void refreshActionButtons() {
		// A null level counts as 0 and a null userAge as -1, so those fields never unbox from null
		// here.
		int level = appointment.getLevel() != null ? appointment.getLevel() : 0;
		int userAge = appointment.getUserAge() != null ? appointment.getUserAge().intValue() : -1;
		
		if (level != 1 && level != 8) {
			noAppointmentLayout.setVisibility(View.GONE);
			bottomScrollView.setVisibility(View.VISIBLE);
			if (appointment!= null&&appointment.getPartner()!=null) {
				// The bottom bar's slide flag is set only for a logged-in viewer who is not the
				// publisher, using the gift-allowed setting.
				if (isLoggedIn()&&appointment.getPartner().getUserId().longValue()!=MyApplication.currentUser.getUserId().longValue()) {
					bottomScrollView.setSlide(MyApplication.isGiftAllowed());
				}
			}
			
			Double discount = appointment.getDiscount();
			// The publisher branch returns early, so none of the level or reply-state branches
			// below apply to one's own appointment.
			if (isLoggedIn()&&appointment.getPartner().getUserId().longValue()==MyApplication.getUserIdValue().longValue()) {
				actionButtonLayout.setVisibility(View.VISIBLE);
				actionTextView.setText(2131559820);
				if(appointment.getReply()!=null&&appointment.getReply().getUsers()!=null&&appointment.getReply().getUsers().size()>0){
					actionButtonLayout.setTag("2");
					actionButtonLayout.setBackgroundResource(2131165268);
				}
				if (appointment.getReply()==null||appointment.getReply().getUsers()==null||appointment.getReply().getUsers().size()==0) {
					actionButtonLayout.setTag("4");
					actionButtonLayout.setBackgroundResource(2131165504);
				}
				return;
			}
			if (level == 3 || level == 9) {
				actionButtonLayout.setVisibility(View.VISIBLE);
				actionButtonLayout.setTag("3");
				actionTextView.setText(2131559808);
				actionButtonLayout.setBackgroundResource(2131165439);
			} else if (appointment.getMinAge() == 0) {
				if (userAge == 3) {
					actionButtonLayout.setTag("5");
					actionTextView.setText(2131559810);
					actionButtonLayout.setBackgroundResource(2131165439);
					actionButtonLayout.setVisibility(View.VISIBLE);
				} else {
					actionButtonLayout.setTag("1");
					actionTextView.setText(2131559181);
					replyDisableLayout.setVisibility(View.GONE);
					deleteButton.setVisibility(View.GONE);
					actionButtonLayout.setBackgroundResource(2131165268);
					actionButtonLayout.setVisibility(View.VISIBLE);
				}
			} else if (appointment.getMinAge() == 1) {
				if(level == 0|| level == 5 ) {
					if (appointment.getEndTime() > 0L) {
						actionButtonLayout.setVisibility(View.GONE);
						replyDisableLayout.setVisibility(View.GONE);
						deleteButton.setVisibility(View.VISIBLE);
					}else{
						actionButtonLayout.setVisibility(View.GONE);
						deleteButton.setVisibility(View.GONE);
						replyDisableLayout.setVisibility(View.VISIBLE);
					}
				} else if (level == 4) {
					actionButtonLayout.setVisibility(View.VISIBLE);
					actionButtonLayout.setTag("5");
					actionTextView.setText(getString(2131558650));
					actionButtonLayout.setBackgroundResource(2131165439);
				}
			}
		}else {
			noAppointmentLayout.setVisibility(View.VISIBLE);
			bottomScrollView.setVisibility(View.GONE);
		}
	}


	private void scrollToReplyUser() {
		if (replyUser != null) {
			// The 500 ms delay gives the freshly bound views time before the input is opened for
			// the reply target.
			mHandler.postDelayed(new SetReplyTargetRunnable(this), 500L);
		}
	}
	
	/*展示主页头部 dateTabView   下方listview*/
	private void bindAppointment() {
		// Runs once per loaded detail: header actions, bottom buttons, publisher and appointment
		// fields, the comment list, the cover, then the optional reply target.
		bindHeaderActions();
		refreshActionButtons();
		bindAppointmentUser();
		refreshComments();
		bindCover();
		scrollToReplyUser();
	}
	
	
    private void bindAppointmentUser() {
		TchatUser user = appointment.getPartner();
		dateTabView.titleView.setText(appointment.getLocation());
		int vipLevel = user.getVipLevel().intValue();
		if (vipLevel == 1 || vipLevel == 2) {
			vipIconView.setImageResource(2131165609);
		}
		nameView.setText(user.getName());
		String url = appointment.getPartner().getAvatar();
		new ImageLoader2(url, appointment.getPartner().getUserId(), 100).display(avatarImageView, 2131165701, 100);
		int verifyState = user.getVerifyState().intValue();
		if (verifyState>0) {
			verifyBadgeView.setBackgroundResource(2131166401);
			verifyBadgeView.setVisibility(View.VISIBLE);
		}
		
		//填充距离
		String distance = getResources().getString(2131558670);
		// Distance comes in metres and is shown in kilometres, so 2500 becomes 2.5 before
		// formatAmount. A null or NaN distance shows 0.0.
		distance = String.format(distance, (user.getDistance()==null||user.getDistance().isNaN())?Double.valueOf(0.0):UrlUtils.formatAmount(user.getDistance().doubleValue()/1000.0));
		distanceView.setText(distance);
		String province = user.getProvince();
		String city = user.getCity();
		
		locationView.setText(UrlUtils.joinLocation(city, province));
	
		// Gender 0 picks one background and icon pair; any other value picks the other.
		if (user.getGender().intValue() == 0) {
			extraLayout.setBackgroundResource(2131166458);
			genderView.setImageResource(2131165618);
		}else {
			extraLayout.setBackgroundResource(2131166456);
			genderView.setImageResource(2131165617);
		}
		ageView.setText(user.getNumber().toString());
		// The zodiac value is used directly as an index into zodiacNames.
		zodiacView.setText(MyApplication.zodiacNames[user.getZodiac().intValue()]);
		// Positive credit fills that many of 5 gold stars. Negative credit shows a silver bar with
		// |credit| stars, all filled, so -2 gives 2 of 2. Zero shows 1 of 5 gold stars.
		int credit = user.getCredit();
		if (credit > 0){
			positiveRatingBar.setVisibility(View.VISIBLE);
			negativeRatingBar.setVisibility(View.GONE);
			positiveRatingBar.setNumStars(5);
			positiveRatingBar.setRating(credit);
				
		}else if (credit < 0){
			Logger.debug("credit",credit+"");
			positiveRatingBar.setVisibility(View.GONE);
			negativeRatingBar.setVisibility(View.VISIBLE);
			negativeRatingBar.setNumStars(Math.abs(credit));
			negativeRatingBar.setRating(Math.abs(credit));
		}else {
			positiveRatingBar.setVisibility(View.VISIBLE);
			negativeRatingBar.setVisibility(View.GONE);
			positiveRatingBar.setNumStars(5);
			positiveRatingBar.setRating(1.0F);
		}
		
		if (appointment.getRank() == 0) {
			statusView.setText(2131559877);
		}else {
			if (appointment.getRank() == 1) {
				statusView.setText(getString(2131559887));
			}else {
				statusView.setText(getString(2131559866));
			}
		}
		int flag = appointment.getFlag();
		flagView.setVisibility(flag == 1 ?  View.VISIBLE:View.GONE);
		String theme = appointment.getTheme();
		// The content, when present, is appended to the theme after a space.
		if (!TextUtils.isEmpty(appointment.getContent())) {
			theme += " " + appointment.getContent();
		}
		themeView.setText(theme);
		
      //填充主页的细节    有类型的名称  还有icon
		int replyId = appointment.getReplyCount()==null?0:appointment.getReplyCount();
		categoryIconView.setImageResource(MyApplication.iconResMapO.get(replyId).intValue());
		String categoryText = MyApplication.tagArrayC[replyId];
		// Labels longer than two characters are split after the second one, so "ABCD" becomes "AB"
		// and "CD" on two lines.
		if (categoryText.length()>2) {
			categoryText =  new StringBuilder(categoryText.substring(0,2)).append("\n"+categoryText.substring(2, categoryText.length())).toString();
		}
		categoryTextView.setText(categoryText);
		categoryTextView.setTextColor(getResources().getColor(colorMap.get(replyId).intValue()));
		
		if (1 == appointment.getPayStatus()) {
			payLayout.setVisibility(View.VISIBLE);
		}else {
			payLayout.setVisibility(View.GONE);
		}
		//收藏
		String favorCount = getResources().getString(2131558648);
		// The favorite count shown is the appointment's gender field formatted into the string
		// resource.
		favorCount = String.format(favorCount, ""+appointment.getGender());
		favorCountView.setText(favorCount);
		//发布时间
		String postTimeText = getResources().getString(2131558666);
		String 	postTimeStr = TimeFormatter.format(appointment.getCreateDateTime(), "MM/dd");
		postTimeText = String.format(postTimeText,postTimeStr);
		dateView.setText(postTimeText);
		//应约时间
	    String replyTime = TimeFormatter.formatTime(appointment.getDateTime());
	    // count chooses how the date time is labelled: 1, 3, 4 and 5 append a different suffix, 2
	    // formats the time into a template, and 0 shows the full date and time. Any other value
	    // leaves the text as it was.
	    if (appointment.getCount()==1) {
	    	dateTimeView.setText(replyTime + " " + getString(2131558690));
		}else if(appointment.getCount()==2){
			replyTime = String.format(getString(2131558696), replyTime);
			dateTimeView.setText(replyTime);
		}else if(appointment.getCount()==3){
			replyTime = replyTime + " " + getString(2131558695);
			dateTimeView.setText(replyTime);
		}else if (appointment.getCount()==4) {
			replyTime = replyTime + " " + getString(2131558689);
			dateTimeView.setText(replyTime);
		}else if (appointment.getCount()==5) {
			replyTime = replyTime + " " + getString(2131558692);
			dateTimeView.setText(replyTime);
		}else if (appointment.getCount()==0) {
			dateTimeView.setText(TimeFormatter.formatDateTime(appointment.getDateTime()));
		}
		
	if (appointment.getLatitude()==null||appointment.getLongitude()==null) {
		coverImageView.setImageResource(2131165358);
	}
	
	//计算主题宽度
	int width = MyApplication.screenInfo.width;
	// getWidth returns 0 for a view that has not been laid out yet. On a 1080 px wide screen at 3x
	// density, a 300 px title row and a 40 px icon leave 1080 - 300 - 40 - 234 = 506 px for the
	// theme text.
	int layoutWidth = titleLayout.getWidth();

	int iconWidth = priceIcon.getWidth();
	int paddingWidth = MyApplication.screenInfo.dpToPx(78);
	int themeMeasureWidth = width-layoutWidth-iconWidth-paddingWidth;
	themeTextView.setMaxWidth(themeMeasureWidth);
		
		// A non-zero timestamp highlights the address and makes the user row clickable; 0 clears
		// the background and removes the listener.
		if (appointment.getTimestamp()!=0L) {
			themeTextView.setBackgroundResource(2131166484);
			themeTextView.setTextColor(Color.parseColor("#ffffff"));
			userClickLayout.setOnClickListener(clickListener);
		}else {
			themeTextView.setBackgroundResource(0);
			themeTextView.setTextColor(Color.parseColor("#a7a6a8"));
			userClickLayout.setOnClickListener(null);
		}
		themeTextView.setText(appointment.getAddress());
		themeTextView.setVisibility(View.VISIBLE);
		
		titleView.setText(appointment.getLocation());
		
		// The participants field now refers to the appointment's own reply list, which
		// bindParticipants may reorder in place.
		participants = appointment.getReply().getUsers();
		bindParticipants(participants,0);
		
		hotComments =  appointment.getComments();
		System.out.println("热门评论"+hotComments.size());
		// The hot comment section is shown only when the appointment has hot comments; when there
		// are none, its visibility is not changed.
		if (hotComments.size() != 0) {
			hotCommentsLayout.setVisibility(View.VISIBLE);
			hotCommentAdapter = new HotCommentAdapter(getContext(), DetailTestActivitiy.class, hotComments, mHandler);
			commentListView.setAdapter(hotCommentAdapter);
		}
	}

	/**已登录  显示 编辑   按钮*/
	private void bindHeaderActions() {
		// Only a logged-in user gets the edit button and a click listener on the tab's second
		// container.
		if (isLoggedIn()) {
			dateTabView.createButton.setImageResource(2131165405);
			dateTabView.createButton.setVisibility(View.VISIBLE);
			dateTabView.containerTwo.setOnClickListener(clickListener);
		} else {
			dateTabView.createButton.setVisibility(View.GONE);
		}
	}
	
	
	/*评论列表修改后  同步热门评论与普通评论中的同一条评论*/
     private void updateCommentItem() {
		// Runs after request 999 succeeds, using commentIndex, commentReplyCount, commentLikeCount
		// and currentComment set beforehand. For "hot" it updates the hot entry at commentIndex,
		// rebuilds the hot adapter, and replaces the first normal comment with the same sortNo
		// with currentComment.
		if ("hot".equals(sortType)) {
			Logger.debug("hot","hot");
			List<Comments> newComments = updateCommentFloor(hotComments, commentReplyCount, commentLikeCount);
			hotCommentAdapter = new HotCommentAdapter(getContext(), DetailTestActivitiy.class, newComments, mHandler);
			commentListView.setAdapter(hotCommentAdapter);
			int floor = currentComment.getSortNo();
			for (int i = 0; i < comments.size(); i++) {
				if (floor == comments.get(i).getSortNo().intValue()) {
					comments.set(i, currentComment);
					commentAdapter.notifyDataSetChanged();
					break;
				}
			}
		}else {
			// For "nomal" it updates the normal entry at commentIndex, then replaces the first hot
			// comment with a matching sortNo and rebuilds the hot adapter. Any other sortType
			// changes nothing.
			if ("nomal".equals(sortType)) {
				List<Comments> newComments = updateCommentFloor(comments, commentReplyCount, commentLikeCount);
				if (hotComments.size() != 0) {
					int floor = currentComment.getSortNo();
					for (int i = 0; i < hotComments.size(); i++) {
						Logger.debug("ssss", hotComments.get(i).getSortNo()+"");
						if (floor == hotComments.get(i).getSortNo().intValue()) {
							Logger.debug("ssss", hotComments.get(i).getSortNo()+"hhhh"+floor);
							hotComments.set(i, currentComment);
							hotCommentAdapter = new HotCommentAdapter(getContext(), DetailTestActivitiy.class, hotComments, mHandler);
							commentListView.setAdapter(hotCommentAdapter);
							return;
						}
					}
					Logger.debug("floor", floor+"aaaaa"+0);
				}
			}
		}
	}
	
     final void sendComment(String text) {
		// Request 333 posts a top-level comment, shown by parent -1. Its response builds the local
		// comment from commentText, not from this argument, so commentText must hold the same
		// text.
		if (!"".equals(text)) {
			ApiRequest.addComment(appointment.getUpdateTime().longValue(), text, -1)
			.send(getContext(), 333, "addComment");
		} else {
			showToast(getString(2131558722));
		}
	}
	
	private void handlePageTag(String pageTag) {
		if (pageTag.equals("issue")) {
			issueMode = true;
		} else {
			issueMode = false;
			loadAppointmentDetail();
		}
	}

	private void initHeaderView(){
		// The header is added before any adapter is set, which ListView requires on older platform
		// versions; the null adapter is replaced by setupCommentList.
		headerView = getLayoutInflater().inflate(2131362129, null);
		detailListView.addHeaderView(headerView);
		detailListView.setAdapter(null);
	}
	
	private String buildRedpacketExtra() {
		// The extra sent with the gift chat message marks it as a gift reply and names the
		// appointment and sender. A JSONException only drops the keys not yet added.
		JSONObject extra = new JSONObject();
		try {
			extra.put("extratype", "add_gift_reply_date");
			extra.put("date_id", "" + appointment.getUpdateTime().longValue());
			extra.put("send_user_id", "" + MyApplication.getUserIdValue().longValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return extra.toString();
	}
	
	final void onReplyClick() {
		// Both values are unboxed, so a null userAge or height would throw here.
		int userAge = appointment.getUserAge();
		int allowGender = appointment.getHeight();
		// The publisher cannot reply to their own appointment. A height of 1 blocks the reply
		// before userAge is checked.
		if (appointment.getPartner().getUserId().longValue() == MyApplication.getUserIdValue().longValue()) {
			showToast(getString(2131559806));
		}else {
			if (allowGender == 1) {
				showToast(getString(2131558673));
				return;
			}
			// userAge 0 lets a user who has not replied yet (minAge 0) open the reply flow; 1 to 6
			// each show a fixed message, and any other value does nothing.
			switch (userAge) {
			case 0:
				if (appointment.getMinAge() == 0) {
					startReplyDate();
				}else if(appointment.getMinAge() == 1) {
					showToast(getString(2131559802));
				}
				break;
			case 1:
				showToast(getString(2131559777));
				break;
			case 2:
				showToast(getString(2131559808));
				break;
			case 3:
				showToast(getString(2131559810));
				break;
			case 4:
			case 5:
			case 6:
				showToast(getString(2131559807));
				break;
			default:
				break;
			}
		}
	}
	
	private void bindViews(){
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		noAppointmentLayout  = (LinearLayout) findViewById(R.id.all_date_button_layout);
		deleteButton = (Button) findViewById(R.id.student_button);
		chatButton = (Button) findViewById(R.id.student_button2);
		vipButton = (Button) findViewById(R.id.vip_button);
		replyDisableLayout = (LinearLayout) findViewById(R.id.reply_disablelayout);
		
		// Looked up in headerView rather than the activity, because it belongs to the inflated
		// list header.
		userClickLayout  = (LinearLayout) headerView.findViewById(R.id.hot_content_layout);
		
		detailLayout = (RelativeLayout) findViewById(R.id.layout2);
		// 底部评论框
		commentInputLayout = (RelativeLayout) findViewById(R.id.comment_layout);
		// 底部评论查看更多
		moreLinkView = (TextView) findViewById(R.id.viewallcomment_view);
		// 为评论查看更多设置下划线
		moreLinkView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 底部发起应约取消约会布局
		actionLayout = (LinearLayout) findViewById(R.id.leftLayout);
		actionButtonLayout = (LinearLayout) findViewById(R.id.availablereply_checked);
		
		actionTextView = (TextView) findViewById(R.id.reply_text);
		// Starting tag "1" on the action button and the comment input; setReplyTarget and
		// prepareReply set the input's tag to "2" when it addresses a specific user.
		actionButtonLayout.setTag("1");
		priceIcon = (ImageView) findViewById(R.id.reply_tag);

		// 主页 底部 分享
		shareLayout = (LinearLayout) findViewById(R.id.reserve_image);

		hotCommentsLayout = (LinearLayout) findViewById(R.id.hot_comment);
		commentListView = (LinearLayoutForListView) findViewById(R.id.hotcomment_list_view);
		deleteView = (TextView) findViewById(R.id.delete_reply);
		replyButton = (Button) findViewById(R.id.btn_reply);
		commentEdit = (EditText) findViewById(R.id.et_reply);
		commentEdit.setTag("1");
		//底部
		bottomScrollView = (DetailButtomScrollView) findViewById(R.id.comment_scroll_view);
		
		// 底部输入框和按钮
		replyLayout = (LinearLayout) findViewById(R.id.layout3);
		// 底部评论数量
		commentCountView = (TextView) findViewById(R.id.view_all_comments);
		// 底部应约者数量
		participantCountView = (TextView) findViewById(R.id.number_reply_view1);
		participantsDivider = findViewById(R.id.divider);

		nameView = (TextView) findViewById(R.id.reply_name);
		distanceView = (TextView) findViewById(R.id.distance);
		locationView = (TextView) findViewById(R.id.live);
		// 主页头部头像
		avatarImageView = (ImageView) findViewById(R.id.reply_avatar);
		// 会员标志
		vipIconView = (ImageView) findViewById(R.id.sign);
		// 认证标志图标
		verifyBadgeView = (ImageView) findViewById(R.id.tick);
		extraLayout = (RelativeLayout) findViewById(R.id.detial_gradient);
		genderView = (ImageView) findViewById(R.id.detial_gender);
		ageView = (TextView) findViewById(R.id.age);
		zodiacView = (TextView) findViewById(R.id.detial_sign);
		// The same view was already assigned a few lines up; this lookup returns it again.
		locationView = (TextView) findViewById(R.id.live);
		positiveRatingBar = (RatingBar) findViewById(R.id.grade_view_gold);
		negativeRatingBar = (RatingBar) findViewById(R.id.grade_view_silver);
		statusView = (TextView) findViewById(R.id.grade_view_text);
		flagView = (TextView) findViewById(R.id.flag_view);
		themeView = (TextView) findViewById(R.id.appointment_theme);
		categoryIconView = (ImageView) findViewById(R.id.technology_view);
		categoryTextView = (TextView) findViewById(R.id.technology_text);
		// Also a header view, so it is found through headerView.
		payLayout = (LinearLayout) headerView.findViewById(R.id.price_label_view_style);
		reserveLayout = (LinearLayout) findViewById(R.id.reserve);
		priceLabelView = (TextView) findViewById(R.id.price_label_view);
		// 发布时间
		dateView = (TextView) findViewById(R.id.reserve_date);
		favorCountView = (TextView) findViewById(R.id.collect);
		// 约会时间
		dateTimeView = (TextView) findViewById(R.id.reserve_time);
		genderIcon = (ImageView) findViewById(R.id.reserve_sex);
		themeTextView = (TextView) findViewById(R.id.ressemblence_theme);
		//剩余报名时间
		remainView = (TextView) findViewById(R.id.remainingtime);
		coverImageView = (ImageView) findViewById(R.id.detial_map);
		titleLayout = (LinearLayout) findViewById(R.id.detial_appointmrnt_LL);
		titleView = (TextView) findViewById(R.id.concert_hall_view);
		participantsLayout = (LinearLayout) findViewById(R.id.all_applicant_avatar_images);
		// Holds the six avatar views in display order, so index i shows participant i after the
		// current user has been moved to the front.
		avatarViews = new ArrayList<>();
		
		avatarView0 = (SimpleDraweeView) findViewById(R.id.image_avatar_view_1);
		avatarView1 = (SimpleDraweeView) findViewById(R.id.image_avatar_view_2);
		avatarView2 = (SimpleDraweeView) findViewById(R.id.image_avatar_view_3);
		avatarView3 = (SimpleDraweeView) findViewById(R.id.image_avatar_view_4);
		avatarView4 = (SimpleDraweeView) findViewById(R.id.image_avatar_view_5);
		avatarView5 = (SimpleDraweeView) findViewById(R.id.image_avatar_view_6);

		
		avatarViews.add(avatarView0);
		avatarViews.add(avatarView1);
		avatarViews.add(avatarView2);
		avatarViews.add(avatarView3);
		avatarViews.add(avatarView4);
		avatarViews.add(avatarView5);
		
		//视频和背景部分
		videoContainer = (RelativeLayout) findViewById(R.id.video_view_container);
		videoContainer.setOnClickListener(clickListener );
		coverView = (ImageView) findViewById(R.id.reply_hall_image);
		videoWrapper = (RelativeLayout) findViewById(R.id.video_view_wrapper);
		videoView = (TextureVideoView) findViewById(R.id.video_view);
		videoCloseButton = (Button) findViewById(R.id.video_close_button);
		videoCloseButton.setOnClickListener(clickListener );
		videoPlayButton = (Button) findViewById(R.id.video_play);
		videoPlayButton.setOnClickListener(clickListener );
		videoTitleView = (TextView) findViewById(R.id.video_title);
		videoProgressBar = (ProgressBar) findViewById(R.id.video_progress);
		// The video view is null-checked because the layout may not contain it; playVideo and
		// onPause make the same check.
		if (videoView!=null) {
			videoView.setScaleType(TextureVideoView.ScaleType.TOP);
			videoView.setListener(new VideoStateListener(this));
		}

		bindClickListeners();
		//点击底部 评论  显示输入框
		commentEdit.setOnClickListener(new EditClickListener(this));
		//点击底部可以关闭键盘
		commentInputLayout.setOnClickListener(new HideInputClickListener(this));
		
		rootView = (RelativeLayout) findViewById(R.id.root_view);
		// Every global layout pass of the root view goes to KeyboardLayoutListener.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
		// The membership button is hidden whenever the config-disabled switch is on.
		vipButton.setVisibility(MyApplication.isConfigDisabled()?View.GONE:View.VISIBLE);
	}

	/*用当前约会的评论刷新listview*/
     private void setupCommentList() {
         // The displayed comment count comes from the appointment's age field, not from the list
         // size, so it can differ from the number of loaded comments.
         comments = appointment.getReplies();
         //评论数量
         commentCount = appointment.getAge();
         commentCountView.setText("" + commentCount);
         // A new adapter is built on each bind with the publisher's id, and the list is switched
         // to it.
         commentAdapter = new CommentAdapter(this,DetailTestActivitiy.class, comments,mHandler,appointment.getPartner().getUserId());

          // With no comments, load-more is turned off, so onLoadMore never runs on an empty list
          // from this path.
          if (comments.size() == 0) {
              detailListView.setCanLoadMore(false);
             detailListView.setAdapter(commentAdapter);
         } else {
               detailListView.setAdapter(commentAdapter);
              commentAdapter.updateComments(comments);
          }
     }
	
	private void initListView() {
		detailListView.setOnLoadListener(moreCommentListener);
		detailListView.setCanLoadMore(true);
		detailListView.setCanRefresh(false);
		detailListView.setOnRefreshListener(null);

		// The scroll listener is given to the list through a field; the 222 response sets it again
		// after binding.
		detailListView.scrollListener = scrollListener ;
	}

	private void bindClickListeners() {
		actionLayout.setOnClickListener(clickListener);
		deleteView.setOnClickListener(clickListener);
		actionButtonLayout.setOnClickListener(clickListener);
		replyLayout.setOnClickListener(clickListener);//底部评论按钮
		replyButton.setOnClickListener(clickListener);//发送评论
		avatarImageView.setOnClickListener(clickListener);
		shareLayout.setOnClickListener(clickListener);
		titleLayout.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		chatButton.setOnClickListener(clickListener);
		vipButton.setOnClickListener(clickListener);
		// This is the one layout here that goes to this activity's own onClick instead of the
		// shared listener.
		noAppointmentLayout.setOnClickListener(this);
	}

	private void initHeaderHolder() {
		dateTabView = new DateTabView(getContext(), findViewById(R.id.date_header_bar));
		dateTabView.footerView.setVisibility(View.VISIBLE);
		dateTabView.titleView.setVisibility(View.VISIBLE);
		// 右侧编辑按钮先不显示
		dateTabView.createButton.setVisibility(View.GONE);
		// The tab's footer view uses the shared click listener; the edit button stays hidden until
		// bindHeaderActions runs for a logged-in user.
		dateTabView.footerView.setOnClickListener(clickListener);
	}

    final void showLowVersionTip() {
       showToast(getString(R.string.low_version_tip));
    }

    final boolean isLoggedIn() {
       return MyApplication.currentUser != null;
    }

    private void loadAppointmentDetail() {
       // An id of 0 means no appointment to show: the detail layout is hidden and no request is
       // sent.
       if (PreferenceStore.getLong("appointmentID") != 0L) {
          showLoading("detail");
          // Request 222 sends the current location with the id, so the response can include the
          // publisher's distance.
          ApiRequest.loadAppointment(PreferenceStore.getLong("appointmentID"), MyApplication.getLatitude(), MyApplication.getLongitude(), 5, true)
          .send(getContext(), 222, "detail");
       } else {
          detailLayout.setVisibility(View.GONE);
       }
    }

    protected String normalizeText(String text) {
       new StringBuilder();
       // Newlines become spaces and runs of two or more spaces shrink to one, so "a\n\nb" becomes
       // "a  b" and then "a b".
       return text.replace('\n', ' ').replaceAll(" {2,}", " ");
    }


    protected void sendReplyComment() {
       // Request 666 posts a reply to the user in replyUserId; its response uses commentText,
       // replyName and replyUserId as set before this call.
       if (!"".equals(commentText)) {
          ApiRequest.addComment(appointment.getUpdateTime().longValue(), commentText, replyUserId)
          .send(getContext(), 666, "replyComment");
       } else {
          showToast(getString(2131558646));
       }
    }
    
    public void playVideo(String url) {
		// Any exception from setting the source or starting playback is caught and ignored, so the
		// cover stays hidden and the video view stays visible.
		try {
			if (videoView !=null) {
				coverView.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				videoView.setDataSource(url);
				videoView.start();
			}
		} catch (Exception e) {
		}
  }
	
	protected void startReplyDate() {
		// The reply screen reads the theme, publisher id, appointment id and publisher gender from
		// these preference keys.
		Double detailScore = appointment.getScore();
		PreferenceStore.putString("ReplyDate_theme", appointment.getTheme());
		PreferenceStore.putLong("sponsor_user_id", appointment.getPartner().getUserId().longValue());
		PreferenceStore.putLong("ReplyDate_dateId", appointment.getUpdateTime().longValue());
		PreferenceStore.putLong("sponsor_sex", (long) appointment.getPartner().getGender().intValue());
		int dateLimit = MyApplication.userDataConfig.getDateLimit();
		
		Logger.debug("xxx", "应约过次数  "+ MyApplication.userDataConfig.getDateCount()+"  应约限制"+dateLimit);
		
		AnalyticsEvents.trackTypeEvent(3);
		
		chargeSuccessFlag = PreferenceStore.getString("charge_reply_date_success"+appointment.getUpdateTime());
		
		// VIP users, appointments with a score of 0.0, and appointments whose charge flag reads
		// "yes" go to the free reply screen with request code 100; everyone else is sent to the
		// membership screen.
		if (MyApplication.isVip()||detailScore.doubleValue()==0.0||TextUtils.equals(chargeSuccessFlag, "yes")) {
			Intent intent = new Intent(this, FreeReplyDateActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 100);
		}else{
			openActivity(MemberActivity.class, "jump_class_after_openvip_success", DetailTestActivitiy.class);
		}
	}
	
	/**
	 * 主页封面：视频、图片或默认封面，并设置其高度
	 */
    void bindCover() {
    	//视频的资源
    	if (appointment.getNote()!= null&&!"".equals(appointment.getNote())) {
    		videoCloseButton.setVisibility(View.VISIBLE);
    		videoWrapper.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth();
    		videoContainer.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth();
			new ImageLoader3(appointment.getCost(), appointment.getCost()+"VIDEO").load(coverView,getWindowManager().getDefaultDisplay().getWidth());
		}else if(!TextUtils.isEmpty(appointment.getTag())){
			// For an image cover, height starts at the screen width and is reduced only for
			// landscape images. With width 1080 and an 800x600 image, 1080*600/800 = 810, while
			// square, portrait or unsized images keep 1080.
			ScreenInfo screenInfo = MyApplication.screenInfo;
			int height = screenInfo.width;
			int width = (int) appointment.getPrice();
			int cover_height = (int) appointment.getRating();
			if (width>0&&cover_height>0) {
					if (width>cover_height) {
						height = screenInfo.width*cover_height/width;
					}	
			}
			videoContainer.getLayoutParams().height = height;
			String url = appointment.getTag();
			new ImageLoader3(url, appointment.getTag()).load(coverView,screenInfo.width);
			DynamicFooterView footerView = new DynamicFooterView(this, null, false);
			List<MultiPictureBean> list = new ArrayList<>();
			MultiPictureBean bean = new MultiPictureBean();
			bean.setUrl(url);
			list.add(bean);
			// Tapping the image opens ShowDialogListener with a one-picture list holding the cover
			// URL.
			coverView.setOnClickListener(new ShowDialogListener(this,footerView,list));
		}else {
			//没有视频和图片时使用默认封面
			int img_height = MyApplication.screenInfo.width*192/720;
			videoContainer.getLayoutParams().height = img_height;
			if (appointment.getReplyCount() == null || appointment.getReplyCount().intValue() == 0) {
				// Without a category, the publisher id modulo 3 picks one of three default images;
				// otherwise the category picks it.
				int num = (int) (appointment.getPartner().getUserId() % 3L);
				coverView.setImageResource(MyApplication.iconResMapS.get(num).intValue());
			}else {
				coverView.setImageResource(MyApplication.iconResMapR.get(appointment.getReplyCount()).intValue());
			}
		}
	}

	protected void handleMenuAction(String action) {
		// The action is a menu label compared with string resources, so it must be exactly one of
		// the popup texts set in createPopupMenu.
		if (!TextUtils.isEmpty(action)) {
			if (TextUtils.equals(action, getString(2131558663))) {
				Intent i = new Intent(getContext(), ChoiceFollowActivity.class);
				i.putExtra("title_name", getString(2131558652));
				// Opens the user picker with request code 101; onActivityResult then sends the
				// invite to the chosen user.
				startActivityForResult(i, 101);
			} else if (TextUtils.equals(action, getString(2131558664))) {
				initDateOptions();
				// The choice dialog is built only once, with today's date (dateArray[1]) as the
				// default and the arrays as they were at that moment.
				if (choiceDialog == null) {
					choiceDialog = ChoiceDialog.create(getContext(),
							2131624115, dateArray[1], dateArray, timeArray);
					choiceDialog.setOnPickListener(new ContentSubmitListener(this));
				}
				choiceDialog.show();
			} else if (TextUtils.equals(action, getString(2131558662))) {
				confirmDialog = new ConfirmActionDialog(getContext(),
						2131624115);
				confirmDialog.setTitleText(getString(2131558651));
				confirmDialog.setOnConfirmListener(new ReportListener(this));
				confirmDialog.show();

			} else if (TextUtils.equals(action, getString(2131558484))) {
				// Request 555 reports the appointment; only a toast follows.
				ApiRequest.reportDate(appointment.getUpdateTime())
				.send(getContext(), 555, "reportDate");
			} else if (TextUtils.equals(action, getString(2131558661))) {
				// Opens the block confirmation only when no confirm dialog is showing.
				if (confirmDialog == null || !confirmDialog.isShowing()) {
					confirmDialog = new ConfirmActionDialog(getContext(),
							2131624115);
					confirmDialog.setTitleText(getString(2131558647));
					confirmDialog.setOnConfirmListener(new BlockClickListener(this));
					confirmDialog.show();
				}
			}
		}
	}
    
    protected void initDateOptions() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// The date list starts with a fixed label, then today, then the next 13 days: 15 entries
		// in yyyy-MM-dd form.
		if (dateList == null) {
			dateList = new ArrayList<>();
		}
		dateList.add(getString(2131558693));
		dateList.add(dateFormat.format(calendar.getTime()));
		for (int i = 0; i < 13; i++) {
			// Setting DATE past the month's end rolls into the next month, because Calendar is
			// lenient by default.
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
			dateList.add(dateFormat.format(calendar.getTime()));
		}
		dateArray = dateList.toArray(new String[dateList.size()]);
		
		// The four time labels are built once and kept for later calls.
		if (timeArray == null) {
			if (timeList == null) {
				timeList = new ArrayList<>();
				timeList.add(getString(2131558690));
				timeList.add(getString(2131558695));
				timeList.add(getString(2131558689));
				timeList.add(getString(2131558692));
			}
			timeArray = timeList.toArray(new String[timeList.size()]);
		}
	}

	void setReplyTarget(TchatUser replyUser) {
		// Opens the bottom bar if needed, addresses the input to the user, and removes the bar's
		// click listener while the input is showing.
		if (!bottomScrollView.isOpened()) {
			bottomScrollView.open();
		}
		commentEdit.setHint(getString(2131558713) + replyUser.getName() + ":");
		commentEdit.setTag("2");
		commentEdit.requestFocus();
		onKeyboardOpen();
		replyLayout.setOnClickListener(null);
		commentInputLayout.setVisibility(View.VISIBLE);
		Logger.debug("xxx", "setCommentContent");
	}
    
    protected void deleteReply() {
	// Request 113 cancels the reply. beginTime holds the reply message id stored when the reply
	// succeeded.
	showLoading("delete_reply_am");
	ApiRequest.deleteAppointment(appointment.getBeginTime()+"", appointment.getUpdateTime()+"", 1)
	.send(getContext(), 113, "delete_reply_am");
    }

    protected void hideCommentInput() {
    	// toggleSoftInput flips the keyboard state, so the flag guard keeps a second call from
    	// showing the keyboard again.
    	if (keyboardVisible) {
			commentInputLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			keyboardVisible = false;
		}
	}

    /**
     * Paging handler for the comment list: the last loaded comment's replyId is the cursor for
     * request 444. The appointment's visible flag says whether more pages exist; when it is false,
     * loading stops without a request.
     */
    public class MoreCommentListener implements DetailListView.OnLoadListener {
        @Override public void onLoadMore() {
			if (appointment.isVisible()) {
				Long lastId = comments.get(comments.size() -1).getReplyId();
				ApiRequest.loadMoreComments(appointment.getUpdateTime().longValue(), lastId, 0, false)
				.send(getContext(), 444, "moreComment");
			} else {
				detailListView.stopLoading();
			}
		}
	}


    @Override
	public void onResponse(ApiResponse response, int requestCode) {
        switch (requestCode) {
    	case 222:
    		dismissLoading();
    		// A null response only removes the loading indicator. A non-zero ret shows the server
    		// message and closes the screen.
    		if (response != null) {
    			if (response.getJson().optInt("ret") == 0) {
    				appointment = ResponseParser.parseDateDetail(response.getJson());
    				// userAge is unboxed here, so the parsed detail must carry it.
    				if (appointment.getUserAge().intValue()==0) {
    					isNewUser = true;
					}
    				bindAppointment();
					detailLayout.setVisibility(View.VISIBLE);
					detailListView.scrollListener = scrollListener;
    			} else {
    				showToast(response.getString("msg"));
    				finish();
    			}
    		}
    		break;
    	case 333:
    		if (response.getJson().optInt("ret") == 0) {
    			showToast(getString(2131558717));
    			// The new comment takes its id and floor from the response and is put at index 0
    			// of the shared list, which is the top of the list.
    			Comments comment = buildComment(MyApplication.currentUser, commentText, Long.valueOf(response.getJson().optLong("comment_id")), Integer.valueOf(response.getJson().optInt("floor")));
    			comments.add(0,comment);
    			commentCount++;
    			commentCountView.setText(""+commentCount);
    			commentAdapter.updateComments(comments);
       			// Scrolls to the top after 500 ms so the adapter has updated before the jump.
       			new Handler().postDelayed(new ScrollToTopRunnable(this), 500L);
    		}else {
				showToast(response.getString("msg"));
			}
    		break;
    	case 666:
    		if (response.getJson().optInt("ret") == 0) {
    			showToast(getString(2131558714));
    			// The local variable named comments hides the field here, so listComment keeps a
    			// reference to the field's list; decorateComment also empties the input box.
    			List<Comments> listComment = comments;
    			Comments comments = new Comments(MyApplication.currentUser, commentText, replyName, Long.valueOf(replyUserId), Long.valueOf(response.getJson().optLong("comment_id")), Integer.valueOf(response.getJson().optInt("floor")));
    			comments = decorateComment(comments);
    			listComment.add(0, comments);
    			commentCount++;
    			commentCountView.setText(""+commentCount);
    			commentAdapter.updateComments(this.comments);
        		new Handler().postDelayed(new ScrollToTopRunnable(this), 500L);
    		}else {
				showToast(response.getString("msg"));
			}
    		break;
    	case 999:
    		if (response.getJson().optInt("ret")==0) {
    			updateCommentItem();
			}else {
				showToast(response.getString("msg"));
			}
    		break;
    	case 444:
    		if (response.getJson().optInt("ret")==0) {
    			// The local appointment hides the field and holds only the parsed page; its
    			// visible flag decides whether load-more stays on.
    			AppointmentMessage appointment = ResponseParser.parseComments(response.getJson());
    			List<Comments> moreComments = appointment.getReplies();
    			comments.addAll(moreComments);
    			commentAdapter.updateComments(comments);
    			detailListView.stopLoading();
    			if (appointment.isVisible()) {
    				detailListView.setOnLoadListener(moreCommentListener);
    				detailListView.setCanLoadMore(true);
				}else {
					detailListView.setCanLoadMore(false);
				}
    		}else {
				showToast(response.getString("msg"));
			}
    		break;
    	case 201:
    		dismissLoading();
    		if (response.getJson().optInt("ret") == 0) {
    			ArrayList<Goods> goodsList = ResponseParser.parseGoodsList(response.getJson());
    			if(goodsList!=null&&goodsList.size()>0)
    			{
    				showGoodsDialog(goodsList);
    			}
    		}else {
				showToast(response.getString("msg"));
			}
    		break;
    	case 203:
    		dismissLoading();
    		JSONObject buyGoodsJsonObject = response.getJson();
    		if (response.getJson().optInt("ret") == 0) {
    			showToast(getString(2131558655));
    			// A worth_level, when present, updates the current user.
    			if (!buyGoodsJsonObject.isNull("worth_level")) {
    				int worth_level = buyGoodsJsonObject.optInt("worth_level");
    				MyApplication.currentUser.setWorthLevel(Integer.valueOf(worth_level));
				}
    			if (!buyGoodsJsonObject.isNull("end_timgstamp")) {
    				buyGoodsJsonObject.optLong("end_timgstamp");
				}
    			// A gift_id, when present, becomes the selected goods id and the appointment's
    			// endTime, which lets refreshActionButtons show the delete button.
    			if (!buyGoodsJsonObject.isNull("gift_id")) {
    				long giftId = buyGoodsJsonObject.optLong("gift_id");
    				selectedGoods.setGoodsId(giftId);
    				appointment.setEndTime(Long.valueOf(selectedGoods.getGoodsId()));
				}
    			// The returned coin and fcoin balances are written back to the application.
    			MyApplication.updateBalance(Double.valueOf(buyGoodsJsonObject.optDouble("coin")), Double.valueOf(buyGoodsJsonObject.optDouble("fcoin")), null);
    			if (goodsDialog!=null) {
    				goodsDialog.dismiss();
    			}
    			refreshActionButtons();
    			// A chat message about the gift goes to the publisher only when a goods item is
    			// selected and its id is non-zero.
    			if (!(selectedGoods == null || (selectedGoods.getGoodsId() == 0L))) {
    				String msg = getString(2131559791);
					ChatCacheUtils.sendMessage(getContext(),msg,selectedGoods.getName(),selectedGoods.getImage(),appointment.getPartner(),buildRedpacketExtra(),false,mHandler,2);
				}
			} else {
				showToast(response.getString("msg"));
			}
    		break;
    	case 113:
    		dismissLoading();
    		if (response.getJson().optInt("ret") == 0) {
    			showToast(getString(2131558649));
    			// Cancelling resets the reply fields that onActivityResult set and makes finish()
    			// report -1.
    			finishResultCode = -1;
    			appointment.setMinAge(0);
    			appointment.setBeginTime(0L);
    			appointment.setEndTime(0L);
    			// updateParticipants removes the current user from the list in place, so this
    			// logging call already removes them; the next call finds no match and returns the
    			// same list.
    			Logger.debug("xxx", "成功取消应约         "+updateParticipants(appointment.getReply().getUsers(), "delete").size());
    			bindParticipants(updateParticipants(appointment.getReply().getUsers(), "delete"),0);
    			refreshActionButtons();
    		} else {
				showToast(response.getString("msg"));
			}
    		break;
    	case 555:
    		if (response.getJson().optInt("ret") == 0) {
    			showToast(getString(2131558720));
			} else {
				showToast(response.getString("msg"));
			}
    		break;
    	case 777:
    		if (response.getJson().optInt("ret") == 0) {
    			showToast(getString(2131558723));
			} else {
				showToast(response.getString("msg"));
			}
    		break;
    	case 118:
        	dismissLoading();
        	if (response.getJson().optInt("ret") == 0) {
    			showToast(getString(2131558667));
			} else {
				showToast(response.getString("msg"));
			}
    		break;
    	case 119:
    		dismissLoading();
    		if (response.getJson().optInt("ret") == 0) {
    			showToast(getString(2131558674));
			} else {
				showToast(response.getString("msg"));
			}
    		break;
    	default:
    		break;
    	}
	}
    
    private void prepareReply(int position, int state) {
    	// Same as setReplyTarget, but it also scrolls the list to the tapped comment after 500 ms
    	// and does not open the bottom bar.
    	commentEdit.setHint(getString(2131558713) + replyName + ":");
		commentEdit.setTag("2");
		commentEdit.requestFocus();
		onKeyboardOpen();
		replyLayout.setOnClickListener(null);
		mHandler.postDelayed(new ScrollRunnable(this, position, state), 500L);
		commentInputLayout.setVisibility(View.VISIBLE);
	}
    
    private void showGoodsDialog(ArrayList<Goods> goodsList){
    	goodsDialog = new GoodsDialog(getContext(), 2131624115,goodsList);
	    goodsDialog.setOnDismissListener(new GoodsDismissListener(this));
		// Close and confirm go to this activity's onClick, which reads selectedGoods and the
		// payment fields.
		goodsDialog.closeButton.setOnClickListener(this);
		goodsDialog.confirmButton.setOnClickListener(this);
		GoodsAdapter goodsAdapter = new GoodsAdapter(this, mHandler,goodsList);
		goodsDialog.goodsListView.setAdapter(goodsAdapter);
		// Refreshed before show so the balance text is right from the start.
		refreshGoodsDialog();
		goodsDialog.show();
	}
    
	final void refreshGoodsDialog() {
		if (selectedGoods!=null) {
			// Goods with a non-zero market price are paid in coin, with payType set to that
			// currency string; all others are paid in fcoin.
			if (isNonZero(selectedGoods.getMarketPrice(), selectedGoods.getPrice())) {
				goodsDialog.priceText.setText(getString(2131559044)+UrlUtils.formatAmount(MyApplication.currentUser.getCoin().doubleValue())+getString(2131559924));
				payType = getString(2131559923);
				// When the UrlUtils check returns true, the charge layout is shown and confirm
				// goes to the recharge screen (isFreeReply false). When it returns false, confirm
				// buys directly (isFreeReply true).
				if (UrlUtils.canAffordMarket(selectedGoods.getMarketPrice())) {
					goodsDialog.chargeLayout.setVisibility(View.VISIBLE);
					isFreeReply = false;
					goodsDialog.confirmButton.setText(2131558654);
				}else {
					goodsDialog.chargeLayout.setVisibility(View.GONE);
					isFreeReply = true;
					goodsDialog.confirmButton.setText(2131558653);
				}
			}else {
				goodsDialog.priceText.setText(getString(2131559044)+UrlUtils.formatAmount(MyApplication.currentUser.getFcoin().doubleValue())+getString(2131559924));
				payType = getString(2131559924);
				if (UrlUtils.canAffordPrice(selectedGoods.getPrice())) {
					goodsDialog.chargeLayout.setVisibility(View.VISIBLE);
					isFreeReply = false;
					goodsDialog.confirmButton.setText(2131558654);
				}else {
					goodsDialog.chargeLayout.setVisibility(View.GONE);
					isFreeReply = true;
					goodsDialog.confirmButton.setText(2131558653);
				}
			}
		}else {
			// With nothing selected, only the fcoin balance is shown and payType and isFreeReply
			// keep their last values.
			goodsDialog.priceText.setText(getString(2131559044)+UrlUtils.formatAmount(MyApplication.currentUser.getFcoin().doubleValue())+getString(2131559924));
		}
	}
    
    private boolean isNonZero(double a, double b) {
    	// Only the first argument is tested; the second has no effect on the result.
    	return (a != 0.0);
	}
    
    private List<Comments> updateCommentFloor(List<Comments> comments, int replyCount, int likeCount){
    	// Changes the entry at commentIndex in place and returns the same list, so the caller's
    	// list sees the new counts.
    	comments.get(commentIndex).setLikeCount(Integer.valueOf(likeCount));
    	comments.get(commentIndex).setReplyCount(Integer.valueOf(replyCount));
		return comments;
    }
    
    /**
     * 点击回复按钮后的修改
     * @param comments
     * @return
     */
    private Comments decorateComment(Comments comments) {
    	
    	// Replaces the commenter with a new user object holding only id, name and avatar.
    	TchatUser user = new TchatUser();
    	user.setUserId(comments.getCommentPeople().getUserId());
    	user.setName(comments.getCommentPeople().getName());
    	user.setAvatar(comments.getCommentPeople().getAvatar());
    	
    	comments.setCommentPeople(user);
    	comments.setSortNo(comments.getSortNo());
    	comments.setContent(comments.getContent());
    	// Marks the comment as a reply: parent is the replied-to user's id and the avatar field
    	// carries the replied-to name. Counts start at 0, and the time is a fixed string resource.
    	comments.setParentId(Long.valueOf(replyUserId));
    	comments.setAvatar(replyName);
    	Integer zero = 0;
    	comments.setReplyCount(zero);
    	comments.setLikeCount(zero);
    	comments.setTime(getString(2131558721));
		commentEdit.setText("");
    	return comments;
    }
    
    /**
     * 点击评论按钮后的修改
     * @param user
     * @param commentText
     * @param replyId
     * @param floor
     * @return
     */
    private Comments buildComment(TchatUser user, String commentText, Long replyId,Integer floor){
		// Top-level comment: parent -1 is what showReplyDialog checks to tell top-level comments
		// from replies.
		Comments comments = new Comments();
		TchatUser TchatUser = new TchatUser();
		TchatUser.setUserId(user.getUserId());
		TchatUser.setName(user.getName());
		TchatUser.setAvatar(user.getAvatar());
		comments.setCommentPeople(TchatUser);
		comments.setContent(commentText);
		comments.setReplyId(replyId);
		comments.setSortNo(floor);
		comments.setParentId(Long.valueOf(-1L));
		comments.setAvatar("");
		comments.setTime(getString(2131558721));
		Integer zero = 0;
		comments.setReplyCount(zero);
		comments.setLikeCount(zero);
		return comments;
    	
    }
    
    private void bindParticipants(List<TchatUser> userList, int people) {
    	// Only the publisher sees the delete view.
    	if (MyApplication.currentUser!=null&& MyApplication.currentUser.getUserId().longValue() == appointment.getPartner().getUserId().longValue()) {
			deleteView.setVisibility(View.VISIBLE);
		}else {
			deleteView.setVisibility(View.GONE);
		}
    	
    	if (userList.size() == 0) {
			participantsDivider.setVisibility(View.GONE);
			participantsLayout.setVisibility(View.GONE);
		}else {
			participantsDivider.setVisibility(View.VISIBLE);
			participantsLayout.setVisibility(View.VISIBLE);
			// Shown count is viewCount plus people, and anything above 10 shows as "10+", so
			// viewCount 10 with people 1 gives "10+" and 9 with 0 gives "9".
			int count = appointment.getViewCount().intValue()+people;
			participantCountView.setText(count>10?10+"+":count+"");
			participantCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
			
			if (participantsCopy!=null) {
				participantsCopy.clear();
			}else {
				participantsCopy = new ArrayList<>();
			}
			participantsCopy.addAll(userList);
			
			if (MyApplication.getUserIdValue()!=null) {
				// moveCurrentUserFirst changes the passed list itself, which is the appointment's
				// reply list.
				userList = moveCurrentUserFirst(userList);
			}
			int limit = 6;
			Logger.debug("xxx", userList.size()+"\t     应约者人数");
			// At most six avatars are drawn, one for each avatar view; views past the participant
			// count are hidden.
			int size = userList.size() <= limit ? userList.size() : limit;
			
			for (int i = 0; i < size; i++) {
				String avatarUrl = userList.get(i).getAvatar();
				Logger.debug("xxx", avatarUrl+"   循环");
				avatarViews.get(i).setVisibility(View.VISIBLE);
				// The publisher sees plain avatars; other viewers get the post-processed images
				// from loadImage.
				if (MyApplication.currentUser!=null&& MyApplication.currentUser.getUserId().longValue() == appointment.getPartner().getUserId().longValue()) {
					avatarViews.get(i).setImageURI(Uri.parse(UrlUtils.getFullUrl(avatarUrl)));
				}else {
					loadImage(avatarViews.get(i), Uri.parse(UrlUtils.getFullUrl(avatarUrl)));
				}
			}
			for (int i = 0; i < avatarViews.size(); i++) {
				if (i<size) {
					avatarViews.get(i).setVisibility(View.VISIBLE);
				}else {
					avatarViews.get(i).setVisibility(View.GONE);
				}
			}
		}
  	}
    
    private List<TchatUser> moveCurrentUserFirst(List<TchatUser> users) {
		int flag = -1;
		TchatUser user = new TchatUser();
		// There is no break, so if the current user appears more than once, the last match is the
		// one moved. [A, me, B] becomes [me, A, B].
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).getUserId().longValue() == MyApplication.getUserIdValue().longValue()) {
				flag = i;
			}
		}
		if (flag >= 0) {
			user = users.get(flag);
			users.remove(flag);
			users.add(0, user);
		} else if(appointment.getMinAge()==1){
			user = MyApplication.currentUser;
			users.add(0,user);
		}
		return users;
	}
    
    public void loadImage(SimpleDraweeView draweeView, Uri uri) {
    	RedMeshPostprocessor processor = new RedMeshPostprocessor(this);
    	//图片地址
    	ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
    	//后期处理器
    	builder.setPostprocessor(processor);
    	//请求建立
    	ImageRequest request  = builder.build();
    	AbstractDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
    	//设置imageRequest
    	controller.setImageRequest(request);
    	//不改变原有控制器
    	controller.setOldController(draweeView.getController());
    	//显示图片
    	draweeView.setController(controller.build());
    	}

    protected void showReplyDialog(int position, int state) {
    	Logger.debug("reDialogDisplay", position+"reDialogDisplay");
		// Position 0 of the list is the header view added in initHeaderView, so the comment index
		// is position minus one.
		int post = position-1;
		Logger.debug("vh","vhxxxxxxxxxxx:"+state);
		replyName = comments.get(post).getCommentPeople().getName();
		replyId = comments.get(post).getReplyId();
		long catalog =  comments.get(post).getParentId();
		replyUserId = comments.get(post).getCommentPeople().getUserId();
		
		boolean isHome = MyApplication.getUserIdValue().longValue() == appointment.getPartner().getUserId().longValue();
		boolean canReply = comments.get(post).getParentId().longValue() == MyApplication.getUserIdValue().longValue();
		// Nobody is offered a reply to their own comment. On a top-level comment (parent -1) only
		// the publisher gets the input; on a reply, only the user named as its parent does.
		if (catalog == -1L) {
			if (replyUserId == MyApplication.getUserIdValue().longValue()) {
			}else {
				if(isHome){
					prepareReply(position,state);
				}
			}
		}else {
			if (replyUserId == MyApplication.getUserIdValue().longValue()) {
			}else {
				if(canReply){
					prepareReply(position,state);
				}
			}
		}
	}
    
    
	private void buyGood(int operation,long id,int chargePay,String to,int number,long appointmentId){
		showLoading("jm_buy_good");
		// to must be a decimal string, because Long.parseLong throws on anything else.
		ApiRequest.buyGoods(id, chargePay, number, Long.parseLong(to), operation, appointmentId)
		.send(getContext(), 203, "jm_buy_good");
	}

	/**
	 * Changes the list in place and returns it. A null list becomes a new empty list, "add"
	 * appends the current user only if absent, "delete" removes the first match only if present,
	 * and any other operation returns the list unchanged.
	 */
	private List<TchatUser> updateParticipants(List<TchatUser> list, String operation) {
		if (list == null) {
			list = new ArrayList<>();
		}
		int idx = -1;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
				idx = i;
				break;
			}
		}
		if (TextUtils.equals(operation, "add") && idx == -1) {
			list.add(MyApplication.currentUser);
		} else if (TextUtils.equals(operation, "delete") && idx != -1) {
			list.remove(idx);
		}
		return list;
	}
	
	/**
	 * The two labels shown in the most recently built popup menu, reset on each build.
	 */
	String menuItem1Text, menuItem2Text;
	
	PopupWindow createPopupMenu(boolean addIcon) {
		View contentView = LayoutInflater.from(getContext()).inflate(2131362131, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                                      LinearLayout.LayoutParams.WRAP_CONTENT, 
                                      LinearLayout.LayoutParams.WRAP_CONTENT, true);
        LinearLayout menuItem1Layout = (LinearLayout) contentView.findViewById(R.id.follow_layout);
        LinearLayout menuItem2Layout = (LinearLayout) contentView.findViewById(R.id.delete_layout);/*弹出框中的布局*/
        TextView menuItem1 = (TextView) contentView.findViewById(R.id.tv_follow);
        TextView menuItem2 = (TextView) contentView.findViewById(R.id.tv_delete);
        
        menuItem1Text = null; menuItem2Text = null;
        // With addIcon the first item depends on userAge: 3 gets one label and anything else
        // another, with the same second label. Without addIcon both labels differ.
        if (addIcon) {
        	if (appointment.getUserAge() != null && appointment.getUserAge().intValue() == 3) {
                menuItem1.setText(getString(2131558664));
                menuItem2.setText(getString(2131558662));
            } else{
            	menuItem1.setText(getString(2131558663));
                menuItem2.setText(getString(2131558662));
            }
		} else{
			menuItem1.setText(getString(2131558661));
            menuItem2.setText(getString(2131558484));
		}
        menuItem1Text = menuItem1.getText().toString();
        menuItem2Text = menuItem2.getText().toString();
	     
        // 设置按钮的点击事件
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new DetailDismissListener(this));
        menuItem1Layout.setOnClickListener(new DetailPopupClickListener(this, popupWindow));
        menuItem2Layout.setOnClickListener(new PopupDismissListener(this, popupWindow));
        return popupWindow;
	}
	
	/**
	 * Builds the new end time for request 118. Position 0 adds " 23:59:59" (target 1), 1 adds "
	 * 12:00:00" (target 3), 2 adds " 18:00:00" (target 4) and 3 adds " 23:59:59" (target 5). If
	 * the date text contains the first date-list label, the end time becomes seven days from now
	 * at 23:59:59 with target 2.
	 */
	void publishAgain(String urlStr, int position, long updatetime){
		String suffix = null;
		int targetTime = -1;
		switch (position) {
		case 1:
			suffix = " 12:00:00";
			targetTime = 3;
			break;
		case 2:
			suffix = " 18:00:00";
			targetTime = 4;
			break;
		case 3:
			suffix = " 23:59:59";
			targetTime = 5;
			break;
		case 0:
			suffix = " 23:59:59";
			targetTime = 1;
			break;
		}
		if (urlStr.contains(getString(2131558693))) {
			
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) +7);
			urlStr = dateFormat.format(calendar.getTime())+" 23:59:59";
			targetTime = 2;
		}else {
			urlStr = urlStr+suffix;
		}
		showLoading("publish_again_atm");
		ApiRequest.republishDate(urlStr, targetTime, updatetime)
		.send(getContext(), 118, "publish_again_atm");
	
	}
	
	void openUserHome(long userId) {
		//我的主页
		if (isLoggedIn()) {
			// The logged-in user's own id opens their home page; any other id is stored under
			// "othersHome_userId" before opening that user's page.
			if (userId == MyApplication.getUserIdValue().longValue()) {
				openActivity(MeHomeActivity.class);
			}else {
				//其他人的主页 
				PreferenceStore.putLong("othersHome_userId", userId);
				openActivity(TchatOthersHomeActivity.class);
			}
		}else {
			restartSelf();
		}
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// A key press marks appConstants as suspended when it is set, the same as onStop, and then
		// goes to the base handler.
		if (appConstants!=null) {
			appConstants.suspended = true;
		}
		return super.handleKeyDown(keyCode, event);
	}


}
