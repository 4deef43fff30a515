/*
 * Receives a nearby-place search result from the Tencent location search SDK and appends each
 * returned entry to the map screen's nearby list. Success and failure both post message 222 to the
 * activity's handler, so the screen is signalled even when the search fails or returns no data.
 */
package com.quavirel.tchat.module.date.activity;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;

import common.util.Logger;

import org.apache.http.Header;

class NearbyResultCallback implements HttpResponseListener {

    private final MapActivity activity;

    NearbyResultCallback(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, BaseObject baseObject) {
        SearchResultObject oj = (SearchResultObject) baseObject;
        // A null data list adds nothing, but the message below is still sent.
        if (oj.data != null) {
            Logger.debug("", "oj.data："+oj.data.size());
            for (SearchResultData sr : oj.data) {
                activity.nearbyList.add(sr);
            }
        }
        activity.handler.sendEmptyMessage(222);
    }

    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        activity.handler.sendEmptyMessage(222);
    }
}
