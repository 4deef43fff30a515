/*
 * Lets a user answer a date invitation with typed text or a recorded voice clip, optionally
 * attaching one of the recommended gifts, and posts the reply to the server. Gift recommendations
 * are requested on create and come back as result 456. The mode button's tag drives a small state
 * machine between text input, voice recording and a recorded clip waiting to be sent. Sending
 * either uploads the clip first (result 455) and then posts the reply (result 444), or posts the
 * reply directly; onResponse routes each result by its id. A successful reply updates the balance
 * and daily counters, sends a chat message to the sponsor and finishes the activity. needsCharge,
 * set by updatePrice from the selected gift's price and the user's balance, decides whether Send
 * goes straight out or first shows a charge dialog.
 */
package com.quavirel.tchat.module.date.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaRecorder.AudioEncoder;
import android.media.MediaRecorder.AudioSource;
import android.media.MediaRecorder.OutputFormat;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.bean.ReplyData;
import com.quavirel.tchat.bean.ReplyMessage;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.date.adapter.GoodsAdapter;
import com.quavirel.tchat.module.date.view.HorizontalListView;
import com.quavirel.tchat.module.date.view.MessageDialog;
import com.quavirel.tchat.module.pay.activity.RechargeVoiceActivity;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.ChatCacheUtils;
import com.quavirel.tchat.utils.InviteMessageBuilder;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.PreferenceStore;
import frame.analytics.EventTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 抢约
 */
public class FreeReplyDateActivity extends BaseActivity implements OnClickListener {

	/**
	 * Passed to the gift adapter and to the chat send call made after a successful reply.
	 */
	private Handler replyHandler = new FreeReplyHandler(this);
	private RelativeLayout tempLayout;
	/**
	 * Both permissions are requested together whenever checkPermission finds the one it checks
	 * missing.
	 */
	static final String[] permissions = new String[] {
		Manifest.permission.RECORD_AUDIO ,
		Manifest.permission.WRITE_EXTERNAL_STORAGE
	} ; 
	
	/**
	 *  约会名称
	 */
	private TextView themeView;

	private String theme;
	/**
	 *  房主Id
	 */
	private long sponsorUserId;

	
	/**
	 *  房主性别
	 */
	long sponsorSex;

	/**
	 *  约会Id
	 */
	private Long dateId;

	/**
	 * 用户下面bar信息
	 */
	RelativeLayout bottomBar;

	/**
	 * 用户价格信息
	 */
	private TextView priceView;

	/**
	 * 用户钻石信息
	 */
	TextView chargeView;
	
	private String chargeType;
	/**
	 * Set by updatePrice. When true, the send button opens the charge dialog instead of sending.
	 */
	boolean needsCharge;

	private MessageDialog confirmDialog;


	private String giftDescHtml;

	/**
	 *  礼品列表
	 */
	private HorizontalListView giftList;

	/**
	 * Goods
	 */
	private ArrayList<Goods> gifts;

	/**
	 * 礼品层
	 */
	private LinearLayout giftLayout;

	/**
	 * 礼品层中的i按钮
	 */
	private ImageView giftIcon;


	private TextView hintView;

	private TextView descView;


	private LinearLayout infoLayout;

	private LinearLayout expandLayout;

	long sponsorId;

	/**
	 * 忽略并关闭
	 */
	private LinearLayout submitBar;

	/**
	 * 输入框
	 */
	private EditText inputEdit;

	/**
	 * 语音、文字交互模式切换按钮
	 */
	private ImageView modeButton;

	/**
	 * 发送回复
	 */
	private Button sendButton;

	private Button recordButton;

	/**
	 * 文字交互模式
	 */
	private RelativeLayout inputLayout;

	
	/**
	 * 上传后服务器返回的音频文件名
	 */
	public String fileName = "";

	/**
	 * 服务器上的音频地址
	 */
	private String audioUrl = "";
	
	
	private Button playButton;

	public int recordState = 0;
	
	public boolean enabled = true;

	/**
	 * startDate and startTime are set when permissions are granted, just before recording starts.
	 * Both stop methods subtract startTime from the current time.
	 */
	Date startDate;
	Date endDate;
	long startTime;
	long endTime;

	private ReplyData replyData;

	/**
	 *  约会标题
	 */
	private String title;

