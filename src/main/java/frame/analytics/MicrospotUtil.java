/*
 * Keeps analytics events as points in one LocalMicrospot held in ObjectCache under
 * "localMicrospot", and decides when to hand them to MyBackService. onEvent loads the cached
 * object, creating one if none is found. It adds the event, saves the object and then checks
 * whether a submit is due. A submit is due once 30 points are held or 30 minutes have passed since
 * the time stored under "submitMicrospotLastTime".
 */
package frame.analytics;

import android.content.Intent;
import android.text.TextUtils;

import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.ServiceUtils;

import common.util.Logger;
import core.util.ObjectCache;
import core.util.PreferenceStore;

import frame.analytics.service.MyBackService;

public class MicrospotUtil {

    /**
     * Chooses addPointOffline over addPoint; it is read on each onEvent, so a change affects only
     * later events.
     */
    public static boolean offlineMode = false;

    // Submits once 30 points are collected or 30 minutes have passed since the last submit
    private static void submitIfDue(LocalMicrospot localMicrospot) {
        int mPointCount = localMicrospot.getPointCount();
        Logger.debug("LocalMicrospotUtil", "mPointCount="+mPointCount);

        long currTimeMillis = System.currentTimeMillis();
        long submitMicrospotLastTime = getSubmitTime();
        // Counts whole minutes, truncated: 29 min 59 s gives 29, which does not trigger a submit.
        // The stored time is not updated here, so once it is passed, every later event starts the
        // service until recordSubmitTime runs.
        int timeDiff = (int) ((currTimeMillis - submitMicrospotLastTime) / 1000 / 60);
        Logger.debug("LocalMicrospotUtil", "timeDiff="+timeDiff);
        if (mPointCount >= 30 || (timeDiff >= 30)) {
            startSubmitService(MyApplication.currentUser, MyApplication.loggedInFlag);
        }
    }

    private static void saveMicrospot(LocalMicrospot localMicrospot) {
        ObjectCache.put("localMicrospot", localMicrospot);
    }

    public static void recordSubmitTime() {
        PreferenceStore.putLong("submitMicrospotLastTime", System.currentTimeMillis());
    }

    public static void flushMicrospot() {
        LocalMicrospot localMicrospot = loadMicrospot();
        localMicrospot.prepare();
        if (localMicrospot.needsSubmit()) {
            localMicrospot.reset();
        }
        saveMicrospot(localMicrospot);
    }

    private static long getSubmitTime() {
        long pValueInPrefs = PreferenceStore.getLong("submitMicrospotLastTime");
        // A stored 0 counts as never submitted: the current time is saved, so the first check sees
        // 0 minutes and the clock starts now.
        if (pValueInPrefs == 0) {
            pValueInPrefs = System.currentTimeMillis();
            PreferenceStore.putLong("submitMicrospotLastTime", pValueInPrefs);
        }
        return pValueInPrefs;
    }

    /**
     * Synchronized so that concurrent events cannot overwrite each other's points between the load
     * and the save.
     */
    public static synchronized void onEvent(String event) {
        Logger.debug("LocalMicrospotUtil", "onEvent(\"" + event + "\")");
        LocalMicrospot localMicrospot = loadMicrospot();
        if (localMicrospot == null) {
            localMicrospot = new LocalMicrospot();
        }
        // An empty or null event is neither added nor saved, but the submit check below still
        // runs.
        if (!TextUtils.isEmpty(event)) {
            if (!offlineMode) {
                localMicrospot.addPoint(event);
            } else {
                localMicrospot.addPointOffline(event);
            }
            saveMicrospot(localMicrospot);
        }
        submitIfDue(localMicrospot);
    }

    public static void submitIfPending() {
        LocalMicrospot localMicrospot = loadMicrospot();
        if (localMicrospot.needsSubmit()) {
            localMicrospot.reset();
            saveMicrospot(localMicrospot);
        }
    }

    public static void startSubmitService(TchatUser currentUser, boolean loggedInFlag) {
        Logger.debug("LocalMicrospotUtil", "startSubmitMicrospotService");
        Intent intent = new Intent(MyApplication.getInstance(), MyBackService.class);
        intent.setAction("frame.analytics.service.MyBackService.SubmitMicrospot");
        intent.putExtra("loggedUser", currentUser);
        intent.putExtra("isNewUser", loggedInFlag);
        ServiceUtils.startService(MyApplication.getInstance(), intent);
    }

    public static LocalMicrospot loadMicrospot() {
        return (LocalMicrospot) new ObjectCache<>().get("localMicrospot");
    }
}
