package frame.analytics.service;

import com.quavirel.tchat.h.upload.ApiCallback;

import core.net.http.ApiResponse;
import frame.analytics.MicrospotUtil;

/**
 * The points are on the server: the local ones are cleared and the submit time recorded.
 */
class SubmitCallback extends ApiCallback {

    @Override
    public void onResponse(ApiResponse response, int what) {
        // Runs on every reply, whatever its ret. The points are cleared first, then the time is
        // recorded.
        MicrospotUtil.flushMicrospot();
        MicrospotUtil.recordSubmitTime();
    }
}