	/**
	 * Stays null until startRecording sets the fixed clip path. The play button does nothing while
	 * it is null, and sendReply uploads the file at this path.
	 */
	public String audioPath = null;

	private TextView durationView;

	/**
	 * Whole seconds of the last accepted recording, truncated by integer division. This value is
	 * sent as the time length with the reply.
	 */
	int durationSeconds;

	boolean hasGift;

	/**
	 * Null means no gift. submitReplyRequest then sends gift id 0.
	 */
	Goods selectedGoods;

	ImageView playIcon;

	AnimationDrawable playAnimation;

	/**
	 * Shows the balance in the matching currency and decides whether a recharge is needed. A gift
	 * with a zero market price is checked against the fcoin balance using getPrice. Any other gift
	 * is checked against the coin balance using getMarketPrice.
	 */
	protected void updatePrice(Goods goods) {
		if (isFree(goods)) {
			priceView.setText(UrlUtils.formatString(getContext(),
					new String[] { UrlUtils.formatAmount(MyApplication.currentUser
							.getFcoin().doubleValue()) }, 2131559698) + getContext().getString(2131559923));
			// The chargeView tag records which currency is short, so the charge click can choose
			// the tracking path.
			if (UrlUtils.isFcoinInsufficient(goods.getPrice())) {
				chargeView.setVisibility(View.VISIBLE);
				chargeView.setTag("charge_fcoin");
				needsCharge = true;
			} else {
				chargeView.setVisibility(View.GONE);
				needsCharge = false;
			}

		} else {
			priceView.setText(UrlUtils.formatString(getContext(),
					new String[] { UrlUtils.formatAmount(MyApplication.currentUser
							.getCoin().doubleValue()) }, 2131559698) + getContext().getString(2131559923));
			if (UrlUtils.isCoinInsufficient(goods.getMarketPrice())) {
				chargeView.setVisibility(View.VISIBLE);
				chargeView.setTag("charge_coin");
				needsCharge = true;
			} else {
				chargeView.setVisibility(View.GONE);
				needsCharge = false;
			}
		}
	}

	/**
	 * Enter and D-pad center are consumed here, so they never reach the input box or any focused
	 * button.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keycode = event.getKeyCode();
		switch (keycode) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return  true ;
		default:
			return super.dispatchKeyEvent(event);
		}
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Toggles the price info, the description and the hint together, and tracks an event only
		// when expanding.
		case R.id.expand_layout:
			if (infoLayout.getVisibility() == View.VISIBLE) {
				infoLayout.setVisibility(View.GONE);
				descView.setVisibility(View.GONE);
				hintView.setVisibility(View.GONE);
			} else {
				AnalyticsEvents.trackGroupY();
				infoLayout.setVisibility(View.VISIBLE);
				descView.setVisibility(View.VISIBLE);
				hintView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ignore_button:

			InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMgr.isActive() && getContext().getCurrentFocus() != null) {
				// getCurrentFocus may be null when nothing has focus, so the keyboard is then left as is.
				inputMgr.hideSoftInputFromWindow(getContext()
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			finish();
			break;
		case R.id.desc:
			// GiftbenefitsActivity reads this html address from the same "html_adress" extra.
			if (!TextUtils.isEmpty(giftDescHtml)) {
				openActivity(GiftbenefitsActivity.class, "html_adress", giftDescHtml);
			}
			break;
		case R.id.charge:

			// Both tags open the same recharge screen with this activity as the target after
			// success. Only the coin case also tracks an event.
			chargeType = (String) chargeView.getTag();
			if (TextUtils.equals(chargeType, "charge_fcoin")) {
				openActivity(RechargeVoiceActivity.class,
						"jump_class_after_openvip_success",
						FreeReplyDateActivity.class);
			} else if (TextUtils.equals(chargeType, "charge_coin")) {
				AnalyticsEvents.trackGroupZ();
				openActivity(RechargeVoiceActivity.class,
						"jump_class_after_openvip_success",
						FreeReplyDateActivity.class);
			}
			break;
		case R.id.mode_button:
			setInputMode(modeButton.getTag());
			break;
		case R.id.play_btn:
			if (audioPath != null) {
				playAudio(audioPath);
			}
			break;
		// The keyboard is hidden before needsCharge is checked, so it is gone both when sending
		// and when the dialog appears.
		case R.id.confirm:
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputManager.isActive()) {
				inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

			if (!needsCharge) {
				sendReply();
			} else {
				showChargeDialog();
			}
			break;
		// The dialog's confirm button only closes the dialog and sends nothing.
		case R.id.dialog_img_btn_confirm:
			if (confirmDialog != null && confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			break;
		// The dialog's cancel button drops the gift and sends the reply without it, so no charge
		// applies.
		case R.id.dialog_img_btn_cancel:
			selectedGoods = null ;
			sendReply();
			break;
		default:
			break;
		}

	}

	/**
	 * A zero market price counts as free.
	 */
	private boolean isFree(Goods goods) {
		return selectedGoods.getMarketPrice() == 0d;
	}

