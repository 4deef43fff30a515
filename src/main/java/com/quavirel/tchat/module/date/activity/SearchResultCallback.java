/*
 * Receives a place search result from the Tencent location search SDK, appends every entry to the
 * map screen's result list, then posts message 111 to its handler. The message goes out only when
 * data is non-null; the failure callback is empty, so the screen gets no message in either of
 * those cases.
 */
package com.quavirel.tchat.module.date.activity;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;

import java.util.List;

import org.apache.http.Header;

class SearchResultCallback implements HttpResponseListener {

    private final MapActivity activity;

    SearchResultCallback(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, BaseObject baseObject) {
        SearchResultObject oj = (SearchResultObject) baseObject;
        List<SearchResultData> data = oj.data;
        if (data != null) {
            for (SearchResultData o : data) {
                SearchResultData d = o;
                activity.resultList.add(d);
            }
            // Sent once after all entries are added, so the handler sees the complete list.
            activity.handler.sendEmptyMessage(111);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

    }
}
