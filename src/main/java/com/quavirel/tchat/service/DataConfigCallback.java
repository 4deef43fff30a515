/*
 * Handles the data-config reply. Only a ret of 0 passes the whole JSON body to
 * ResponseParser.applyConfig; any other ret leaves the app unchanged.
 */
package com.quavirel.tchat.service;

import com.quavirel.tchat.h.upload.ApiCallback;
import com.quavirel.tchat.parser.ResponseParser;

import org.json.JSONObject;

import core.net.http.ApiResponse;

/**
 * Applies the loaded data config to the app.
 */
class DataConfigCallback extends ApiCallback {

    @Override
    public void onResponse(ApiResponse response, int what) {
        JSONObject data = response.getJson();
        if (data.optInt("ret") == 0) {
            ResponseParser.applyConfig(data, false);
        }
    }
}
