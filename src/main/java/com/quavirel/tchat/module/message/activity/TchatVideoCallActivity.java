/*
 * Full-screen incoming video-call screen. onCreate reads the caller's details from the intent,
 * shows the avatar and name, loops a ringtone asset, schedules CallTickTask every second from a
 * recorded start time, and registers a receiver for the order-payment-success broadcast. Declining
 * or hanging up go through endCall, which stops the background video, plays a refusal sound
 * handled by VideoCompletionListener, cancels the timer and inserts a local text message into the
 * private RongIM conversation. Hanging up requires a VIP level; otherwise it opens MemberActivity.
 * Pausing records the video position, and resuming seeks past the time spent away.
 */
package com.quavirel.tchat.module.message.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.message.view.CVideoView;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import lib.widget.CouponReceiveClickListener;

import frame.analytics.EventTracker;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TchatVideoCallActivity extends BaseActivity implements View.OnClickListener {

	private MediaPlayer player;

	private String avatarUrl;
	private String nickName;
	private String userId;
	private String videoUrl;
	private String localVideoPath;
	/**
	 * From the call_time extra, defaulting to 45.
	 */
	int callTimeSeconds;
	/**
	 * From the call_type extra, defaulting to 1. Type 2 with a non-empty localVideoPath enables
	 * the extra tracking events and the delayed ShowControlsTask.
	 */
	private int callType;
	long callStartTime;
	private SimpleDraweeView peerAvatarView;
	private SimpleDraweeView selfAvatarView;
	private TextView nameText;
	TextView waitingText;
	private TextView declineButton;
	private TextView hangupButton;
	CVideoView videoView;

	Handler handler = new CallTimerHandler(this);
	private Timer countdownTimer;
	private TimerTask countdownTask;
	private long lastPauseTime;
	/**
	 * Video position saved in onPause; a value above 0 makes onResume seek.
	 */
	int savedPosition;
	long lastSeekTime;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver paymentReceiver = new PaymentSuccessReceiver(this);


	private void initView() {
		selfAvatarView = (SimpleDraweeView) findViewById(R.id.video_call_user_avatar_fresco);

		peerAvatarView = (SimpleDraweeView) findViewById(R.id.video_call_avatar_fresco);
		videoView = (CVideoView) findViewById(R.id.video_call_background_videoview);

		nameText = (TextView) findViewById(R.id.video_call_nick_name_text);
		waitingText = (TextView) findViewById(R.id.video_call_chat_status_text);
		declineButton = (TextView) findViewById(R.id.video_call_decline_btn);
		hangupButton = (TextView) findViewById(R.id.video_call_hangup_btn);

		declineButton.setOnClickListener(new CouponReceiveClickListener(this, 1500));
		hangupButton.setOnClickListener(this);
	}

	/**
	 * Both avatar views load the same avatarUrl.
	 */
	private void loadAvatars() {
		selfAvatarView.setImageURI(Uri.parse(UrlUtils.getFullUrl(avatarUrl)));
		peerAvatarView.setImageURI(Uri.parse(UrlUtils.getFullUrl(avatarUrl)));

		nameText.setText(nickName);
	}

	private void registerPaymentReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_order_payment_success");

		registerReceiver(paymentReceiver, filter);
	}

	/**
	 * callStartTime is recorded just before scheduling. CallTickTask runs immediately and then
	 * every 1000 ms on the Timer's own thread.
	 */
	private void startCountdown() {
		callStartTime = System.currentTimeMillis();
		countdownTimer = new Timer();
		countdownTask = new CallTickTask(this);
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	/**
	 * Releases the ringtone player, then plays localVideoPath in the video view with
	 * VideoErrorListener handling errors.
	 */
	final void startPlayback() {
		releasePlayer();
		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setVideoPath(localVideoPath);
		videoView.requestFocus();
		videoView.start();
	}

	private void releasePlayer() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and readIntentExtras must come
		// before loadAvatars and onCallConnected, which use its fields.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_call);

		readIntentExtras(getIntent());

		initView();
		loadAvatars();
		onCallConnected(callType, localVideoPath);
		startCountdown();
		registerPaymentReceiver();
	}

	/**
	 * The null checks and nulling let this run from both endCall and onDestroy.
	 */
	private void cancelCountdown() {
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releasePlayer();
		cancelCountdown();
		unregisterReceiver(paymentReceiver);
	}

	final void stopVideo() {
		if (videoView.isPlaying() || videoView.canPause()) {
			videoView.stopPlayback();
			videoView.suspend();
		}
	}

	/**
	 * Decline calls endCall(false, true), which also sends the refusal request. Hang-up needs a
	 * VIP level to call endCall(true, false); without one it opens MemberActivity and shows a
	 * toast. The extra plus events fire only for call type 2 with a local video path on API 14 and
	 * up.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.video_call_decline_btn:
				endCall(false, true);
				EventTracker.trackQAVideoRefuse();
				if (callType == 2 && !TextUtils.isEmpty(localVideoPath)) {
					if (Build.VERSION.SDK_INT >= 14) {
						EventTracker.trackQAVideoPlusRefuse();
					}
				}
				break;
			case R.id.video_call_hangup_btn:
				if (MyApplication.hasVipLevel()) {
					endCall(true, false);
				} else {
					openActivity(MemberActivity.class);
					EventTracker.trackQAVideoEnterVip();
					if (callType == 2 && !TextUtils.isEmpty(localVideoPath)) {
						if (Build.VERSION.SDK_INT >= 14) {
							EventTracker.trackQAVideoPlusEnterVip();
						}
					}
					showToast(getString(R.string.public_vip_need_tip));
				}

				break;
		}
	}

	/**
	 * The back key is swallowed, so the screen can only be left through the call buttons.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (videoView.isPlaying() || videoView.canPause()) {
			savedPosition = videoView.getCurrentPosition();
			lastPauseTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Seeks to the saved position plus the time spent paused plus 1000 ms. For example, a
		// saved 5000 ms with 3000 ms away gives seekTo(9000).
		if (savedPosition > 0) {
			videoView.seekTo(savedPosition + (int) (System.currentTimeMillis() - lastPauseTime) + 1000);
			videoView.setOnPreparedListener(new VideoPreparedListener(this));
		}
	}

	/**
	 * aState true selects the hang-up toast and message, false the refusal ones. canCallHello adds
	 * the refuseVideoSayHello request, sent with request id 0.
	 */
	void endCall(boolean aState, boolean canCallHello) {
		stopVideo();
		if (canCallHello) {
			ApiRequest.refuseVideoSayHello(userId).send(this, 0, "refusedVideoSayHello");
		}
		playAsset("video_call_refuse.mp3", false, new VideoCompletionListener(this));
		cancelCountdown();
		showToast(getString(aState ? R.string.video_call_hang_chat_tip : R.string.video_call_refuse_chat_tip));
		sendCallMessage(aState);
	}

	private void readIntentExtras(Intent intent) {
		avatarUrl = intent.getStringExtra("head_img_url");
		nickName = intent.getStringExtra("nick_name");
		userId = intent.getStringExtra("user_id");
		callTimeSeconds = intent.getIntExtra("call_time", 45);
		callType = intent.getIntExtra("call_type", 1);
		videoUrl = intent.getStringExtra("video_url");
		localVideoPath = intent.getStringExtra("localVideoPath");
	}

	/**
	 * Hides the waiting text and loops video_call.mp3. For call type 2 with a non-empty path on
	 * API 14 and up, ShowControlsTask is posted through handler to run 5000 ms later.
	 */
	private void onCallConnected(int aIntSndType, String aStrImgPath) {
		EventTracker.trackQAVideoShow();
		waitingText.setVisibility(View.GONE);
		playAsset("video_call.mp3", true, null);

		if (aIntSndType == 2 && !TextUtils.isEmpty(aStrImgPath)) {
			if (Build.VERSION.SDK_INT >= 14) {
				EventTracker.trackQAVideoPlusShow();
				handler.postDelayed(new ShowControlsTask(this), 5 * 1000);
			}
		}
	}

	/**
	 * Same steps as the two-listener form: release, new player, synchronous prepare, start; an
	 * IOException is only logged.
	 */
	private void playAsset(final String assetName, final boolean looping, final MediaPlayer.OnCompletionListener completionListener) {
		releasePlayer();
		player = new MediaPlayer();
		try {
			AssetFileDescriptor afd = getAssets().openFd(assetName);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			player.setLooping(looping);
			player.setOnCompletionListener(completionListener);
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the extra {"extracall":"/video"} and inserts a local text message into the private
	 * conversation, with userId as both target and sender. answered picks the hang-up text,
	 * otherwise the refusal text. The extra is null if building it fails.
	 */
	private void sendCallMessage(boolean answered) {
		JSONObject extra = null;
		try {
			extra = new JSONObject().put("extracall", "/video");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (answered) {
			TextMessage msg = TextMessage.obtain(getString(R.string.video_hang_up_client));
			msg.setExtra(extra != null ? extra.toString() : null);
			RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, userId, userId, msg, null);
		} else {
			TextMessage msg = TextMessage.obtain(getString(R.string.video_refuse_up_client));
			msg.setExtra(extra != null ? extra.toString() : null);
			RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, userId, userId, msg, null);
		}
	}

}
