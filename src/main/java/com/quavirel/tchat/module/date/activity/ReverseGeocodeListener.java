/*
 * Listener for a reverse geocoding request from DateMapActivity that shows the resolved address in
 * addressView; onFailure does nothing, so the view keeps its old text.
 */
package com.quavirel.tchat.module.date.activity;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;

import org.apache.http.Header;

class ReverseGeocodeListener implements HttpResponseListener {

    final DateMapActivity activity;

    ReverseGeocodeListener(DateMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, BaseObject arg2) {
        // A null body or a null result leaves the text as it was.
        if (arg2 != null) {
            Geo2AddressResultObject oj = (Geo2AddressResultObject) arg2;
            if (oj.result != null) {

                activity.addressView.setText(oj.result.address);
            }
        }
    }

}