	/**
	 * The "delete" tag means a recorded clip is waiting. It is uploaded first, and the 455 result
	 * then calls submitReplyRequest. Text replies post directly.
	 */
	private void sendReply() {
		showLoading(getString(2131558800), "addReply");
		if (TextUtils.equals((String) modeButton.getTag(), "delete")) {
			ApiRequest.uploadAudio(new File(audioPath)).send(getContext(), 455, "addReply");
		} else {
			submitReplyRequest();
		}
	}

	/**
	 * Both dialog buttons route back to onClick, where the dialog's confirm and cancel ids are
	 * handled.
	 */
	private void showChargeDialog() {
		confirmDialog = new MessageDialog(getContext(), 2131624115);
		confirmDialog.cancelButton
				.setText(2131558798);
		confirmDialog.titleView.setText(2131558799);
		confirmDialog.cancelButton.setTextColor(getResources().getColor(2131034344));
		confirmDialog.confirmButton.setOnClickListener(FreeReplyDateActivity.this);
		confirmDialog.cancelButton.setOnClickListener(FreeReplyDateActivity.this);
		confirmDialog.show();
	}

	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131362095);

		// Must be read before loadRecommendGifts, which sends it with the request.
		sponsorUserId = PreferenceStore.getLong("sponsor_user_id");
		
		if ( !MyApplication.isConfigDisabled() ) {
			loadRecommendGifts();
		}

		initViews();

	}

	@Override
	protected void onDestroy() {
		// Release errors are swallowed so the lifecycle call always reaches super.
		try {
			releasePlayer();
		} catch (Exception e) {
			
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		try {
			releasePlayer();
		} catch (Exception e) {
			
		}
		super.onPause();
	}

	/**
	 * Recording starts only if every requested permission was granted, whatever the request code.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		boolean r = true ;
		// The loop stops at the first denial, leaving r false.
		for ( int result : grantResults ) {
			r = result == PackageManager.PERMISSION_GRANTED ;
			if ( ! r ) {
				break ;
			}
		}
		if ( r ) {
			// Clearing recorder makes startRecording build a fresh MediaRecorder, because it does
			// nothing while one exists.
			recorder = null ;
			startDate = new Date();
			startTime = startDate.getTime();
			startRecording();
		} else {
			showToast(getString(2131558802));
		}
	}
	/**
	 * 获取推荐礼物
	 */
	private void loadRecommendGifts() {
		
		showLoading("obtain_recommend_gift");
		// The result arrives in onResponse under id 456.
		ApiRequest.recommendGifts(sponsorUserId).send(getContext(), 456, "obtain_recommend_gift");
	}

	@Override
	protected void onResume() {
		// The date and sponsor values are re-read from preferences on every resume, and the theme
		// overwrites whatever initViews set.
		dateId = PreferenceStore.getLong("ReplyDate_dateId");
		sponsorId = PreferenceStore.getLong("sponsor_user_id");
		theme = PreferenceStore.getString("ReplyDate_theme");
		sponsorSex = PreferenceStore.getLong("sponsor_sex");
		themeView.setText(theme);
		// Re-pricing here refreshes the balance and the charge state after returning from the
		// recharge screen.
		if ( selectedGoods != null ) {
			updatePrice(selectedGoods);
		}
		super.onResume();
	}

	private void releasePlayer() {
		if ( player != null ) {
			player.release();
			player = null ;
		}
	}
	
	private void playAudio(String audioPath) {
		try {
			if (audioPath == null) {
				return;
			}
			
			// Any earlier player is released first, so only one clip plays at a time.
			if (player != null ) {
				player.release();
			}

			player = new MediaPlayer() ;
			player.setDataSource(audioPath);
			player.prepare();
			player.start();
			
			playIcon.setBackgroundDrawable(playAnimation);
			playAnimation.start();
			// PlayCompletionListener is given this activity when the clip ends.
			player.setOnCompletionListener(new PlayCompletionListener(this));
		} catch (Exception e) {
			player.release();
			e.printStackTrace();
		}
	}
	
	void initViews() {
		chargeView = (TextView) findViewById(R.id.charge);
		priceView = (TextView) findViewById(R.id.price);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		hintView = (TextView) findViewById(R.id.hint);
		descView = (TextView) findViewById(R.id.desc);
		infoLayout = (LinearLayout) findViewById(R.id.price_layout);
		giftIcon = (ImageView) findViewById(R.id.gift_icon);
		expandLayout = (LinearLayout) findViewById(R.id.expand_layout);
    	giftLayout = (LinearLayout) findViewById(R.id.gift_layout);
    	giftList = (HorizontalListView) findViewById(R.id.gift_list);
    	// The gift strip's height is a third of the screen width. For a width of 1080 it is 360.
    	giftList.getLayoutParams().height = MyApplication.screenInfo.width / 3;
		
		
		durationView = (TextView) findViewById(R.id.duration_txt);
		themeView = (TextView) findViewById(R.id.theme_txt);
		submitBar = (LinearLayout) findViewById(R.id.ignore_button);
		submitBar.setOnClickListener(this);
		inputEdit = (EditText) findViewById(R.id.input_edit);
		inputLayout = (RelativeLayout) findViewById(R.id.input_layout);
		tempLayout = (RelativeLayout) findViewById(R.id.tempview);
    
		modeButton = (ImageView) findViewById(R.id.mode_button);
		// setInputMode matches on this tag, so the button must start as "text" for the first click
		// to switch to voice mode.
		modeButton.setTag("text");
		modeButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.confirm);
		sendButton.setOnClickListener(this);
		recordButton = (Button) findViewById(R.id.start_record_btn);
		// RecordTouchListener receives this activity for the press-and-hold record button.
		recordButton.setOnTouchListener(touchListener);
		playButton = (Button) findViewById(R.id.play_btn);
		playButton.setOnClickListener(this);
		
		expandLayout.setOnClickListener(this);
		
		chargeView.setOnClickListener(this);
		descView.setOnClickListener(this);
		
		themeView.setText(title);
		
		playIcon = (ImageView)findViewById(R.id.play_state_icon);
		playAnimation = (AnimationDrawable)getResources().getDrawable(2131165501);
	}

	OnTouchListener touchListener = new RecordTouchListener(this);
	
	 /**
	  * If the permission is missing, both permissions are requested and false is returned.
	  * Recording then continues from onRequestPermissionsResult.
	  */
	 public boolean checkPermission(String permission, int requestCode ) {
		Logger.debug("add", "checkSelfPermission " + permission + " " + requestCode );
		if ( ContextCompat.checkSelfPermission(this, permission) 
				!= PackageManager.PERMISSION_GRANTED ) {
			ActivityCompat.requestPermissions(this, permissions, requestCode ); 
			return false ;
		}
		return true ;
	}
	
	/**
	 * The tag names the current state: "text" switches to voice recording, "voice" switches back
	 * to text, "temp" shows a recorded clip and sets "delete", and "delete" discards the clip view
	 * and returns to recording.
	 */
	protected void setInputMode(Object mode) {
		String inputMode = (String) mode;
		/**
		 * 切换到语音模式
		 */
		if (TextUtils.equals(inputMode, "text")) {
			inputEdit.setVisibility(View.GONE);
			recordButton.setVisibility(View.VISIBLE);
			modeButton.setTag("voice");
			modeButton.setBackgroundResource(2131166419);

			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
					0);
			/*
			 * 切换到文本模式
			 */
		} else if (TextUtils.equals(inputMode, "voice")) {
			inputEdit.setVisibility(View.VISIBLE);
			recordButton.setVisibility(View.GONE);
			modeButton.setTag("text");
			modeButton.setBackgroundResource(2131166418);
			
		} else if (TextUtils.equals(inputMode, "delete")) {
			inputEdit.setVisibility(View.GONE);
			tempLayout.setVisibility(View.GONE);
			recordButton.setVisibility(View.VISIBLE);
			modeButton.setTag("voice");
			modeButton.setBackgroundResource(2131166419);
		} else if (TextUtils.equals(inputMode, "temp")) {
			inputEdit.setVisibility(View.GONE);
			recordButton.setVisibility(View.GONE);
			tempLayout.setVisibility(View.VISIBLE);
			modeButton.setTag("delete");
			modeButton.setBackgroundResource(2131166417);
		}
	}

	/**
	 * The text is sent only while the input box is visible, so voice replies carry null content.
	 */
	public void submitReplyRequest() {

		String content = null;

		if (inputEdit.getVisibility() == View.VISIBLE) {
			content = inputEdit.getText().toString();
		}
		String fName = fileName;
		String timeLength = String.valueOf(durationSeconds);
		// An empty file name means no uploaded clip, so the file name and duration are both sent
		// as null.
		if (fileName.equals("") || fileName == null) {
			fName = null;
			timeLength = null;
		}

		// A gift id of 0 means no gift.
		ApiRequest.addReply(dateId, content, fName, timeLength, (selectedGoods == null ? 0 : selectedGoods.getGoodsId()), 0).send(getContext(), 444, "addReply");
	}

	/**
	 * Acts only after 40 seconds. For example, a start at 0 ms and an end at 41,500 ms give 41
	 * seconds, and the clip view is shown. Earlier calls leave recording running.
	 */
	final void autoStopRecord() {
		endDate = new Date();
		endTime = endDate.getTime();
		if ((endTime - startTime) >= (40 * 1000)) {
			releaseRecorder();
			durationSeconds = (int) ((endTime - startTime) / 1000);
			modeButton.setTag("temp");
			setInputMode(modeButton.getTag());
			durationView.setText( String.valueOf(durationSeconds)+"'");
		}
	}
	
	/**
	 * The recorder is released first, so even a too-short press stops recording.
	 */
	final void stopRecord() {
		releaseRecorder() ;
		endDate = new Date();
		endTime = endDate.getTime();
		// Under one second only a toast appears and the mode stays as it was. For example, 2,700
		// ms gives a duration of 2, shown as "2'".
		if ((endTime - startTime) < (1 * 1000)) {
			showToast(getString(2131558804));
		} else {
			durationSeconds = (int) ((endTime - startTime) / 1000);
			modeButton.setTag("temp");
			
			setInputMode(modeButton.getTag());
			playIcon.setBackgroundResource(2131165499);
			durationView.setText( String.valueOf(durationSeconds)+"'");
		}
	}

	/**
	 * Stop and release have separate guards, so a null recorder or a failed stop still reaches
	 * release and the null reset.
	 */
	final void releaseRecorder() {
		recording = false ;
		try {
			recorder.stop();
		} catch (Exception e) {
		}
		try {
			recorder.release();
		} catch (Exception e) {
		}
		recorder = null ;
	}

	MediaRecorder recorder = null;
    boolean recording = false ;

	public void startRecording() {

		// Does nothing while a recorder exists.
		if (recorder == null) {
			recorder = new MediaRecorder();
			recorder.setAudioSource(AudioSource.MIC);
			recorder.setOutputFormat(OutputFormat.RAW_AMR);
			recorder.setAudioEncoder(AudioEncoder.AMR_NB);
			// Every recording uses this one fixed path, and an existing file there is deleted
			// first, so each clip replaces the last.
			audioPath = Environment.getExternalStorageDirectory()
					+ "/yuehui/audio/test_Audio.amr";
			File mrecAudioSampleFile = new File(audioPath);
			mrecAudioSampleFile.getParentFile().mkdirs();
			if (mrecAudioSampleFile.exists()) {
				mrecAudioSampleFile.delete();
			}
			recorder.setOutputFile(audioPath);
			try {
				recorder.prepare();
				recorder.start();
				// The recording flag is set only after prepare and start succeed.
				recording = true ;
			} catch (Exception e) {
				e.printStackTrace();
				showToast(getString(2131558803));
			}
		}
	}

	private MediaPlayer player;
	
	@Override
	public void onResponse(ApiResponse obj, int resultId) {
		JSONObject json = obj.getJson();

		switch (resultId) {
		// Reply posted. The success branch builds the result data, updates counters and balance,
		// and messages the sponsor.
		case 444:
			dismissLoading();
			if (json.optInt("ret") == 0) {
				
				showToast(getString(2131559815));
				replyData = new ReplyData();
				List<TchatUser> tchatUsersList = ResponseParser.parseReplyPersons(json);
				replyData.setUsers(tchatUsersList);

				ReplyMessage message = new ReplyMessage();
				message.setReplyId(json.optString("reply_id"));

				Goods goods = null;
				if (message.getGoods() == null) {
					goods = new Goods();
				} else {
					goods = message.getGoods();
				}
				goods.setGoodsId(json.optLong("gift_id"));
				message.setGoods(goods);
				replyData.setMessage(message);

				// Only non-VIP users have their daily reply count increased.
				if (!MyApplication.isVip()) {
					MyApplication.userDataConfig.setTodayReplyCount(MyApplication.userDataConfig.getTodayReplyCount()+1);
					Logger.debug("xxx", "今天已应约次数             " + MyApplication.userDataConfig.getTodayReplyCount());
				}

				if (confirmDialog != null && confirmDialog.isShowing()) {
					confirmDialog.dismiss();
				}

				MyApplication.updateBalance(json.optDouble("coin"),json.optDouble("fcoin"), null);

				
				// A "yes" flag stored for this date opens the detail screen and clears the flag.
				// Otherwise the reply data is returned as the activity result.
				if (TextUtils.equals(PreferenceStore.getString("charge_reply_date_success" + dateId), "yes")) {
					AnalyticsEvents.trackReplyModeEvent(Integer.parseInt(PreferenceStore.getString("charge_reply_date_pay_type" + dateId)));
					PreferenceStore.putString("charge_reply_date_success" + dateId,
							null);
					openActivity(DetailTestActivitiy.class,
							"charge_replyData", replyData);
					
				} else {
					AnalyticsEvents.trackReplyModeEvent(0);
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("replyData", replyData);
					intent.putExtras(mBundle);
					setResult(Activity.RESULT_OK, intent);

				}
				hasGift = false;

				ChatCacheUtils.saveContact("" + sponsorId, null, true, false,"" + dateId.longValue());

				// A nonzero gift id in the response picks the gift message text and the gift
				// tracking event.
				if (null != goods) {
					if (goods.getGoodsId() != 0) {
						AnalyticsEvents.trackUsageGroupB();
						hasGift = true;
					}
				}
				String content = null;
				if (hasGift) {
					content = String.format(getString(2131559785), theme) + "\n\n"
							+ getString(2131559820);
				} else {
					content = getString(2131559783);
				}

				// The extra payload sent with the chat message carries the date id, the reply id
				// and the current user id.
				String ext = InviteMessageBuilder.build(
						"addreply", dateId,
						Long.parseLong(json.optString("reply_id")),
						MyApplication.currentUser.getUserId(), "约会详情");
				ChatCacheUtils.sendText(content, "" + sponsorId, ext,
						replyHandler, 1);
				ChatCacheUtils.markConversation("" + sponsorId,1);
				ChatCacheUtils.refreshConversation("" + sponsorId);
				EventTracker.trackDateDetailReply();
				// The activity finishes after a successful reply, whichever branch ran.
				finish();
			} else {
				showToast(obj.getString("msg"));
			}

			break;
		case 456:
			dismissLoading();
			if (json.optInt("ret") == 0) {

				// The gift layout is shown only when the list is non-empty and the config is not
				// disabled.
				gifts = ResponseParser.parseGoodsList(json);

				if (gifts != null && gifts.size() > 0) {
					showGifts(gifts);
					giftLayout.setVisibility( MyApplication.isConfigDisabled() ? View.GONE : View.VISIBLE ); 
				} else {
					giftLayout.setVisibility(View.GONE);
				}

				giftDescHtml = json.optString("gift_descrition_html");

			} else {
				showToast(obj.getString("msg"));
			}
			break;
			
		case 455:
			// On success the loading indicator is left on for the 444 request, which dismisses it.
			// On failure it is dismissed here.
			if ( json.optInt("ret") == 0 ) {
				fileName = json.optString("file_name");
				audioUrl = json.optString("url");
				submitReplyRequest();
			} else {
				dismissLoading();
				showToast(obj.getString("msg"));
			}
			break;

		default:
			break;
		}

	}

	/**
	 * The adapter gets replyHandler so gift selection can be reported back to this activity.
	 */
	private void showGifts(ArrayList<Goods> gifts) {
		GoodsAdapter adapter = new GoodsAdapter(getContext(), replyHandler, gifts);
		giftList.setAdapter(adapter);
	}
}
