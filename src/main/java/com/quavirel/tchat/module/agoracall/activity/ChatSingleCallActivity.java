/*
 * Runs one voice call from the invite to the hang-up. onCreate reads the peer and the channel from
 * the intent, hooks up signaling and the Agora engine, limits the call length by the balance,
 * starts the ringtone and a one-second invite tick. It then shows the answer buttons for 1001, or
 * rings the peer for 1002 once both permissions are held. Clicks become handler messages 101 to
 * 107 for CallMessageHandler, and the /talk answer (331) returns on the UI thread through
 * AnswerResultRunnable. endCall leaves a joined channel; releaseCall tears everything down and
 * restores the default signaling listener.
 */
package com.quavirel.tchat.module.agoracall.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Agora;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.agoracall.service.SignalingService;
import com.quavirel.tchat.module.pay.view.BuyCoinDialog;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import core.net.http.ApiResponse;

import io.agora.rtc.RtcEngine;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-to-one voice call over Agora. key_signaling 1002 is a call this user placed (after /talk
 * matched it), which rings the peer through signaling, 1001 an invite received through signaling.
 * The call events run through CallMessageHandler; the engine's callbacks come back through
 * AgoraEventHandler, the signaling callbacks about the invite through InviteStateCallback.
 */
public class ChatSingleCallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both must be held before a placed call rings the peer or a channel is joined; they are
     * requested one at a time with code 7.
     */
    static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** An invite of the signaling channel: the channel, the other side's account, its extra. */
    static class Invite {
        private final String channelId;
        private final String account;
        private final String extra;

        Invite(String channelId, String account, String extra) {
            this.channelId = channelId;
            this.account = account;
            this.extra = extra;
        }

        String getChannelId() {
            return channelId;
        }

        String getAccount() {
            return account;
        }

        String getExtra() {
            return extra;
        }
    }

    /**
     * Clicks and call events all pass through this handler, so they run one at a time on the main
     * thread.
     */
    Handler handler = new CallMessageHandler(this);
    RtcEngine rtcEngine;

    TextView hangupButton;
    TextView hangupText;
    TextView durationText;
    TextView balanceTipText;
    ImageView muteButton;
    ImageView speakerButton;
    TextView refuseButton;
    TextView answerButton;
    private View controlLayout;
    private View answerLayout;
    Drawable hangupEnabledDrawable;
    Drawable hangupDisabledDrawable;
    BuyCoinDialog lowBalanceDialog;
    /**
     * Rows of the invite list, keyed "txt" and "img" as inviteAdapter binds them.
     */
    List<Map<String, Object>> inviteList = new ArrayList<>();
    SimpleAdapter inviteAdapter;

    /**
     * Only one of the two is set in onCreate: outgoingInvite for 1002 and incomingInvite for 1001.
     */
    Invite outgoingInvite;
    Invite incomingInvite;
    TchatUser targetUser;
    Agora targetInfo;
    int callRecord;
    String channelName;
    String peerAccount;
    /**
     * 1002 means this user placed the call, which is also the default when the extra is missing;
     * 1001 means the call was received.
     */
    int callDirection;

    int callSeconds;
    int talkSeconds;
    int maxCallSeconds;
    int balanceCountdown = 10;
    int hangupDelaySeconds = 5;
    long inviteStartTime;
    int inviteTimeoutSeconds = 60;
    long currentTime;

    boolean isAutoAnswer;
    boolean isMuted;
    boolean isSpeakerOn;
    boolean isInCall;
    boolean isHangupDelayed;
    boolean isCallCounted;
    boolean isRefused;
    boolean shouldRefuse;
    boolean hungUp;
    boolean callCanceled;
    boolean channelJoined;
    boolean channelLeft;
    boolean remoteAccepted;
    boolean keepCall;

    /**
     * inviteTimer ticks while the call rings and talkTimer while it is talked; cancelTimers stops
     * both.
     */
    private Timer inviteTimer;
    private Timer talkTimer;
    private Ringtone dialTone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_call);
        Intent intent = getIntent();
        // targetInfo is used right away and targetUser in bindViews, so both extras must be
        // present.
        targetUser = (TchatUser) intent.getSerializableExtra("showCallUserInfo");
        targetInfo = (Agora) intent.getSerializableExtra("showCallAgoraInfo");
        isHangupDelayed = intent.getBooleanExtra("bool_audio_talk_delay", false);
        callDirection = intent.getIntExtra("key_signaling", 1002);
        channelName = targetInfo.getChannelName();
        // The peer's signaling account is taken from the Agora bean's app id.
        peerAccount = targetInfo.getAppId();
        SignalingService.init(this);
        // Takes over the signaling callbacks for this call; releaseCall puts
        // SignalingService.InviteListener back.
        SignalingService.agoraApi.callbackSet(new InviteStateCallback(this));
        rtcEngine = RtcEngine.create(getApplicationContext(),
                MyApplication.userDataConfig.getAgoraAccount(), new AgoraEventHandler(this));
        // The coins pay for whole charge intervals at the configured price; a free call has no limit.
        double price = MyApplication.userDataConfig.getPrice();
        // The division is truncated before the multiplication. For example, 55 coins at price 10
        // with interval 60 gives (int) 5.5 = 5, times 60 = 300 seconds.
        maxCallSeconds = price > 0 ? (int) (MyApplication.currentUser.getCoins().doubleValue() / price)
                * MyApplication.userDataConfig.getChargeInterval() : Integer.MAX_VALUE;
        bindViews();

        // The default ringtone plays in both directions until stopDialTone; getRingtone can return
        // null, so play is guarded.
        dialTone = RingtoneManager.getRingtone(this,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (dialTone != null) {
            dialTone.play();
        }
        inviteStartTime = System.currentTimeMillis();
        inviteTimer = new Timer();
        // false marks invite ticks; startTalking schedules the same task class with true for talk
        // ticks.
        inviteTimer.schedule(new CallTimerTask(this, false), 0, 1000);
        if (callDirection == 1001) {
            incomingInvite = new Invite(channelName, peerAccount, intent.getStringExtra("invite_extra"));
            // A received call shows answer and refuse; nothing is joined until the user answers.
            updateAnswerLayout(true);
        } else {
            outgoingInvite = new Invite(channelName, peerAccount, null);
            initCallLayout();
            // The && checks storage only after audio is held. A missing permission is requested,
            // and the call starts later in onRequestPermissionsResult.
            if (checkPermission(PERMISSIONS[0], 7) && checkPermission(PERMISSIONS[1], 7)) {
                startCall(targetUser, targetInfo);
            }
        }
    }

    private void bindViews() {
        SimpleDraweeView avatar = (SimpleDraweeView) findViewById(R.id.call_avatar);
        avatar.setImageURI(Uri.parse(UrlUtils.getFullUrl(targetUser.getAvatarUrl())));
        ((TextView) findViewById(R.id.call_name)).setText(targetUser.getName());
        durationText = (TextView) findViewById(R.id.call_duration);
        balanceTipText = (TextView) findViewById(R.id.call_balance_tip);
        muteButton = (ImageView) findViewById(R.id.call_mute);
        speakerButton = (ImageView) findViewById(R.id.call_speaker);
        hangupButton = (TextView) findViewById(R.id.call_hangup);
        hangupText = (TextView) findViewById(R.id.call_hangup_text);
        refuseButton = (TextView) findViewById(R.id.call_refuse);
        answerButton = (TextView) findViewById(R.id.call_answer);
        controlLayout = findViewById(R.id.call_control_layout);
        answerLayout = findViewById(R.id.call_answer_layout);
        muteButton.setImageResource(2131165406);
        speakerButton.setImageResource(2131165375);
        hangupText.setText(2131558529);
        // Index 1 is the top compound drawable.
        hangupEnabledDrawable = hangupButton.getCompoundDrawables()[1];
        // mutate gives an own copy, so the alpha of 100 set below does not dim the enabled
        // drawable that shares the constant state.
        hangupDisabledDrawable = hangupEnabledDrawable.getConstantState().newDrawable().mutate();
        hangupDisabledDrawable.setBounds(hangupEnabledDrawable.getBounds());
        hangupDisabledDrawable.setAlpha(100);

        ListView listView = (ListView) findViewById(R.id.call_invite_list);
        inviteAdapter = new SimpleAdapter(this, inviteList, R.layout.item_call_invite,
                new String[]{"txt", "img"}, new int[]{R.id.call_invite_text, R.id.call_invite_image});
        // CallViewBinder decides how the txt and img values fill each row's views.
        inviteAdapter.setViewBinder(new CallViewBinder(this));
        listView.setAdapter(inviteAdapter);

        muteButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        balanceTipText.setOnClickListener(this);
        findViewById(R.id.call_invite).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button only sends a message; CallMessageHandler does the work.
        switch (v.getId()) {
            case R.id.call_mute:
                handler.sendEmptyMessage(101);
                break;
            case R.id.call_hangup:
                handler.sendEmptyMessage(102);
                break;
            case R.id.call_speaker:
                handler.sendEmptyMessage(103);
                break;
            case R.id.call_refuse:
                handler.sendEmptyMessage(104);
                break;
            case R.id.call_answer:
                handler.sendEmptyMessage(105);
                break;
            case R.id.call_balance_tip:
                handler.sendEmptyMessage(106);
                break;
            case R.id.call_invite:
                handler.sendEmptyMessage(107);
                break;
            default:
                break;
        }
    }

    /** True when the permission is held; otherwise it is requested with this code. */
    boolean checkPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // One permission per request, so a result array holds a single entry.
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 7 with a result is handled; an empty result array does nothing.
        if (requestCode != 7 || grantResults.length == 0) {
            return;
        }
        // If the permission just asked for is refused, whichever it was, the call ends with the
        // failure toast. If storage is still missing, checkPermission requests it and this method
        // runs again.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            endCall(getString(R.string.calling_failed));
        } else if (ContextCompat.checkSelfPermission(this, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED
                && checkPermission(PERMISSIONS[1], 7)) {
            // A placed call the peer has not yet accepted rings the peer; any other call joins the
            // channel, and a received one also accepts the invite.
            if (callDirection == 1002 && !remoteAccepted) {
                startCall(targetUser, targetInfo);
                return;
            }
            joinChannel(channelName);
            if (callDirection == 1001) {
                SignalingService.agoraApi.channelInviteAccept(channelName, peerAccount, 0, "");
            }
        }
    }

    /** Rings the peer through signaling; the channel is joined once the peer accepts. */
    void startCall(TchatUser user, Agora agora) {
        targetUser = user;
        targetInfo = agora;
        channelName = agora.getChannelName();
        // channelName is updated as well, because joinChannel later uses it; the invite's extra is
        // empty.
        SignalingService.agoraApi.channelInviteUser(channelName, agora.getAppId(), "");
    }

    void joinChannel(String channel) {
        // No token, empty optional info and uid 0, so the Agora SDK assigns the uid.
        rtcEngine.joinChannel(null, channel, "", 0);
    }

    /** Talk has begun: the invite ticks stop and the duration ticks start. */
    void startTalking() {
        stopDialTone();
        // Both timers stop here, so invite ticks are gone before talk ticks begin.
        cancelTimers();
        showTalkingView();
        talkTimer = new Timer();
        talkTimer.schedule(new CallTimerTask(this, true), 0, 1000);
    }

    void setConnected(boolean connected) {
        isInCall = connected;
        // The hang-up button is enabled again whatever the connected value is.
        hangupButton.setEnabled(true);
    }

    boolean isCallActive() {
        return isInCall;
    }

    boolean isEndToastSuppressed() {
        // No end toast is shown while the screen is finishing.
        return isFinishing();
    }

    void showTalkingView() {
        updateAnswerLayout(false);
    }

    void initCallLayout() {
        updateAnswerLayout(false);
    }

    void updateAnswerLayout(boolean answering) {
        answerLayout.setVisibility(answering ? View.VISIBLE : View.GONE);
        controlLayout.setVisibility(answering ? View.GONE : View.VISIBLE);
    }

    void prepareAutoAnswer() {
        stopDialTone();
    }

    void prepareJoin() {
        stopDialTone();
        callCanceled = false;
    }

    void enterAnswerState() {
        // Disabled while an answer is set up; setConnected enables it again.
        hangupButton.setEnabled(false);
    }

    /** An auto-answered invite is put through /talk first; the reply decides whether to join. */
    void answerAutoCall(String extra, TchatUser user) {
        showLoading("requestCallTalk");
        // Sends the user id with the fixed values 1 and 0; the reply comes back to onResponse as
        // 331.
        ApiRequest.requestCallTalk(user.getUserId().longValue(), 1, 0)
                .send(getContext(), 331, "requestCallTalk");
    }

    void onAnswerFailed() {
        showToast(getString(R.string.calling_failed));
        // After the toast, the handler gets 666 one second later.
        handler.sendEmptyMessageDelayed(666, 1000);
    }

    @Override
    public void onResponse(ApiResponse response, int what) {
        // Only the /talk answer is handled here; other replies, such as 110 from reportCallStatus,
        // are ignored.
        if (what != 331) {
            return;
        }
        dismissLoading();
        JSONObject json = response.getJson();
        // The call joins only when ret is 0 and agora_operation is 1; the new Agora data replaces
        // targetInfo before AnswerResultRunnable gets "1".
        if (json.optInt("ret") == 0 && json.optInt("agora_operation") == 1) {
            targetInfo = ResponseParser.parseAgora(json);
            runOnUiThread(new AnswerResultRunnable(this, "1"));
        } else {
            runOnUiThread(new AnswerResultRunnable(this, "0"));
        }
    }

    /** Sends the invite-to-talk message to the other side and lists it. */
    void handleExtraAction() {
        TextMessage content = TextMessage.obtain(getString(R.string.invite_talk));
        // Sent as a private message to the target's user id; the send callback gets the current
        // user's avatar URL.
        RongIM.getInstance().sendMessage(Message.obtain("" + targetUser.getUserId(),
                Conversation.ConversationType.PRIVATE, content), null, null,
                new MessageSendCallback(this, MyApplication.currentUser.getAvatarUrl()));
    }

    /** Puts a call notice into the private conversation, marked with the tag as "extracall". */
    void sendCallMessage(String tag, TextMessage message, String targetId, String senderId) {
        try {
            // The extra becomes {"extracall": tag}; if building it throws, the message is inserted
            // without that extra.
            message.setExtra(new JSONObject().put("extracall", tag).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // insertMessage stores the message in the local conversation under the given sender.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId,
                senderId, message, null);
    }

    void reportCallStatus(int type, int state, long time, int duration, int flag) {
        ApiRequest.requestAgoraState(type, state, time, duration, flag)
                .send(getContext(), 110, "requestAgoraState");
    }

    void showRechargeDialog(int payType) {
        lowBalanceDialog = new BuyCoinDialog(this, payType);
        // The listener gets the dialog and the pay type it was opened with.
        lowBalanceDialog.setListener(new RechargeDialogListener(this, lowBalanceDialog, payType));
        lowBalanceDialog.show();
    }

    void dismissLowBalanceDialog() {
        if (lowBalanceDialog != null) {
            lowBalanceDialog.dismiss();
        }
    }

    String formatDuration(long seconds) {
        if (seconds >= 3600) {
            // 3725 seconds gives "1:02:05"; under an hour, 125 seconds gives "02:05".
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The user ends the call. */
    void hangUp() {
        // hungUp records that this user ended the call; endCall then runs with no toast.
        hungUp = true;
        endCall(null);
    }

    /** Ends the call, with a toast when a message is given: leaves the channel or closes. */
    void endCall(String message) {
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
        // Disabled at once, so the button gives no second end while one is in progress.
        hangupButton.setEnabled(false);
        // Once joined and not yet left, the engine leaves the channel; otherwise there is nothing
        // to leave and CallHangupRunnable runs after a second.
        if (channelJoined && !channelLeft) {
            rtcEngine.leaveChannel();
        } else {
            handler.postDelayed(new CallHangupRunnable(this), 1000);
        }
    }

    void onChannelLeft() {
        // Clearing isInCall lets runDelayedCheck close the screen when CallStopRunnable runs.
        isInCall = false;
        cancelTimers();
        handler.postDelayed(new CallStopRunnable(this), 1000);
    }

    void onConnectionLost() {
        endCall(getString(R.string.rc_voip_call_lose));
    }

    /** Closes the screen unless a call is still going on. */
    void runDelayedCheck() {
        // Closes through finishCall, which skips a screen that is already finishing.
        if (!isCallActive()) {
            finishCall();
        }
    }

    void stopDialTone() {
        if (dialTone != null && dialTone.isPlaying()) {
            dialTone.stop();
        }
    }

    private void cancelTimers() {
        if (inviteTimer != null) {
            inviteTimer.cancel();
            inviteTimer = null;
        }
        if (talkTimer != null) {
            talkTimer.cancel();
            talkTimer = null;
        }
    }

    void finishCall() {
        // Keeps a closing screen from releasing a second time.
        if (!isFinishing()) {
            releaseCall();
        }
    }

    /** Stops the tone and the ticks, leaves the engine, hands signaling back and closes the screen. */
    void releaseCall() {
        // Hands invites back to the app-wide listener, so later calls reach it after this screen
        // closes.
        SignalingService.agoraApi.callbackSet(new SignalingService.InviteListener(getApplicationContext()));
        stopDialTone();
        cancelTimers();
        // Drops pending runnables and messages, so none of them run on a closed screen.
        handler.removeCallbacksAndMessages(null);
        if (rtcEngine != null) {
            if (channelJoined && !channelLeft) {
                rtcEngine.leaveChannel();
            }
            // destroy is static and frees the engine; clearing the field makes onDestroy skip a
            // second release.
            RtcEngine.destroy();
            rtcEngine = null;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // releaseCall clears rtcEngine, so this runs only when the screen closes without having
        // released.
        if (rtcEngine != null) {
            releaseCall();
        }
        super.onDestroy();
    }
}
