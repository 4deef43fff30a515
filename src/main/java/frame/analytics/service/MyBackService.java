/*
 * Runs each intent on the IntentService worker thread, one after another. An OCPA intent records
 * its conversionType as an analytics point, and the activation type also sets the isOCPAActivateOK
 * preference. A submit intent loads the stored points and, when there are any, sends them together
 * with the logged user and the new-user flag. SubmitCallback then clears the points and records
 * the time.
 */
package frame.analytics.service;

import android.app.IntentService;
import android.content.Intent;

import com.quavirel.tchat.bean.TchatUser;

import core.util.PreferenceStore;
import frame.analytics.LocalMicrospot;
import frame.analytics.MicrospotUtil;
import frame.analytics.http.RequestBuilder;

/**
 * Analytics work off the main thread: ad conversions (OCPAConversion, extra conversionType) are
 * recorded as points, and the collected points are submitted (SubmitMicrospot).
 */
public class MyBackService extends IntentService {

    /**
     * Callers must start the service with exactly these action strings; any other action is
     * ignored.
     */
    static final String ACTION_OCPA = "frame.analytics.service.MyBackService.OCPAConversion";
    static final String ACTION_SUBMIT = "frame.analytics.service.MyBackService.SubmitMicrospot";

    public MyBackService() {
        super("MyBackService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_OCPA.equals(intent.getAction())) {
            String conversionType = intent.getStringExtra("conversionType");
            MicrospotUtil.onEvent(conversionType);
            if ("MOBILEAPP_ACTIVITE".equals(conversionType)) {
                PreferenceStore.putBoolean("isOCPAActivateOK", true);
            }
        } else if (ACTION_SUBMIT.equals(intent.getAction())) {
            LocalMicrospot microspot = MicrospotUtil.loadMicrospot();
            // A missing store or zero points sends nothing, and offline points count here because
            // getPointCount includes them.
            if (microspot != null && microspot.getPointCount() > 0) {
                RequestBuilder.buildUserRequest((TchatUser) intent.getSerializableExtra("loggedUser"),
                        intent.getBooleanExtra("isNewUser", false), microspot.getPoints())
                        .send(new SubmitCallback(), 0);
            }
        }
    }
}
