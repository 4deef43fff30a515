// Stand-in for the Agora RTC SDK RtcEngine: no media; joinChannel and leaveChannel are reported to the registered event handler on the main thread.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class RtcEngine {
    private final IRtcEngineEventHandler eventHandler;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long joinTime = -1;

    private RtcEngine(IRtcEngineEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /**
     * Frees nothing here; the Agora SDK releases the engine's resources.
     */
    public static void destroy() {
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, final int optionalUid) {
        joinTime = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Passes back the uid as given; with 0 the Agora SDK would assign a uid and report
                // that one.
                eventHandler.onJoinChannelSuccess(channelName, optionalUid, 0);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        if (joinTime >= 0) {
            stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinTime) / 1000);
            stats.users = 1;
            joinTime = -1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }
}
