/*
 * Fetches a live user's profile from the plugin's api_host with a plain HTTP GET on a new thread.
 * The outcome goes through UserInfoCallback, which sends its results to the handler through
 * postResult. Without a session or a plugin config it fails at once on the calling thread. A
 * connection or read failure goes to callbackHttpSystemError, and a body that is not JSON goes to
 * callbackResolveError.
 */
package com.quavirel.tchat.live;

import android.os.Handler;
import android.text.TextUtils;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.mvp.model.BaseApiParams;
import com.boblive.plugin.base.BaseManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a live user's profile from the live plugin's server with the plugin session; the outcome
 * reaches the handler through UserInfoCallback (1000001 with the profile list, 1000002 on failure).
 */
public class GetUserInfoModel {

    private final Handler handler;

    public GetUserInfoModel(Handler handler) {
        this.handler = handler;
    }

    void postResult(int what, Object obj) {
        // obtainMessage binds the message to this handler, so results sent from the worker thread
        // are handled on the handler's own thread.
        handler.obtainMessage(what, obj).sendToTarget();
    }

    public void getUserInfo(final String rcId) {
        final UserInfoCallback callback = new UserInfoCallback(this);
        final BaseApiParams params = new BaseApiParams();
        final String session = HostCommUtils.getInstance().getSession();
        // This error is reported synchronously, before any thread starts.
        if (TextUtils.isEmpty(session) || BaseManager.getInstance().getSpConfig() == null) {
            callback.callbackError(params, 0);
            return;
        }
        // Read before the thread starts. With the empty default the URL has no protocol, so new
        // URL throws and the HTTP error path runs.
        final String host = BaseManager.getInstance().getSpConfig().getString("api_host", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    // Both the session and rc_id are URL-encoded as UTF-8 query parameters.
                    URL url = new URL(host + "/user/info?session=" + URLEncoder.encode(session, "UTF-8")
                            + "&rc_id=" + URLEncoder.encode(rcId, "UTF-8"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Reads 4096-byte chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    body = out.toString("UTF-8");
                } catch (Exception e) {
                    callback.callbackHttpSystemError(params, 0);
                    return;
                }
                // Parsing sits outside the first try, so a malformed body is reported apart from a
                // network failure.
                try {
                    callback.callbackOk(params, 0, new JSONObject(body));
                } catch (JSONException e) {
                    callback.callbackResolveError(params, 0);
                }
            }
        }).start();
    }
}
