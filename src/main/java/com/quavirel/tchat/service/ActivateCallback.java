package com.quavirel.tchat.service;

import com.quavirel.tchat.h.upload.ApiCallback;

import core.net.http.ApiResponse;
import core.util.PreferenceStore;

/**
 * The activation is recorded: later starts send no activation broadcast.
 */
class ActivateCallback extends ApiCallback {

    @Override
    public void onResponse(ApiResponse response, int what) {
        // Only a ret of 0 clears the flag; any other answer leaves it as it was.
        if (response.getJson().optInt("ret") == 0) {
            PreferenceStore.putBoolean("isFirstStartUp", false);
        }
    }
}
