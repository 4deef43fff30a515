/*
 * Shows a full-screen alert when another user reaches out. In onCreate it reads the user id,
 * message text and lock-screen flag from the intent, adds window flags that wake the screen,
 * vibrates once, plays a bundled sound and sends a profile request with id 111. It then inflates
 * one of two ViewStub layouts. When the profile response arrives, onResponse fills either the
 * lock-screen card or the regular card, and the regular card also arms a 10-second close through
 * RecallTimeoutHandler. Tapping the card or the chat button opens the RongIM conversation list and
 * a private chat with that user. A failed request or an empty profile finishes the activity.
 */
package com.quavirel.tchat.module.message.activity;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.PersonalHome;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import core.net.http.ApiResponse;

import io.rong.imkit.RongIM;

import java.io.IOException;

import org.json.JSONObject;

public class RecallActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the inKeyguardRestricted extra; it picks the window flags in onCreate and
	 * onBackPressed, the stub in initView, and the card in onResponse.
	 */
	private boolean keyguardRestricted;

	/**
	 * Parsed from the user_id string extra. It stays null when the extra is missing or not a
	 * number, because Long.valueOf throws NumberFormatException in both cases, and a null id makes
	 * the chat action skip opening a chat.
	 */
	private Long userId;
	private String content;
	private PersonalHome personalHome = new PersonalHome();
	private MediaPlayer player;
	private Vibrator vibrator;
	/**
	 * Set only by a successful profile response; the chat action needs it non-null.
	 */
	private TchatUser user;
	/**
	 * Finishes the activity on message 110, which onResponse posts with a 10000 ms delay for the
	 * regular card only.
	 */
	private Handler timeoutHandler = new RecallTimeoutHandler(this);

	/**
	 * Regular-card views, bound only when keyguardRestricted is false, so they stay null on the
	 * lock-screen path.
	 */
	private ViewStub othersStub;
	private RelativeLayout othersContainer;
	private SimpleDraweeView avatarView;
	private TextView nameText;
	private LinearLayout primaryPanel;
	private TextView primaryCountText;
	private LinearLayout secondaryPanel;
	private TextView secondaryCountText;
	private TextView distanceText;
	private TextView contentText;
	private TextView closeButton;
	private TextView chatButton;

	/**
	 * Lock-screen views, bound only when keyguardRestricted is true.
	 */
	private ViewStub keyguardStub;
	private RelativeLayout keyguardContainer;
	private RelativeLayout keyguardCloseLayout;
	private ImageView appIconView;
	private TextView appNameText;
	private TextView keyguardNameText;
	private TextView keyguardContentText;

	/**
	 * Releases any earlier player so only one sound plays, then plays the named asset from a fresh
	 * MediaPlayer, preparing it synchronously before start. The fourth argument becomes the error
	 * listener. An IOException, such as a missing asset, is only logged, and the unstarted player
	 * stays in the field for releasePlayer.
	 */
	private void playAsset(final String assetName, final boolean looping, final MediaPlayer.OnCompletionListener completionListener, final MediaPlayer.OnErrorListener success) {
		releasePlayer();
		player = new MediaPlayer();
		try {
			AssetFileDescriptor afd = getAssets().openFd(assetName);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			player.setLooping(looping);
			player.setOnCompletionListener(completionListener);
			player.setOnErrorListener(success);
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the regular card from the fetched profile. Gender 0 shows the age in the primary
	 * panel; any other value uses the secondary panel. The distance is divided by 1000.0 before
	 * formatting, so a distance of 2500 is shown as formatDistance(2.5) followed by km.
	 */
	private void showOthersRecall(TchatUser collocutor) {
		othersContainer.setVisibility(View.VISIBLE);

		avatarView.setImageURI(Uri.parse(UrlUtils.getFullUrl(collocutor.getAvatarUrl())));
		nameText.setText(collocutor.getName());
		if (collocutor.getGender().intValue() == 0) {
			primaryPanel.setVisibility(View.VISIBLE);
			secondaryPanel.setVisibility(View.GONE);
			primaryCountText.setText(collocutor.getAge() + "");
		} else {
			primaryPanel.setVisibility(View.GONE);
			secondaryPanel.setVisibility(View.VISIBLE);
			secondaryCountText.setText(collocutor.getAge() + "");
		}
		distanceText.setText(UrlUtils.formatDistance(collocutor.getDistance() / 1000.0) + "km");

		contentText.setText(content);
	}

	/**
	 * The lock-screen card shows this app's own icon and label instead of the caller's avatar,
	 * along with the caller's name and the message text.
	 */
	private void showKeyguardRecall(TchatUser collocutor) {
		keyguardContainer.setVisibility(View.VISIBLE);

		appIconView.setImageResource(getApplicationInfo().icon);
		appNameText.setText(getPackageManager().getApplicationLabel(getApplicationInfo()));
		keyguardNameText.setText(collocutor.getName());
		keyguardContentText.setText(content);
	}

	/**
	 * Inflates exactly one stub, chosen by keyguardRestricted, and binds only that layout's views.
	 * It must run after setContentView. Each card container is also clickable, so a tap anywhere
	 * on the card acts like the chat button.
	 */
	private void initView() {
		if (keyguardRestricted) {
			keyguardStub = (ViewStub) findViewById(R.id.user_call_in_layout_in_stub);
			keyguardStub.inflate();

			appIconView = (ImageView) findViewById(R.id.user_call_in_layout_in_icon_img);
			appNameText = (TextView) findViewById(R.id.user_call_in_layout_in_app);
			keyguardNameText = (TextView) findViewById(R.id.user_call_in_layout_in_nick_name_text);
			keyguardContentText = (TextView) findViewById(R.id.user_call_in_layout_in_content_text);
			keyguardCloseLayout = (RelativeLayout) findViewById(R.id.user_call_in_layout_in_close_relative);
			keyguardCloseLayout.setOnClickListener(this);
			keyguardContainer = (RelativeLayout) findViewById(R.id.user_call_in_layout_in_relative);
			keyguardContainer.setOnClickListener(this);
		} else {
			othersStub = (ViewStub) findViewById(R.id.user_call_in_layout_stub);
			othersStub.inflate();

			avatarView = (SimpleDraweeView) findViewById(R.id.user_call_in_layout_avatar_img);
			nameText = (TextView) findViewById(R.id.user_call_in_layout_nick_name_text);
			primaryCountText = (TextView) findViewById(R.id.user_call_in_layout_primary_count_text);
			primaryPanel = (LinearLayout) findViewById(R.id.user_call_in_layout_primary_linear);
			secondaryCountText = (TextView) findViewById(R.id.user_call_in_layout_secondary_count_text);
			secondaryPanel = (LinearLayout) findViewById(R.id.user_call_in_layout_secondary_linear);
			distanceText = (TextView) findViewById(R.id.user_call_in_layout_distance_text);
			contentText = (TextView) findViewById(R.id.user_call_in_layout_content_text);
			closeButton = (TextView) findViewById(R.id.user_call_in_layout_close_text);
			closeButton.setOnClickListener(this);
			chatButton = (TextView) findViewById(R.id.user_call_in_layout_chat_text);
			chatButton.setOnClickListener(this);
			othersContainer = (RelativeLayout) findViewById(R.id.user_call_in_layout_relative);
			othersContainer.setOnClickListener(this);
		}
	}

	/**
	 * From API 11, hasVibrator is checked so devices without a vibrator are skipped; earlier
	 * releases lack that method, so the 200 ms vibration is requested directly.
	 */
	private void vibrate() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (vibrator.hasVibrator()) {
				vibrator.vibrate(200);
			}
		} else {
			vibrator.vibrate(200);
		}
	}

	private void releasePlayer() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * Nulling the field makes a second call do nothing.
	 */
	private void cancelVibration() {
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
	}

	/**
	 * Clears exactly the flags onCreate added for the current mode before finishing.
	 */
	@Override
	public void onBackPressed() {
		if (keyguardRestricted) {
			getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
			);
		} else {
			getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
			);
		}

		finish();
	}

	/**
	 * Close controls only finish. The chat button and both card containers first launch the rong
	 * conversation-list URI as a new task, then start a private chat with userId as a string
	 * target. Both steps are skipped until the id has parsed and the profile has loaded, and the
	 * activity finishes either way.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.user_call_in_layout_close_text:
			case R.id.user_call_in_layout_in_close_relative:
				finish();
				break;
			case R.id.user_call_in_layout_chat_text:
			case R.id.user_call_in_layout_relative:
			case R.id.user_call_in_layout_in_relative:
				if (userId != null && user != null) {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri uri = Uri.parse("rong://" + getContext().getPackageName());
					uri = uri.buildUpon()
							.appendPath("conversationlist")
							.build();
					intent.setData(uri);
					getContext().startActivity(intent);
					RongIM.getInstance().startPrivateChat(getContext(), "" + userId, user.getName());
				}
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extras are read first because keyguardRestricted decides the window flags below.
		readIntentExtras(getIntent());

		if (keyguardRestricted) {
			getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
			);
			// On the lock-screen path the window background is the system wallpaper, so the card
			// appears over the user's own background.
			Drawable wallpaper = WallpaperManager.getInstance(this).getDrawable();
			getWindow().setBackgroundDrawable(wallpaper);
		} else {
			getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
			);
		}
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		vibrate();
		playAsset("Tejat.ogg", false, null, null);

		// Request id 111 routes the reply to onResponse or onRequestError; the third argument
		// joins a fixed string with the current user's id value.
		ApiRequest.getOthersHome(userId).send(getContext(), 111, "others_user_info" + MyApplication.getUserIdValue());

		// The layout and stub views are built after the request is sent; the response handlers use
		// the views that initView binds.
		setContentView(R.layout.pop_activity);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelVibration();
		releasePlayer();
	}

	/**
	 * If a new intent arrives while the screen is off, a wake lock with ACQUIRE_CAUSES_WAKEUP is
	 * acquired and released at once, which lights the screen. The new intent's extras are not
	 * read, so the card keeps its first caller.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (!pm.isScreenOn()) {
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
					PowerManager.SCREEN_DIM_WAKE_LOCK, RecallActivity.class.getCanonicalName());
			wl.acquire();
			wl.release();
		}
	}

	private void readIntentExtras(Intent intent) {
		try {
			userId = Long.valueOf(intent.getStringExtra("user_id"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		content = intent.getStringExtra("content");
		keyguardRestricted = intent.getBooleanExtra("inKeyguardRestricted", false);
	}

	/**
	 * A failed profile request closes the alert, since there is nothing to show.
	 */
	@Override
	public void onRequestError(int id) {
		super.onRequestError(id);
		dismissLoading();
		switch (id) {
			case 111:
				finish();
				break;
		}
	}

	/**
	 * For id 111, ret 0 with a user shows the card for the current mode. A non-zero ret or a
	 * missing user finishes the activity. Only the regular card gets the 10-second timeout; the
	 * lock-screen card stays until it is dismissed.
	 */
	@Override
	public void onResponse(ApiResponse result, int id) {
		super.onResponse(result, id);
		dismissLoading();

		JSONObject robj = result.getJson();
		int ret = robj.optInt("ret");
		switch (id) {
			case 111:
				if (ret == 0) {
					personalHome = ResponseParser.parsePersonalHome(result.getJson());
					user = personalHome.getUser();

					if (user != null) {
						if (keyguardRestricted) {
							showKeyguardRecall(user);
						} else {
							showOthersRecall(user);
							timeoutHandler.sendEmptyMessageDelayed(110, 10000);
						}
					} else {
						finish();
					}
				} else {
					finish();
				}
				break;
		}
	}

}
