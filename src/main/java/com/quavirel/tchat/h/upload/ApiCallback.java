package com.quavirel.tchat.h.upload;

import core.net.http.ApiResponse;

/**
 * A request receiver that is not a screen: ApiRequest.send delivers the response to
 * onResponse and a failure to onError, on the main thread. run() starts the work of a subclass.
 */
public abstract class ApiCallback implements Runnable {

    public abstract void onResponse(ApiResponse response, int what);

    /**
     * Empty by default, so a subclass that does not override it ignores failures.
     */
    public void onError(int what) {
    }

    @Override
    public void run() {
    }
}
